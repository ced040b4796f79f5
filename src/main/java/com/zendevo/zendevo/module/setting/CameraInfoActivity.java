/*
 * Shows the details of either an NVR or a camera and lets the user rename it; the intent extra
 * device_type picks which. initViews fills the name, model, UID, MAC and firmware views from the
 * device object in the application's shared extras. For an NVR without cached device info, it
 * first queries and then refreshes that info through the NVR commands before showing firmware. The
 * save control validates the trimmed name, closes without a request when the name is unchanged,
 * and otherwise enqueues a rename request. For a camera, a name made only of ASCII letters, digits
 * and the allowed symbols is also pushed to the device.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.NvrCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.request.UpdateDeviceNameRequest;
import com.zendevo.zendevo.request.UpdateNVRNameRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息页面
 */
public class CameraInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CameraInfoActivity";
    // viewBinder
    @BindView(R.id.et_camera_name)
    EditText et_camera_name;
    /**
     * This holds the name label text, not the editable name, which lives in et_camera_name.
     */
    @BindView(R.id.tv_name)
    TextView tv_camera_name;
    @BindView(R.id.tv_model)
    TextView tv_model;
    @BindView(R.id.tv_model_title)
    TextView tv_model_title;
    @BindView(R.id.tv_uid)
    TextView tv_uid;
    @BindView(R.id.tv_macid)
    TextView tv_macid;
    @BindView(R.id.tv_firmware_version)
    TextView tv_firmware_version;
    @BindView(R.id.tv_firmware_version_title)
    TextView tv_firmware_version_title;
    @BindView(R.id.tv_ipc_firmware_version_title)
    TextView tv_ipc_firmware_version_title;
    @BindView(R.id.tv_ipc_firmware_version)
    TextView tv_ipc_firmware_version;
    /**
     * Made visible only in the camera branch.
     */
    @BindView(R.id.tv_ipc_setting_name_tip)
    TextView tv_ipc_setting_name_tip;
    /**
     * 当前摄像机名称
     */
    private String originalName = "";
    /**
     * Only one of camera and nvr is read from the shared extras, depending on deviceType; the
     * other stays null.
     */
    private Camera camera;
    private NVR nvr;
    /**
     * Any value other than the NVR type value, including a missing extra, takes the camera paths
     * in both initViews and onClick.
     */
    private int deviceType;
    private NvrCommands presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.camera_info);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Shows the save control; its clicks reach onClick through the binder.
        findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);
        deviceType = getIntent().getIntExtra("device_type", -1);
        /** 将EditText输入框中的特殊符号过滤 */
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // setFilters replaces any filters already set on the field, such as a length limit from
        // the layout.
        et_camera_name.setFilters(new InputFilter[]{filter});
        presenter = new NvrMethodImpl2();
        // The NVR branch switches the titles to NVR wording and may load firmware asynchronously
        // through loadNvrDeviceInfo.
        if (deviceType == EDeviceType.NVR.getValue()) {
            tv_ipc_firmware_version_title.setText(getResources().getString(R.string.ipcinfo_firmware_version));
            tv_firmware_version_title.setText(getResources().getString(R.string.nvrinfo_firmware_version));
            ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_nvrInfo));
            ((TextView) findViewById(R.id.tv_name)).setText(getResources().getString(R.string.nvr_info_name));
            nvr = (NVR) ZendevoApplication.getInstance().getExtra("global_current_nvr", false);
            if (nvr != null) {
                originalName = nvr.getDeviceName();
                et_camera_name.setText(nvr.getDeviceName());
                // This can start a device query; the views below are filled while it runs.
                loadNvrDeviceInfo(nvr);
                Logger.debug(TAG, "currNVR.productType---->" + nvr.productType);
                // The model row appears only when device info is already cached. A later fetch
                // through loadNvrDeviceInfo shows firmware but does not fill in the model.
                if (nvr.getDevInfo() != null) {
                    tv_model_title.setVisibility(View.VISIBLE);
                    tv_model.setVisibility(View.VISIBLE);
                    tv_model.setText(nvr.getDevInfo().productName);
                }
                tv_uid.setText(nvr.getUid());
                tv_macid.setText(nvr.getMacAddr());
            }
        } else {
            tv_ipc_setting_name_tip.setVisibility(View.VISIBLE);
            tv_ipc_firmware_version_title.setText(getResources().getString(R.string.nvr_ipc_firmware_version));
            tv_firmware_version_title.setText(getResources().getString(R.string.camera_info_firmware_version));
            ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_cameraInfo));
            ((TextView) findViewById(R.id.tv_name)).setText(getResources().getString(R.string.camera_info_name));
            camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
            if (camera != null) {
                originalName = camera.getDeviceName();
                et_camera_name.setText(camera.getDeviceName());
                if (camera.getDeviceInfo() != null) {
                    //有硬件参数且不等于-1
                    tv_firmware_version_title.setVisibility(View.VISIBLE);
                    tv_firmware_version.setVisibility(View.VISIBLE);
                    String hardwareVer = camera.getDeviceInfo().hardwareVer;
                    // Null, empty and the literal "-1" are all rejected and leave the text as it
                    // was. Otherwise it shows the hardware and firmware versions joined by " _ ";
                    // for example, A1 and 2.3 give "A1 _ 2.3".
                    if (hardwareVer != null && !TextUtils.isEmpty(hardwareVer) && !hardwareVer.equals("-1")) {
                        tv_firmware_version.setText(camera.getDeviceInfo().hardwareVer + " _ " + camera.getDeviceInfo().firmwareVer);
                    }
                } else {
                    // Without device info, both firmware views are hidden.
                    tv_firmware_version_title.setVisibility(View.GONE);
                    tv_firmware_version.setVisibility(View.GONE);
                }
                tv_uid.setText(camera.getIpcUid());
                tv_macid.setText(camera.getMacAddr());
            }
        }
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.ly_navigate_rightsave})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_navigate_rightsave:
                // Uses the same deviceType test as initViews to pick the save path.
                if (deviceType == EDeviceType.NVR.getValue()) saveNvrName(); else saveCameraName();
                break;
        }
    }

    private void saveNvrName() {
        // The name is trimmed before every check, so leading and trailing spaces never count
        // toward the length limit or the unchanged-name test.
        final String newName = et_camera_name.getText().toString().trim();
        // A blank name and a missing NVR show the same prompt and send nothing.
        if (TextUtils.isEmpty(newName) || nvr == null) {
            ToastUtil.showResourceLong(R.string.camera_list_new_device_name);
            return;
        }
        // Accepts 1 to 20 characters made of ASCII letters, digits, spaces or other whitespace,
        // plus signs, underscores, hyphens, or CJK ideographs from U+4E00 to U+9FA5.
        if (!newName.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            //设备名称不符合规则
            ToastUtil.showResourceLong(R.string.alexa_devicename);
            return;
        }
        // An unchanged name closes the screen without sending a request.
        if (originalName.equals(newName)) {
            finish();
            return;
        }
        showProgress();
        UpdateNVRNameRequest updateDeviceNameRequest = new UpdateNVRNameRequest(nvr, newName);
        // The screen closes only on success. A failure leaves it open with the typed name, so the
        // user can retry.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object obj) {
                dismissProgress();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String error) {
                dismissProgress();
                // Error code 20216 gets its own message; any other code shows the generic rename
                // failure. No message appears when popwindow is null.
                if (errorCode == 20216) {
                    if (popwindow != null) popwindow.show(ly_include, R.string.camera_alexa_modification_failed);
                } else {
                    if (popwindow != null) popwindow.show(ly_include, R.string.camera_list_update_dev_name_fail);
                }
            }
        }, updateDeviceNameRequest).build());
    }

    private void saveCameraName() {
        final String newName = et_camera_name.getText().toString().trim();
        if (TextUtils.isEmpty(newName) || camera == null) {
            ToastUtil.showResourceLong(R.string.camera_list_new_device_name);
            return;
        }
        if (!newName.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            //设备名称不符合规则
            ToastUtil.showResourceLong(R.string.alexa_devicename);
            return;
        }
        if (originalName.equals(newName)) {
            // 未改变设备名称
            finish();
            return;
        }
        showProgress();
        // The camera rename is keyed by the camera id, whereas the NVR request takes the whole NVR
        // object.
        UpdateDeviceNameRequest updateDeviceNameRequest = new UpdateDeviceNameRequest(camera.getId(), newName);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object obj) {
                // Only names with no CJK characters are also sent to the camera through its
                // handler. For example, "Front Door" is sent, while a name containing Chinese
                // characters is updated through the request only.
                if (newName.matches("[ 0-9a-zA-Z+_\\-\\s]{1,20}")) {
                    // With a null callback, the device update's result is not awaited before the
                    // screen closes.
                    new EllaRaMethodImpl().setDevName(camera.getHandlerNO(), newName, null);
                }
                dismissProgress();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String error) {
                dismissProgress();
                if (errorCode == 20216) {
                    if (popwindow != null) popwindow.show(ly_include, R.string.camera_alexa_modification_failed);
                } else {
                    if (popwindow != null) popwindow.show(ly_include, R.string.camera_list_update_dev_name_fail);
                }
            }
        }, updateDeviceNameRequest).build());
    }

    private void dismissProgress() {
        hideProgress("");
    }

    /**
     * When no device info is cached, it calls queryNvrDevice and, on success, refreshNvrDevice,
     * then shows firmware. A non-success code or a failure at either step hides the firmware rows
     * instead.
     */
    public void loadNvrDeviceInfo(final NVR nvr) {
        if (nvr.getDevInfo() == null) {
            Logger.debug(TAG, "loadDeviceInfo loginNVR 1:");
            presenter.queryNvrDevice((BaseDevice) nvr, new ValueCallback() {
                @Override
                public void onSuccess(Object obj) {
                    Logger.debug(TAG, "loadDeviceInfo loginNVR succ:");
                    presenter.refreshNvrDevice((BaseDevice) nvr, new ValueCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            Logger.debug(TAG, "loadDeviceInfo getDevInfo succ:");
                            showFirmwareInfo(true);
                        }

                        @Override
                        public void onSuccessCode(Object obj, int code) {
                            Logger.debug(TAG, "loadDeviceInfo getDevInfo fail 1:");
                            showFirmwareInfo(false);
                        }

                        @Override
                        public void onFailure(Object obj, int errorCode) {
                            Logger.debug(TAG, "loadDeviceInfo getDevInfo fail 2:");
                            showFirmwareInfo(false);
                        }
                    });
                }

                @Override
                public void onSuccessCode(Object obj, int code) {
                    Logger.debug(TAG, "loadDeviceInfo loginNVR fail 1:" + code);
                    showFirmwareInfo(false);
                }

                @Override
                public void onFailure(Object obj, int errorCode) {
                    Logger.debug(TAG, "loadDeviceInfo loginNVR fail 2:");
                    showFirmwareInfo(false);
                }
            });
        } else {
            showFirmwareInfo(true);
        }
    }

    /**
     * Only the NVR path calls this, since it reads nvr. After unbinding, tv_firmware_version is
     * null, so the outer check stops late callbacks from touching views.
     */
    private void showFirmwareInfo(boolean isShow) {
        if (tv_firmware_version != null) {
            if (isShow) {
                tv_firmware_version_title.setVisibility(View.VISIBLE);
                tv_firmware_version.setVisibility(View.VISIBLE);
                // Uses the same validity test as the camera path: a null, empty or "-1" hardware
                // version leaves the text unchanged.
                String hardwareVer = nvr.getDevInfo().hardwareVersion;
                if (hardwareVer != null && !TextUtils.isEmpty(hardwareVer) && !hardwareVer.equals("-1")) {
                    tv_firmware_version.setText(hardwareVer + " _ " + nvr.getDevInfo().firmwareVersion);
                }
                // Each IPC entry with a usable sysVer adds one line, with channels numbered from
                // 1. For example, channel 0 with sysVer V5 and appVer 1.2 gives "channel1: V5 _
                // 1.2". Entries that fail the test are skipped, so the text can be empty while the
                // rows are visible.
                if (nvr.getNvripcInfos().size() > 0) {
                    tv_ipc_firmware_version_title.setVisibility(View.VISIBLE);
                    tv_ipc_firmware_version.setVisibility(View.VISIBLE);
                    StringBuffer sb = new StringBuffer();
                    for (NVRIPCInfo nvripcInfo : nvr.getNvripcInfos()) {
                        String sysVer = nvripcInfo.sysVer;
                        if (sysVer != null && !TextUtils.isEmpty(sysVer) && !sysVer.equals("-1")) {
                            sb.append("channel" + (nvripcInfo.channel + 1) + ": " + sysVer + " _ " + nvripcInfo.appVer + "\n");
                        }
                    }
                    tv_ipc_firmware_version.setText(sb.toString());
                }
            } else {
                // On failure only the NVR firmware rows are hidden; the IPC rows keep whatever
                // visibility they had.
                tv_firmware_version_title.setVisibility(View.GONE);
                tv_firmware_version.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void destroy() {
    }
}
