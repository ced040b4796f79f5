package com.zendevo.zendevo.module.devicedebug.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.DeviceDebugModifyStatusEntity;
import com.zendevo.zendevo.request.DeviceDebugSaveVersionEntity;
import com.zendevo.zendevo.util.CommonUtils;
import com.ellara.sdk.ipc.DevInfo;

import java.util.Locale;

public class DeviceDebugActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.imgv_debug_tip)
    ImageView imgv_debug_tip;
    @BindView(R.id.tv_debug_tip)
    TextView tv_debug_tip;
    @BindView(R.id.btn_start_1)
    Button btn_start_1;
    @BindView(R.id.btn_start_2)
    Button btn_start_2;
    @BindView(R.id.btn_start_3)
    Button btn_start_3;
    @BindView(R.id.btn_process_1)
    Button btn_process_1;
    @BindView(R.id.btn_end_1)
    Button btn_end_1;
    @BindView(R.id.btn_end_2)
    Button btn_end_2;

    /**
     * Set only in create. It stays null when there is no intent or no camera matches, and
     * refreshView then shows no state.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before refreshView, because ButterKnife.bind looks up the views
        // in this content.
        setContentView(R.layout.device_debug_activity);
        Intent intent = getIntent();
        if (intent != null) {
            String macAddress = intent.getStringExtra(AppConstants.EXTRA_DEVICE_MAC);
            // The first camera with an equal MAC wins. A missing extra gives a null macAddress,
            // which equals never matches.
            for (Camera camera : AppGlobals.cameras) {
                if (camera.getMacAddr().equals(macAddress)) {
                    this.camera = camera;
                    break;
                }
            }
        }
        refreshView();
    }

    private void refreshView() {
        // Binding is done here rather than in create, so the fields are filled just before the
        // state methods below use them.
        ButterKnife.bind(this);
        navigate_title.setText(R.string.devdebug_title);
        if (camera != null) {
            // 0: not started, 1 and 3-7: in progress, 8: finished
            switch (camera.getDebugStatus()) {
                // Statuses outside 0, 1, 3–8 match no case, so the buttons keep the layout's
                // default visibility. This includes 2, which btn_start_3 sets.
                case 0:
                    showStartState();
                    break;
                case 1:
                    showProcessState();
                    break;
                case 3:
                    showProcessState();
                    break;
                case 4:
                    showProcessState();
                    break;
                case 5:
                    showProcessState();
                    break;
                case 6:
                    showProcessState();
                    break;
                case 7:
                    showProcessState();
                    break;
                case 8:
                    showEndState();
                    break;
            }
        }
    }

    private void showStartState() {
        btn_start_1.setVisibility(View.VISIBLE);
        btn_start_2.setVisibility(View.VISIBLE);
        btn_start_3.setVisibility(View.VISIBLE);
        btn_process_1.setVisibility(View.GONE);
        btn_end_1.setVisibility(View.GONE);
        btn_end_2.setVisibility(View.GONE);
        imgv_debug_tip.setImageResource(R.drawable.problem_diagnosis_abnormal_pic);
        // A null map leaves the tip text unchanged. A map without the key shows an empty tip
        // instead of the previous one.
        if (camera.getCopyrightContent() != null) {
            String resultCode = (String) camera.getCopyrightContent().get("Start02");
            if (resultCode == null) {
                resultCode = "";
            }
            tv_debug_tip.setText(resultCode);
        }
    }

    private void showProcessState() {
        btn_start_1.setVisibility(View.GONE);
        btn_start_2.setVisibility(View.GONE);
        btn_start_3.setVisibility(View.GONE);
        btn_process_1.setVisibility(View.VISIBLE);
        btn_end_1.setVisibility(View.GONE);
        btn_end_2.setVisibility(View.GONE);
        imgv_debug_tip.setImageResource(R.drawable.problem_diagnosis_analyzing_pic);
        if (camera.getCopyrightContent() != null) {
            String resultCode = (String) camera.getCopyrightContent().get("Process02");
            if (resultCode == null) {
                resultCode = "";
            }
            tv_debug_tip.setText(resultCode);
        }
    }

    private void showEndState() {
        btn_start_1.setVisibility(View.GONE);
        btn_start_2.setVisibility(View.GONE);
        btn_start_3.setVisibility(View.GONE);
        btn_process_1.setVisibility(View.GONE);
        btn_end_1.setVisibility(View.VISIBLE);
        btn_end_2.setVisibility(View.VISIBLE);
        imgv_debug_tip.setImageResource(R.drawable.problem_diagnosis_fixed_pic);
        if (camera.getCopyrightContent() != null) {
            String resultCode = (String) camera.getCopyrightContent().get("End02");
            if (resultCode == null) {
                resultCode = "";
            }
            tv_debug_tip.setText(resultCode);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * The ViewBinder attaches this method to all seven bound buttons, so the view id decides the
     * action.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            //开始界面的 同意升级
            case R.id.btn_start_1:
                // On success, and only if the camera has device info, the hardware and firmware
                // versions are saved; only when that save succeeds is CHECK_VERSION sent. If
                // AUTHORIZED fails, the screen stays open.
                DeviceDebugModifyStatusEntity deviceDebugModifyStatusEntity = new DeviceDebugModifyStatusEntity(camera, "AUTHORIZED");
                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                    public void onResponseSucceed(ApiRequest _request, Object _returnObject) {
                        if (camera.getDeviceInfo() != null) {
                            DevInfo mDevInfo = camera.getDeviceInfo();
                            DeviceDebugSaveVersionEntity versionEntity = new DeviceDebugSaveVersionEntity(camera.getMacAddr(), mDevInfo.hardwareVer, mDevInfo.firmwareVer);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(ApiRequest _request, Object _returnObject) {

                                    DeviceDebugModifyStatusEntity checkVersionEntity = new DeviceDebugModifyStatusEntity(camera, "CHECK_VERSION");
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, checkVersionEntity).build());
                                }

                                @Override
                                public void onResponseFailed(ApiRequest _request, int _errorCode, String _errorMsg) {

                                }
                            }, versionEntity).build());

                        }
                        // Runs after the nested request is enqueued, whether or not device info
                        // existed. The chained requests continue after the activity closes.
                        finish();
                    }

                    @Override
                    public void onResponseFailed(ApiRequest _request, int _errorCode, String _errorMsg) {
                    }
                }, deviceDebugModifyStatusEntity).build());
                break;
            //开始界面的 拒绝升级
            case R.id.btn_start_2:
                // show() is called first so that the custom layout set on the window afterward
                // replaces the dialog's default content.
                final Dialog dialog = new AlertDialog.Builder(DeviceDebugActivity.this).create();
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setContentView(R.layout.dialog_free_upgrade_tip);
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Fixes the width at 300 density-independent units in pixels; at density 2.0
                    // this is 600 px.
                    params.width = (int) (300 * CommonUtils.getDensity(DeviceDebugActivity.this));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(params);
                    TextView tips = (TextView) window.findViewById(R.id.tv_tips);
                    TextView free_upgrade = (TextView) window.findViewById(R.id.tv_free_upgrade);
                    TextView upgrade_cancel = (TextView) window.findViewById(R.id.tv_upgrade_cancel);
                    tips.setText(R.string.support_service_email_address);
                    free_upgrade.setText(R.string.devdebug_sendmail);
                    // Confirming sends REJECTED with no listener and opens a mail composer if one
                    // exists. It then closes the screen either way.
                    free_upgrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.cancel();
                            dialog.dismiss();
                            //拒绝时发送请求
                            DeviceDebugModifyStatusEntity deviceDebugModifyStatusEntity2 = new DeviceDebugModifyStatusEntity(camera, "REJECTED");
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, deviceDebugModifyStatusEntity2).build());
                            Uri uri = Uri.parse("mailto:support@vendor.example");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            // If no app handles the mailto intent, nothing is launched, but finish
                            // still runs.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException exception) {
                                    Logger.error("DeviceDebugActivity", "Send Email activity can not be found.");
                                }
                            }

                            finish();
                        }
                    });
                    // Cancelling only closes the dialog. No request is sent and the activity stays
                    // open.
                    upgrade_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

                break;
            //开始界面的 拒绝升级
            case R.id.btn_start_3:
                DeviceDebugModifyStatusEntity deviceDebugModifyStatusEntity3 = new DeviceDebugModifyStatusEntity(camera, "REJECTED");
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, deviceDebugModifyStatusEntity3).build());
                // The request has no listener, so the shared Camera object is set to status 2 here
                // right away.
                camera.setDebugStatus(2);
                finish();
                break;
            //进行中的 知道了
            case R.id.btn_process_1:
                finish();
                break;
            //结束界面的 给应用商店评分
            case R.id.btn_end_1:
                // FEEDBACK is enqueued before the store opens, so it is sent even if the user
                // never rates.
                DeviceDebugModifyStatusEntity deviceDebugModifyStatusEntity5 = new DeviceDebugModifyStatusEntity(camera, "FEEDBACK");
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, deviceDebugModifyStatusEntity5).build());
                openStorePage();
                finish();
                break;
            //结束界面的 联系我们
            case R.id.btn_end_2:
                // The same FEEDBACK report as the rating button, followed by the same mail flow as
                // the rejection dialog.
                DeviceDebugModifyStatusEntity deviceDebugModifyStatusEntity6 = new DeviceDebugModifyStatusEntity(camera, "FEEDBACK");
                RequestManager.getInstance().enqueue(RequestManager.newRequest(null, deviceDebugModifyStatusEntity6).build());
                Uri uri = Uri.parse("mailto:support@vendor.example");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        Logger.error("DeviceDebugActivity", "Send Email activity can not be found.");
                    }
                }
                finish();
                break;

        }
    }

    /**
     * Chooses the store page from the locale's country code, not its language: CN gets the first
     * URL, while any other country, such as TW with Chinese, gets the Google Play page.
     */
    private void openStorePage() {
        String url;
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country.equals("CN")) {
            url = "http://android.myapp.com/myapp/detail.htm?apkName=com.zendevo.cloudipc";
        } else {
            url = "https://play.google.com/store/apps/details?id=com.zendevo.cloudipc&hl=en";
        }

        Uri uri = Uri.parse(url);
        // Open the app store page
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The store page opens in its own task, separate from this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
