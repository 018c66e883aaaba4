package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import constants.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * The picture files are written to this directory on external storage.
     */
    private final File storage = new File(Environment.getExternalStorageDirectory(), "com.welvovo");

    @Before
    public void mountStorage() {
        // The picture screens write to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 720 by 480 is scaled to 360 by 240 for pages. PNG ignores the quality value of 100.
            Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void setupScreenOpensEachScreenRefreshesThePageAndGoesBackToTheMenu() {
        // The page is loaded on create. setUiText() is only called once the screen resumes.
        ActivityController<MenuCallActivity> setup = Robolectric.buildActivity(MenuCallActivity.class).create();
        assertEquals("file:///android_asset/menu_call.html", web(setup.get()).getLastLoadedUrl());
        setup.start().resume();
        assertEquals("javascript:setUiText()", web(setup.get()).getLastLoadedUrl());
        HomeBridge bridge = bridge(setup.get(), "MenuCallInterface");
        // Before any picture is chosen, the store returns null, not an empty string.
        assertNull(stored(PrefKeys.imagePathFile));

        bridge.pickImage();
        assertEquals(BrowsePictureActivity.class.getName(), nextActivityName());
        bridge.startSelectRingtoneActivity();
        assertEquals(SelectRingtoneActivity.class.getName(), nextActivityName());
        bridge.startSelectSpeakActivity();
        assertEquals(SelectVoiceActivity.class.getName(), nextActivityName());
        bridge.startScheduleActivity();
        assertEquals(ScheduleActivity.class.getName(), nextActivityName());
        bridge.backPressed();
        assertEquals(MenuActivity.class.getName(), nextActivityName());
        assertTrue(setup.get().isFinishing());
    }

    @Test
    public void callerDataSavedOnOneScreenIsReadByEveryScreen() {
        HomeBridge setup = bridge(open(MenuCallActivity.class), "MenuCallInterface");
        setup.saveDataInFile("{\"name\":\"Ann\",\"number\":\"555\"}");
        MainBridge call = bridge(open(MainActivity.class), "JSInterface");
        assertEquals("{\"name\":\"Ann\",\"number\":\"555\"}", call.getDataFromFile());
        assertEquals(call.getDataFromFile(), ((ScheduleBridge) bridge(open(ScheduleActivity.class), "ScheduleInterface")).getDataFromFile());
        assertEquals(call.getDataFromFile(), ((GalleryBridge) bridge(open(GalleryActivity.class), "GalleryInterface")).getDataFromFile());
        assertEquals(call.getDataFromFile(), new MenuBridge(open(MenuActivity.class)).getDataFromFile());

        // Before setJson, getJson returns "{}". A real newline comes back as the two characters
        // backslash and n.
        assertEquals("{}", call.getJson());
        call.setJson("line1\nline2");
        assertEquals("line1\\nline2", call.getJson());
    }

    @Test
    public void galleryItemBecomesTheCallerPictureAndBackReturnsToTheMenu() {
        GalleryActivity gallery = open(GalleryActivity.class);
        assertEquals("file:///android_asset/gallery.html", web(gallery).getLastLoadedUrl());
        GalleryBridge bridge = bridge(gallery, "GalleryInterface");
        bridge.saveImagePath("file:///android_asset/caller1.png");
        bridge.saveGalleryItemTypeFromStorage("mom");
        assertEquals("file:///android_asset/caller1.png", ((MainBridge) bridge(open(MainActivity.class), "JSInterface")).getImage());
        assertEquals("mom", new MenuBridge(open(MenuActivity.class)).getGalleryItemTypeFromStorage());

        bridge.backPressed();
        assertEquals(MenuActivity.class.getName(), nextActivityName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pickedPictureIsStoredAsTheCallerPicture() {
        BrowsePictureActivity browse = open(BrowsePictureActivity.class);
        browse.findViewById(R.id.loadPictureButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(browse).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser wraps the GET intent, whose output file tells a camera where to write
        // caller_picture.jpg.
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(storage, "caller_picture.jpg")), get.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(browse).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///pictures/ann.jpg")));
        // A file URI is stored as its bare path, without the scheme.
        assertEquals("/pictures/ann.jpg", stored(PrefKeys.imagePathFile));
        assertTrue(browse.isFinishing());
    }

    @Test
    public void cameraPictureIsStoredThenRemoved() {
        BrowsePictureActivity browse = open(BrowsePictureActivity.class);
        browse.findViewById(R.id.loadPictureButton).performClick();
        Intent chooser = shadowOf(browse).getNextStartedActivityForResult().intent;
        // a camera that only writes the file it was given returns no intent
        shadowOf(browse).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(storage.getPath() + "/caller_picture.jpg", stored(PrefKeys.imagePathFile));
        // Clearing first proves the second result stores the path again.
        store(PrefKeys.imagePathFile, "");
        // An intent with a "data" extra and no data URI is also taken as a camera result.
        Intent camera = new Intent().putExtras(new Bundle());
        camera.putExtra("data", "thumbnail");
        shadowOf(browse).receiveResult(chooser, Activity.RESULT_OK, camera);
        assertEquals(storage.getPath() + "/caller_picture.jpg", stored(PrefKeys.imagePathFile));
        assertTrue(new File(storage, "caller_picture.jpg").exists());

        // The first screen has finished, so a new one is opened for each button.
        browse = open(BrowsePictureActivity.class);
        browse.findViewById(R.id.removePictureButton).performClick();
        // Remove stores an empty string rather than null and deletes the file.
        assertEquals("", stored(PrefKeys.imagePathFile));
        assertFalse(new File(storage, "caller_picture.jpg").exists());
        assertTrue(browse.isFinishing());
        browse = open(BrowsePictureActivity.class);
        browse.findViewById(R.id.exitButton).performClick();
        assertTrue(browse.isFinishing());
    }

    @Test
    public void sharedImageIsCopiedAndBecomesTheCallerPicture() throws Exception {
        File shared = picture(new File(app().getCacheDir(), "shared"), "beach.png");
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // Sharing an image copies it to picture_from_share.jpg and stores that copy's path.
        Robolectric.buildActivity(MenuCallActivity.class, share).setup();
        File copy = new File(storage, "picture_from_share.jpg");
        assertTrue(copy.exists());
        assertEquals(copy.getPath(), stored(PrefKeys.imagePathFile));
    }

    @Test
    public void pictureForAPageIsAScaledJpegOrTheAssetItself() throws Exception {
        HomeBridge bridge = bridge(open(MenuCallActivity.class), "MenuCallInterface");
        // Asset URLs are passed through unchanged, not encoded.
        assertEquals("file:///android_asset/caller2.png", bridge.encodeToString("file:///android_asset/caller2.png"));

        File file = picture(app().getFilesDir(), "ann.png");
        store(PrefKeys.imagePathFile, file.getPath());
        String url = bridge.getImage();
        // The 720 by 480 file comes back as a JPEG data URL at half size on each side.
        assertTrue(url.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(url.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(360, scaled.getWidth());
        assertEquals(240, scaled.getHeight());
    }

    @Test
    public void shareTextAndRateUsPointAtTheStoreListing() {
        HomeBridge bridge = bridge(open(MenuCallActivity.class), "MenuCallInterface");
        bridge.shareText();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Fake Call", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The referrer is URL-encoded: %3D stands for "=".
        assertEquals("https://play.google.com/store/apps/details?id=com.welvovo&referrer=utm_source%3Dshare",
                send.getStringExtra(Intent.EXTRA_TEXT));
        bridge.rateUs();
        assertEquals("market://details?id=com.welvovo", nextActivity().getDataString());
    }
}
