/*
 * Turns a command name and a parameter map into a "cmd=...&key=value" string, and sends CGI
 * requests through SdkClient. sendCgiRequest passes a CgiRequest's handle, command and timeout to
 * SdkClient.sendCgi and returns the SdkResult unchanged.
 */
package com.zendevo.zendevo.common.sdk;

import android.text.TextUtils;

import com.ellara.api.SdkClient;
import com.ellara.api.SdkResult;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.sync.request.CgiRequest;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CgiUtils {

    // Builds "cmd=<cmd>&key=value..."; values are URL-encoded (spaces as %20) when urlEncode is set.
    private static String buildCgiString(String cmd, HashMap<String, String> params, boolean urlEncode) {
        StringBuilder sb = new StringBuilder("cmd=" + cmd);
        if (params != null) {
            // HashMap iteration order is unspecified, so the key=value pairs after cmd can appear
            // in any order, not in insertion order.
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            try {
                if (urlEncode) {
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        String key = entry.getKey();
                        // URLEncoder writes a space as '+' and a literal '+' as %2B, so the
                        // replaceAll changes only former spaces: "a b+c" becomes "a%20b%2Bc".
                        String value = URLEncoder.encode(entry.getValue(), "UTF-8").replaceAll("\\+", "%20");
                        sb.append("&");
                        sb.append(key);
                        sb.append("=");
                        sb.append(value);
                    }
                } else {
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        sb.append("&");
                        sb.append(entry.getKey());
                        sb.append("=");
                        // Values are appended raw, so a null value becomes the text "null".
                        sb.append(entry.getValue());
                    }
                }
            } catch (Exception e) {
                // Clearing the builder turns any failure into an empty string with even the cmd
                // prefix dropped, and sendCgiOrder's isEmpty check catches exactly that.
                sb.setLength(0);
                Logger.error("CGIUtils", "generateCGIOrder exception,cmd=" + cmd);
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // Only builds and logs the CGI string; nothing is sent and null is always returned.
    public static JSONObject sendCgiOrder(int devType, String cmd, HashMap<String, String> args) {
        String cgiStr = buildCgiString(cmd, args, false);
        Logger.debug("CGIUtils", "CGI string=" + cgiStr);
        if (TextUtils.isEmpty(cgiStr)) {
            return null;
        }
        Integer num = new Integer(-1);
        return null;
    }

    public static SdkResult sendCgiRequest(CgiRequest request) {
        SdkResult invokeResult = SdkClient.sendCgi(request.handle, request.command, request.timeout);
        // The result is returned whatever its resultCode, so callers must check resultCode
        // themselves.
        Logger.debug("CGIUtils", "sendCGI-->>" + request.command + ",,result--->>>" + invokeResult.resultCode);
        return invokeResult;
    }
}
