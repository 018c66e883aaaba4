package media;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent that gets a picture: picked from the images, or taken by a camera into outputUri
 */
public class IntentFactory {

    public static Intent buildImageIntent(Uri outputUri) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        return intent;
    }
}
