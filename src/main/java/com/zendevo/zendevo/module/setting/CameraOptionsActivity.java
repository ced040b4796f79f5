/*
 * Supplies the camera that option screens load and save: readExtras fetches it from the
 * application extras, and each subclass sends its requests through its own api using the camera's
 * handle.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.entity.Camera;

/**
 * A choice screen for the camera in the app-wide "global_current_camera" extra.
 */
public abstract class CameraOptionsActivity extends SettingOptionsActivity {
    protected Camera camera;
    protected final EllaRaMethodImpl api = new EllaRaMethodImpl();

    @Override
    protected boolean readExtras() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        // A null camera makes the base class skip loading, so no request ever runs with it.
        return camera != null;
    }
}
