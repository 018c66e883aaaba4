/*
 * Lets the user pick or clear the picture stored as caller_picture.jpg in app storage, and keeps
 * the chosen picture's path in a preference. onCreate wires up three buttons. Exit closes the
 * screen. Load builds an image intent around that file and opens a chooser with request code 1.
 * Remove deletes the file and clears the stored path. onActivityResult handles only code 1: it
 * stores either the path resolved from the returned URI or the fixed storage path, then closes the
 * screen.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;

import base.BaseActivity;
import constants.PrefKeys;
import media.IntentFactory;
import media.MediaUtils;
import storage.PreferenceStore;
import storage.StorageUtils;

public class BrowsePictureActivity extends BaseActivity {
    public Activity activity = this;
    public Context context = this;

    private void clearPicturePath() {
        // Overwrites the stored picture path, so no earlier path stays referenced once the picture
        // is removed.
        new PreferenceStore(context, PrefKeys.imagePathFile).put("");
    }

    private void removePicture() {
        String imagePath = StorageUtils.getStoragePath(activity) + "/caller_picture.jpg";
        File imageFile = new File(imagePath);
        try {
            // File.delete() reports failure by returning false rather than by throwing, so a
            // missing file passes silently. The path is still cleared and the screen still closed.
            imageFile.delete();
        } catch (Exception e) {
        }
        clearPicturePath();
        ((Activity) context).finish();
    }

    private void loadPicture() {
        // This is the same file name that removePicture deletes and that onActivityResult falls
        // back to. getPictureFile creates the file if it is missing, and returns null when
        // external storage is not mounted.
        File imageFile = getPictureFile();
        Uri imageUri = StorageUtils.toUri(imageFile);
        Intent imageIntent = IntentFactory.buildImageIntent(imageUri);
        Intent chooser = Intent.createChooser(imageIntent, "");
        // Request code 1 must match the check in onActivityResult; with any other code the result
        // is ignored.
        startActivityForResult(chooser, 1);
    }

    public File getPictureFile() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File storageDir = StorageUtils.getStorageDir(activity);
            File imageFile = new File(storageDir, "caller_picture.jpg");
            StorageUtils.createIfMissing(imageFile);
            return imageFile;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled chooser leaves the preference unchanged and the
        // screen open.
        if (resultCode == -1 && requestCode == 1) {
            // When storage is not ready, the fallback path is just the file name at the root,
            // "/caller_picture.jpg".
            String storagePath = StorageUtils.isStorageReady()
                    ? StorageUtils.getStoragePath(activity) + "/caller_picture.jpg"
                    : "/caller_picture.jpg";
            Uri imageUri = data == null ? null : data.getData();
            String imagePath = MediaUtils.resolvePath(activity, imageUri);
            // The resolved URI path is used only when the result has data but no extras. If data
            // is null, or if the data carries extras, the storage file path is stored instead. For
            // example, data == null stores <storage path>/caller_picture.jpg.
            String selectedPath = data != null && data.getExtras() == null ? imagePath : storagePath;
            new PreferenceStore(this, PrefKeys.imagePathFile).put(selectedPath);
            super.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_picture);

        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitButton);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        Button loadBtn = (Button) findViewById(R.id.loadPictureButton);
        loadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPicture();
            }
        });

        Button removeBtn = (Button) findViewById(R.id.removePictureButton);
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePicture();
            }
        });
    }
}
