/*
 * Introduces a detection feature for the current camera and offers either a purchase path or a
 * free activation, chosen by the "direct_event" intent extra. create reads the global current
 * camera, binds views and sets which control is visible; all clicks arrive in onClick. With an
 * active cloud service name, free activation queries grants and activates inactive grants, and the
 * first cloud-record success calls checkAndActivate. On Mstar, checkAndActivate reads a token from
 * the camera, exchanges it for a license token, writes that back and posts a license status. On
 * Jzheng or SigMstar, status "3" is posted directly, and posting a status either opens
 * MotionDetectionActivity or closes this screen.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.ECameraPlatform;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.HumanDetectLicenseRequest;
import com.zendevo.zendevo.request.QueryIpcValidGrantRequest;
import com.zendevo.zendevo.request.SetHumanDetectLicenseStatusRequest;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HumanDetectIntroduceActivity extends BaseActivity {

    @BindView(R.id.btn_human_free_active)
    Button btn_human_free_active;
    @BindView(R.id.rl_cloud_service_operate)
    View rl_cloud_service_operate;
    @BindView(R.id.tv_human_detect_protocol)
    TextView tv_human_detect_protocol;

    private final String TAG = "HumanDetectIntroduceActivity";

    private Camera camera;

    private CameraCommands cameraService;

    private String cloudServiceName;

    /**
     * Compared with the "direct_event" extra: 1 shows the purchase panel; 2 and 3 show the
     * free-activation button, and 3 also reads a service name.
     */
    private int directEventCloud = 1;
    private int directEventFree = 2;
    private int directEventCloudActive = 0x03;

    /**
     * Set from the camera's product sensorType equal to 21 and later sent to the license request
     * as "1" when true, else "2".
     */
    private boolean isSensorType21 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The camera may be null here; the click paths check it before use, though the later
        // chains read the field again.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera",false);
        setContentView(R.layout.human_detect_introduce_view);
        ButterKnife.bind(this);

        cameraService = new EllaRaMethodImpl();

        // Must follow ButterKnife.bind, because it sets visibility on bound fields.
        applyDirectEventLayout();

        if (camera != null && camera.getProductAllInfo() != null) {
            isSensorType21 = camera.getProductAllInfo().sensorType == 21;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void applyDirectEventLayout() {
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.human_detect_introduce_title));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, which matches none of the three values, so
            // the layout's default visibility stays.
            int tag = bundle.getInt("direct_event");
            if (directEventCloud == tag) {
                btn_human_free_active.setVisibility(View.GONE);
                rl_cloud_service_operate.setVisibility(View.VISIBLE);
            } else if (directEventFree == tag) {
                btn_human_free_active.setVisibility(View.VISIBLE);
                rl_cloud_service_operate.setVisibility(View.GONE);
            } else if (directEventCloudActive == tag) {
                // A non-empty name makes the free-activation click take the grant refresh path
                // instead of the platform path.
                cloudServiceName = bundle.getString("active_cloud_service");
                btn_human_free_active.setVisibility(View.VISIBLE);
                rl_cloud_service_operate.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tv_human_detect_protocol, R.id.btn_human_free_active, R.id.btn_navigate_left, R.id.btn_cloud_service_operate})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left: {
                finish();
                break;
            }
            case R.id.btn_cloud_service_operate: { // 购买
                //点击购买智能分析
                ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);

                Map<String, Serializable> param = new HashMap<>();
                param.put("fromPg", "HumanDetectIntroduceActivity");
                if(CommonUtils.isChinaServer() || !TextUtils.isEmpty("3000")) {
                    ActivityNavigator.startActivity(this, CloudServiceProductH5Activity.class, false, param);
                } else {
                    ActivityNavigator.startActivity(this, CloudServiceProductActivity.class, false, param);
                }
                break;
            }
            case R.id.btn_human_free_active: { //免费激活
                // Order of choice: a cloud service name wins; otherwise the camera platform
                // decides, and a null camera or any other platform does nothing.
                if (!TextUtils.isEmpty(cloudServiceName)) {
                    refreshGrantInfo(camera);
                } else if (camera != null) {
                    if (CommonUtils.getPlatform(camera.getProductAllInfo(), true) == ECameraPlatform.Mstar) {
                        checkAndActivate();
                    } else if (CommonUtils.getPlatform(camera.getProductAllInfo(), true) == ECameraPlatform.Jzheng
                            || CommonUtils.getPlatform(camera.getProductAllInfo(), true) == ECameraPlatform.SigMstar) {
                        saveAndOpenMotionDetection(camera.getMacAddr(), "3");
                    }
                }
                break;
            }

            case R.id.tv_human_detect_protocol: {
                // 打开协议
                Intent webIntent = new Intent(this, ThirdWebActivity.class);
                // The protocol URL depends on whether the com zone is in use.
                webIntent.putExtra("redirectUrl", CloudApiUrls.buildRegisterProtocolUrl(CommonUtils.isComZone()));
                startActivity(webIntent);
                break;
            }
        }
    }

    /**
     * 提交人形检测license
     */
    private void submitHumanDetectSetting(String deviceId, String macAddr, String isSensorType21) {
        // All three values are required; if any is empty, no request is sent.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(macAddr) || TextUtils.isEmpty(isSensorType21)) {
            return;
        }
        HumanDetectLicenseRequest humanDetectLicenseRequest = new HumanDetectLicenseRequest(deviceId, macAddr, isSensorType21);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // The response is read as the license token; an empty token stops the chain here
                // without writing anything to the camera.
                String token = (String) result;
                if (!TextUtils.isEmpty(token)) {
                    bindFreeService(token);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int failTag, String failMsg) {
                // Only the failure path dismisses progress here; success hands off to
                // bindFreeService.
                dismissProgress();
            }

        }, humanDetectLicenseRequest).build());
    }

    /**
     * 开通免费服务
     */
    private void checkAndActivate() {
        // Logged and skipped when there is no current camera, for example when the global extra
        // was absent in create.
        if (camera == null) {
            Logger.error(TAG, "camera is null");
            return;
        }
        // Shown before the camera query and dismissed in both onStart and onResult.
        showProgress();
        cameraService.getCameraIntOption13(camera.getHandlerNO(), new TaskCallback() {
            @Override
            public void onStart() {
                dismissProgress();
            }
            @Override
            public void onProgress(Object result) {
                // The camera's token is passed as the deviceId argument of
                // submitHumanDetectSetting, together with the MAC address and the sensor flag.
                String token = (String) result;
                if (!TextUtils.isEmpty(token)) {
                    submitHumanDetectSetting(token, camera.getMacAddr(), isSensorType21 ? "1" : "2");
                }
            }
            @Override
            public void onResult(Object result, int state) {
                dismissProgress();
            }
        });
    }

    private void bindFreeService(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Writes the license token to the camera; onStart posts status "4" and onProgress posts
        // "3", so if both fire, two status requests are sent.
        cameraService.setCameraTextOption11(camera.getHandlerNO(), token, new TaskCallback() {
            @Override
            public void onStart() {
                saveAndOpenMotionDetection(camera.getMacAddr(), "4");
            }

            @Override
            public void onProgress(Object result) {
                saveAndOpenMotionDetection(camera.getMacAddr(), "3");
            }

            @Override
            public void onResult(Object result, int state) {
            }
        });
    }

    /**
     * 跳转人形检测
     */
    private void saveAndOpenMotionDetection(String macAddr, String licenseStatus) {
        // Both the MAC address and the status are required; if either is empty, nothing is sent
        // and the screen stays open.
        if (TextUtils.isEmpty(macAddr) || TextUtils.isEmpty(licenseStatus)) {
            return;
        }
        SetHumanDetectLicenseStatusRequest setHumanDetectLicenseStatusRequest = new SetHumanDetectLicenseStatusRequest(macAddr, licenseStatus);

        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {

                // Success opens MotionDetectionActivity and closes this screen; failure only
                // closes it.
                dismissProgress();
                Intent intent = new Intent(HumanDetectIntroduceActivity.this, MotionDetectionActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int failTag, String failMsg) {
                dismissProgress();
                finish();
            }

        }, setHumanDetectLicenseStatusRequest).build());
    }

    private void dismissProgress() {
        // Hides the progress indicator with an empty message.
        hideProgress("");
    }

    /**
     * The parameter shadows the camera field; callers pass the field. On success, rich-media and
     * cloud-record activation both start from the same camera object.
     */
    public void refreshGrantInfo(final Camera camera) {
        if (camera == null) {
            return;
        }
        QueryIpcValidGrantRequest request = new QueryIpcValidGrantRequest(camera);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {

                //激活人形检测服务
                activateRichMediaServices(camera);
                //激活云存储服务
                activateCloudRecordServices(camera);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int failTag, String failMsg) {
                // The server's failure message is passed to hideProgress.
                hideProgress(failMsg);
            }

        }, request).build());
    }


    /**
     * 激活人形检测密钥
     */
    private void activateRichMediaServices(final Camera camera) {
        if (camera == null) {
            return;
        }
        // Devices below the firmware version checked by CommonUtils skip rich-media activation
        // entirely.
        if (!CommonUtils.isFirmwareVersionAtLeast(camera)) {
            return;
        }

        // Only a getSupportRichMedia value of exactly 1 counts as support.
        final boolean isSupportRichMedia = 1 == camera.getSupportRichMedia();

        if (isSupportRichMedia) {
            if (camera.getActiveGrant() != null) {
                // Reads getActiveGrant from the camera object after the grant query has answered;
                // an empty rich-media list sends nothing.
                if (camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
                    cameraService.getCameraOption9(camera, new TaskCallback() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onProgress(Object result) {
                            // 更新状态
                            UpdateCameraUserTagEntity entity = new UpdateCameraUserTagEntity(camera, 2);
                            // The user-tag update is sent with tag value 2, and its outcome is
                            // ignored.
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(ApiRequest request, Object result1) {

                                }

                                @Override
                                public void onResponseFailed(ApiRequest request, int failTag, String failMsg) {
                                }
                            }, entity).build());

                            // Each rich-media grant whose status equals GRANT_STATUS_INACTIVE gets
                            // an activation request with no listener, so results are not observed.
                            for (CloudRecordService cloudRecordService : camera.getActiveGrant().getRichMediaServiceList()) {
                                if (AppConstants.GRANT_STATUS_INACTIVE.equals(cloudRecordService.get_grantStatus())) { //已兑换未开通 进行免费激活
                                    ActivePermissionRequest activePermission_Request = new ActivePermissionRequest(cloudRecordService.get_grantID(), camera.getMacAddr());
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, activePermission_Request).build());
                                }
                            }
                        }
                        @Override
                        public void onResult(Object result, int state) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 激活当前的所有云服务
     */
    private void activateCloudRecordServices(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getActiveGrant() != null) {
            if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
                cameraService.getCameraOption11(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        // Progress is hidden as soon as the camera call starts, and again after
                        // the loop below.
                        hideProgress("");
                    }

                    @Override
                    public void onProgress(Object result) {
                        // Only the first inactive grant's success triggers checkAndActivate; later
                        // ones are sent without a listener. If no grant is inactive,
                        // checkAndActivate never runs from here.
                        boolean isFirstService = true;
                        for (CloudRecordService cloudRecordService : camera.getActiveGrant().getCloudRecordServiceList()) {
                            if (AppConstants.GRANT_STATUS_INACTIVE.equals(cloudRecordService.get_grantStatus())) { //已兑换未开通 进行免费激活

                                ActivePermissionRequest activePermissionRequest = new ActivePermissionRequest(cloudRecordService.get_grantID(), camera.getMacAddr());
                                if (isFirstService) {
                                    isFirstService = false;
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                        @Override
                                        public void onResponseSucceed(ApiRequest request, Object result) {
                                            //开通人形检测
                                            checkAndActivate();
                                        }

                                        @Override
                                        public void onResponseFailed(ApiRequest request, int failTag, String failMsg) {
                                            //激活失败
                                        }

                                    }, activePermissionRequest).build());
                                } else {
                                    // Further inactive grants are activated with no response
                                    // handling.
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, activePermissionRequest).build());
                                }
                            }
                        }
                        hideProgress("");
                    }
                    @Override
                    public void onResult(Object result, int state) {

                    }
                });
            }
        }
    }
}
