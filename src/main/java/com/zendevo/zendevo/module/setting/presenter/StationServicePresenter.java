/*
 * Checks and grants cloud service for a BaseStation through RequestManager requests, reporting to
 * a StationView that must also be a BaseActivity, since each request tag is registered by casting
 * view. checkFreeService and queryValidService look up the station's serial info by MAC address
 * and store the service status. handleServiceStatus then reads that status to pick a path.
 * Granting runs grantBpiFree, then queryStationGrant, then startGrant, which activates cloud
 * recording and rich media through StationGrantFlow.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.FlowCallback;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.net.StationGrantFlow;
import com.zendevo.zendevo.module.setting.view.StationView;
import com.zendevo.zendevo.request.GrantBpiFreeEntity;
import com.zendevo.zendevo.request.QueryIpcValidGrantRequest2;
import com.zendevo.zendevo.request.QueryValidSerialRequest;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.Serialinfo;

public class StationServicePresenter {
    StationView view;

    public StationServicePresenter(StationView view){
        this.view = view;
    }


    public void checkFreeService(final BaseStation station) {
        if(null != station){
            // Each request is enqueued with a tag, and the same tag is registered with the
            // activity.
            view.showLoading();
            QueryValidSerialRequest request = new QueryValidSerialRequest(station.getMacAddr());

            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    if(null != result){
                        if(view != null){
                            // Any status value is stored, but only while the view is attached;
                            // queryValidService stores only status 2.
                            Serialinfo serialinfo = (Serialinfo) result;
                            serviceStatus = serialinfo.getServiceStatus();
                            view.showServiceInfo(serialinfo);
                        }
                    }

                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String result) {
                    if(view !=null)view.showCheckFailed();
                }
            },request).build(),"check_free_service");
            ((BaseActivity)view).registRequest("check_free_service");

        }
    }

    /**
     * Stays -1 until a successful check sets it, and handleServiceStatus acts only on 0 and 2, so
     * it does nothing before a check has answered.
     */
    private int serviceStatus = -1;

    public void handleServiceStatus(BaseStation station){
        // 0 starts from the free-grant request, 2 goes straight to querying the grant, and other
        // values, including 1 and 3, do nothing.
        if(serviceStatus == 0){
            grantBpiFree(station);
        }else if(serviceStatus == 2){
            queryStationGrant(station);
        }
    }

    private void grantBpiFree(final BaseStation station){
        if(station != null && view != null){
            view.showLoading();
            GrantBpiFreeEntity request = new GrantBpiFreeEntity(station.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    // The chain runs grant, then query, then startGrant. A failed grant or query
                    // reports onGrantFailed.
                    queryStationGrant(station);
                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String result) {
                    if (view != null){
                        view.onGrantFailed();
                    }
                }
            },request).build(),"grant_bpi_free");
            ((BaseActivity)view).registRequest("grant_bpi_free");
        }
    }

    public void queryStationGrant(final BaseStation station){
        if(station != null){
            // The request is built from the whole station, not just its MAC address, and any
            // success moves on to startGrant whatever the result holds.
            QueryIpcValidGrantRequest2 request = new QueryIpcValidGrantRequest2(station);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    startGrant(station);
                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String result) {
                    if (view != null){
                        view.onGrantFailed();
                    }
                }
            },request).build(),"querry_station_grant");

        }
        ((BaseActivity)view).registRequest("querry_station_grant");
    }

    private void startGrant(BaseStation station) {
        StationGrantFlow flow = new StationGrantFlow();
        // Only cloud recording reports to the view; activateRichMedia starts right after with
        // false and a null callback, so its outcome never reaches the view.
        flow.activateCloudRecord(station, new FlowCallback() {
            @Override
            public void onSuccess() {
                if (view != null){
                    view.onGrantSucceeded();
                }
            }

            @Override
            public void onFailure() {
                if (view != null){
                    view.onGrantFailed();
                }
            }
        });

        flow.activateRichMedia(station, false, null);

    }


    public void queryValidService(final BaseStation baseStation) {
        if(null != baseStation){
            view.showLoading();
            QueryValidSerialRequest request = new QueryValidSerialRequest(baseStation.getMacAddr());

            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    if(null != result){
                        if(view != null){
                            Serialinfo serialinfo = (Serialinfo) result;
                            // 0, 1 and 3 show fixed screens and only 2 stores the status for
                            // handleServiceStatus; 3 also sets the station's open-cloud value to
                            // 0, and other values show nothing.
                            switch (serialinfo.getServiceStatus()) {
                                case 0:
                                    view.showServiceNotOpened();
                                    break;
                                case 1:
                                    view.showServicePending();
                                    break;
                                case 2:
                                    serviceStatus = serialinfo.getServiceStatus();
                                    view.showServiceInfo(serialinfo);
                                    break;
                                case 3:
                                    view.showCloudDisabled(serialinfo);
                                    baseStation.set_open_cloud(0);
                                    break;
                                default:
                                    break;
                            }

                        }
                    }

                }

                @Override
                public void onResponseFailed(ApiRequest request, int code, String result) {
                    // Failure here gives showRequestError, where the same request in
                    // checkFreeService gives showCheckFailed.
                    if(view != null){
                        view.showRequestError();
                    }
                }
            },request).build(),"query_valid_service");
            ((BaseActivity)view).registRequest("query_valid_service");

        }
    }

}
