/*
 * Serves MenuActivity's JavaScript and extends AppBridge, so the page also gets the launch
 * counter, store links, package check and BaseBridge helpers. It adds storage of the JSON data,
 * gallery item type and image path under the same PrefKeys entries the other bridges use. Service
 * and navigation requests go to MenuActivity on the UI thread. The inherited context and
 * menuActivity hold the same object, and several methods cast context to MenuActivity.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import constants.PrefKeys;
import storage.PreferenceStore;
import media.MediaUtils;
import ui.ToastUtils;
import utils.NetworkChecker;

public class MenuBridge extends AppBridge {

    /**
     * Same object as the inherited context, kept typed so MenuActivity methods need no cast.
     */
    public MenuActivity menuActivity = null;

    public MenuBridge(MenuActivity menuActivity) {
        super(menuActivity);
        this.menuActivity = menuActivity;
    }

    @JavascriptInterface
    public String encodeToString(String path) {
        return MediaUtils.encode(path);
    }

    @JavascriptInterface
    public void exitPressed() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MenuActivity) context).onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public String getDataFromFile() {
        return (new PreferenceStore(this.context, PrefKeys.jsonFile)).get();
    }

    @JavascriptInterface
    public String getGalleryItemTypeFromStorage() {
        return (new PreferenceStore(this.context, PrefKeys.galleryFile)).get();
    }

    @JavascriptInterface
    public String getImage() {
        return encodeToString((new PreferenceStore(this.context, PrefKeys.imagePathFile)).get());
    }

    @JavascriptInterface
    public void initInterstitial() {
        menuActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only stops MenuActivity's services; showInterstitial is the call that starts
                // them.
                menuActivity.stopServices();
            }
        });
    }

    @Override
    @JavascriptInterface
    public boolean isNetworkAvailable() {
        // Same body as the inherited AppBridge method.
        return NetworkChecker.isNetworkAvailable((Activity) context);
    }

    @JavascriptInterface
    public void interstitialLogic() {
        ((Activity) context).runOnUiThread(new Runnable() {
            // Opens MainActivity through MenuActivity rather than through an Intent built here.
            @Override
            public void run() {
                ((MenuActivity) context).openMainActivity();
            }
        });
    }

    @JavascriptInterface
    public void interstitialLogic(String name) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            // The Runnable captures name and passes it to MenuActivity.openActivity on the UI
            // thread. openActivity below instead builds the Intent itself, on the JavaScript
            // thread.
            @Override
            public void run() {
                ((MenuActivity) context).openActivity(name);
            }
        });
    }

    @JavascriptInterface
    public void moveActivityToBackground() {
        ((Activity) context).runOnUiThread(new Runnable() {
            // Finishes the activity, whereas HomeBridge moves its task to the back instead.
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        });
    }

    @JavascriptInterface
    public void openActivity(String activityName) {
        Activity currentActivity = (Activity) context;
        Intent myIntent = new Intent();
        // Same naming rule as HomeBridge.openActivity: the package name, a dot, then activityName.
        String className = currentActivity.getPackageName() + "." + activityName;
        myIntent.setClassName(currentActivity.getPackageName(), className);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(myIntent);
    }

    @JavascriptInterface
    public void saveDataInFile(String data) {
        (new PreferenceStore(this.context, PrefKeys.jsonFile)).put(data);
    }

    @JavascriptInterface
    public void saveGalleryItemTypeFromStorage(String type) {
        (new PreferenceStore(this.context, PrefKeys.galleryFile)).put(type);
    }

    @JavascriptInterface
    public void saveImagePath(String path) {
        (new PreferenceStore(this.context, PrefKeys.imagePathFile)).put(path);
    }

    @JavascriptInterface
    public void showInterstitial() {
        menuActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                menuActivity.startServices();
            }
        });
    }

    @JavascriptInterface
    @Override
    public void showToast(String toast) {
        ToastUtils.show(context, toast);
    }
}
