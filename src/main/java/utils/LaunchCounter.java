/*
 * Reads the stored count string through PreferenceStore, turns it into a number, adds one and
 * writes it back as text.
 */
package utils;

import android.content.Context;

import constants.PrefKeys;
import storage.PreferenceStore;

/**
 * Keeps a persisted counter that grows by one on each call to increment()
 */
public class LaunchCounter {
    private Context context = null;
    private int count = 0;

    public LaunchCounter(Context context) {
        this.context = context;
    }

    private int parseCount(String countString, int defaultValue) {
        // Only plain digit strings are parsed: "12" gives 12, while "abc" or a digit string too
        // large for int falls back to defaultValue.
        if (countString.matches("\\d+")) {
            try {
                defaultValue = Integer.parseInt(countString);
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        }
        return defaultValue;
    }

    private void saveCount(String value) {
        PreferenceStore launchCountData = new PreferenceStore(context, PrefKeys.launchCountFile);
        launchCountData.put(value);
    }

    private String loadCount() {
        PreferenceStore launchCountData = new PreferenceStore(context, PrefKeys.launchCountFile);
        return launchCountData.get();
    }

    public void increment() {
        if (loadCount() != null) {
            count = parseCount(loadCount(), 0);
            count++;
            saveCount("" + count);
        } else {
            // No stored value means this is the first increment, so the count starts at 1.
            saveCount("1");
            count = 1;
        }
    }
}
