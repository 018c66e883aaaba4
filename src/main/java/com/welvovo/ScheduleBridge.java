/*
 * Serves ScheduleActivity's JavaScript: it saves and reads the JSON data and manages the
 * AlarmService schedule the same way HomeBridge does. Every scheduling call first stops the
 * service, then opens MainActivity for type 0 or starts the service again with the given value.
 * Back, finish, toasts, language and localized strings go straight to ScheduleActivity.
 */
package com.welvovo;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import constants.IntentExtras;
import constants.PrefKeys;
import storage.PreferenceStore;
import services.AlarmService;
import utils.StringResources;

public class ScheduleBridge {

    private ScheduleActivity scheduleActivity;

    ScheduleBridge(ScheduleActivity scheduleActivity) {
        this.scheduleActivity = scheduleActivity;
    }

    /**
     * Private, so the page cannot call it; only schedulingBackgroundTask reaches it, when
     * scheduleType is 0.
     */
    @JavascriptInterface
    private void startMainActivity(){
        Intent intent = new Intent();
        intent.setClass(this.scheduleActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scheduleActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void backPressed() {
        scheduleActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scheduleActivity.onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public String getDataFromFile() {
        return (new PreferenceStore(this.scheduleActivity, PrefKeys.jsonFile)).get();
    }

    @JavascriptInterface
    public String getDeviceLanguage() {
        // Uses ScheduleActivity's own language lookup instead of Locale.getDefault.
        return scheduleActivity.getDeviceLanguage();
    }

    @JavascriptInterface
    public String getPackageName() {
        return scheduleActivity.getPackageName();
    }

    @JavascriptInterface
    public String getTextFromStrings(String key) {
        return StringResources.getLocalizedString(this.scheduleActivity, key);
    }

    @JavascriptInterface
    public void moveActivityToBackground() {
        scheduleActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishes ScheduleActivity on the UI thread, since JavaScript calls arrive on
                // another thread.
                scheduleActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void saveDataInFile(String data) {
        (new PreferenceStore(this.scheduleActivity, PrefKeys.jsonFile)).put(data);
    }

    @JavascriptInterface
    public void schedulingBackgroundTask(int scheduleType) {
        // Stopping before starting makes a new value replace the running one: type 60, for
        // instance, stops the service and starts it with 60 under IntentExtras.secondsKey.
        shutdownSchedule();
        if (scheduleType == 0) {
            startMainActivity();
        }
        else {
            Intent alarmServiceIntent = new Intent(this.scheduleActivity, AlarmService.class);
            alarmServiceIntent.putExtra(IntentExtras.secondsKey, scheduleType);
            scheduleActivity.startService(alarmServiceIntent);
        }
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(scheduleActivity, toast, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void shutdownSchedule(){
        Intent alarmServiceIntent = new Intent(this.scheduleActivity, AlarmService.class);
        scheduleActivity.stopService(alarmServiceIntent);
    }

    /**
     * JavaScript entry point with the same effect as schedulingBackgroundTask.
     */
    @JavascriptInterface
    public void startMainActivity(int scheduleType){
        schedulingBackgroundTask(scheduleType);
    }

}
