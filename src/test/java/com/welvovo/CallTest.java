package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import constants.IntentExtras;
import constants.PrefKeys;
import services.RingtonePlayingService;
import services.SpeakPlayingService;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void callRingsWithTheChosenRingtoneWakesTheScreenAndStopsOnPause() {
        store(PrefKeys.ringtoneUriFile, "content://media/external/audio/media/7");
        // setup() runs create, start, resume and visible, as a real launch does.
        ActivityController<MainActivity> call = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("file:///android_asset/index.html", web(call.get()).getLastLoadedUrl());
        assertTrue(bridge(call.get(), "JSInterface") instanceof MainBridge);
        Intent ring = nextService();
        assertEquals(RingtonePlayingService.class.getName(), ring.getComponent().getClassName());
        assertEquals("content://media/external/audio/media/7", ring.getStringExtra(IntentExtras.ringtoneUriKey));
        // While ringing, the call screen holds a wake lock and shows over the lock screen.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(call.get().getWindow()).getFlag(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED));

        // Pausing stops the ringtone service, while the keyguard stays disabled until destroy.
        call.pause();
        assertEquals(RingtonePlayingService.class.getName(), nextStopped());
        KeyguardManager.KeyguardLock keyguard = app().getSystemService(KeyguardManager.class).newKeyguardLock("test");
        assertFalse(shadowOf(keyguard).isEnabled());
        call.stop().destroy();
        // Destroy releases the wake lock and enables the keyguard again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(keyguard).isEnabled());
    }

    @Test
    public void callWithNoOrAnEmptyRingtoneRingsTheDefault() {
        open(MainActivity.class);
        assertFalse(nextService().hasExtra(IntentExtras.ringtoneUriKey));
        // An empty stored ringtone counts as none: no extra is sent.
        store(PrefKeys.ringtoneUriFile, "");
        open(MainActivity.class);
        assertFalse(nextService().hasExtra(IntentExtras.ringtoneUriKey));
    }

    @Test
    public void ringtoneServiceRingsVibratesOrStaysQuietByRingerMode() {
        AudioManager audio = app().getSystemService(AudioManager.class);
        Vibrator vibrator = app().getSystemService(Vibrator.class);
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the service creates is collected, to tell ringing from silence.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // Silent mode: no vibration and no player.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Robolectric.buildService(RingtonePlayingService.class, new Intent()).create().startCommand(0, 1);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());

        // Vibrate mode vibrates until the service is destroyed, with no player.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ServiceController<RingtonePlayingService> vibrating =
                Robolectric.buildService(RingtonePlayingService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(shadowOf(vibrator).isVibrating());
        vibrating.destroy();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());

        // Normal mode plays sound without vibrating.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Robolectric.buildService(RingtonePlayingService.class, new Intent()).create().startCommand(0, 1);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(players.isEmpty());
    }

    @Test
    public void answerPlaysTheStoredVoiceAndEndOpensTheMenu() {
        MainActivity call = open(MainActivity.class);
        MainBridge bridge = bridge(call, "JSInterface");
        // Drains the ringtone start so later checks see only services started after it.
        nextService();
        bridge.playSpeakSoundService();
        // With no stored voice, playing starts no service.
        assertNull(nextService());

        store(PrefKeys.speakUriFile, "/storage/voice.3gp");
        bridge.stopDefaultRingtone();
        assertEquals(RingtonePlayingService.class.getName(), nextStopped());
        bridge.playSpeakSoundService();
        Intent voice = nextService();
        assertEquals(SpeakPlayingService.class.getName(), voice.getComponent().getClassName());
        assertEquals("/storage/voice.3gp", voice.getStringExtra(IntentExtras.speakUriKey));
        bridge.vibrate();
        // The bridge's vibrate lasts 400 ms.
        assertEquals(400, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
        bridge.stopSpeakSoundService();
        assertEquals(SpeakPlayingService.class.getName(), nextStopped());

        // showInterstitial starts MenuActivity and finishes the call screen.
        bridge.showInterstitial();
        assertEquals(MenuActivity.class.getName(), nextActivityName());
        assertTrue(call.isFinishing());
    }

    @Test
    public void voiceServicePlaysThePathItIsGiven() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Media info must match the exact URI the service will be given, or the player won't
        // prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse("/storage/voice.3gp")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent voice = new Intent().putExtra(IntentExtras.speakUriKey, "/storage/voice.3gp");
        ServiceController<SpeakPlayingService> service =
                Robolectric.buildService(SpeakPlayingService.class, voice).create().startCommand(0, 1);
        assertTrue(players.get(0).isReallyPlaying());
        service.destroy();
        assertFalse(players.get(0).isReallyPlaying());
    }

    @Test
    public void backHidesThePopupAndDeclineCloses() {
        MainActivity call = open(MainActivity.class);
        // With history, back runs the page's hidePopMsg() instead of leaving.
        web(call).setCanGoBack(true);
        call.onBackPressed();
        assertEquals("javascript:hidePopMsg()", web(call).getLastLoadedUrl());
        ((MainBridge) bridge(call, "JSInterface")).closeAcivity();
        assertTrue(call.isFinishing());
    }
}
