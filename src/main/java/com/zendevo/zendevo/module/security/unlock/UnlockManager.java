/*
 * Each fingerprint check fetches the system FingerprintManager afresh, and a runtime exception
 * goes to the error listener and yields false. The verified flag is static and can be set only
 * from within this package, which UnlockHelper does on a successful unlock.
 */
package com.zendevo.zendevo.module.security.unlock;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Asks the device about fingerprint unlock, and remembers whether the user has unlocked the app
 * since it started.
 */
public class UnlockManager {
    /**
     * Shared by every UnlockManager and reset to false whenever the process starts again.
     */
    private static boolean verified;

    private final Context context;
    private final UnlockHelper.UnlockErrorListener errorListener;

    public UnlockManager(Context context, UnlockHelper.UnlockErrorListener errorListener) {
        this.context = context;
        this.errorListener = errorListener;
    }

    static void setVerified(boolean isVerified) {
        verified = isVerified;
    }

    /** True once the user unlocked with a fingerprint or a gesture in this run of the app. */
    public boolean isVerified() {
        return verified;
    }

    /** Fingerprint unlock can be used: the device has a sensor and a fingerprint enrolled. */
    public boolean isEnabled() {
        // E.g. a device with a sensor but no enrolled finger gives false.
        return isFingerprintSupported() && hasEnrolledFingerprints();
    }

    public boolean isFingerprintSupported() {
        FingerprintManager manager = fingerprintManager();
        try {
            // Short-circuits on a null manager, so devices before Android 6 report no sensor
            // without calling the listener.
            return manager != null && manager.isHardwareDetected();
        } catch (RuntimeException e) {
            errorListener.onError(e);
            return false;
        }
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = fingerprintManager();
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            errorListener.onError(e);
            return false;
        }
    }

    /** Null before Android 6, which has no fingerprint API. */
    public FingerprintManager fingerprintManager() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }
}
