/*
 * Answers whether the device has an active network that is connected, using the activity's
 * ConnectivityManager.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks for available internet connection
 */
public class NetworkChecker {
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the info is null, which counts as unavailable rather
        // than failing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
