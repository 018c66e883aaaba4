/*
 * Static helpers for a folder named after the app's package at the root of external storage, plus
 * a mounted-state check and single-file creation.
 */
package storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    public static String getAppFolderName(Activity activity){
        return activity.getPackageName();
    }

    public static boolean isStorageReady(){
        boolean result=false;
        String state = Environment.getExternalStorageState();
        // Only the fully mounted, writable state counts; read-only media gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            result=true;
        }
        return result;
    }

    public static boolean createIfMissing(File file){
        boolean result=false;
        try{
            // False when the file already exists or creation throws, since the IOException is
            // swallowed.
            result=file.createNewFile();
        } catch (IOException e) { }

        return result;
    }

    public static Uri toUri(File file){
        return Uri.fromFile(file);
    }

    public static File getStorageDir(Activity activity){
        String myFilesLocation=Environment.getExternalStorageDirectory() +"/"+ getAppFolderName(activity);
        File myFilesDirectory = new File(myFilesLocation);
        if (!myFilesDirectory.exists()) {
            // mkdir creates this one level; getStoragePath builds the same path without creating
            // anything.
            myFilesDirectory.mkdir();
        }
        return myFilesDirectory;
    }

    public static String getStoragePath(Activity activity){
        return Environment.getExternalStorageDirectory() +"/"+ getAppFolderName(activity);
    }
}
