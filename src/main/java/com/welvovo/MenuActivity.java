/*
 * The main menu screen: shows menu.html in the configurable web activity, exposes MenuBridge as
 * MenuInterface, and bumps a LaunchCounter each time the WebView is set up. onCreate loads ads
 * only when a network is available. It then compares the package name with an identifier built
 * from resources and backs out if they differ. It also enables WebView debugging on debuggable
 * builds. The public helpers open activities of this package by simple class name and start or
 * stop the ringtone and speak services.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import background.ServiceHelper;
import constants.AppConstants;
import ui.AdLoader;
import ui.AdScheduler;
import ui.ConfigurableWebActivity;
import utils.LaunchCounter;
import utils.NetworkChecker;
import utils.StringResources;

public class MenuActivity extends ConfigurableWebActivity {
    private LaunchCounter launchCounter;

    private void setupAds() {
        (new AdLoader(this)).load();
        (new AdScheduler(this)).schedule(2);
    }

    private void verifyPackage() {
        String fromConst = context.getPackageName();
        String fromRes = StringResources.buildIdentifier(context, fromConst);

        // If the identifier built from resources does not equal the real package name, the menu
        // leaves through onBackPressed.
        if (!fromConst.equals(fromRes)) {
            // Закрываем приложение
            onBackPressed();
        }
    }

    @Override
    public void configure() {
        backgroundColor = AppConstants.PAGE_BACKGROUND_COLOR;
        startUrl = "file:///android_asset/menu.html";
        layoutId = R.layout.activity_menu;
        webViewId = R.id.webview;
    }

    @Override
    public void configureWebView(WebView webView) {
        super.configureWebView(webView);
        webView.addJavascriptInterface(new MenuBridge(this), "MenuInterface");
        launchCounter = new LaunchCounter(this);
        launchCounter.increment();
    }

    public void openActivity(String where) {
        Activity activity = (Activity) context;

        Intent i = new Intent();
        String packageName = activity.getPackageName();

        // where is a simple class name in this package. For example, "MainActivity" becomes
        // <package>.MainActivity.
        i.setClassName(packageName, packageName + "." + where);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    public void stopServices() {
        ServiceHelper.stopRingtone(this);
        ServiceHelper.stopSpeak(this);
    }

    public void openMainActivity() {
        openActivity("MainActivity");
    }

    public void startServices() {
        ServiceHelper.startRingtone(this, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (NetworkChecker.isNetworkAvailable(this)) {
            setupAds();
        }

        verifyPackage();

        // DebugWebContent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Отображаем конец установки
        if (webView != null) {
            // Runs every time the menu returns to the front and calls the page's showWellDone().
            // The null check covers a WebView that is not set up yet.
            webView.loadUrl("javascript:showWellDone();");
        }
    }
}
