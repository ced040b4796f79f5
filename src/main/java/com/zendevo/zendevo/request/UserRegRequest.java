/*
 * Registers a new user in the cloud zone named by the zone string and stores the resulting account
 * locally. The constructor sets the zone globally and picks one of two request builders. On
 * success, parse copies user id, name and country from the reply into the Account singleton. It
 * then persists the account to shared preferences and queues a database save on the shared thread
 * pool.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.check.AppDatabaseDao;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestParamsHelper;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UserRegRequest extends ApiRequest{

    public UserRegRequest(String name, String psw, String countryCode, String email, String phone, boolean isNamReg, String zone,boolean checkFlag) {
        super("UserReg", 0, 0);
        // Only an exact match with the string form of EFosCloudZone.COM counts as COM; any other
        // value, including null, takes the second builder.
        isComZone = EFosCloudZone.COM.toString().equals(zone);
        // The global cloud zone is switched here, at construction, before the request is ever
        // sent.
        CommonUtils.setCloudZone(EFosCloudZone.getZoneOf(zone));
        if(isComZone){
            this.requestInfo = CloudApiUrls.buildRegisterRequestV2(name, psw, email, phone, countryCode, isNamReg);
        }else{
            // The COM builder receives isNamReg and the other builder receives checkFlag; neither
            // flag reaches the other path.
            this.requestInfo = CloudApiUrls.buildRegisterRequest(name, psw, email, phone, countryCode, checkFlag);
        }
    }
    
    @Override
    public String getAction() {
        return this.requestInfo.url;
    }
    
    private RequestParamsHelper requestInfo;


    /**
     * Remembered from construction so that saveUserData records the matching zone on the account.
     */
    private boolean isComZone;


    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.params;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
      if (isSuccess(jsonObject)) {
          try {
            // If the reply has no data object, the JSONException is printed and swallowed. Nothing
            // is saved, yet parse still returns 0.
            saveUserData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
          return 0;
      }
      return null;
    }
    private void saveUserData (JSONObject jsonObject) throws JSONException {
        JSONObject dataObject = jsonObject.getJSONObject("data");
        String userId = "";
        if (!dataObject.isNull("userId")) {
            userId = dataObject.getString("userId");
        }
        String userName = "";
        if (!dataObject.isNull("username")) {
            userName = dataObject.getString("username");
        }
        String countryCode = "";
        if(!dataObject.isNull("country")){
            countryCode = dataObject.getString("country");
        }
        Account account = Account.getInstance();
        if(isComZone){
            account.setZone(EFosCloudZone.COM);
        }else{
            // Any zone other than COM is recorded as CN.
            account.setZone(EFosCloudZone.CN);
        }
        
        account.setUserName(userName);
        account.setUserId(userId);
        account.setCountryCode(countryCode);

        account.writeSharePreference(ZendevoApplication.getInstance());
        
        // The database write runs on the thread pool after the shared preferences write, and parse
        // returns without waiting for it.
        AppGlobals.cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                AppDatabaseDao.saveAccountInfo();
            }
        });
    }

    @Override
    public String getServiceName() {
        return "user.regist_v2";
    }
}
