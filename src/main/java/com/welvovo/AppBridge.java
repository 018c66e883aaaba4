/*
 * Gives a WebView's JavaScript app-level queries and actions: the stored launch count, a store
 * listing, a check for an installed package, and network status. It inherits the context and
 * common helpers of BaseBridge, and MenuBridge builds on it. The network check casts that context
 * to Activity, so the context must be an Activity.
 */
package com.welvovo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import storage.PreferenceReader;
import constants.PrefKeys;
import utils.NetworkChecker;

public class AppBridge extends BaseBridge {

    public AppBridge(Context context) {
        super(context);
    }

    @JavascriptInterface
    public int getAppLaunchCounter(){
        // The counter is stored as text. Null means none was saved and gives 0, while non-numeric
        // text makes Integer.parseInt throw NumberFormatException.
        String c = PreferenceReader.read(this.context, PrefKeys.launchCountFile);
        if (c != null) return Integer.parseInt(c);
        return 0;
    }

    @JavascriptInterface
    public void goToMarket(String app) {
        Uri uri = Uri.parse("market://details?id=" + app);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Tries the market: scheme first; if no installed app handles it, the catch opens the same
        // package id as a web page instead.
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
        }
    }

    @JavascriptInterface
    public boolean isAppInstalledOnDevice(String app) {
        PackageManager pm = context.getPackageManager();
        // Starts as installed and becomes false only if getPackageInfo throws
        // NameNotFoundException; the returned info itself is never used.
        boolean installed = true;
        try {
            pm.getPackageInfo(app, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetworkChecker.isNetworkAvailable((Activity) context);
    }
}
