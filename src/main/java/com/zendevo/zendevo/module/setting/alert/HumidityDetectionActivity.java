/*
 * Fills the limit screen with the camera's humidity alarm. The config comes from
 * getCameraOption23, its lowerLimit and topLimit are the two fields, and the edited config goes to
 * the SDK's humidity setter.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.sdk.TaskCallback;

/**
 * The humidity range outside which the camera raises a humidity alarm.
 */
public class HumidityDetectionActivity extends AlarmLimitActivity<HumidityAlarmConfig> {

    @Override
    protected int getTitleRes() {
        return R.string.humidity_detection;
    }

    @Override
    protected void load(TaskCallback callback) {
        api.getCameraOption23(camera, callback);
    }

    @Override
    protected int getLower(HumidityAlarmConfig config) {
        return config.lowerLimit;
    }

    @Override
    protected int getUpper(HumidityAlarmConfig config) {
        return config.topLimit;
    }

    @Override
    protected void setLimits(HumidityAlarmConfig config, int lower, int upper) {
        config.lowerLimit = lower;
        config.topLimit = upper;
    }

    @Override
    protected int save(HumidityAlarmConfig config) {
        // Returns the SDK result code unchanged, so the base screen decides success from it.
        return EllaRaJNI.SetHumidityAlarmConfig(camera.getHandlerNO(), config);
    }
}
