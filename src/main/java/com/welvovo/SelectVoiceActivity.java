/*
 * Lets the user choose the voice clip that MainBridge plays through SpeakPlayingService. Picking
 * an audio file stores its URI under PrefKeys.speakUriFile and closes the screen; removing stores
 * an empty string; recording opens RecordVoice. Storage permissions are requested while the screen
 * is created, and refusing them finishes the activity.
 */
package com.welvovo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.concurrent.Callable;

import constants.PrefKeys;
import storage.PreferenceStore;
import base.BaseActivity;
import permissions.PermissionListener;
import permissions.PermissionRequester;

public class SelectVoiceActivity extends BaseActivity implements PermissionListener {

    /**
     * Both fields alias this activity for use inside the click listeners and helpers.
     */
    public Activity activity = this;
    public Context context = this;
    private PermissionRequester permissionRequester;

    private void clearSpeakSelection(){
        // No selection is marked by an empty string, not a removed key;
        // MainBridge.playSpeakSoundService skips both null and empty values.
        new PreferenceStore(context, PrefKeys.speakUriFile).put("");
    }

    private void saveSpeakUri(Uri uri){
        new PreferenceStore(this, PrefKeys.speakUriFile).put(uri.toString());
    }

    private void closeActivity(){
        ((Activity) context).finish();
    }

    private void openRecordVoice(){
        Intent intent = new Intent(context, RecordVoice.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the request code passed with the audio picker below. A cancelled pick leaves the
        // saved URI unchanged and the screen open.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                saveSpeakUri(data.getData());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_voice);

        ImageButton buttonExit = (ImageButton) this.findViewById(R.id.exitButton);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        Button addSpeakButton = (Button) this.findViewById(R.id.addSpeakButton);
        addSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for an item from the external audio media collection, wrapped in a chooser
                // with an empty title.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, ""), 1);
            }
        });

        Button removeSpeakButton = (Button) this.findViewById(R.id.removeSpeakButton);
        removeSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSpeakSelection();
                closeActivity();
            }
        });

        Button recordVoiceButton = (Button) this.findViewById(R.id.recordVoiceButton);
        recordVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecordVoice();
            }
        });

        // Runs when the permission is refused and closes the screen.
        Callable<Void> onDenied = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        };

        // Built after all the listeners are set, and the request starts at once.
        permissionRequester = new PermissionRequester(this, this, PermissionRequester.getStoragePermissions(), null, onDenied);
        permissionRequester.requestPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's result to the requester created in onCreate, which must have run
        // first.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
