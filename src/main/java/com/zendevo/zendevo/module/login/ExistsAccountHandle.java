/*
 * Checks whether an account exists by sending the same two zone-info requests (flag false, then
 * true) and combining the results once both have answered. The listeners store per-request done
 * flags, codes and zones, and the synchronized dispatchResult reports through
 * ExistsAccountCallback only after both flags are set. Unlike AccountZoneHandle, it writes no
 * cloud zone or account zone, and when both zones know the account it always reports the first
 * zone.
 */
package com.zendevo.zendevo.module.login;

import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.request.GetZoneInfoEntity;

public class ExistsAccountHandle {
    private String tag = "ExistsAccountHandle";
    private boolean firstDone;
    private boolean secondDone;
    private int firstCode = -1;
    private int secondCode = -1;
    private EFosCloudZone firstZone;
    private EFosCloudZone secondZone;
    private ExistsAccountCallback callback;

    public ExistsAccountHandle(ExistsAccountCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty or null account returns with no callback at all.
     */
    public void queryExistingAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        final GetZoneInfoEntity firstZoneInfo = new GetZoneInfoEntity(account, false);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener(){

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object o) {
            	firstDone = true;
            	// A success stores the response object cast to int, and a failure stores 1
            	// instead.
            	firstCode = (int) o;
            	firstZone = firstZoneInfo.getZone();
            	dispatchResult(0);
            }
            
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String msg) {
            	firstDone = true;
            	// Code 1 marks a request that failed outright; its errorCode travels only as the
            	// dispatch argument.
            	firstCode = 1;
            	dispatchResult(errorCode);
            }
        }, firstZoneInfo).build());
        final GetZoneInfoEntity secondZoneInfo = new GetZoneInfoEntity(account, true);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener(){

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object o) {
            	secondDone = true;
            	secondCode = (int) o;
            	secondZone = secondZoneInfo.getZone();
            	dispatchResult(0);
            }
            
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String msg) {
            	secondDone = true;
            	secondCode = 1;
            	dispatchResult(errorCode);
            }
        }, secondZoneInfo).build());
    }

    // Reports once both zone queries have finished; code 2 means the account exists in both zones, 0 in only one
    synchronized private void dispatchResult(int errorCode) {
        // The ladder runs only when the second of the two responses arrives, so errorCode belongs
        // to that response; a success there passes 0.
        if (firstDone && secondDone) {	        
        	if(callback == null)
        		return;
        	if (firstCode == 0 && secondCode == 0) {
            		// There is no locale check here: when both zones find the account, the first
            		// zone is reported with code 2.
            		callback.onZone(firstZone, 2);
            } else if(firstCode == 0 && secondCode != 0){
            	callback.onZone(firstZone, 0);
            } else if (firstCode != 0 && secondCode == 0){
            	callback.onZone(secondZone, 0);
            } else if (R.string.s_account_not_activation == firstCode
					&& R.string.s_account_not_activation == secondCode) {
            	// When both report the account as not activated, a device locale with country CN
            	// picks the first zone and any other country picks the second.
            	boolean isLocateCN = ZendevoApplication.getInstance().getResources().getConfiguration().locale
						.getCountry().equals("CN");
				if (isLocateCN) {
					callback.onZone(firstZone, R.string.s_account_not_activation);
				} else {
					callback.onZone(secondZone, R.string.s_account_not_activation);
				}

			} else if (R.string.s_account_not_activation == firstCode) {
				callback.onZone(firstZone, R.string.s_account_not_activation);
			} else if (R.string.s_account_not_activation == secondCode) {
				callback.onZone(secondZone, R.string.s_account_not_activation);

			} else if (R.string.forgetpwd_account_not_exists == firstCode
					&& R.string.forgetpwd_account_not_exists == secondCode) {

				// An account missing in both zones yields a null zone rather than an error.
				callback.onZone(null, R.string.forgetpwd_account_not_exists);
			} else if(1 == firstCode && 1 == secondCode){//网络异常
				callback.onError(errorCode);
			} else if ((R.string.forgetpwd_account_not_exists == firstCode && 1 == secondCode)
					||(1 == firstCode && R.string.forgetpwd_account_not_exists == secondCode)) {
				callback.onError(errorCode);
			} else{
				callback.onError(errorCode);
			}
        }
     
    }

    /**
     * onZone gets 0, 2 or a string resource id as the code; onError gets a request error code or
     * 0.
     */
    public interface ExistsAccountCallback{
        void onZone(EFosCloudZone fosCloudZone, int code);
        void onError(int errorCode);
    }
}
