/*
 * Static helpers for images: reading a bitmap from a content URI, turning a content URI into a
 * file path, encoding an image file as a downscaled JPEG data URI, and writing a bitmap to a PNG
 * file. The path resolvePath returns is the kind of path encode accepts, so the two can be chained
 * to go from a picked image to an inline data URI string.
 */
package media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaUtils {
    
    /**
     * Returns null when the URI cannot be opened, since the IOException is caught, or when the
     * stream holds no decodable image.
     */
    public static Bitmap loadBitmap(Context context, Uri picUri) {
        Bitmap bitmap = null;
        try {
            InputStream in = context.getContentResolver().openInputStream(picUri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    public static String resolvePath(Activity activity, Uri contentUri) {
        if(contentUri == null) return null;
        
        String result;
        // Asks the content provider for the image's DATA column, which holds its file-system path.
        Cursor cursor = activity.managedQuery(contentUri, new String[]{MediaStore.Images.Media.DATA},null, null,null);
        // With no cursor, the URI's own path part is used as the result.
        if(cursor == null) {
            result = contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }
        return result;
    }  
    /**
     * Asset paths come back unchanged, and a file that cannot be decoded yields null.
     */
    @SuppressLint("NewApi")
    public static String encode(String path){
        
        if(isAssetUri(path))
            return path;
        
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            return null;
        
        double widthF = bitmap.getWidth();
        double heightF = bitmap.getHeight();
        // Width is fixed at 360 and height follows the aspect ratio: a 1080x720 image gives a
        // ratio of 1.5 and a 360x240 result.
        double aspectRatio=(widthF) / (heightF);

        int newWidth=360;
        int newHeight = (int) (newWidth /aspectRatio);
        Bitmap scaledimg = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledimg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return "data:image/jpeg;base64," + encodedImage;
    }

    public static boolean isAssetUri(String path) {
        if(path.contains("file:///android_asset"))
            return true;
        else
            return false;
    }
    
    public static void saveBitmap(Bitmap bmp, File myDir, String fileName){
        
        File file = new File(myDir, fileName);
        if (file.exists())
            file.delete();
        // If the old file could not be deleted, this check fails and nothing is written; PNG is
        // lossless, so the quality value has no effect.
        if (!file.exists()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } 
    }
    
}
