/*
 * Shared helpers for the tests that drive simulated cameras. They build a Camera entity from a
 * SimulatedDevice's uid, user and MAC with a chosen password, optionally log it in, and run the
 * main looper in step with the wall clock. listed is camera plus one login whose result it
 * ignores, so a refused password still returns a Camera.
 */
package com.zendevo.zendevo.common.sdk;

import android.os.Looper;

import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.zendevo.entity.Camera;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests that drive the simulated cameras share. */
public final class SimulatedCameras {

    /**
     * Not instantiable; only the static helpers are used.
     */
    private SimulatedCameras() {
    }

    /**
     * The simulated camera as the app keeps it after adding it, with the given password, logged in
     * (or refused) as the device list does before any of its screens opens.
     */
    public static Camera listed(SimulatedDevice device, String password) {
        Camera camera = camera(device, password);
        camera.login();
        return camera;
    }

    /** The simulated camera as the app keeps it after adding it, with the given password. */
    public static Camera camera(SimulatedDevice device, String password) {
        Camera camera = new Camera();
        camera.setIpcUid(device.uid);
        camera.setUsername(device.user);
        camera.setPassword(password);
        camera.setMacAddr(device.mac);
        camera.setDeviceName("cam " + device.uid);
        return camera;
    }

    /**
     * Runs the main looper no faster than the real clock until the condition holds, so that a
     * screen's own timeouts (a connection gets 30 s) measure the time the device's threads take.
     */
    public static boolean idleInRealTime(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            long start = System.currentTimeMillis();
            // The deadline is checked only after the condition has failed, so a condition that
            // holds right at the deadline still returns true.
            if (start > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the wait counts as failed.
                Thread.currentThread().interrupt();
                return false;
            }
            // The looper is advanced by exactly the real time this round took, sleep included, so
            // looper time never runs ahead of the device threads. For example, a round that took
            // 12 ms advances it 12 ms.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start));
        }
        return true;
    }
}
