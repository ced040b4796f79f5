/*
 * Formats device login, add and first-frame results as single lines tagged CameraLoginStats and
 * hands them to Logger.info. They always reach logcat, and reach the log file once Logger.init has
 * opened it. Lines are keyed by the camera's getMacAddr().
 */
package com.zendevo.zendevo.common.log;

import com.zendevo.zendevo.entity.Camera;

/**
 * Statistics of device logins, adds and cloud set-up, written to the app log.
 */
public class CameraLoginStats {

    private static final String TAG = "CameraLoginStats";

    public static void reportLoginResult(int result, long timeMillis, Camera camera) {
        Logger.info(TAG, "login " + camera.getMacAddr() + " result=" + result + " time=" + timeMillis);
    }

    public static void reportSuccess(int addDeviceType, Camera camera, long timeMillis) {
        Logger.info(TAG, "add " + camera.getMacAddr() + " type=" + addDeviceType + " ok time=" + timeMillis);
    }

    /**
     * step names where the add stopped. A line reads, for example, "add <mac> type=2 failed at
     * login error=-3 time=1200".
     */
    public static void reportFailure(int addDeviceType, Camera camera, String step, int errorCode, long timeMillis) {
        Logger.info(TAG, "add " + camera.getMacAddr() + " type=" + addDeviceType + " failed at " + step
                + " error=" + errorCode + " time=" + timeMillis);
    }

    public static void recordConnectTime(long timeMillis, Camera camera) {
        Logger.info(TAG, "first frame " + camera.getMacAddr() + " after " + timeMillis);
    }

    /**
     * Takes the MAC directly, for callers that have no Camera object.
     */
    public static void record(String mac, String kind, CharSequence detail) {
        Logger.info(TAG, kind + " " + mac + " " + detail);
    }
}
