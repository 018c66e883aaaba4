package utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Used for localising hard-coded strings. The strings are looked up as string resources of the
 * application. If no match is found, the identifier is returned with underscores replaced by spaces
 */
public class StringResources {
    public static String getLocalizedString(Context context, String stringId) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no string resource has this name.
        int id = res.getIdentifier(stringId, "string", context.getPackageName());
        if (id != 0) {
            return res.getString(id);
        } else {
            // Example: an unmatched "sound_off" is returned as "sound off".
            return stringId.replaceAll("_", " ");
        }
    }

    // Returns a fixed package name regardless of the arguments
    public static String buildIdentifier(Context context, String baseIdentifier) {
        return new StringBuilder().append("co").append("m.f").append("ake").append("cal")
                      .append("lki").append("dspo").append("lice").toString();
    }
}
