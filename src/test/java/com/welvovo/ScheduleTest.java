package com.welvovo;

import static com.welvovo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import constants.IntentExtras;
import services.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Test
    public void scheduledCallSetsAnAlarmThatOpensTheCallScreen() {
        ScheduleActivity schedule = open(ScheduleActivity.class);
        assertEquals("file:///android_asset/schedule.html", web(schedule).getLastLoadedUrl());
        ScheduleBridge bridge = bridge(schedule, "ScheduleInterface");
        // Any running AlarmService is stopped before the new one starts, so scheduling again
        // replaces the earlier alarm.
        bridge.schedulingBackgroundTask(5);
        assertEquals(AlarmService.class.getName(), nextStopped());
        Intent start = nextService();
        assertEquals(5, start.getIntExtra(IntentExtras.secondsKey, 0));

        // The started service is only recorded, not run, so it is built and given its start
        // command by hand.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, start).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 5 seconds becomes elapsedRealtime + 5000 ms. Exact equality holds because the test clock
        // has not moved since startCommand.
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        // The fired alarm's intent is delivered through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = nextActivity();
        assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
        // The call screen is started from outside an activity, which needs a new task.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        bridge.shutdownSchedule();
        assertEquals(AlarmService.class.getName(), nextStopped());
        // Destroying the service is what clears its alarm.
        service.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void scheduleZeroOpensTheCallNowFromEitherScreen() {
        ScheduleBridge schedule = bridge(open(ScheduleActivity.class), "ScheduleInterface");
        schedule.schedulingBackgroundTask(0);
        assertEquals(MainActivity.class.getName(), nextActivityName());
        // Zero seconds opens the call at once and never starts the service.
        assertNull(nextService());

        // The setup screen's bridge schedules the same way as the schedule screen.
        HomeBridge setup = bridge(open(MenuCallActivity.class), "MenuCallInterface");
        setup.schedulingBackgroundTask(0);
        assertEquals(MainActivity.class.getName(), nextActivityName());
        setup.schedulingBackgroundTask(30);
        assertEquals(30, nextService().getIntExtra(IntentExtras.secondsKey, 0));
    }

    @Test
    public void backFromTheScheduleReturnsToTheMenu() {
        ScheduleActivity schedule = open(ScheduleActivity.class);
        ((ScheduleBridge) bridge(schedule, "ScheduleInterface")).backPressed();
        assertEquals(MenuActivity.class.getName(), nextActivityName());
        assertTrue(schedule.isFinishing());
    }
}
