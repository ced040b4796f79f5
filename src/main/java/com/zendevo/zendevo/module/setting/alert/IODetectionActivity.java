/*
 * Reads the alarm level from a fresh camera read, but saves by changing the camera's kept
 * IOAlarmConfig and writing it through the SDK in a device call.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.CameraOptionsActivity;

/**
 * The level of the camera's alarm input that sets off an IO alarm: low (0) or high (1).
 */
public class IODetectionActivity extends CameraOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.live_video_detect_io;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.setting_io_level_low), getString(R.string.setting_io_level_high)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1};
    }

    @Override
    protected void loadValue() {
        api.getCameraOption21(camera, loadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) {
                return ((IOAlarmConfig) reply).alarmLevel;
            }
        }));
    }

    @Override
    protected void saveValue(final int value) {
        final IOAlarmConfig config = camera.getDetectConfig().getIoAlarmConfig();
        // With no kept config there is nothing to write, so the save is reported as failed at
        // once.
        if (config == null) {
            onSaved(false, value);
            return;
        }
        // The kept config changes before the call. On failure the old level returns, so a level of
        // 0 changed to 1 goes back to 0 and the kept config matches the camera.
        final int oldLevel = config.alarmLevel;
        config.alarmLevel = value;
        runOnDevice(camera, new DeviceCall() {
            @Override
            public int run() {
                return EllaRaJNI.SetIOAlarmConfig(camera.getHandlerNO(), config);
            }
        }, new DeviceResult() {
            @Override
            public void onDone(boolean success) {
                if (!success) {
                    config.alarmLevel = oldLevel;
                }
                onSaved(success, value);
            }
        });
    }
}
