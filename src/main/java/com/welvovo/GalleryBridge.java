/*
 * Serves the gallery screen's JavaScript. It saves and returns the JSON data, the gallery item
 * type and the chosen image path through PreferenceStore, each under its own PrefKeys entry. It
 * also drives the activity from the UI thread, and backPressed casts the context to
 * GalleryActivity, so it must be one.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import constants.PrefKeys;
import storage.PreferenceStore;
import ui.ToastUtils;

public class GalleryBridge extends BaseBridge {

    GalleryBridge(Context context) {
        super(context);
    }

    @JavascriptInterface
    public void backPressed() {
        ((Activity) context).runOnUiThread(new Runnable() {
            // JavaScript calls arrive on a WebView background thread, so activity navigation is
            // posted to the UI thread.
            @Override
            public void run() {
                ((GalleryActivity) context).onBackPressed();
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
    public void moveActivityToBackground() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Writes the PrefKeys.jsonFile entry that getDataFromFile reads; each call builds a fresh
     * PreferenceStore, so only the key links the two.
     */
    @JavascriptInterface
    public void saveDataInFile(String data) {
        (new PreferenceStore(this.context, PrefKeys.jsonFile)).put(data);
    }

    @JavascriptInterface
    public void saveGalleryItemTypeFromStorage(String type) {
        (new PreferenceStore(this.context, PrefKeys.galleryFile)).put(type);
    }

    /**
     * The path stored under PrefKeys.imagePathFile is what getImage in HomeBridge, MainBridge and
     * MenuBridge reads and encodes.
     */
    @JavascriptInterface
    public void saveImagePath(String path) {
        (new PreferenceStore(this.context, PrefKeys.imagePathFile)).put(path);
    }

    @JavascriptInterface
    @Override
    public void showToast(String toast) {
        // Replaces BaseBridge's short Toast.makeText with ToastUtils.
        ToastUtils.show(context, toast);
    }
}
