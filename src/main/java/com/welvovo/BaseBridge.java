/*
 * Base JavaScript bridge that holds the Context every subclass works through. It exposes localized
 * strings, the device language, the screen size in dp, the package name and short toasts.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.Locale;

import utils.ScreenUtils;
import utils.StringResources;

public class BaseBridge {

    /**
     * Public and shared with subclasses. The dp size methods and the subclasses' UI calls cast it
     * to Activity, so it must be one for them.
     */
    public Context context;

    BaseBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getTextFromStrings(String key){
        return StringResources.getLocalizedString(context, key);
    }

    @JavascriptInterface
    public String getDeviceLanguage(){
        return Locale.getDefault().getLanguage();
    }

    @JavascriptInterface
    public int getDeviceWidthInDp(){
        return ScreenUtils.deviceWidthDp((Activity) context);
    }

    @JavascriptInterface
    public int getDeviceHeightInDp(){
        return ScreenUtils.deviceHeightDp((Activity)context);
    }

    @JavascriptInterface
    public String getPackageName() {
        return context.getPackageName();
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(this.context, toast, Toast.LENGTH_SHORT).show();
    }

}
