/*
 * Shows a free cloud service offer for a camera and lets the user activate it, skip it, open a web
 * page about it, or go back. create reads a CurrentCloudServcer from the intent extras, matches it
 * by MAC to an entry in AppGlobals.cameras, and formats the tip text. Activating sends an
 * ActiveFreePermissionEntity request. On success, grantRichMediaServices and
 * grantCloudRecordServices each ask the presenter to prepare grants, then enqueue an
 * ActivePermissionRequest for every inactive service. The activity adds itself to
 * AppGlobals.activityStack in create and removes itself in destroy.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.cloud.UrlHelper;
import com.zendevo.zendevo.common.presenter.CloudServicePresenter;
import com.zendevo.zendevo.common.presenter.CloudServicePresenterImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.request.ActiveFreePermissionEntity;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.UpdateCameraUserTagEntity;
import com.zendevo.zendevo.util.CloudServiceUtil;
import com.zendevo.zendevo.util.AnalyticsTracker;

/**
 * 免费云服务详情
 */

public class FreeCloudServiceDetailActivity extends BaseActivity {

    /**
     * The bound views are filled by ButterKnife.bind in create and must not be touched before it.
     */
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.ly_navigate_righ_skip)
    View ly_navigate_righ_skip;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;
    /**
     * currentCloudService comes from the "current_free_cloud_service" extra. camera is the entry
     * in AppGlobals.cameras with the same MAC; it stays null when none matches, and the
     * activate button then does nothing.
     */
    private CurrentCloudServcer currentCloudService;
    /**
     * Created in initViews. Both grant methods dereference it, so they rely on create having run.
     */
    private CloudServicePresenter presenter;
    private Camera camera;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

    @Override
    public void create() {
        setContentView(R.layout.free_cloud_service_detail);
        // Binding has to come before initViews, which writes to the bound views.
        ButterKnife.bind(this);
        // The contains check keeps a single entry per activity if create runs more than once.
        if (!AppGlobals.activityStack.contains(this))
            AppGlobals.activityStack.add(this);

        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentCloudService = (CurrentCloudServcer) bundle.getSerializable("current_free_cloud_service");

            if (currentCloudService != null) {
                for (final Camera cameraLoop : AppGlobals.cameras) {
                    if (cameraLoop.getMacAddr().equals(currentCloudService.getMacAddr())) {
                        camera = cameraLoop;
                        break;
                    }
                }
            }

            if (currentCloudService != null) {
                // 中文环境下先传有效期，再传服务名称
                Configuration config = ZendevoApplication.getInstance().getResources().getConfiguration();
                // The language is read from the application's configuration, not the activity's.
                // The same resource gets its two arguments swapped by language: for "zh" it is
                // (valid period, service name), and for "en" it is (service name, valid period).
                String text = config.locale.getLanguage().endsWith("zh") ? getString(R.string.free_cloud_service_detail_tip, currentCloudService.getValidPeriod(), currentCloudService.getServiceName()) : getString(R.string.free_cloud_service_detail_tip, currentCloudService.getServiceName(), currentCloudService.getValidPeriod());
                tv_free_cloud_service.setText(text);
            }
        }
    }

    private void initViews() {
        presenter = new CloudServicePresenterImpl();
        navigate_title.setText(R.string.cloud_service_detail_title);
        // The skip control is made visible on this screen, and its clicks reach the skip case in
        // onClick.
        ly_navigate_righ_skip.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onClick(View v) {
        // Dispatches on view id. Only the four views wired by the binder reach here.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_navigate_righ_skip:
                // Skip logs an analytics event with a name and id, marks the free service skipped
                // through CloudServiceUtil, then closes the screen.
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "添加设备Skip按钮");
                bundle.putString("item_id", "1052");
                AnalyticsTracker.getInstance().logEvent("c_adddevice_freeservice_skip", bundle);
                CloudServiceUtil.skipFreeService();
                finish();
                break;
            case R.id.btn_activate_free_service:
                // Activate does nothing unless create matched both a service and a camera. Once
                // inside, the event is logged even if activateCamera returns early for an empty
                // MAC or activity code.
                if (camera != null && currentCloudService != null) {
                    activateCamera(camera, currentCloudService.getActivityCode());
                    bundle = new Bundle();
                    bundle.putString("item_name", "添加设备Activate按钮");
                    bundle.putString("item_id", "1051");
                    AnalyticsTracker.getInstance().logEvent("c_adddevice_freeservice_activate", bundle);
                }
                break;
            case R.id.tv_learn_more:
                // Learn more opens ThirdWebActivity with a redirect URL built from the cloud
                // service URL. This screen stays open underneath.
                Intent intent = new Intent(this, ThirdWebActivity.class);
                intent.putExtra("redirectUrl", UrlHelper.buildRedirectUrl(CloudServiceUtil.getCloudServiceUrl()));
                startActivity(intent);
                bundle = new Bundle();
                bundle.putString("item_name", "添加设备LearnMore按钮");
                bundle.putString("item_id", "1053");
                AnalyticsTracker.getInstance().logEvent("c_adddevice_freeservice_learnmore", bundle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void destroy() {
        // Undoes the registration made in create.
        if (AppGlobals.activityStack.contains(this))
            AppGlobals.activityStack.remove(this);
    }

    /**
     * Requires a camera with a non-empty MAC and a non-empty activity code, and returns silently
     * otherwise. The progress indicator is hidden on both outcomes. On failure the screen simply
     * stays open, with no message.
     */
    private void activateCamera(final Camera camera, String codeActivity) {
        if (camera == null) return;

        if (TextUtils.isEmpty(camera.getMacAddr()) || TextUtils.isEmpty(codeActivity)) {
            return;
        }

        showProgress();
        ActiveFreePermissionEntity loop = new ActiveFreePermissionEntity(camera, codeActivity);
        RequestManager.getInstance().enqueue(
                RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(ApiRequest request, Object result) {
                        FreeCloudServiceDetailActivity.this.hideProgress("");
                        // Both grant steps start right away, one after the other. Neither waits
                        // for the other's presenter callbacks.
                        grantRichMediaServices(camera);
                        grantCloudRecordServices(camera);
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {
                        FreeCloudServiceDetailActivity.this.hideProgress("");
                    }
                }, loop)
                        .build());
    }

    /**
     * Runs only when CloudServiceUtil reports the add-camera flow, getSupportRichMedia returns 1,
     * and the camera's active grant lists at least one rich media service. The work happens in the
     * presenter's onProgress callback: it first sends a user tag update with value 2, whose
     * outcome is ignored, then sends one activation request per inactive rich media service.
     */
    public void grantRichMediaServices(final Camera camera) {
        if (camera == null) return;

        boolean isAddCameraFlow = CloudServiceUtil.isAddCameraFlow(camera);
        if (!isAddCameraFlow) return;
        if (1 == camera.getSupportRichMedia()) {
            if (camera.getActiveGrant() != null && camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
                presenter.prepareRichMediaGrant(camera, new TaskCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(Object object) {
                        UpdateCameraUserTagEntity loop = new UpdateCameraUserTagEntity(camera, 2);
                        RequestManager.getInstance().enqueue(
                                RequestManager.newRequest(new ResponseListener() {
                                    @Override
                                    public void onResponseSucceed(ApiRequest request, Object result) {

                                    }

                                    @Override
                                    public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {

                                    }
                                }, loop)
                                        .build());


                        // Each inactive service gets its own request with a null listener, so none
                        // of the results are observed. Services in any other status are skipped.
                        for (CloudRecordService item : camera.getActiveGrant().getRichMediaServiceList()) {
                            // 查看状态
                            if (AppConstants.GRANT_STATUS_INACTIVE.equals(item.get_grantStatus())) {
                                ActivePermissionRequest grantEntity = new ActivePermissionRequest(item.get_grantID(), camera.getMacAddr());
                                RequestManager.getInstance().enqueue(
                                        RequestManager.newRequest(null, grantEntity).build());
                            }
                        }
                    }

                    @Override
                    public void onResult(Object object, int errCode) {

                    }
                });
            }
        }
    }

    /**
     * Unlike the rich media step, this is not limited to the add-camera flow. If the active grant
     * is missing or its cloud record list is empty, nothing here finishes the activity. Otherwise
     * finish is called in onStart and again after onProgress queues the requests.
     */
    public void grantCloudRecordServices(final Camera camera) {
        if (camera == null) return;

        if (camera.getActiveGrant() != null && camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
            presenter.prepareCloudRecordGrant(camera, new TaskCallback() {
                @Override
                public void onStart() {
                    FreeCloudServiceDetailActivity.this.finish();
                }

                @Override
                public void onProgress(Object object) {
                    // 授权待授权的CloudRecord服务，只对第一个提示成功
                    boolean first = false;

                    // Example: with services [active, inactive, inactive], the first inactive one
                    // gets the listener that toasts on success, and the last is queued with no
                    // listener. An already active service never uses up the toast slot.
                    for (CloudRecordService item : camera.getActiveGrant().getCloudRecordServiceList()) {
                        if (AppConstants.GRANT_STATUS_INACTIVE.equals(item.get_grantStatus())) {
                            ActivePermissionRequest loop = new ActivePermissionRequest(item.get_grantID(), camera.getMacAddr());
                            if (!first) {
                                first = true;
                                RequestManager.getInstance().enqueue(
                                        RequestManager.newRequest(new ResponseListener() {
                                            @Override
                                            public void onResponseSucceed(ApiRequest request, Object result) {
                                                ToastUtil.showResource(R.string.free_cloud_service_activated_successfully);
                                            }

                                            @Override
                                            public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {

                                            }
                                        }, loop)
                                                .build());
                            } else {
                                RequestManager.getInstance().enqueue(
                                        RequestManager.newRequest(null, loop).build());
                            }
                        }
                    }
                    // Called once the loop has queued every request.
                    FreeCloudServiceDetailActivity.this.finish();
                }

                @Override
                public void onResult(Object object, int errCode) {

                }
            });
        }
    }
}
