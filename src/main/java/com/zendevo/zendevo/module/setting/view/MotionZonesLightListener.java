/*
 * Two error callbacks, one for reading the zones and one for writing them.
 */
package com.zendevo.zendevo.module.setting.view;

/**
 * Told by the motion zone views when the camera's PIR zones could not be read or written.
 */
public interface MotionZonesLightListener {
    void showGetError();

    void showSetError();
}
