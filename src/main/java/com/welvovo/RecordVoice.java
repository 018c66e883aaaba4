/*
 * Records a microphone clip into a timestamped 3GP file on external storage, plays it back, and
 * stores its URI under the speak preference key. Two Button subclasses are added to the layout in
 * code. Each flips its own flag on every click and calls toggleRecording or togglePlayback, while
 * the activity's recorder and player fields hold the live MediaRecorder and MediaPlayer. Recording
 * hides the play button and stopping shows it again. Playback disables the record button until
 * playback stops. onCreate requests record permissions and finishes on denial. The exit button and
 * onPause stop both recording and playback.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import base.BaseActivity;
import constants.PrefKeys;
import permissions.PermissionListener;
import permissions.PermissionRequester;
import storage.PreferenceStore;

public class RecordVoice extends BaseActivity implements PermissionListener {
    /**
     * Static, so it is shared across instances. Every constructor call overwrites it with a new
     * file name, and the latest instance records to and plays from that file.
     */
    private static String outputPath;
    private RecordButton recordButton = null;
    private MediaRecorder recorder = null;
    private PlayButton playButton = null;
    private MediaPlayer player = null;
    private PermissionRequester permissionHelper;
    public Activity activity = this;

    public RecordVoice() {
        // Built in the constructor, before onCreate. This needs no Context because Environment's
        // storage lookup is static.
        initOutputPath();
    }

    private void setupExitButton() {
        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitButton);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                stopPlayback();
                activity.finish();
            }
        });
    }

    class PlayButton extends Button {
        /**
         * true means the next click starts playback. The flag flips after every click.
         */
        boolean playing = true;

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                togglePlayback(playing);

                // playing still holds its value from before the toggle. true means playback just
                // started, so the button shows Stop.
                if (playing) {
                    setText(R.string.stop);
                    setPlayStopIcon();
                } else {
                    setText(R.string.play);
                    setPlayIcon();
                }

                playing = !playing;
            }
        };

        public PlayButton(Context ctx) {
            super(ctx);
            setText(R.string.play);
            setOnClickListener(clickListener);
            setTextColor(Color.BLACK);
            setBackgroundResource(android.R.drawable.btn_default);
        }
    }

    private void saveRecording(Uri recordingUri) {
        // Called only after a successful stop, so the preference keeps the last completed take.
        new PreferenceStore(this, PrefKeys.speakUriFile).put(recordingUri.toString());
    }

    private void togglePlayback(boolean playing) {
        if (playing) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    private void hidePlayButton() {
        if (playButton != null) {
            playButton.setVisibility(View.INVISIBLE);
            setPlayIcon();
        }
    }

    private void toggleRecording(boolean recording) {
        if (recording) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void disableRecordButton() {
        if (recordButton != null) {
            recordButton.setEnabled(false);
        }
    }

    class RecordButton extends Button {
        /**
         * true means the next click starts recording. It follows the same flip-after-click pattern
         * as PlayButton.
         */
        boolean recording = true;

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                toggleRecording(recording);
                // For example, on the first click recording is true: startRecording runs, the
                // label becomes stop_recording, and the flag turns false.
                setText(recording ? R.string.stop_recording : R.string.start_recording);
                recording = !recording;
            }
        };

        public RecordButton(Context ctx) {
            super(ctx);
            setText(R.string.start_recording);
            setOnClickListener(clickListener);
            setTextColor(Color.BLACK);
            setBackgroundResource(android.R.drawable.btn_default);
        }
    }

    private void showPlayButton() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private void enableRecordButton() {
        if (recordButton != null) {
            recordButton.setEnabled(true);
        }
    }

    private void initOutputPath() {
        outputPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "fakecall_" + System.currentTimeMillis() + "_recordvoice.3gp";
        String dirName = "fakecall2";

        File dir = new File(Environment.getExternalStorageDirectory() + "/" + dirName);
        String dirPath;
        // mkdir creates only the last path level, fakecall2, directly under the storage root.
        if (!dir.exists()) {
            boolean dirCreated = dir.mkdir();
            // Without the folder the file goes straight into the storage root
            dirPath = dirCreated ? outputPath + "/" + dirName : outputPath;
        } else {
            dirPath = outputPath + "/" + dirName;
        }
        // The result is <storage root>/fakecall2/fakecall_<millis>_recordvoice.3gp, or <storage
        // root>/fakecall_<millis>_recordvoice.3gp if the folder could not be created.
        outputPath = dirPath + "/" + fileName;
    }

    private void setPlayIcon() {
        if (playButton != null) {
            playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play, 0, 0, 0);
        }
    }

    private void setRecordIcon() {
        if (recordButton != null) {
            recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.record, 0, 0, 0);
        }
    }

    private void setPlayStopIcon() {
        if (playButton != null) {
            playButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stop_recording, 0, 0, 0);
        }
    }

    private void setRecordStopIcon() {
        if (recordButton != null) {
            recordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stop_recording, 0, 0, 0);
        }
    }

    private void startPlayback() {
        // Disabling the record button keeps the recorder and the player off the file at the same
        // time. stopPlayback turns the button back on.
        disableRecordButton();

        player = new MediaPlayer();

        try {
            player.setDataSource(outputPath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            // An IOException from setting the source or preparing releases the player through
            // stopPlayback, which also re-enables recording.
            Log.e("AudioRecordTest", "prepare() failed");
            stopPlayback();
        }
    }

    private void startRecording() {
        // The play button is hidden first, so the file cannot be played while it is being written.
        hidePlayButton();

        if (outputPath == null) {
            return;
        }

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        if (recorder != null) {
            try {
                // On either prepare failure the recorder is released and nulled. A later
                // stopRecording then does nothing and no URI is saved.
                recorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                return;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("AudioRecordTest", "prepare() failed");
                recorder.release();
                recorder = null;
                return;
            }
            recorder.start();
            setRecordStopIcon();
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
            enableRecordButton();
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            boolean recorded = true;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound came in: there is no take to keep
                recorded = false;
            }
            recorder.release();
            recorder = null;

            if (outputPath != null && recorded) {
                Uri outputUri = Uri.parse(outputPath);
                saveRecording(outputUri);
            }

            showPlayButton();
            setRecordIcon();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_voice);
        setupExitButton();

        LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout);
        playButton = new PlayButton(this);
        recordButton = new RecordButton(this);
        // Five pixels of space between the record icon and its text.
        recordButton.setCompoundDrawablePadding(5);
        setRecordIcon();

        ll.addView(recordButton);
        ll.addView(playButton);
        // The play button stays hidden until the first recording stops.
        hidePlayButton();

        Callable<Void> onDenied = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish(); // выходим, если нет разрешений
                return null;
            }
        };
        permissionHelper = new PermissionRequester(
                this,
                this,
                PermissionRequester.getRecordPermissions(),
                null,
                onDenied);

        permissionHelper.requestPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops an ongoing recording, which also saves it. The player is stopped and released
        // directly, not through stopPlayback.
        stopRecording();

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so PermissionRequester can act on the answer, calling onDenied when permission
        // is refused.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
