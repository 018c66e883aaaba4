// Stand-in for Firebase Analytics, which no registry here serves: an analytics service is not rebuilt.
// It holds the one member that the app calls and records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
