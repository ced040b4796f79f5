/*
 * Three static helpers for the free cloud-service offer: a per-user flag in preferences, a test on
 * the camera, and the page address.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;

/**
 * The free cloud-service offer shown after a camera is added.
 */
public class CloudServiceUtil {

    /**
     * The user turned the offer down; it is not shown to this user again.
     */
    public static void skipFreeService() {
        // Stored under the account's user name, so another account on the same phone still sees
        // the offer.
        new PreferenceHelper(ZendevoApplication.getInstance())
                .setFreeServiceClosed(Account.getInstance().getUserName(), true);
    }

    /**
     * A camera counts as being added until it is first opened from the device list.
     */
    public static boolean isAddCameraFlow(Camera camera) {
        // A null camera counts as not being added.
        return camera != null && camera.getFirstcCick() == 0;
    }

    /**
     * The cloud's page about its cloud service.
     */
    public static String getCloudServiceUrl() {
        return CloudApiUrls.apiHost + "/web/cloudservice";
    }
}
