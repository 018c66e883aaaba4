package app.storage;

import android.content.Context;

public class FileHelper {

    public static String readInternalFile(Context context, String fileName){
        PreferenceStore store=new PreferenceStore(context, fileName);
        return  store.read();
    }

}
