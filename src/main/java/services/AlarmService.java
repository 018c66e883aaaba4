/*
 * Schedules a single wake-up broadcast to AlarmReceiver a given number of seconds after the
 * service is started, and cancels that alarm when the service is destroyed.
 */
package services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import constants.IntentExtras;

public class AlarmService extends Service {
    private PendingIntent alarmIntent;
    private AlarmManager alarmManager = null;

    private void cancelAlarm() {
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    private void scheduleAlarm(int elapsedTimeSeconds) {
        Intent receiverIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and the same receiver intent give a matching PendingIntent on each start,
        // so a new alarm replaces the earlier one.
        alarmIntent = PendingIntent.getBroadcast(this, 0, receiverIntent, 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // This uses the elapsed-realtime clock in milliseconds, so 30 seconds sets a trigger 30000
        // ms from now that wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                         SystemClock.elapsedRealtime() + elapsedTimeSeconds * 1000, alarmIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        cancelAlarm();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        // A missing key yields 0, which fires the alarm at once.
        int elapsedTime = extras.getInt(IntentExtras.secondsKey);
        scheduleAlarm(elapsedTime);
        return START_NOT_STICKY;
    }
}
