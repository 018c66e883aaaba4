/*
 * Asks the user at run time for a set of Android permissions and reports the outcome through two
 * callbacks. The owning activity calls requestPermissions(), which prompts only on Android M or
 * later and only when some permission is still missing. The activity must then forward its
 * onRequestPermissionsResult call here, which runs the granted or denied callback. If nothing is
 * prompted, neither callback runs.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Callable;

public class PermissionRequester {
    private static final int REQUEST_CODE = 1;
    public Activity activity;
    public Context context;
    public String[] permissions;
    /**
     * These are static, so constructing any instance replaces the callbacks for every instance,
     * and the result handler runs whichever pair was set last.
     */
    private static Callable grantedCallback, deniedCallback;

    public PermissionRequester(Activity activity, Context context, String[] permissions,
                               Callable<Void> grantedCallback, Callable<Void> deniedCallback) {
        this.activity = activity;
        this.context = context;
        this.permissions = permissions;
        this.grantedCallback = grantedCallback;
        this.deniedCallback = deniedCallback;
    }

    /** Checks whether all of the given permissions are granted */
    private boolean hasPermissions(Context context, String... permissions) {
        // With a null context or a null array the loop is skipped and the method reports true, so
        // no prompt follows.
        if ((context != null) && (permissions != null)) {
            for (String permission : permissions) {
                if ((ContextCompat.checkSelfPermission(context, permission)) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Permissions to request to app

    public static String[] getStoragePermissions() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        return PERMISSIONS_STORAGE;
    }

    public static String[] getRecordPermissions() {
        String[] PERMISSIONS_RECORD = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        return PERMISSIONS_RECORD;
    }

    public static boolean needsRuntimePermission() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    private void runDeniedCallback() {
        try {
            if (deniedCallback != null) {
                deniedCallback.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runGrantedCallback() {
        try {
            if (grantedCallback != null) {
                grantedCallback.call();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPermissions() {
        // Below Android M permissions are granted at install time, so nothing is requested and no
        // callback runs.
        if (needsRuntimePermission()) {
            if (!hasPermissions(context, permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        switch (requestCode) {
             // Only results tagged with REQUEST_CODE are handled. The first grant result alone
             // picks the callback, so with getRecordPermissions() the answer for RECORD_AUDIO
             // decides even if storage is refused.
             case REQUEST_CODE: {
                 // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    runGrantedCallback();
                } else {
                    // permission denied
                    runDeniedCallback();
                }
                return;
            }
        }
    }
}
