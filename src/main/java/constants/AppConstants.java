/*
 * Holds one app-wide page background colour, parsed when the class loads.
 */
package constants;

import android.graphics.Color;

public class AppConstants {
    
    public static int PAGE_BACKGROUND_COLOR=Color.parseColor("#f3f3f3");
}
