/*
 * Drives EllaRaMethodImpl against simulated devices. It covers a login with a wrong and a right
 * password, a device rename read back through getCameraOption3, and a flip set through
 * setCameraIntOption2 and read back through getPlaybackConfig. await turns the callback API into a
 * blocking call: the callback fills a two-slot array, and the looper runs until the outcome slot
 * is set or 10 s pass.
 */
package com.zendevo.zendevo.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellara.sdk.ipc.DevInfo;
import com.ivyio.sdk.SimulatedDevice;
import com.zendevo.host.AppHost;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECameraPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EllaRaMethodImplTest {

    /** Waits for the callback of one request: [0] onProgress value, [1] how it ended. */
    private static Object[] await(Consumer<TaskCallback> request) {
        // Each callback writes a marker into out[1]: onStart writes "failed", onProgress writes
        // "done" with its value in out[0], and onResult writes "login" with the error code in
        // out[0].
        Object[] out = new Object[2];
        request.accept(new TaskCallback() {
            @Override
            public void onStart() {
                out[1] = "failed";
            }

            @Override
            public void onProgress(Object progress) {
                out[0] = progress;
                out[1] = "done";
            }

            @Override
            public void onResult(Object result, int errCode) {
                out[0] = errCode;
                out[1] = "login";
            }
        });
        // The idleUntil result is ignored. On a timeout both slots stay null, and the caller's
        // cast or comparison fails instead.
        AppHost.idleUntil(() -> out[1] != null, 10000);
        return out;
    }

    /** A login as Camera.login() makes it, then a rename as the camera info screen sends it. */
    @Test
    public void loginChecksPasswordAndRenameReadsBack() {
        AppHost.cloud();
        // the application's onCreate got through the crypto library's and the device SDK's start
        assertSame(AppHost.app(), ZendevoApplication.getInstance());
        SimulatedDevice device = SimulatedDevice.add("DEVJOBS0000000000000LOGN", "admin", "secret1");

        Camera wrong = SimulatedCameras.camera(device, "nope");
        assertEquals(3, wrong.login());

        Camera camera = SimulatedCameras.camera(device, "secret1");
        assertEquals(0, camera.login());
        assertEquals(ECameraPermission.ADMIN, camera.getPermission());

        EllaRaMethodImpl commands = new EllaRaMethodImpl();
        // Checked first, so that the later match can only come from the rename.
        assertNotEquals("Back door", ((DevInfo) await(cb -> commands.getCameraOption3(camera, cb))[0]).devName);
        commands.setDevName(camera.getHandlerNO(), "Back door", null);
        // setDevName is given no callback, so the name is polled. Every try runs a new
        // getCameraOption3 until it reports the new name or 10 s pass.
        assertTrue(AppHost.idleUntil(() -> "Back door".equals(
                ((DevInfo) await(cb -> commands.getCameraOption3(camera, cb))[0]).devName), 10000));
    }

    /** The live screen's flip button sends a flip (not a mirror) that the settings' flip read sees. */
    @Test
    public void liveFlipButtonFlipsThePicture() {
        AppHost.cloud();
        Camera camera = SimulatedCameras.camera(SimulatedDevice.add("DEVJOBS0000000000000FLIP", "admin", "secret2"), "secret2");
        assertEquals(0, camera.login());

        EllaRaMethodImpl commands = new EllaRaMethodImpl();
        // The flip state arrives as getPlaybackConfig's progress value: 0 before the set, and 1
        // after setCameraIntOption2 with 1.
        assertEquals(0, await(cb -> commands.getPlaybackConfig(camera, cb))[0]);
        // "done" means onProgress was the callback that fired.
        assertEquals("done", await(cb -> commands.setCameraIntOption2(camera.getHandlerNO(), 1, cb))[1]);
        assertEquals(1, await(cb -> commands.getPlaybackConfig(camera, cb))[0]);
    }
}
