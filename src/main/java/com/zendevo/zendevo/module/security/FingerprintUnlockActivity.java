/*
 * Starts a fingerprint scan each time the screen resumes and cancels it on pause, using the
 * manager UnlockManager supplies. A match ends the screen through UnlockHelper.finishUnlocked with
 * result 2, while a failure or error only changes the note line. Layout, the password way out and
 * back handling come from UnlockActivity.
 */
package com.zendevo.zendevo.module.security;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.module.security.unlock.UnlockHelper;
import com.zendevo.zendevo.module.security.unlock.UnlockManager;

/**
 * Unlocks the app with a fingerprint: at launch (then the main screen follows), on return from
 * the background, or for the login screen, which gets result 2. The password sign-in is the way
 * out for a user whose finger is not recognised.
 */
public class FingerprintUnlockActivity extends UnlockActivity {
    /**
     * Signal for the scan in progress; null while none runs.
     */
    private CancellationSignal cancellation;
    private TextView tvNote;

    @Override
    public void create() {
        tvNote = setUp(R.layout.activity_fingerprint_unlock, R.string.sign_in_with_fingerprint, R.string.fingerprint_unlock_note);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FingerprintManager manager = new UnlockManager(this, new UnlockHelper.UnlockErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                Logger.error("FingerprintUnlockActivity", "fingerprint: " + throwable.getMessage());
            }
        }).fingerprintManager();
        // The manager is null before Android 6, so no scan starts there and the password button is
        // the only way on; this check also keeps the Android 6 authenticate call off older
        // devices.
        if (manager != null) {
            authenticate(manager);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void authenticate(FingerprintManager manager) {
        cancellation = new CancellationSignal();
        manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                UnlockHelper.finishUnlocked(FingerprintUnlockActivity.this, 2);
            }

            @Override
            public void onAuthenticationFailed() {
                tvNote.setText(R.string.fingerprint_unlock_failed);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // After an error the scan has ended, and a new one starts only on the next resume.
                tvNote.setText(errString);
            }
        }, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause frees the sensor; a new signal is made on each resume because a
        // cancelled one stays cancelled.
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }
}
