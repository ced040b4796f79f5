/*
 * Introduces a camera's current cloud service and offers an upgrade that leads to a product
 * screen. create finds the camera whose MAC equals the EXTRA_DEVICE_MAC extra in
 * AppGlobals.cameras and fills the text from that camera's UsingCloudService. The upgrade click
 * hands the camera over through the application's putExtra and starts a product activity with the
 * source page name. The activity registers itself in AppGlobals.activityStack in create and leaves
 * it in destroy.
 */
package com.zendevo.zendevo.module.pay;

import android.content.res.Configuration;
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
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.CloudServiceUtil;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 免费云服务介绍
 */

public class FreeCloudServiceIntroduceActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.btn_free_upgrade)
    Button btn_free_upgrade;
    @BindView(R.id.tv_free_cloud_service)
    TextView tv_free_cloud_service;

    /**
     * Stays null when no camera's MAC matches the extra. In that case the text is not set and the
     * upgrade button does nothing.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

    @Override
    public void create() {
        setContentView(R.layout.free_cloud_service_introduce);
        ButterKnife.bind(this);
        if (!AppGlobals.activityStack.contains(this))
            AppGlobals.activityStack.add(this);

        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String macAddress = bundle.getString(AppConstants.EXTRA_DEVICE_MAC);
            // If the MAC extra is missing, macAddress is null; equals(null) is false for every
            // camera, so camera stays null.
            for (final Camera cameraLoop : AppGlobals.cameras) {
                if (cameraLoop.getMacAddr().equals(macAddress)) {
                    camera = cameraLoop;
                    break;
                }
            }

            UsingCloudService usingCloudService = camera != null ? camera.getUsingCloudService() : null;
            if (usingCloudService != null) {
                if (ZendevoApplication.getInstance() != null) {
                    Configuration config = ZendevoApplication.getInstance().getResources().getConfiguration();
                    // For a language ending in "zh" the placeholder receives an empty string.
                    // Other languages receive the service's product description.
                    String text = config.locale.getLanguage().endsWith("zh") ? getString(R.string.free_cloud_service_introduce, "") : getString(R.string.free_cloud_service_introduce, usingCloudService.getProductDesc());
                    tv_free_cloud_service.setText(text);
                }
            }
        }
    }

    private void initViews() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        // The right navigation button is hidden on this screen.
        btn_navigate_right.setVisibility(View.GONE);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_free_upgrade:
                //  免费云服务，转到产品列表
                if (camera != null) {
                    // The camera travels through the application object rather than the intent.
                    // The extras map carries only the "fromPg" page name.
                    ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
                    Map<String, Serializable> extra = new HashMap<>();
                    extra.put("fromPg", FreeCloudServiceIntroduceActivity.class.getSimpleName());
                    if (CommonUtils.isChinaServer() || !TextUtils.isEmpty("3000")) {
                        ActivityNavigator.startActivity(this, CloudServiceProductH5Activity.class, false, extra);
                    } else {
                        ActivityNavigator.startActivity(this, CloudServiceProductActivity.class, false, extra);
                    }
                }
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
        AppGlobals.activityStack.remove(this);
    }
}
