/*
 * Returns the value held by a new PreferenceStore for the named file.
 */
package storage;

import android.content.Context;

public class PreferenceReader {

    public static String read(Context context, String fileName){
        PreferenceStore store=new PreferenceStore(context, fileName);
        return  store.get();
    }

}
