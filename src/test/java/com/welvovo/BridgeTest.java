package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void textsComeFromTheAppsStringsElseFromTheKey() {
        // The bridge is fetched by its JavaScript interface name on the screen's WebView.
        HomeBridge setup = bridge(open(MenuCallActivity.class), "MenuCallInterface");
        assertEquals("Select ringtone", setup.getTextFromStrings("select_ringtone"));
        assertEquals("Call now", setup.getTextFromStrings("Call_now"));
        assertEquals("Select ringtone", setup.getText_select_ringtone());
        // MenuBridge is built directly from the activity, not fetched from the WebView.
        MenuBridge menu = new MenuBridge(open(MenuActivity.class));
        assertEquals("Rate 5 stars", menu.getTextFromStrings("rate_5_star"));
        ScheduleBridge schedule = bridge(open(ScheduleActivity.class), "ScheduleInterface");
        assertEquals("Call in 5 seconds", schedule.getTextFromStrings("Call_in_5_seconds"));
        assertEquals(Locale.getDefault().getLanguage(), menu.getDeviceLanguage());
    }

    @Test
    public void simLanguageAndCountryFallBackToTheLocale() {
        MainActivity call = open(MainActivity.class);
        MainBridge bridge = bridge(call, "JSInterface");
        assertEquals("Default", bridge.getTextFromStringsGeneral("default_str"));
        // With no SIM country set, language and country come from the default locale.
        Locale.setDefault(Locale.US);
        assertEquals("en", bridge.getSimLanguage());
        assertEquals("US", bridge.myLocalValue());

        // A SIM country overrides the locale: kr gives ko and KR.
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("kr");
        assertEquals("ko", bridge.getSimLanguage());
        assertEquals("KR", bridge.myLocalValue());
        // With the SIM still kr, a German locale gives de, so the SIM does not always decide the
        // language.
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", bridge.getSimLanguage());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void deviceFactsAreInDp() {
        MenuBridge bridge = new MenuBridge(open(MenuActivity.class));
        assertEquals(360, bridge.getDeviceWidthInDp());
        assertEquals(640, bridge.getDeviceHeightInDp());
        assertEquals("com.welvovo", bridge.getPackageName());
        bridge.showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
