/*
 * A static map from MAC to controller, guarded by the class lock. getController creates and starts
 * a SyncSDKThread the first time a MAC is asked for and wraps it in a DeviceController. clear
 * quits every thread and empties the map, so the next request makes new ones.
 */
package com.zendevo.zendevo.sync;

import java.util.HashMap;

/**
 * One DeviceController, with its running SyncSDKThread, per device MAC address.
 */
public class CameraSdkRegistry {
    private static final HashMap<String, DeviceController> controllers = new HashMap<String, DeviceController>();

    /**
     * Makes the controller on first use. The calling thread needs a Looper (the UI thread does),
     * since the results are posted back to it.
     */
    public static synchronized DeviceController getController(String mac) {
        // A null mac is a valid HashMap key, so it gets one shared controller like any other.
        DeviceController controller = controllers.get(mac);
        if (controller == null) {
            SyncSDKThread thread = new SyncSDKThread(mac);
            thread.start();
            controller = new DeviceController(thread);
            controllers.put(mac, controller);
        }
        return controller;
    }

    /** Stops every device thread and forgets the controllers. */
    public static synchronized void clear() {
        for (DeviceController controller : controllers.values()) {
            // Each thread is quit before the map is emptied; a controller a caller still holds
            // keeps its quit thread.
            controller.thread.quit();
        }
        controllers.clear();
    }
}
