package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.PermissionRequester;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void missingPermissionsAreAskedForAndTheResultRunsItsCallback() {
        Activity screen = open(Activity.class);
        List<String> ran = new ArrayList<>();
        String[] record = PermissionRequester.getRecordPermissions();
        PermissionRequester requester = new PermissionRequester(screen, screen, record,
                () -> { ran.add("granted"); return null; }, () -> { ran.add("denied"); return null; });
        requester.requestPermissions();
        assertArrayEquals(record, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // Request code 1 runs a callback. One denied entry, or an empty result, runs the denied
        // one.
        requester.onRequestPermissionsResult(1, record, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        requester.onRequestPermissionsResult(1, record, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        requester.onRequestPermissionsResult(1, record, new int[0]);
        // Any other request code runs nothing, which is why the list holds three entries after
        // four results.
        requester.onRequestPermissionsResult(2, record, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("granted", "denied", "denied"), ran);

        // Once everything is granted, requestPermissions asks for nothing, so no callbacks are
        // needed.
        shadowOf(app()).grantPermissions(record);
        Activity granted = open(Activity.class);
        new PermissionRequester(granted, granted, record, null, null).requestPermissions();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionClosesTheScreensThatNeedIt() {
        for (Class<? extends Activity> type : Arrays.asList(SelectVoiceActivity.class, RecordVoice.class, MenuCallActivity.class)) {
            Activity screen = open(type);
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            // Only RecordVoice also asks for RECORD_AUDIO. All three screens ask for storage.
            assertEquals(type == RecordVoice.class, Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
            // One denied entry is enough to close the screen.
            screen.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
            assertTrue(screen.isFinishing());
        }
    }
}
