/*
 * Sends user.delete_account for username to the server at serverAddress; with no read override,
 * success gives CloudCall's default 0.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.CloudApiUrls;

/**
 * Deletes the account on the server of the given address. Returns 0 on success and null otherwise.
 */
public class DeleteAccountRequest extends CloudCall {

    public DeleteAccountRequest(String serverAddress, String username) {
        super("DeleteAccount", "user.delete_account", CloudApiUrls.buildDeleteAccountRequest(serverAddress, username));
    }
}
