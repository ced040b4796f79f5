/*
 * Turns a numeric server error code into a user-facing string from the app's resources, returning
 * the s_login_fail string for any code not listed.
 */
package com.zendevo.zendevo.common.net;

import android.content.Context;

import com.zendevo.cloudipc.R;

public class ErrorMessageResolver {

    /**
     * Maps a server error code to a localized message. Codes listed together share one message.
     */
    public static String getErrorMessage(Context mContext, int errorCode) {
        // The empty start value is always replaced, because every case, default included, assigns
        // a resource string before its break.
        String errorMsg = "";
        switch (errorCode) {
            case 66:
                errorMsg = mContext.getString(R.string.fs_system_upgrade);
                break;
            case 20010:
                errorMsg = mContext.getString(R.string.forgetpwd_account_not_exists);
                break;

            // 20081 has no statement of its own and falls through to the 30080 case, so both
            // return register_account_activated.
            case 20081:

            case 30080:
                errorMsg = mContext.getString(R.string.register_account_activated);
                break;
            // Example: 20030 and 30061 both return foscloud_err_userorpwd, while 20062 has its own
            // fs_resetpwd_wrong_many_times message.
            case 20030:
            case 30061:
                errorMsg = mContext.getString(R.string.foscloud_err_userorpwd);
                break;
            case 20060:
            case 20070:
                errorMsg = mContext.getString(R.string.forgetpwd_valid_invalid);
                break;
            case 20062:
                errorMsg = mContext.getString(R.string.fs_resetpwd_wrong_many_times);
                break;
            case 2501:
                errorMsg = mContext.getString(R.string.register_email_send_err);
                break;
            case 20080:
                errorMsg = mContext.getString(R.string.s_account_not_activation);
                break;

            case 20050:
                errorMsg = mContext.getString(R.string.register_invalid_invitationcode);
                break;
            default:
                // unknown codes give the general failure message
                errorMsg = mContext.getString(R.string.s_login_fail);
                break;
        }
        return errorMsg;
    }
}
