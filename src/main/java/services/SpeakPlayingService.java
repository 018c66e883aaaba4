/*
 * Plays one audio file whose URI string arrives as an intent extra, replacing any clip held from
 * an earlier start and releasing the player when the service is destroyed.
 */
package services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import constants.IntentExtras;

public class SpeakPlayingService extends Service {
    private MediaPlayer mediaPlayer = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        String pathToSpeech = extras.getString(IntentExtras.speakUriKey);

        if (mediaPlayer != null) {
            // The previous player is released before a new one is created, so its resources are
            // not leaked when the field is reassigned.
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, Uri.parse(pathToSpeech));
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        return START_NOT_STICKY;
    }
}
