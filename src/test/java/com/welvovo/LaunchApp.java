package com.welvovo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app in Robolectric as Android starts it: the manifest's launcher intent, its activity
 * created and resumed. Prints the page that the screen loaded, its bridge and whether it is finishing.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent picks the screen, so changing the launcher changes what
        // runs here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Throws if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, launch).create();
        ShadowWebView web = shadowOf((WebView) controller.get().findViewById(R.id.webview));
        // Read after create only; the "then" line shows any page loaded later in the lifecycle.
        String page = web.getLastLoadedUrl();
        controller.start().resume().visible();
        System.out.println("launched: " + screen.getName());
        System.out.println("page:     " + page);
        // Only these names are probed; a new interface name must be added here to be listed.
        for (String name : new String[] {"MenuInterface", "JSInterface", "MenuCallInterface", "GalleryInterface", "ScheduleInterface"}) {
            if (web.getJavascriptInterface(name) != null) System.out.println("bridge:   " + name);
        }
        System.out.println("then:     " + web.getLastLoadedUrl());
        System.out.println("finishing: " + controller.get().isFinishing());
    }
}
