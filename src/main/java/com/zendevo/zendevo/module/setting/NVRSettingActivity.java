/*
 * Shows two link rows for the current NVR. The info row opens CameraInfoActivity with a
 * "device_type" extra that selects the NVR form; the recordings row opens NVRPlayBackActivity,
 * which reads the NVR itself.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.io.Serializable;
import java.util.Collections;

/**
 * The settings of the NVR in the app-wide "global_current_nvr" extra: its info (shown by the
 * camera info screen in its NVR form) and the recordings on its disk.
 */
public class NVRSettingActivity extends SettingRowsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting;
    }

    @Override
    protected void createRows() {
        addLink(R.string.setting_nvrInfo, CameraInfoActivity.class,
                Collections.<String, Serializable>singletonMap("device_type", EDeviceType.NVR.getValue()));
        addLink(R.string.setting_nvr_playback_title, NVRPlayBackActivity.class, null);
    }
}
