/*
 * Builds the advanced settings list as five link rows, each opening its own screen with no extras;
 * those screens look up the camera themselves, so this screen reads nothing.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.cloudipc.R;

/**
 * The camera's less used settings, each on a screen of its own. They all work on the camera in
 * the app-wide "global_current_camera" extra, which the settings screen has set.
 */
public class CameraAdvancedSettingActivity extends SettingRowsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_advanced_title;
    }

    @Override
    protected void createRows() {
        // Rows appear in the order they are added here.
        addLink(R.string.setting_security_settings, SecuritySettingActivity.class, null);
        addLink(R.string.light_settings, LightSettingsActivity.class, null);
        addLink(R.string.specify_detection_line, CrossLineDetectionActivity.class, null);
        addLink(R.string.power_status, PowerStatusActivity.class, null);
        addLink(R.string.alexa_title, AlexaControlActivity.class, null);
    }
}
