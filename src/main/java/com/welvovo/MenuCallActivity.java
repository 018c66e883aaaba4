/*
 * Hosts menu_call.html with HomeBridge exposed as MenuCallInterface. It also takes an image from
 * ImagePicker and records it as the caller picture. onCreate requests storage permissions and
 * finishes if they are denied. It then copies the picked image into app storage as
 * picture_from_share.jpg and stores its path under the same preference key that
 * BrowsePictureActivity writes. onResume asks the page to refresh the contact picture and its
 * texts.
 */
package com.welvovo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;
import java.util.concurrent.Callable;

import constants.AppConstants;
import constants.PrefKeys;
import media.MediaUtils;
import permissions.PermissionListener;
import permissions.PermissionRequester;
import picker.ImagePicker;
import storage.PreferenceStore;
import storage.StorageUtils;
import ui.WebViewActivity;

public class MenuCallActivity extends WebViewActivity implements PermissionListener {
    private String pictureFileName = "picture_from_share.jpg";
    private PermissionRequester permissionHelper;

    private void saveSharedPicture() {
        ImagePicker imagePicker = new ImagePicker(this);
        Uri imageUri = imagePicker.pickImage();

        // With no image available, the stored picture path is left unchanged.
        if (imageUri != null) {
            Bitmap bitmap = MediaUtils.loadBitmap(context, imageUri);
            if (bitmap != null) {
                File outputDir = StorageUtils.getStorageDir(this);
                MediaUtils.saveBitmap(bitmap, outputDir, pictureFileName);
                String path = outputDir + "/" + pictureFileName;
                // When the bitmap decodes, the URI is replaced by the local copy's path. The
                // stored path then points at the copy, not at the source.
                imageUri = Uri.parse(path);
            }
            // If the bitmap could not be decoded, the original URI is resolved instead.
            String imagePath = MediaUtils.resolvePath(this, imageUri);
            // Записываем картинку или null, чтобы показывалась стандартная
            new PreferenceStore(this, PrefKeys.imagePathFile).put(imagePath);
        }
    }

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new HomeBridge(this), "MenuCallInterface");
        super.configureWebView(webView);
    }

    public void openActivity(String where) {
        Intent i = new Intent();
        String packageName = getPackageName();

        // For example, "MenuActivity" becomes <package>.MenuActivity, started in a new task.
        i.setClassName(packageName, packageName + "." + where);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void configure() {
        backgroundColor = AppConstants.PAGE_BACKGROUND_COLOR;
        startUrl = "file:///android_asset/menu_call.html";
        layoutId = R.layout.activity_menu;
        webViewId = R.id.webview;
    }

    @Override
    public void onBackPressed() {
        // Opens the menu first, then lets the default back handling close this screen.
        openActivity("MenuActivity");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Callable<Void> onDenied = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish(); // выходим, если нет разрешений
                return null;
            }
        };
        permissionHelper = new PermissionRequester(
                this,
                this,
                PermissionRequester.getStoragePermissions(),
                null,
                onDenied);

        permissionHelper.requestPermissions();

        saveSharedPicture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the front, so a picture set elsewhere, for example in
        // BrowsePictureActivity, shows up here.
        webView.loadUrl("javascript:setContactPicture()");
        webView.loadUrl("javascript:setUiText()");
        super.onResume();
    }
}
