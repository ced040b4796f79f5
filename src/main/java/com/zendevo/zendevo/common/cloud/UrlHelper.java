package com.zendevo.zendevo.common.cloud;

import android.net.Uri;
import android.text.TextUtils;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.entity.Account;

/**
 * Builds the addresses of the cloud's web pages that are opened inside the app.
 */
public class UrlHelper {

    /**
     * Adds the signed-in account and the app language to a web page address, so that the page
     * opens for this user. An empty address is returned as it is.
     */
    public static String buildRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("openId", Account.getInstance().getOpenID())
                .appendQueryParameter("lang", CloudApiUrls.defaultLanguage)
                .build().toString();
    }
}
