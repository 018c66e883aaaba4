/*
 * Shows a message as a long-duration toast placed at the top of the screen instead of the default
 * position.
 */
package ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    
    public static void show(Context context,String msg) {
    
         Toast toast =  Toast.makeText(context, msg, Toast.LENGTH_LONG);
         
         // Show in the top side
         toast.setGravity(Gravity.TOP, 0, 0);
         toast.show();
   }
}
