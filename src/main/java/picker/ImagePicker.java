/*
 * Gets a shared image's Uri from the intent that started the activity, after checking its action
 * and MIME type.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Takes the image that another app shared to the activity
 */
public class ImagePicker {
    private Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public Uri pickImage() {
        Intent intent = activity.getIntent();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && type != null && type.startsWith("image/")) {
            return (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        // Null when the action is not ACTION_SEND, or the type is missing or not an image type.
        return null;
    }
}
