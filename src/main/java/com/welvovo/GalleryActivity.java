/*
 * Shows the bundled gallery.html page in the shared web-view activity and exposes a GalleryBridge
 * to the page's scripts as GalleryInterface. Pressing back first launches MenuActivity in a new
 * task, then lets the default back handling close this screen.
 */
package com.welvovo;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import constants.AppConstants;
import ui.WebViewActivity;

public class GalleryActivity extends WebViewActivity {

    @Override
    public void configureWebView(WebView webView) {
        // The name "GalleryInterface" is the global the page's JavaScript uses to reach the
        // bridge.
        webView.addJavascriptInterface(new GalleryBridge(this), "GalleryInterface");
        super.configureWebView(webView);
    }

    @Override
    public void configure() {
        backgroundColor = AppConstants.PAGE_BACKGROUND_COLOR;
        startUrl = "file:///android_asset/gallery.html";
        layoutId = R.layout.activity_with_admob;
        webViewId = R.id.webview;
    }

    public void openMenu() {
        Intent i = new Intent(".MenuActivity");
        // The explicit component picks this package's MenuActivity whatever the action string is.
        // The new-task flag is needed because the start goes through the application context, not
        // an Activity.
        i.setComponent(new ComponentName(context.getPackageName(), MenuActivity.class.getName()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(i);
    }

    @Override
    public void onBackPressed() {
        openMenu();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
