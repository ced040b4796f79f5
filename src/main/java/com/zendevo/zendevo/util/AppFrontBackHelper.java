/*
 * Keeps one counter of started-but-not-stopped activities, fed by application lifecycle callbacks;
 * the other callbacks are empty. Front and back are the counter's steps away from and back to
 * zero.
 */
package com.zendevo.zendevo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (its first screen starts) and goes to the back (its last
 * visible screen stops).
 */
public class AppFrontBackHelper {

    public interface FrontBackListener {
        void onFront();

        void onBack();
    }

    private int startedCount = 0;

    public void register(Application application, final FrontBackListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment tests the old value, so onFront fires only on the 0-to-1 step.
                // Moving from screen A to B starts B (count 2) before A stops (back to 1), so no
                // callback fires.
                if (startedCount++ == 0) {
                    listener.onFront();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement tests the new value, so onBack fires only when the last started
                // screen stops.
                if (--startedCount == 0) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
