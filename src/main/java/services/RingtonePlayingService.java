/*
 * Alerts the user according to the phone's ringer mode when started: normal or unknown modes play
 * a ringtone, vibrate mode starts a repeating vibration, and silent mode does nothing. An optional
 * URI extra selects the ringtone, falling back to the system default. Stopping the service ends
 * both sound and vibration.
 */
package services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;

import constants.IntentExtras;

public class RingtonePlayingService extends Service {
    private Ringtone ringtone = null;
    private Vibrator vibrator = null;

    private void startVibration() {
        // The pattern waits 200 ms, vibrates 400 ms and pauses 600 ms, and repeat index 0 loops it
        // until stopVibration calls cancel().
        long[] vibrationPattern = { 200, 400, 600};
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibrationPattern, 0);
    }

    private void playRingtone(String ringtoneUri) {
        Uri uri;
        if (ringtoneUri != null) {
            uri = Uri.parse(ringtoneUri);
        } else {
            uri = Settings.System.DEFAULT_RINGTONE_URI;
        }
        // Stops any ringtone from an earlier start so two never play at once.
        stopRingtone();
        ringtone = RingtoneManager.getRingtone(this, uri);
        // getRingtone returns null when the URI cannot be resolved, and then nothing plays.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    private void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopRingtone();
        stopVibration();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Get Android audio service
        AudioManager audioManager =
            (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        String ringtoneUri = null;
        if (intent.hasExtra(IntentExtras.ringtoneUriKey)) {
            ringtoneUri = intent.getExtras().getString(IntentExtras.ringtoneUriKey);
        }

        // Choose action as per ringtone mode
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_NORMAL:
            playRingtone(ringtoneUri);
            break;
        case AudioManager.RINGER_MODE_SILENT:
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            startVibration();
            break;
        // Any other ringer mode value is treated as normal.
        default:
            playRingtone(ringtoneUri);
            break;
        }
        return START_NOT_STICKY;
    }
}
