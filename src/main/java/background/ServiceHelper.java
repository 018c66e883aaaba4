package background;

import android.content.Context;
import android.content.Intent;

import constants.IntentExtras;
import services.RingtonePlayingService;
import services.SpeakPlayingService;

/**
 * Starts and stops the ringtone and voice services
 */
public class ServiceHelper {

    /**
     * Without a URI the extra is left out; CallTest expects no ringtone extra when none was
     * chosen, so the default rings.
     */
    public static void startRingtone(Context context, String ringtoneUri) {
        Intent intent = new Intent(context, RingtonePlayingService.class);
        if (ringtoneUri != null) {
            intent.putExtra(IntentExtras.ringtoneUriKey, ringtoneUri);
        }
        context.startService(intent);
    }

    public static void stopRingtone(Context context) {
        context.stopService(new Intent(context, RingtonePlayingService.class));
    }

    public static void stopSpeak(Context context) {
        context.stopService(new Intent(context, SpeakPlayingService.class));
    }
}
