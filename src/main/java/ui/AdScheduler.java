/*
 * Shows a rate-the-app dialog on the one launch whose count, as kept by AdLoader, equals the
 * number passed to schedule, and only while a network is available. The positive button opens the
 * app's store listing, first through the market scheme and then through the web address if no app
 * handles that; the negative button just closes the dialog.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.welvovo.R;
import utils.NetworkChecker;

public class AdScheduler {
    
    private Activity activity;
    
    public AdScheduler(Activity activity){
        
        this.activity=activity;
    }
    
    /**
     * The match is exact, so schedule(5) shows the dialog on the fifth counted launch and not on
     * later ones; a count of 0, before AdLoader.load has run, matches only schedule(0).
     */
    private boolean shouldShowRateDialog(int schedule) {
        if (NetworkChecker.isNetworkAvailable(activity) && AdLoader.getLaunchCount() == schedule) {
            return true;
        } else
            return false;
    }
    
    @SuppressLint({"InlinedApi", "NewApi"}) private void showRateDialog() {
    
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(buildMessage())
                .setTitle(R.string.rate_us_5_star)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.rate_5_star, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStoreListing();
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.create().show();
    }

    private String buildMessage(){
        Resources res = activity.getResources();
        // Joins two string resources into a two-line message.
        String message = res.getString(R.string.we_are_working) + "\n" +res.getString(R.string.your_5);
        return message;
    }
    
    private void openStoreListing(){
        
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Uri uri = Uri.parse("market://details?id="+activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // If no installed app handles the market URI, startActivity throws and the same
                // listing is opened as a web address instead.
                try {
                    activity.startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        });
    }
    
    public void schedule(int schedule){
        if(shouldShowRateDialog(schedule))
            showRateDialog();
    }
}
