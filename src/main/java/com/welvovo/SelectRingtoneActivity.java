/*
 * Lets the user pick a ringtone from device audio or reset it to the default. The choice is stored
 * as a URI string under the ringtone preference key that MainActivity reads each time it resumes.
 * The add button opens a chooser over an audio ACTION_PICK with request code 1. A successful
 * result stores the URI, shows a toast with the track's title and closes the screen. The remove
 * button stores an empty value, shows a toast naming the default, and closes the screen.
 */
package com.welvovo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import base.BaseActivity;
import constants.PrefKeys;
import storage.PreferenceStore;
import ui.ToastUtils;

public class SelectRingtoneActivity extends BaseActivity {
    public Activity activity = this;
    public Context context = this;

    private void finishActivity() {
        ((Activity) context).finish();
    }

    @SuppressLint("NewApi")
    private void showRingtoneTitle(Uri ringtoneUri) {
        // Starts empty, so the toast still appears, with '' in the quotes, when the metadata
        // cannot be read.
        String ringtoneTitle = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, ringtoneUri);
            ringtoneTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            retriever.release();
        } catch (Exception e) {
        } finally {
            // Lives in finally, so a toast appears whether or not the title was read. For example,
            // the title Bells gives 'Bells' followed by the ringtone_was_successfully_set text.
            String titleWas = getResources().getString(R.string.ringtone_was_successfully_set);

            ToastUtils.show(context, "'" + ringtoneTitle + "' " + titleWas + ".");
        }
    }

    private void setDefaultRingtone() {
        // The empty value makes MainActivity start the ringtone service without a URI extra.
        new PreferenceStore(context, PrefKeys.ringtoneUriFile).put("");
        String titleWas = getResources().getString(R.string.ringtone_was_successfully_set);
        String defaultStr = getResources().getString(R.string.default_str);
        ToastUtils.show(context, defaultStr + " " + titleWas + ".");
    }

    private void saveRingtone(Uri ringtoneUri) {
        // The URI is stored before the title is read, so the choice is kept even if reading the
        // metadata fails.
        new PreferenceStore(this, PrefKeys.ringtoneUriFile).put(ringtoneUri.toString());

        showRingtoneTitle(ringtoneUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK is handled. A cancelled pick leaves the screen open and
        // the preference unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                saveRingtone(data.getData());
                super.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ringtone);

        ImageButton exitBtn = (ImageButton) findViewById(R.id.exitButton);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        Button addSpeakButton = (Button) findViewById(R.id.addSpeakButton);
        addSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 must match the check in onActivityResult.
                SelectRingtoneActivity.this.startActivityForResult(Intent.createChooser(intent, ""), 1);
            }
        });

        Button removeSpeakButton = (Button) findViewById(R.id.removeSpeakButton);
        removeSpeakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultRingtone();
                finishActivity();
            }
        });
    }
}
