/*
 * Fetches the secure server details for the signed-in account and copies them into the Account
 * singleton. The constructor builds a RequestParamsHelper once through CloudApiUrls, and getAction
 * returns its url. On success, parse fills fourteen Account fields from the data object and points
 * CloudApiUrls.pushHost at the new url. It then saves the account to shared preferences on the
 * calling thread and queues AppDatabaseDao.saveAccountInfo on the shared cached thread pool. On
 * failure, it reloads the stored account from the database, but only when a user id is already
 * known.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Account;

import org.json.JSONObject;

import java.util.Map;

public class CloudServerInfoRequest extends ApiRequest{

    /**
     * Built once in the constructor. Only its url is used, because getHeaders returns null instead
     * of config.params.
     */
    private RequestParamsHelper config;
    public CloudServerInfoRequest(){
        super("GetCloudServerInfo", 0, 0);
        config = CloudApiUrls.buildSecureServerInfoUrl();
    }

    @Override
    public String getAction() {
        return config.url;
    }

    @Override
    public String getServiceName() {
        return "center.get_secure_serverInfo";
    }

    @Override
    public Object parse(JSONObject result) {
        // 响应中含有 subtoken，不输出内容
        Logger.error("", "GetCloudServerInfoEntity resultJson received");
        // A response that fails the inherited isSuccess check never reaches the data object, so
        // Account is left as it was unless a user id is known.
        if(isSuccess(result)){
            try{
                // Every field starts as an empty string and is read only when data.isNull(key) is
                // false. A missing key therefore replaces the earlier Account value with an empty
                // string instead of keeping it.
                JSONObject data = result.getJSONObject("data");
                String userId = "";
                if(! data.isNull("userId")){
                    userId = data.getString("userId");
                }

                String url = "";
                if(! data.isNull("url")){
                    url = data.getString("url");
                }

                String securityUrl = "";
                if(! data.isNull("securityUrl")){
                    securityUrl = data.getString("securityUrl");
                }
                String sendMsgUrl = "";
                if(! data.isNull("sendMsgUrl")){
                    sendMsgUrl = data.getString("sendMsgUrl");
                }
                String sendMsgUrlSecure = "";
                if(! data.isNull("sendMsgUrlSecure")){
                    sendMsgUrlSecure = data.getString("sendMsgUrlSecure");
                }
                String securitySendMsgUrl = "";
                if(! data.isNull("securitySendMsgUrl")){
                    securitySendMsgUrl = data.getString("securitySendMsgUrl");
                }
                String storeUrl = "";
                if(! data.isNull("storeUrl")){
                    storeUrl = data.getString("storeUrl");
                }
                String securityStoreUrl = "";
                if(! data.isNull("securityStoreUrl")){
                    securityStoreUrl = data.getString("securityStoreUrl");
                }
                String alexaUrl = "";
                if(! data.isNull("alexaUrl")){
                    alexaUrl = data.getString("alexaUrl");
                }
                String securityAlexaUrl = "";
                if(! data.isNull("securityAlexaUrl")){
                    securityAlexaUrl = data.getString("securityAlexaUrl");
                }
                String user_tag = "";
                // The response key is tag, and its value is stored as the user tag through
                // setUserTag.
                if(! data.isNull("tag")){
                    user_tag = data.getString("tag");
                }
                String store_tag = "";
                if(! data.isNull("storeTag")){
                    store_tag = data.getString("storeTag");
                }
                String alexa_tag = "";
                if(! data.isNull("alexaTag")){
                    alexa_tag = data.getString("alexaTag");
                }
                // The key is lower-case subtoken. The value is kept in Account but is never
                // logged.
                String subToken = "";
                if(! data.isNull("subtoken")){
                    subToken = data.getString("subtoken");
                }

                // Every field is read before any setter runs. A JSONException on any read
                // therefore leaves Account untouched and returns null.
                Account account = Account.getInstance();
                account.setUserId(userId);
                account.setUrl(url);
                account.setSecurityUrl(securityUrl);
                account.setSendMsgUrl(sendMsgUrl);
                account.setSendMsgUrlSecure(sendMsgUrlSecure);
                account.setSecuritySendMsgUrl(securitySendMsgUrl);
                account.setStoreUrl(storeUrl);
                account.setSecurityStoreUrl(securityStoreUrl);
                account.setAlexaUrl(alexaUrl);
                account.setSecurityAlexaUrl(securityAlexaUrl);
                account.setUserTag(user_tag);
                account.setStoreTag(store_tag);
                account.setAlexaTag(alexa_tag);
                account.setSubToken(subToken);

                // This must follow setUrl, because pushHost takes the value that was just stored,
                // read back through account.getUrl().
                CloudApiUrls.pushHost = account.getUrl();

                // Preferences are written on the calling thread before the database task is
                // queued, so they are persisted even if the pool task later fails.
                account.writeSharePreference(ZendevoApplication.getInstance());

                // The database write runs asynchronously. parse returns 0 without waiting for it,
                // so the row may not be saved yet when the caller continues.
                AppGlobals.cachedThreadPool.submit(new  Runnable(){
                    @Override
                    public void run() {
                        AppDatabaseDao.saveAccountInfo();
                    }
                });

                // 0 marks success. Every other path returns null.
                return 0;
            }catch(Exception e){
                Logger.error("GetCloudServerInfoEntity",e.getMessage());
            }
        }else{
            // Without a stored user id there is nothing to load. Unlike
            // CurrentCloudServiceRequest, this reload runs on the calling thread.
            if(!TextUtils.isEmpty(Account.getInstance().getUserId())){
                AppDatabaseDao.loadAccountInfo(Account.getInstance().getUserId());
            }
        }
        return null;
    }


    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
