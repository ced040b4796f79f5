/*
 * Sends share-device.remove-shareuser for one userId and one camera MAC; success gives CloudCall's
 * default 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

/**
 * Stops sharing one camera with a member. Returns 0 on success and null otherwise.
 */
public class RemoveMemberRequest extends CloudCall {

    public RemoveMemberRequest(String userId, String macAddr) {
        super("RemoveShareUserEntity", "share-device.remove-shareuser", CloudApiUrls.buildRemoveShareUserRequest(userId, macAddr));
    }
}
