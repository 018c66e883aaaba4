/*
 * Shows schedule.html with ScheduleBridge exposed as ScheduleInterface. Back launches MenuActivity
 * in a new task before this screen closes.
 */
package com.welvovo;

import android.content.Intent;
import android.webkit.WebView;

import constants.AppConstants;
import ui.WebViewActivity;

public class ScheduleActivity extends WebViewActivity {

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new ScheduleBridge(this), "ScheduleInterface");
        super.configureWebView(webView);
    }

    public void openActivity(String where) {
        Intent i = new Intent();
        String packageName = getPackageName();

        // For example, "MenuActivity" becomes <package>.MenuActivity.
        i.setClassName(packageName, packageName + "." + where);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void configure() {

        backgroundColor = AppConstants.PAGE_BACKGROUND_COLOR;
        startUrl = "file:///android_asset/schedule.html";
        layoutId = R.layout.activity_schedule;
        webViewId = R.id.webview;
    }

    @Override
    public void onBackPressed() {
        // The menu is started before the default back handling finishes this screen.
        openActivity("MenuActivity");
        super.onBackPressed();
    }
}
