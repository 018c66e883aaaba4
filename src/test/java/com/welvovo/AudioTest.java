package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import constants.IntentExtras;
import constants.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Media content URI handed back as the picked audio in every pick.
     */
    private final Uri bell = Uri.parse("content://media/external/audio/media/5");

    /** Clicks the screen's pick button and answers the audio chooser with the bell */
    private Intent pickBell(Activity screen) {
        screen.findViewById(R.id.addSpeakButton).performClick();
        // The pick goes through a chooser; the real pick intent is in its EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The result answers the chooser, since that is the request that was started.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(bell));
        return chooser;
    }

    @Test
    public void pickedRingtoneIsStoredNamedAndRungByTheCall() {
        // The title lookup reads this metadata, which gives the 'Bell' in the toast.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app(), bell), MediaMetadataRetriever.METADATA_KEY_TITLE, "Bell");
        SelectRingtoneActivity select = open(SelectRingtoneActivity.class);
        pickBell(select);
        assertEquals(bell.toString(), stored(PrefKeys.ringtoneUriFile));
        assertEquals("'Bell' was successfully set as the ringtone.", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        open(MainActivity.class);
        assertEquals(bell.toString(), nextService().getStringExtra(IntentExtras.ringtoneUriKey));
    }

    @Test
    public void ringtoneResetsToTheDefaultAndExitCloses() {
        store(PrefKeys.ringtoneUriFile, bell.toString());
        SelectRingtoneActivity select = open(SelectRingtoneActivity.class);
        select.findViewById(R.id.removeSpeakButton).performClick();
        // Reset stores an empty string rather than removing the file; the call then starts with no
        // ringtone extra.
        assertEquals("", stored(PrefKeys.ringtoneUriFile));
        assertEquals("Default was successfully set as the ringtone.", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        open(MainActivity.class);
        assertFalse(nextService().hasExtra(IntentExtras.ringtoneUriKey));
        select = open(SelectRingtoneActivity.class);
        select.findViewById(R.id.exitButton).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void pickedVoiceIsStoredRemovedOrRecorded() {
        SelectVoiceActivity voice = open(SelectVoiceActivity.class);
        pickBell(voice);
        assertEquals(bell.toString(), stored(PrefKeys.speakUriFile));
        assertTrue(voice.isFinishing());

        voice = open(SelectVoiceActivity.class);
        voice.findViewById(R.id.recordVoiceButton).performClick();
        // Record only starts RecordVoice; the same screen then takes the remove click.
        assertEquals(RecordVoice.class.getName(), nextActivityName());
        voice.findViewById(R.id.removeSpeakButton).performClick();
        assertEquals("", stored(PrefKeys.speakUriFile));
        assertTrue(voice.isFinishing());
    }

    @Test
    public void recordedVoiceIsStoredAndPlayedBack() {
        RecordVoice record = open(RecordVoice.class);
        LinearLayout layout = record.findViewById(R.id.linearLayout);
        // Buttons are found by position in the layout: child 1 records, child 2 plays.
        Button recordButton = (Button) layout.getChildAt(1);
        Button playButton = (Button) layout.getChildAt(2);
        assertEquals(View.INVISIBLE, playButton.getVisibility());

        recordButton.performClick();
        assertEquals("Stop recording", recordButton.getText().toString());
        recordButton.performClick();
        String path = stored(PrefKeys.speakUriFile);
        // The take's path is stored as soon as recording stops.
        assertTrue(path.endsWith("_recordvoice.3gp"));
        assertEquals(View.VISIBLE, playButton.getVisibility());

        // Robolectric's player needs media info for this path to prepare: 1000 ms long, no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        playButton.performClick();
        assertEquals("Stop", playButton.getText().toString());
        // Recording stays disabled while playback runs and comes back when it stops.
        assertFalse(recordButton.isEnabled());
        playButton.performClick();
        assertEquals("Play", playButton.getText().toString());
        assertTrue(recordButton.isEnabled());

        record.findViewById(R.id.exitButton).performClick();
        assertTrue(record.isFinishing());
    }

    /** A device's recorder: start() needs prepare(), which can fail; stop() fails before any sound came in */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * Static so the test can switch it between clicks; it is never reset, so each test using
         * this shadow sets it itself.
         */
        static boolean prepareFails;

        @Implementation
        protected void prepare() {
            if (prepareFails) throw new IllegalStateException("prepare failed");
            super.prepare();
        }

        @Implementation
        protected void start() {
            if (getState() != STATE_PREPARED) throw new IllegalStateException();
            super.start();
        }

        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void failedRecordingKeepsTheScreenAndStoresNoTake() {
        RecordVoice record = open(RecordVoice.class);
        Button recordButton = (Button) ((LinearLayout) record.findViewById(R.id.linearLayout)).getChildAt(1);
        // First take: prepare fails so start never runs, and the second click must not crash.
        DeviceRecorder.prepareFails = true;
        recordButton.performClick();
        recordButton.performClick();
        DeviceRecorder.prepareFails = false;
        // Second take: recording starts but stop() throws, so no take is stored and the screen
        // stays open.
        recordButton.performClick();
        recordButton.performClick();
        assertNull(stored(PrefKeys.speakUriFile));
        assertFalse(record.isFinishing());
    }
}
