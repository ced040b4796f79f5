/*
 * Before the web purchase flow starts, looks up the camera whose MAC equals the promotion_ipc_mac
 * extra and stores it as EXTRA_CAMERA. With no match, whatever EXTRA_CAMERA held before is left as
 * it was.
 */
package com.zendevo.zendevo.module.pay;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;

/**
 * A promotion's web page ("redirectUrl"); what is bought there is activated for the camera the
 * promotion was shown for ("promotion_ipc_mac").
 */
public class PromotionWebActivity extends MultiChannelPurchaseActivity {

    @Override
    public void create() {
        String mac = getIntent().getStringExtra("promotion_ipc_mac");
        // A missing extra matches no camera, because equals(null) returns false.
        for (Camera camera : AppGlobals.cameras) {
            if (camera.getMacAddr().equals(mac)) {
                ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
                break;
            }
        }
        super.create();
    }
}
