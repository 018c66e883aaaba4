/*
 * Home screen JavaScript bridge that stands alone rather than extending BaseBridge, so it repeats
 * several of those helpers itself. Besides reading and saving the JSON data and showing the stored
 * image, it opens other activities, shares a store link and controls the AlarmService schedule.
 * schedulingBackgroundTask always stops the service first, then either opens MainActivity at once
 * or starts the service again with the given value. Its activity and context fields hold the same
 * object, and backPressed also needs that object to be a MenuCallActivity.
 */
package com.welvovo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.Locale;

import constants.IntentExtras;
import constants.PrefKeys;
import storage.PreferenceReader;
import storage.PreferenceStore;
import media.MediaUtils;
import services.AlarmService;
import utils.StringResources;

public class HomeBridge {

    /**
     * Both fields are set to the same activity: context serves Intent and resource calls, and
     * activity starts activities and services.
     */
    Context context;
    Activity activity;

    HomeBridge(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Private, so JavaScript cannot call it; it runs only through schedulingBackgroundTask when
     * scheduleType is 0.
     */
    @JavascriptInterface
    private void startMainActivity(){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void backPressed() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MenuCallActivity) context).onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public String encodeToString(String path) {
        return MediaUtils.encode(path);
    }

    @JavascriptInterface
    public int getAppLaunchCounter(){
        String c = PreferenceReader.read(this.context, PrefKeys.launchCountFile);
        // Unlike AppBridge, a missing counter yields 1 here, not 0.
        if (c != null) return Integer.parseInt(c);
        return 1;
    }

    @JavascriptInterface
    public String getDataFromFile() {
        return (new PreferenceStore(this.context, PrefKeys.jsonFile)).get();
    }

    @JavascriptInterface
    public String getDeviceLanguage(){
        return Locale.getDefault().getLanguage();
    }

    @JavascriptInterface
    public String getImage(){
        // Encodes the path stored under PrefKeys.imagePathFile, as saved by saveImagePath in
        // GalleryBridge or MenuBridge.
        return encodeToString((new PreferenceStore(this.context, PrefKeys.imagePathFile)).get());
    }

    @JavascriptInterface
    public String getPackageName() {
        return context.getPackageName();
    }

    @JavascriptInterface
    public String getTextFromStrings(String key){
        return StringResources.getLocalizedString(context, key);
    }

    @JavascriptInterface
    public String getText_select_ringtone() {
        // Any failure reading the resource falls back to the fixed English text below.
        try {
            return context.getResources().getString(R.string.select_ringtone);
        } catch (Exception ex) {
        }
        return "Select ringtone";
    }

    @JavascriptInterface
    public void moveActivityToBackground() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // moveTaskToBack(true) sends the whole task behind others without finishing it,
                // unlike the finish() used by the other bridges.
                activity.moveTaskToBack(true);
            }
        });
    }

    @JavascriptInterface
    public void openActivity(String activityName){
        Activity currentActivity = (Activity) context;
        Intent myIntent = new Intent();
        // An activityName of "ScheduleActivity" gives the package name plus ".ScheduleActivity". A
        // name with no matching activity makes startActivity throw ActivityNotFoundException.
        String className = currentActivity.getPackageName() +"." + activityName;
        myIntent.setClassName(currentActivity.getPackageName(), className);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(myIntent);
    }

    @JavascriptInterface
    public void pickImage() {
        Intent intent = new Intent(this.context, BrowsePictureActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void rateUs() {
        // Same market-then-web fallback as AppBridge.goToMarket, but for this app's own package.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    @JavascriptInterface
    public void saveDataInFile(String data ) {
        (new PreferenceStore(this.context, PrefKeys.jsonFile)).put(data);
    }

    @JavascriptInterface
    public void schedulingBackgroundTask(int scheduleType) {
        // Stopping first means a new choice replaces any running schedule rather than adding a
        // second one.
        shutdownSchedule();
        if (scheduleType == 0) {
            startMainActivity();
        }
        else {
            // For example, scheduleType 30 stops the service, then starts it again with 30 under
            // IntentExtras.secondsKey; 0 stops it and opens MainActivity instead.
            Intent alarmServiceIntent = new Intent(this.context, AlarmService.class);
            alarmServiceIntent.putExtra(IntentExtras.secondsKey, scheduleType);
            activity.startService(alarmServiceIntent);
        }
    }

    @JavascriptInterface
    public void shareText() {
        // Shares this app's store link with the app name as subject. The referrer value is
        // percent-encoded so it stays inside one query parameter.
        shareText(context.getResources().getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=utm_source%3Dshare");
    }

    @JavascriptInterface
    public void shareText(String title, String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");
        ((Activity) context).startActivity(Intent.createChooser(sendIntent, ""));
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void shutdownSchedule(){
        Intent alarmServiceIntent = new Intent(this.context, AlarmService.class);
        activity.stopService(alarmServiceIntent);
    }

    /**
     * Public alias of schedulingBackgroundTask, which is how JavaScript reaches the private
     * no-argument startMainActivity.
     */
    @JavascriptInterface
    public void startMainActivity(int scheduleType){
        schedulingBackgroundTask(scheduleType);
    }

    @JavascriptInterface
    public void startScheduleActivity() {
        Intent intent = new Intent();
        intent.setClass(this.activity.getBaseContext(), ScheduleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startSelectRingtoneActivity(){
        ((Activity)context).runOnUiThread(new Runnable() {
            // Posted to the UI thread, whereas startSelectSpeakActivity starts SelectVoiceActivity
            // directly from the JavaScript thread.
            @Override
            public void run() {
                Intent intent = new Intent(context, SelectRingtoneActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void startSelectSpeakActivity(){
        Intent intent = new Intent(context, SelectVoiceActivity.class);
        context.startActivity(intent);
    }
}
