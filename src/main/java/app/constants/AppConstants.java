package app.constants;

import android.graphics.Color;

public class AppConstants {
    
    public static int backgroundColor=Color.parseColor("#f3f3f3");
    public static int defaultValue=0;
}
