/*
 * Second-level add-device screen offering manual entry and a local network search, with the
 * choices shaped by the "from" intent extra. The extra can be BaseStationCaptureActivity,
 * DeviceCaptureActivity, capture_nvr_uid or absent, and it decides both the layout tweaks in
 * initViews and which activity each row opens in onClick. In the capture_nvr_uid flow the next
 * screen is started for a result, and a RESULT_OK coming back closes this screen with RESULT_OK
 * too. The screen joins AppGlobals.activityStack in create and leaves it in destroy.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加摄像机二级页面
 *
 */
public class AddCameraOtherWay extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.ll_add_camera_manul)
    LinearLayout mLlAddCameraManul;
    @BindView(R.id.tv_lan_title)
    TextView tv_lan_title;
    @BindView(R.id.tv_lan_detail)
    TextView tv_lan_detail;
    @BindView(R.id.tv_udi_detail)
    TextView tv_udi_detail;
    @BindView(R.id.tv_udi_tittle)
    TextView tv_udi_tittle;
    /**
     * Null when the extra is missing; every check uses either a null test or a constant-first
     * equals, so null takes the default IPC paths.
     */
    private String fromSource;
    /**
     * Matches the results of the two screens started for a result in the capture_nvr_uid flow.
     */
    private final int requestCode = 100003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_other_way);
        initViews();
        AppGlobals.activityStack.add(this);
    }

    private void initViews() {
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_camera_other_way);
        btn_navigate_right.setVisibility(View.GONE);
        fromSource = getIntent().getStringExtra("from");
        if (fromSource != null) {
            // Base station hides the manual-entry row, so only the network search row can be
            // chosen.
            if ("BaseStationCaptureActivity".equals(fromSource)) {
                navigate_title.setText(R.string.add_camera_other_way);
                mLlAddCameraManul.setVisibility(View.GONE);
            } else if ("DeviceCaptureActivity".equals(fromSource)) {

            } else if ("capture_nvr_uid".equals(fromSource)) {
                navigate_title.setText(R.string.add_camera_other_way);
                tv_lan_title.setText(R.string.add_search_camera_list);
                tv_udi_detail.setText(R.string.add_nvr_other_way_udi_detail);
            }
        }
    }

    @Override
    @OnClick({R.id.ll_add_camera_manul, R.id.ll_add_camera_wlan, R.id.btn_navigate_left})
    public void onClick(View v) {
        Intent intent;
        Map<String, Serializable> extra;
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ll_add_camera_manul:
                // In the NVR flow, manual entry is told the device is an NVR and started for a
                // result, so its success can close this screen.
                if (fromSource != null && "capture_nvr_uid".equals(fromSource)) {

                    intent = new Intent(AddCameraOtherWay.this, AddCameraManual.class);
                    intent.putExtra("device_type", EDeviceType.NVR.getValue());
                    startActivityForResult(intent, requestCode);
                } else {
                    ActivityNavigator.startActivity(this, AddCameraManual.class, false);
                }
                break;
            case R.id.ll_add_camera_wlan:
                if (fromSource != null && "BaseStationCaptureActivity".equals(fromSource)) {//大机
                    ActivityNavigator.startActivity(this, AddDeviceWlanSearchActivity.class, false);
                } else if (fromSource != null && "DeviceCaptureActivity".equals(fromSource)) {//通用扫码
                    extra = new HashMap<>();
                    extra.put("from", "AddCameraOtherWay");
                    ActivityNavigator.startActivity(this, AddDeviceWlanSearchActivity.class, false, extra, false);
                } else if (fromSource != null && "capture_nvr_uid".equals(fromSource)) {
                    intent = new Intent(this, AddDeviceWlanSearchActivity.class);
                    startActivityForResult(intent, requestCode);
                } else {//IPC
                    ActivityNavigator.startActivity(this, AddCameraWlanSearch.class, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for this screen's own request code passes success up; a cancel or any
        // other code leaves the screen open.
        if (resultCode == RESULT_OK && requestCode
                == AddCameraOtherWay.this.requestCode) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Matches the add in create, so the stack does not keep a finished screen.
        AppGlobals.activityStack.remove(this);
    }

}
