/*
 * Converts the activity's display size from pixels to dp by dividing by the display density.
 */
package utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The display's size in dp
 */
public class ScreenUtils {

    public static int deviceWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 1080 px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int deviceHeightDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.heightPixels / metrics.density);
    }
}
