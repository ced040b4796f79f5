/*
 * Looks up which cloud zone an account belongs to by sending two zone-info requests for the same
 * account, one built with false and one with true, then merging their outcomes. Each request's
 * listener sets a done flag and a result code, stores the zone read back from its request entity
 * on success, and calls the synchronized dispatchResult. dispatchResult acts only once both done
 * flags are set. The merged outcome goes to the caller's AccountZoneCallback, and when one or both
 * lookups return code 0 the chosen zone is also stored through CommonUtils.setCloudZone.
 */
package com.zendevo.zendevo.module.login;

import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.request.GetZoneInfoEntity;
import com.zendevo.zendevo.util.CommonUtils;

public class AccountZoneHandle {
    private String tag = "AccountZoneHandle1";
    private boolean firstDone;
    private boolean secondDone;
    /**
     * Stays -1 until the first lookup reports. A success stores the response object cast to int,
     * and a failure stores 1, which dispatchResult treats as a failed request.
     */
    private int firstCode = -1;
    private int secondCode = -1;
    private EFosCloudZone firstZone;
    private EFosCloudZone secondZone;
    private AccountZoneCallback callback;

    public AccountZoneHandle(AccountZoneCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty or null account returns without any callback, so the caller never hears back in
     * that case. Otherwise both requests are enqueued back to back, and their responses may arrive
     * in either order.
     */
    public void queryAccountZones(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        final GetZoneInfoEntity firstZoneInfo = new GetZoneInfoEntity(account, false);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener(){

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object o) {
            	firstDone = true;
            	// The success payload is unboxed to an int status: 0 marks a zone holding the
            	// account, and other values are compared with string resource ids in
            	// dispatchResult.
            	firstCode = (int) o;
            	// The zone is read from the request entity passed to this request, not from the
            	// response object.
            	firstZone = firstZoneInfo.getZone();
            	dispatchResult(0);
            }
            
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String msg) {
            	firstDone = true;
            	// Any failure is stored as code 1, distinct from 0 and from the resource ids
            	// checked later; the real errorCode travels only as dispatchResult's argument.
            	firstCode = 1;
            	dispatchResult(errorCode);
            }
        }, firstZoneInfo).build());
        // Same account with the flag set to true; its results fill the second* fields.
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
        // Only the callback that completes the pair passes this check, and the earlier one returns
        // without reporting. The last arrival supplies errorCode, so if the first request failed
        // but the second succeeded last with a non-zero code, onError receives 0.
        if (firstDone && secondDone) {
        	if(callback == null)
        		return;
        	if (firstCode == 0 && secondCode == 0) {
        		// When both zones know the account, the device locale decides: country CN picks
        		// the first zone, and any other country picks the second. For example, a US locale
        		// stores and reports secondZone with code 2. Account's zone is not set in this
        		// branch.
        		boolean isLocateCN = ZendevoApplication.getInstance().getResources()
                        .getConfiguration().locale.getCountry().equals("CN");
	            if (isLocateCN) {
	            	CommonUtils.setCloudZone(firstZone);
	            	callback.onZone(firstZone, 2);
	            } else {
	            	CommonUtils.setCloudZone(secondZone);
	                callback.onZone(secondZone, 2);
	            } 
            } else if(firstCode == 0 && secondCode != 0){
            	// Only the first zone has the account, so it is saved on the Account singleton and
            	// as the cloud zone before the caller is told.
            	Account.getInstance().setZone(firstZone);
            	CommonUtils.setCloudZone(firstZone);
        		callback.onZone(firstZone, 0);
            } else if (firstCode != 0 && secondCode == 0){
            	Account.getInstance().setZone(secondZone);
                CommonUtils.setCloudZone(secondZone);
            	callback.onZone(secondZone, 0);
            } else if (R.string.s_account_not_activation == firstCode
					&& R.string.s_account_not_activation == secondCode) {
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
				// An account missing in both zones is reported with a null zone rather than as an
				// error.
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
     * onZone receives 0, 2 or a string resource id as the code; onError receives a request error
     * code, or 0 when the last response was a success.
     */
    public interface AccountZoneCallback{
        /**
         * 查询账号的环境
         */
        void onZone(EFosCloudZone zone, int code);

        /**
         * 查询账号出错
         */
        void onError(int cloudRegionError);
    }
}
