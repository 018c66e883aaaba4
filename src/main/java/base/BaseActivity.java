/*
 * Base activity that, once the platform's onCreate has run, obtains the Firebase Analytics
 * instance for this context.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this); // Obtain the FirebaseAnalytics instance.
    }
}
