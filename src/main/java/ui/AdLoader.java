/*
 * Counts app launches in persisted storage, but only on launches where NetworkChecker reports a
 * network. load runs that check, then reads, increments and writes the count. The result sits in a
 * static field that AdScheduler reads through getLaunchCount, so load must run first in the
 * process or the count reads as 0.
 */
package ui;

import android.app.Activity;

import constants.PrefKeys;
import storage.PreferenceStore;
import utils.NetworkChecker;

public class AdLoader {
    
    private String fileName = PrefKeys.launchCountFile;
    private Activity activity;
    private static int launchCount;
    
    public AdLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only all-digit strings are parsed, so negative or empty text gives the default; digits too
     * large for an int, like 99999999999, throw and also give it.
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        int parsedValue = defaultValue;
        if (value.matches("\\d+")) {
            try {
                parsedValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        }
        return parsedValue; 
    }

    private void writeCount(String count) {
        PreferenceStore store = new PreferenceStore(activity, fileName);
        store.put(count);
    }

    private void incrementCount(){
        // A stored "4" becomes 5 and is written back; non-numeric text parses to 0 and restarts
        // the count at 1.
        if(readCount()!=null){
            launchCount=parseIntOrDefault(readCount(), 0);
            writeCount("" + ++launchCount);
        }
        else{
            writeCount("1");
            launchCount=1;
        }
    }
    
    private String readCount(){
        PreferenceStore store = new PreferenceStore(activity, fileName);
        return store.get();
    }


    public static int getLaunchCount() {
        return launchCount;
    }
    
    private boolean isFeatureEnabled(){
        
        if(NetworkChecker.isNetworkAvailable(activity))
            return true;
        else
            return false; 
    }

    public void load(){
        if(isFeatureEnabled())
            incrementCount();
    }
}
