package background;

import android.content.Context;
import android.content.Intent;

import constants.IntentExtras;
import services.RingtonePlayingService;
import services.SpeakPlayingService;

/**
 * Starts and stops the ringtone (primary) and voice (secondary) services
 */
public class ServiceHelper {

    public static void startPrimary(Context context, String ringtoneUri) {
        Intent intent = new Intent(context, RingtonePlayingService.class);
        if (ringtoneUri != null) {
            intent.putExtra(IntentExtras.ringtoneUriKey, ringtoneUri);
        }
        context.startService(intent);
    }

    public static void stopPrimary(Context context) {
        context.stopService(new Intent(context, RingtonePlayingService.class));
    }

    public static void stopSecondary(Context context) {
        context.stopService(new Intent(context, SpeakPlayingService.class));
    }
}
