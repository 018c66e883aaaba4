package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import constants.IntentExtras;
import constants.PrefKeys;
import services.RingtonePlayingService;
import services.SpeakPlayingService;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Every call runs a full create, start and resume through the launcher intent, so every call
     * adds one to the stored launch count.
     */
    private MenuActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MenuActivity.class, launcher).setup().get();
    }

    @Test
    public void launchLoadsTheMenuCountsTheLaunchAndThePackageCheckClosesIt() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MenuActivity.class.getName(), launcher.getComponent().getClassName());
        // Only create runs here, so the page URL and the bridge can be checked before start and
        // resume count the launch.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, launcher).create();
        assertEquals("file:///android_asset/menu.html", web(menu.get()).getLastLoadedUrl());
        assertTrue(bridge(menu.get(), "MenuInterface") instanceof MenuBridge);
        menu.start().resume();
        // LaunchCounter and, online, AdLoader count into the file that the bridges read
        assertEquals(2, new MenuBridge(menu.get()).getAppLaunchCounter());
        // After resume the menu finishes itself, so the launched activity does not stay open in
        // this test.
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void rateDialogOnTheSecondCountOpensTheStoreListing() {
        launch();
        // A single online launch brings the count to two, which is the count that shows the rate
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper, so it is run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.welvovo", nextActivity().getDataString());
    }

    @Test
    public void noRateDialogOfflineOrPastTheSecondCount() {
        ConnectivityManager network = app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is what the bridge reports as offline. The old value is kept so
        // the second launch can be online again.
        shadowOf(network).setActiveNetworkInfo(null);
        MenuActivity menu = launch();
        assertEquals(1, new MenuBridge(menu).getAppLaunchCounter());
        assertFalse(new MenuBridge(menu).isNetworkAvailable());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(network).setActiveNetworkInfo(online);
        // The count is stored as text. Writing "5" puts the next launch past the second count.
        store(PrefKeys.launchCountFile, "5");
        launch();
        // This check only means something because the offline launch showed no dialog either.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuBridgeOpensScreensAndStartsAndStopsTheServices() {
        MenuActivity menu = launch();
        MenuBridge bridge = bridge(menu, "MenuInterface");
        bridge.openActivity("GalleryActivity");
        assertEquals(GalleryActivity.class.getName(), nextActivityName());
        bridge.interstitialLogic("MenuCallActivity");
        assertEquals(MenuCallActivity.class.getName(), nextActivityName());
        // With no screen name, the call opens MainActivity.
        bridge.interstitialLogic();
        assertEquals(MainActivity.class.getName(), nextActivityName());

        bridge.showInterstitial();
        Intent ring = nextService();
        assertEquals(RingtonePlayingService.class.getName(), ring.getComponent().getClassName());
        // The ringtone service is started with no ringtone URI extra.
        assertFalse(ring.hasExtra(IntentExtras.ringtoneUriKey));
        bridge.initInterstitial();
        // The ringtone service is stopped before the speak service, and the asserts read stops in
        // that order.
        assertEquals(RingtonePlayingService.class.getName(), nextStopped());
        assertEquals(SpeakPlayingService.class.getName(), nextStopped());
    }

    @Test
    public void backInTheMenuHidesThePageBoxAndMovingToBackgroundCloses() {
        MenuActivity menu = launch();
        MenuBridge bridge = bridge(menu, "MenuInterface");
        // When the page can go back, exitPressed calls the page's hideBgBox() and the activity
        // does not leave.
        web(menu).setCanGoBack(true);
        bridge.exitPressed();
        assertEquals("javascript:hideBgBox()", web(menu).getLastLoadedUrl());
        bridge.moveActivityToBackground();
        assertEquals("about:blank", web(menu).getLastLoadedUrl());
    }

    @Test
    public void otherAppsAreFoundAndTheStoreFallsBackToTheWebListing() {
        MenuBridge bridge = new MenuBridge(launch());
        assertTrue(bridge.isAppInstalledOnDevice("com.welvovo"));
        assertFalse(bridge.isAppInstalledOnDevice("org.example.other"));
        assertTrue(bridge.isNetworkAvailable());

        bridge.goToMarket("org.example.other");
        assertEquals("market://details?id=org.example.other", nextActivity().getDataString());
        // no store app: only the web listing resolves
        String listing = "http://play.google.com/store/apps/details?id=org.example.other";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the http web listing resolves, not an https one, so the market intent is the one
        // that fails here.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(listing)), browser);
        // From here on, starting an intent that no activity resolves fails, which makes the bridge
        // fall back to the web listing.
        shadowOf(app()).checkActivities(true);
        bridge.goToMarket("org.example.other");
        assertEquals(listing, nextActivity().getDataString());
    }

    @Test
    public void linksInEveryPageOpenOutsideTheApp() {
        for (Class<? extends android.app.Activity> screen : java.util.List.of(MenuActivity.class, ScheduleActivity.class, MainActivity.class)) {
            WebView view = open(screen).findViewById(R.id.webview);
            WebViewClient client = shadowOf(view).getWebViewClient();
            assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/"));
            assertEquals("https://example.org/", nextActivity().getDataString());
            assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
            assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
            // Asset pages return false, so the web view loads them itself.
            assertFalse(client.shouldOverrideUrlLoading(view, "file:///android_asset/gallery.html"));
            // no store app on the device: the page stays
            shadowOf(app()).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
            // Reset so the next screen's external links resolve again.
            shadowOf(app()).checkActivities(false);
        }
    }
}
