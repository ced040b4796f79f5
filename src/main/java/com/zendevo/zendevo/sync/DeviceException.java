/*
 * Checked exception carrying only a message, declared by the talk and playback requests of
 * DeviceController.
 */
package com.zendevo.zendevo.sync;

/**
 * A device request that could not be made, for example one that must start on the UI thread.
 */
public class DeviceException extends Exception {

    public DeviceException(String message) {
        super(message);
    }
}
