/*
 * Prepares request parameters for the server, either as a POST parameter map or as a GET URL, and
 * encrypts them when an auto-encrypt key is set on the Account singleton. EncryptConfig decides
 * per service whether static PasswordCrypto encryption or dynamic key-based EncryptUtils
 * encryption applies. Encrypted output keeps service in clear, carries the encrypted query in one
 * encryptData value and adds openId in clear from the Account; when no encryption result is
 * produced the plain parameters are used.
 */
package com.zendevo.zendevo.common.net;

import android.text.TextUtils;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.EncryptConfig;
import com.zendevo.zendevo.util.EncryptUtils;
import com.zendevo.zendevo.util.PasswordCrypto;

import java.util.HashMap;
import java.util.Map;

public class RequestParamsHelper {
    private static String logTag = "HttpDataHelper";
    public String url = "";
    public Map<String, String> params = null;

    public RequestParamsHelper(String url, Map<String, String> params) {
        this.url = url;
        // params ends up as either the caller's map, possibly changed in place, or a new map,
        // depending on whether encryption produced a result.
        this.params = applyEncryption(params);
    }

    /**
     * 需要加密的服务，参数加密后返回
     */
    private Map<String, String> applyEncryption(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        String serviceStr = params.get("service");
        // Encryption needs both a non-empty auto-encrypt key and a service that EncryptConfig
        // marks for encryption; otherwise the map is returned unchanged.
        if (!TextUtils.isEmpty(Account.getInstance().getAutoEncryptKey()) && EncryptConfig.needsEncrypt(serviceStr)) {
            params = encryptParams(serviceStr, params);
        }
        return params;
    }

    /**
     * 加密失败时返回原参数
     */
    private Map<String, String> encryptParams(String serviceStr, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // service and openId are removed from the caller's map before joining, so only the other
        // entries are encrypted; they are put back if encryption yields nothing.
        params.remove("service");
        String openID = params.remove("openId");//openId 不参与加密，采用明文
        boolean hasOpenID = openID != null;
        // Entries are joined as key=value pairs separated by & in the map's own iteration order.
        // Example: {service=S, a=1, openId=O} joins to a=1 and, on success, returns {service=S,
        // encryptData=E, openId=the Account's openID}.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        Logger.debug(logTag, "Post getQuery result before-->");
        String encryptResult = "";
        try {
            // If the service needs neither static nor dynamic encryption the result stays empty
            // and the restored plain map is returned.
            if (EncryptConfig.useStaticEncrypt(serviceStr)) {
                Logger.debug(logTag, "Post 静态加密-->");
                encryptResult = PasswordCrypto.encrypt(sb.toString());
            } else if (EncryptConfig.useDynamicEncrypt(serviceStr)) {
                Logger.debug(logTag, "Post 动态加密-->");
                encryptResult = EncryptUtils.encryptWithKey(Account.getInstance().getAutoEncryptKey(), sb.toString());
            }
        } catch (Exception e) {
            Logger.error(logTag, "getQuery encryptResult error");
        }
        Logger.debug(logTag, "Post 加密结果-->" + encryptResult);
        if (!TextUtils.isEmpty(encryptResult)) {
            Map<String,String> ecrytParams = new HashMap<String, String>();
            ecrytParams.put("service", serviceStr);
            ecrytParams.put("encryptData", encryptResult);
            if (hasOpenID) {
                // openId is filled from the Account singleton, not from the value removed earlier.
                ecrytParams.put("openId", Account.getInstance().getOpenID());
                Logger.debug(logTag, "Post openId openId-->" + Account.getInstance().getOpenID());
            }
            Logger.debug(logTag, "Post service service-->" + serviceStr);
            return ecrytParams;
        } else {
            params.put("service", serviceStr);
            if (hasOpenID) {
                params.put("openId", openID);
            }
            return params;
        }
    }


    /**
     * Builds a GET URL by appending the query directly to url with no separator added; params is
     * changed in place because service and openId are removed from it.
     */
    static String buildUrl(String url, Map<String,String> params) {
        String serviceName = params.remove("service");
        boolean hasOpenID = false;
        if (params.containsKey("openId")) {
            hasOpenID = true;
            params.remove("openId");
        }
        String result = "";
        StringBuilder sb = new StringBuilder();
        sb.append("service=");
        sb.append(serviceName);
        // The service name always leads the query: for {service=S, a=1} the plain result is url
        // followed by service=S&a=1.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);
        }
        // Without an auto-encrypt key the query is never encrypted, and openId, if it was present,
        // is added back from the Account.
        if (TextUtils.isEmpty(Account.getInstance().getAutoEncryptKey())) {
            if (hasOpenID) {
                sb.append("&openId=" + Account.getInstance().getOpenID());
            }
            Logger.debug(logTag, "Get cn result-->" + url + sb.toString());
            return url + sb.toString();
        } else {
            try {
                // Unlike the POST path, the encrypted text here covers the whole query, including
                // service=S.
                if (EncryptConfig.useStaticEncrypt(serviceName)) {
                    Logger.debug(logTag, "Get 静态加密-->");
                    result = PasswordCrypto.encrypt(sb.toString());
                } else if (EncryptConfig.useDynamicEncrypt(serviceName)) {
                    Logger.debug(logTag, "Get 动态加密-->");
                    result = EncryptUtils.encryptWithKey(Account.getInstance().getAutoEncryptKey(), sb.toString());
                } else {
                    if (hasOpenID) {
                        sb.append("&openId=" + Account.getInstance().getOpenID());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "getQuery encryptResult error");
                if (hasOpenID) {
                    sb.append("&openId=" + Account.getInstance().getOpenID());
                }
            }
            // Example: encryption result R with openId present gives url followed by
            // service=S&encryptData=R&openId= and the Account's openID.
            if (!TextUtils.isEmpty(result)) {
                StringBuilder tempSb = new StringBuilder();
                tempSb.append("service=" + serviceName);
                tempSb.append("&encryptData=" + result);
                if (hasOpenID) {
                    tempSb.append("&openId=" + Account.getInstance().getOpenID());
                }
                Logger.debug(logTag, "Get com result-->" + url + tempSb.toString());
                return url + tempSb.toString();
            } else {
                return url + sb.toString();
            }
        }
    }
}
