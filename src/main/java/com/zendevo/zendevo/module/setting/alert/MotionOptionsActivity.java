/*
 * Loads the motion config for the camera's platform and shows the subclass's value from it. Saving
 * puts the value into the camera's kept config and writes that whole config with
 * writeMotionConfig.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.AlarmConfig;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.module.setting.CameraOptionsActivity;

/**
 * A choice screen for one value of the camera's motion detection. Platform 1 cameras keep it in
 * MotionDetectConfig1, the others in MotionDetectConfig; both are read again when the screen opens
 * and written whole.
 */
public abstract class MotionOptionsActivity extends CameraOptionsActivity {

    /** The value this screen shows, out of the motion detection just read. */
    protected abstract int readValue(AlarmConfig config);

    /** Puts value into the motion detection kept on the camera. */
    protected abstract void applyValue(AlarmConfig config, int value);

    @Override
    protected void loadValue() {
        TaskCallback callback = loadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) {
                return readValue((AlarmConfig) reply);
            }
        });
        // The read call depends on the platform because the two configs are different types;
        // readValue must handle whichever one arrives.
        if (isPlatform1(camera)) {
            api.getCameraOption18(camera, callback);
        } else {
            api.getCameraOption19(camera, callback);
        }
    }

    @Override
    protected void saveValue(int value) {
        // The kept config is changed before the write, so the write carries every other kept field
        // along with the new value.
        applyValue(isPlatform1(camera) ? camera.getDetectConfig().getMotionDetectConfig1()
                : camera.getDetectConfig().getMotionDetectConfig(), value);
        writeMotionConfig(api, camera, saveCallback(value));
    }
}
