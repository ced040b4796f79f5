/*
 * Fills the limit screen with the camera's temperature alarm. The config comes from
 * getCameraOption22, its lowerLimit and topLimit are the two fields, and the edited config goes to
 * the SDK's temperature setter.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.sdk.TaskCallback;

/**
 * The temperature range outside which the camera raises a temperature alarm.
 */
public class TemperatueDetectionActivity extends AlarmLimitActivity<TempAlarmConfig> {

    @Override
    protected int getTitleRes() {
        return R.string.temperature_detection;
    }

    @Override
    protected void load(TaskCallback callback) {
        api.getCameraOption22(camera, callback);
    }

    @Override
    protected int getLower(TempAlarmConfig config) {
        return config.lowerLimit;
    }

    @Override
    protected int getUpper(TempAlarmConfig config) {
        return config.topLimit;
    }

    @Override
    protected void setLimits(TempAlarmConfig config, int lower, int upper) {
        config.lowerLimit = lower;
        config.topLimit = upper;
    }

    @Override
    protected int save(TempAlarmConfig config) {
        // The base screen's signed input lets either limit be below zero. The SDK code is returned
        // unchanged.
        return EllaRaJNI.SetTemperatureAlarmConfig(camera.getHandlerNO(), config);
    }
}
