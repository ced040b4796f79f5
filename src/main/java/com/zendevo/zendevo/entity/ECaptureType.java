/*
 * Lists the kinds of identifier a capture can target; the constants carry no data.
 */
package com.zendevo.zendevo.entity;

public enum ECaptureType {
    CAPTURE_UID,
    CAPTURE_COUPON,
    CAPTURE_BASESTATION_UID,
    CAPTURE_NVR_UID;

    private ECaptureType() {
    }
}
