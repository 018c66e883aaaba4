/*
 * Links MainActivity to its page's JavaScript. It keeps page data in two places: PreferenceStore
 * under PrefKeys.jsonFile, and the activity's own private preferences under the key "html". It
 * reads the SIM country and the device language, and starts or stops SpeakPlayingService with the
 * voice URI that SelectVoiceActivity saves. Menu, ringtone and finish requests go to MainActivity,
 * with UI work posted to the main thread.
 */
package com.welvovo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.Locale;

import constants.IntentExtras;
import constants.PrefKeys;
import storage.PreferenceStore;
import media.MediaUtils;
import services.SpeakPlayingService;
import utils.StringResources;

public class MainBridge {

    private MainActivity mainActivity;

    public MainBridge(MainActivity activity) {
        this.mainActivity = activity;
    }

    @JavascriptInterface
    public void closeAcivity() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public String encodeToString(String path) {
        return MediaUtils.encode(path);
    }

    @JavascriptInterface
    public String getDataFromFile() {
        return (new PreferenceStore(this.mainActivity, PrefKeys.jsonFile)).get();
    }

    @JavascriptInterface
    public String getDeviceLanguage(){
        // Delegates to MainActivity.getLanguage rather than reading Locale as getSimLanguage does.
        return mainActivity.getLanguage();
    }

    @JavascriptInterface
    public String getImage() {
        return encodeToString((new PreferenceStore(this.mainActivity, PrefKeys.imagePathFile)).get());
    }

    @JavascriptInterface
    public String getJson() {
        SharedPreferences settings = mainActivity.getPreferences(Context.MODE_PRIVATE);
        // getPreferences reads a file private to this activity, so only what setJson stored here
        // is seen. "{}" comes back when nothing is stored, and escaped newlines come back as
        // written.
        return settings.getString("html", "{}");
    }

    // For English locales, prefers the language of a locale matching the SIM country
    @JavascriptInterface
    public String getSimLanguage(){
        String lang = Locale.getDefault().getLanguage();

        // Only a language code containing "en" triggers the SIM lookup; any other language is
        // returned unchanged.
        if (lang.toLowerCase().contains("en")){
            TelephonyManager manager = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = manager.getSimCountryIso().toUpperCase();
            // With no SIM country, for example on a device without a SIM, the default language is
            // kept.
            if (simCountry.length() == 0) return lang;

            Locale locales[] = Locale.getAvailableLocales();
            for (int i=0;i<locales.length;i++){
                // Every locale whose country contains the SIM code overwrites lang, so the last
                // match in the array wins. With SIM "ca" upper-cased to "CA", both en_CA and fr_CA
                // match, and whichever comes later sets the result.
                if (locales[i].getCountry().contains(simCountry))
                    lang = locales[i].getLanguage();
            }
        }
        return lang;
    }

    @JavascriptInterface
    public String getTextFromStringsGeneral(String key){
        return StringResources.getLocalizedString(mainActivity,key);
    }

    @JavascriptInterface
    public String myLocalValue() {
        TelephonyManager manager = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = manager.getSimCountryIso();
        simCountry = simCountry.toUpperCase();
        // An empty SIM country falls back to the configuration locale's country, which is not
        // upper-cased here.
        if (simCountry.length() == 0) simCountry = mainActivity.getResources().getConfiguration().locale.getCountry();
        return simCountry;
    }

    @JavascriptInterface
    public void playSpeakSoundService(){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String speakPath = new PreferenceStore(mainActivity, PrefKeys.speakUriFile).get();
                // SelectVoiceActivity stores an empty string when the voice is removed, so null
                // and empty both mean there is nothing to play.
                if (speakPath != null && !speakPath.equals("")) {
                    Intent i = new Intent(mainActivity, SpeakPlayingService.class);
                    i.putExtra(IntentExtras.speakUriKey, speakPath);
                    mainActivity.startService(i);
                }
            }
        });
    }

    @JavascriptInterface
    public void saveDataInFile(String data) {
        (new PreferenceStore(this.mainActivity, PrefKeys.jsonFile)).put(data);
    }

    // Newlines are stored escaped
    @JavascriptInterface
    public void setJson(String htm){
        SharedPreferences settings = mainActivity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A line break in "a\nb" becomes the two characters backslash and n, so the stored value
        // holds no raw newlines.
        editor.putString("html", htm.replace("\n","\\n"));
        // commit() writes synchronously on the calling JavaScript thread; its boolean result is
        // not checked.
        editor.commit();
    }

    @JavascriptInterface
    public void showInterstitial() {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only calls MainActivity.openMenu, on the UI thread.
                mainActivity.openMenu();
            }
        });
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(this.mainActivity, toast, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void stopDefaultRingtone(){
        mainActivity.stopRingtoneService();
    }

    @JavascriptInterface
    public void stopSpeakSoundService(){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(mainActivity, SpeakPlayingService.class);
                mainActivity.stopService(i);
            }
        });
    }

    @JavascriptInterface
    public void vibrate() {
        Vibrator vibrator = (Vibrator)mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 400 milliseconds.
        vibrator.vibrate(400);
    }
}
