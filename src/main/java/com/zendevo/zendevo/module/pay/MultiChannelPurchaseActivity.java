/*
 * After a purchase completes in the payment web page, records the bought cloud record and rich
 * media services on a camera or base station as inactive grants, then activates them. Each handler
 * adds entries to the device's ActiveGrant according to which purchase values are non-empty, and
 * sets hasCloudRecord or hasRichMedia to match. If checkHandle passes, the handler shows progress
 * and starts one grant flow per flag, and each flow's callbacks close the page; otherwise it
 * closes the page at once. destroy resets both flags.
 */
package com.zendevo.zendevo.module.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.PaymentWebActivity;
import com.zendevo.zendevo.common.net.CameraGrantFlow;
import com.zendevo.zendevo.common.net.FlowCallback;
import com.zendevo.zendevo.common.net.StationGrantFlow;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.basestation.BaseStation;

/**
 * 多通道购买服务后，激活Camera或BaseStation的CloudRecordService和RichMedia
 */
public class MultiChannelPurchaseActivity extends PaymentWebActivity {

    // 是否有CR操作标志位
    private boolean hasCloudRecord = false;
    // 是否有RM操作标志位
    private boolean hasRichMedia = false;


    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

    /**
     * A cloud record grant needs goodsId, orderId and streamId all non-empty, while rich media
     * needs only mobileToken. Example: goodsId "g", orderId "o", streamId "" and mobileToken "t"
     * leave hasCloudRecord false, so only the rich media flow runs.
     */
    @Override
    protected void handleCameraPayment(Camera camera, String orderId, String goodsId, String streamId, String mobileToken) {
        if (camera == null) {
            finishPage();
            return;
        }

        camera.set_open_cloud(-1);
        // CR
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(streamId)) {
            hasCloudRecord = true;
            // The service is built from goodsId and streamId and marked inactive. orderId, not
            // streamId, is what goes into setStramId. getActiveGrant is dereferenced without a
            // null check.
            CloudRecordService cloudRecordService = new CloudRecordService(goodsId, streamId);
            cloudRecordService.set_grantStatus(AppConstants.GRANT_STATUS_INACTIVE);
            ActiveGrant curActiveGrant = camera.getActiveGrant();
            curActiveGrant.setCloudRecordServiceList(cloudRecordService);
            curActiveGrant.setStramId(orderId);
            camera.setActiveGrant(curActiveGrant);
        }

        // RichMedia
        if (!TextUtils.isEmpty(mobileToken)) {
            hasRichMedia = true;
            // For rich media, the token takes the first constructor argument and the second is an
            // empty string.
            CloudRecordService cloudRecordService = new CloudRecordService(mobileToken, "");
            cloudRecordService.set_grantStatus(AppConstants.GRANT_STATUS_INACTIVE);
            ActiveGrant curActiveGrant = camera.getActiveGrant();
            curActiveGrant.setRichMediaServiceList(cloudRecordService);
            camera.setActiveGrant(curActiveGrant);
        }

        // When checkHandle fails, no activation runs and the page closes. The grant entries added
        // above stay on the camera.
        if (camera.checkHandle()) {
            showProgress();
            // 清空推送配置信息
            camera.setPushConfigInfo(null);

            // One flow object runs both activations, and they start without waiting for each
            // other. When both flags are set, both success or failure callbacks call finishPage.
            CameraGrantFlow authGrantWorkFlow = new CameraGrantFlow();

            // CR
            if (hasCloudRecord) {
                authGrantWorkFlow.activateCloudRecord(camera, new FlowCallback() {
                    @Override
                    public void onSuccess() {
                        finishPage();
                    }

                    @Override
                    public void onFailure() {
                        // A failure shows a toast and still closes the page.
                        ToastUtil.showResource(R.string.s_activing_fail);
                        finishPage();
                    }
                });
            }

            // RichMedia
            if (hasRichMedia) {
                authGrantWorkFlow.activateGrant(camera, new FlowCallback() {
                    @Override
                    public void onSuccess() {
                        finishPage();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showResource(R.string.s_activing_fail);
                        finishPage();
                    }
                });
            }
        } else {
            finishPage();
        }
    }

    @Override
    protected void handleStationPayment(BaseStation station, String orderId, String goodsId, String stramId, String mobileToken) {
        if (station == null) {
            finishPage();
            return;
        }

        // CR
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(stramId)) {
            hasCloudRecord = true;
            CloudRecordService cloudRecordService = new CloudRecordService(goodsId, stramId);
            cloudRecordService.set_grantStatus(AppConstants.GRANT_STATUS_INACTIVE);
            ActiveGrant curActiveGrant = station.getActiveGrant();
            curActiveGrant.setCloudRecordServiceList(cloudRecordService);
            curActiveGrant.setStramId(orderId);
            station.setActiveGrant(curActiveGrant);
        }

        if (!TextUtils.isEmpty(mobileToken)) {
            hasRichMedia = true;
            CloudRecordService cloudRecordService = new CloudRecordService(mobileToken, "");
            cloudRecordService.set_grantStatus(AppConstants.GRANT_STATUS_INACTIVE);
            ActiveGrant curActiveGrant = station.getActiveGrant();

            curActiveGrant.setRichMediaServiceList(cloudRecordService);
            station.setActiveGrant(curActiveGrant);
        }

        // When checkHandle fails, the page closes without activation, and the grant entries added
        // above stay on the station.
        if (station.checkHandle()) {
            showProgress();

            StationGrantFlow authGrantWorkFlow = new StationGrantFlow();
            // CR
            if (hasCloudRecord) {
                authGrantWorkFlow.activateCloudRecord(station, new FlowCallback() {
                    @Override
                    public void onSuccess() {
                        finishPage();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showResource(R.string.s_activing_fail);
                        finishPage();
                    }
                });
            }

            // RichMedia
            if (hasRichMedia) {
                authGrantWorkFlow.activateRichMedia(station, false, new FlowCallback() {
                    @Override
                    public void onSuccess() {
                        finishPage();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showResource(R.string.s_activing_fail);
                        finishPage();
                    }
                });
            }
        } else {
            finishPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // The handlers only ever set the flags to true. This is the only place they go back to
        // false.
        super.destroy();
        // 标志位归零
        hasCloudRecord = false;
        hasRichMedia = false;
    }

}
