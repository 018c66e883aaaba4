/*
 * A full-screen page that wakes the device and shows over the lock screen. It hosts index.html in
 * a WebView, with a MainBridge exposed as JSInterface, and plays a ringtone through
 * RingtonePlayingService while it is visible. onCreate sets the window flags, enables storage and
 * JavaScript, sends http and market links to outside apps, loads the page, then takes keyguard and
 * wake locks. onResume starts the service with the stored ringtone URI, and onPause and onDestroy
 * stop it. onDestroy also releases the locks and tears down the WebView, as finish does.
 */
package com.welvovo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import base.BaseActivity;
import constants.IntentExtras;
import constants.PrefKeys;
import services.RingtonePlayingService;
import storage.PreferenceStore;

public class MainActivity extends BaseActivity {

    private WebView webView;
    private String url = "file:///android_asset/index.html";
    private String backgroundColor = "#000000";
    public Activity activity = this;
    /**
     * Set in unlockScreen. onDestroy re-enables the keyguard only when this is non-null.
     */
    private KeyguardManager.KeyguardLock mLock;
    private PowerManager.WakeLock mWakeLock;

    private void unlockScreen() {
        // Убираем блокировку экрана
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            mLock = keyguardManager.newKeyguardLock("MyKeyguardLock");
            // Any exception from these calls is swallowed, which can leave one or both lock fields
            // null. onDestroy checks each one separately.
            mLock.disableKeyguard();
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

            // FULL_WAKE_LOCK keeps the screen bright, ACQUIRE_CAUSES_WAKEUP turns it on as soon as
            // the lock is acquired, and ON_AFTER_RELEASE keeps it lit briefly after release.
            int option = PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE;

            mWakeLock = powerManager.newWakeLock(option, "MyWakeLock");
            // Acquired with no timeout, so the lock stays held until onDestroy releases it.
            mWakeLock.acquire();
        } catch (Exception e) {
        }
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    // API 11
    private void hideSystemUi() {
        // The immersive flags exist from API 19 (KitKat) on, so older devices keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts any active network as available, without checking whether it is connected.
        return (activeNetworkInfo != null);
    }

    private void startRingtoneService() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Read on every resume, so a ringtone chosen in SelectRingtoneActivity takes
                // effect the next time this screen comes to the front.
                String ringtoneUri = new PreferenceStore(activity, PrefKeys.ringtoneUriFile).get();

                Intent serviceIntent = new Intent(activity, RingtonePlayingService.class);
                // SelectRingtoneActivity stores an empty value for the default choice. In that
                // case the service is started with no URI extra.
                if (ringtoneUri != null && !ringtoneUri.isEmpty()) {
                    serviceIntent.putExtra(IntentExtras.ringtoneUriKey, ringtoneUri);
                }
                activity.startService(serviceIntent);
            }

        });
    }

    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    public void destroyWebView() {
        // After the first call webView is null, so the second teardown from finish followed by
        // onDestroy does nothing.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            // NOTE: clears RAM cache, if you pass true, it will also clears the DISK cache.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    public void openMenu() {
        Intent i = new Intent(".MenuActivity");
        i.setComponent(new ComponentName(activity.getPackageName(), MenuActivity.class.getName()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(i);
        // finish() also tears down the WebView, so opening the menu fully replaces this screen.
        finish();
    }

    public void stopRingtoneService() {
        stopService(new Intent(this, RingtonePlayingService.class));
    }

    @Override
    public void finish() {
        destroyWebView();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // If the page has history, back calls the page's hidePopMsg() instead of leaving. Only
        // when there is no history does the activity close.
        if (webView != null && webView.canGoBack()) {
            webView.loadUrl("javascript:hidePopMsg()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Together these flags let the screen appear over the lock screen and switch the display
        // on when the activity starts.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        CookieManager.getInstance().setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.webview);

        // getFilesDir().getParent() is the app's private data root, so the WebView database goes
        // under <data root>/databases/.
        String dbPath = getFilesDir().getParent() + "/databases/";

        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDatabasePath(dbPath);

        MainBridge mainBridge = new MainBridge(this);
        webView.addJavascriptInterface(mainBridge, "JSInterface");

        // enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
        });

        webView.setBackgroundColor(Color.parseColor(backgroundColor));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http") || url.startsWith("market://"))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // no app takes the link: the page stays
                    }
                    return true;
                } else
                    return false;
            }

        });

        isNetworkAvailable();
        webView.loadUrl(url);

        unlockScreen();
        hideSystemUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onDestroy() {
        stopRingtoneService();
        // The isHeld check matters because releasing a wake lock that is not held throws.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mLock != null) {
            mLock.reenableKeyguard();
        }
        destroyWebView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stopping here and restarting in onResume means the ringtone plays only while this screen
        // is in front.
        stopRingtoneService();
        super.onPause();
    }

    @Override
    protected void onResume() {
        startRingtoneService();
        super.onResume();
    }
}
