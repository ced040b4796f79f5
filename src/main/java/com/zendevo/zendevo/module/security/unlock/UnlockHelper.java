/*
 * Static helpers for the unlock screens: the error listener type that UnlockManager takes, and
 * finishUnlocked, which records the unlocked state in UnlockManager and closes the screen.
 */
package com.zendevo.zendevo.module.security.unlock;

import android.app.Activity;
import android.content.Intent;

import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.constants.AppConstants;

/**
 * What the fingerprint and gesture unlock screens share.
 */
public final class UnlockHelper {

    /** Told when the fingerprint hardware could not be asked. */
    public interface UnlockErrorListener {
        void onError(Throwable throwable);
    }

    private UnlockHelper() {
    }

    /**
     * Ends an unlock screen once the user is recognised: the session counts as verified, a screen
     * opened at launch goes on to the main screen, and a caller waiting for a result gets
     * resultCode.
     */
    public static void finishUnlocked(Activity activity, int resultCode) {
        UnlockManager.setVerified(true);
        // The launch extra is false by default, so a screen opened on return from the background
        // or for a result just finishes back to what lies beneath it.
        if (activity.getIntent().getBooleanExtra(AppConstants.KEY_UNLOCK_ON_LAUNCH, false)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.setResult(resultCode);
        activity.finish();
    }
}
