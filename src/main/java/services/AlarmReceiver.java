package services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvovo.MainActivity;

/**
 * Opens the call screen when the alarm set by AlarmService fires
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent callIntent = new Intent(context, MainActivity.class);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
