/*
 * Keeps one string in a private app file named at construction: put replaces the file's contents
 * and get reads them back, returning null while the file does not exist yet.
 */
package storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class PreferenceStore {
    
    private Context context;
    private String fileName=null;
    FileOutputStream outputStream;
    
    public PreferenceStore(Context context, String fileName){
        this.context=context;
        this.fileName=fileName;
    }

    private boolean exists(){
        if(context.getFileStreamPath(fileName).exists()){
            return true;
        }
        return false;
    }

    /**
     * Lines are joined without their line breaks, so stored text "a" then a newline then "b" comes
     * back as "ab"; a read failure returns the exception's text.
     */
    public String get(){        
        if(exists()){
            try{
                FileInputStream fis = context.openFileInput(fileName);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                return sb.toString();
            } catch (Exception e){
                return e.toString();
            }
        }
        else{
            return null;
        }
    }

    public void put(String content) {
        try {
            // MODE_PRIVATE replaces any earlier content, and the string is written in the platform
            // default charset, which get also reads with.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
