/*
 * Activates a base station's pending rich-media and cloud-record service grants. A device command
 * is sent through an NvrMethodImpl client, and on its success the flow enqueues server requests
 * through the RequestManager singleton. Each grant whose status is inactive gets an
 * ActivePermissionRequest; once every listed grant is counted as handled, the grant list is
 * cleared and the FlowCallback reports success. The two counters are instance fields reset at the
 * start of each device success, so overlapping flows of the same kind on one instance share one
 * count. Each server failure reports onFailure, which can happen more than once per flow.
 */
package com.zendevo.zendevo.common.net;

import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.UpdateStationUserTagEntity;
import com.zendevo.zendevo.util.DisplayUtils;

public class StationGrantFlow {
    /**
     * Device command client, created once and used by both flows.
     */
    private BaseStationCommands client;
    // number of cloud record grants handled so far
    private int cloudCounter;
    // number of rich media grants handled so far
    private int richMediaCounter;

    public StationGrantFlow() {
        client = new NvrMethodImpl();
    }

    public void activateRichMedia(final BaseStation station, final boolean forceActivate, final FlowCallback callback) {
        if (station == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (station.getActiveGrant().getRichMediaServiceList().size() > 0) {
            // With rich-media grants pending, the device command is sent with 1 and, on success,
            // both isEnable and richMediaEnable of the push config are set to 1 locally.
            client.getFourthOption(station.getSDKHandler(), 1, new SimpleCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (station.getPushConfigInfo() != null) {
                        station.getPushConfigInfo().isEnable = 1;
                        station.getPushConfigInfo().richMediaEnable = 1;
                    }
                    UpdateStationUserTagEntity taskModel = new UpdateStationUserTagEntity(station, 2);
                    // The user tag update only records tag 2 on the station when it succeeds; its
                    // failure is ignored and does not stop grant activation.
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object result) {
                            station.setHasusertag(2);
                        }
                        @Override
                        public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                        }
                    }, taskModel).build());
                    // Reset here, inside the device success, so a count left from an earlier run
                    // does not end this one early.
                    richMediaCounter = 0;
                    for (CloudRecordService service : station.getActiveGrant().getRichMediaServiceList()) {
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                            ActivePermissionRequest req = new ActivePermissionRequest(service.get_grantID(), station.getMacAddr());
                            // An inactive grant is counted only when its server response succeeds;
                            // the completion check compares against the list size, which still
                            // holds every grant until the clear.
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(ApiRequest request, Object result) {
                                    richMediaCounter++;
                                    if (richMediaCounter >= station.getActiveGrant().getRichMediaServiceList().size()) {
                                        station.getActiveGrant().getRichMediaServiceList().clear();
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                                    // A failed grant is never counted, so the count cannot reach
                                    // the list size and this run ends with failure only.
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            }, req).build());
                        }else {
                            // Grants not in the inactive status count at once. Example: [active,
                            // inactive] gives count 1 in the loop, then 2 when the response
                            // arrives, which clears the list and reports success.
                            richMediaCounter++;
                            if (richMediaCounter >= station.getActiveGrant().getRichMediaServiceList().size()) {
                                station.getActiveGrant().getRichMediaServiceList().clear();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                // The loop must stop here because the list it iterates was just
                                // cleared.
                                break;
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Object obj, int errorCode) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
                @Override
                public void onSuccessCode(Object obj, int successCode) {
                }
            });
        }else {
           // Without rich-media grants, forceActivate decides: true sends the device command with
           // 0 and succeeds only after the user tag update succeeds; false reports success at once
           // with nothing sent.
           if (forceActivate) {
               client.getFourthOption(station.getSDKHandler(), 0, new SimpleCallback() {
                   @Override
                   public void onSuccess(Object obj) {
                       // Only isEnable is raised, and only from 0; richMediaEnable is left as it
                       // was.
                       if (station.getPushConfigInfo() != null && station.getPushConfigInfo().isEnable == 0) {
                           station.getPushConfigInfo().isEnable = 1;
                       }
                       UpdateStationUserTagEntity taskModel = new UpdateStationUserTagEntity(station, 2);
                       RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                           @Override
                           public void onResponseSucceed(ApiRequest request, Object result) {
                               station.setHasusertag(2);
                               if (callback != null) {
                                   callback.onSuccess();
                               }
                           }

                           @Override
                           public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                               if (callback != null) {
                                   callback.onFailure();
                               }
                           }
                       }, taskModel).build());
                   }
                   @Override
                   public void onFailure(Object obj, int errorCode) {
                       if (callback != null) {
                           callback.onFailure();
                       }
                   }
                   @Override
                   public void onSuccessCode(Object obj, int successCode) {
                   }
               });
           } else {
               if (callback != null) {
                   callback.onSuccess();
               }
           }
        }
    }

    /**
     * Pushes cloud-record settings to the station with setStationCredentials, then activates the
     * inactive cloud-record grants; a null station reports failure.
     */
    public void activateCloudRecord(final BaseStation station, final FlowCallback callback) {
        if (station == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // Channel count and storage days come from the first cloud-record service and the
        // credential from the active grant, even when the list holds several services.
        if (station.getActiveGrant().getCloudRecordServiceList().size() > 0) {
            CloudRecordService service = station.getActiveGrant().getCloudRecordServiceList().get(0);
            int channelSrvNum = service.getChannelSvrNum();
            // one "1" per channel: every channel enabled
            StringBuilder channelSrvEnableProp = new StringBuilder();
            for (int i = 0; i < channelSrvNum; i++) {
                channelSrvEnableProp.append("1");
            }
            // The string of ones read as binary sets the low channelSrvNum bits: 4 channels give
            // 1111, which is 15.
            int channelSrvEnable = (int) DisplayUtils.parseBinaryString(channelSrvEnableProp.toString());
            String storageDayNum = service.get_userTag();
            String channelSrvCredentialStr = station.getActiveGrant().getStramId();
            client.setStationCredentials(station, channelSrvNum, channelSrvEnable, storageDayNum, channelSrvCredentialStr, new SimpleCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Same counting as the rich-media flow: inactive grants count when their
                    // activation succeeds, others count at once, and reaching the list size clears
                    // the list and reports success.
                    cloudCounter = 0;
                    for (CloudRecordService service : station.getActiveGrant().getCloudRecordServiceList()) {
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(service.get_grantStatus())) {
                            ActivePermissionRequest req = new ActivePermissionRequest(service.get_grantID(), station.getMacAddr());
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(ApiRequest request, Object result) {
                                    cloudCounter++;
                                    if (cloudCounter >= station.getActiveGrant().getCloudRecordServiceList().size()) {
                                        station.getActiveGrant().getCloudRecordServiceList().clear();
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            }, req).build());
                        } else {
                            cloudCounter++;
                            if (cloudCounter >= station.getActiveGrant().getCloudRecordServiceList().size()) {
                                station.getActiveGrant().getCloudRecordServiceList().clear();
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Object obj, int errorCode) {
                    // The list is kept on failure, so a retry configures the station and
                    // activates the pending grants again.
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onSuccessCode(Object obj, int successCode) {
                }
            });
        } else {
            // An empty cloud-record list means nothing is pending, so success is reported without
            // any device command.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

}
