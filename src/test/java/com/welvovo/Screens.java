package com.welvovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import storage.PreferenceStore;

/** What the tests read off the app: started screens and services, stored values, a screen's web view */
class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the page and its bridges
        // are ready.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static ShadowWebView web(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview));
    }

    /**
     * The caller's variable type picks the bridge class. A wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    static <T> T bridge(Activity screen, String name) {
        return (T) web(screen).getJavascriptInterface(name);
    }

    /**
     * Each call removes the oldest recorded start and returns null when none is left, so reads
     * must follow starts in order.
     */
    static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextActivityName() {
        return nextActivity().getComponent().getClassName();
    }

    static Intent nextService() {
        return shadowOf(app()).getNextStartedService();
    }

    static String nextStopped() {
        return shadowOf(app()).getNextStoppedService().getComponent().getClassName();
    }

    /**
     * Each key names its own store file.
     */
    static String stored(String file) {
        return new PreferenceStore(app(), file).get();
    }

    static void store(String file, String value) {
        new PreferenceStore(app(), file).put(value);
    }
}
