/*
 * Sends share-user.delete for the member's userId; success gives CloudCall's default 0 and failure
 * gives null.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

/**
 * Removes a family member from the account. Returns 0 on success and null otherwise.
 */
public class DeleteMemberRequest extends CloudCall {

    public DeleteMemberRequest(String userId) {
        super("DeleteMemberEntity", "share-user.delete", CloudApiUrls.buildDeleteMemberRequest(userId));
    }
}
