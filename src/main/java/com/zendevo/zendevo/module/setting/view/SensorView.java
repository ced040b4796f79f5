/*
 * A single callback that receives the camera's sensors once they are read.
 */
package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.SensorsModel;

/**
 * The sensors screen of a camera, as SensorPresenter fills it.
 */
public interface SensorView {
    void showSensors(SensorsModel result);
}
