/*
 * Callbacks with no logic for two white light settings. The schedule has a load and a set, each
 * with a success and a failure; the mode loads as an EWhiteLightMode.
 */
package com.zendevo.zendevo.module.setting.view;

import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.zendevo.zendevo.entity.EWhiteLightMode;

/**
 * The white light screen of a camera, as WhiteLightPresenter drives it.
 */
public interface WhiteLightScheduleView {
    void onScheduleLoaded(ScheduleInfraledConfig config);

    void onScheduleLoadFailed();

    void onScheduleSetSuccess();

    void onScheduleSetFailed();

    void onModeLoaded(EWhiteLightMode mode);

    /** A mode change failed; the screen shows the last mode again. */
    void restoreCheckedRadio();
}
