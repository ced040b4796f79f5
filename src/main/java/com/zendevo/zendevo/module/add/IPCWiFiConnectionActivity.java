/*
 * Shows a Wi-Fi connection guide while a camera is added. create binds the views and reads the
 * camera type from the intent, defaulting to IPC. It then sets the title and a type-specific
 * image, and registers the screen in AppGlobals.activityStack until destroy removes it. Keys are
 * consumed, so the user leaves through configuring_wifi, which opens NetworkActivity, or through
 * not_now, which finishes the screen.
 */
package com.zendevo.zendevo.module.add;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.module.setting.NetworkActivity;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: WI-FI连接的指导页
 */
public class IPCWiFiConnectionActivity extends BaseActivity {

    @BindView(R.id.navigate_title)              TextView     navigateTitle;
    @BindView(R.id.btn_navigate_left)           RelativeLayout btnNavigateLeft;
    @BindView(R.id.image)                       ImageView     image;

    private int addCameraType;

    @Override
    public void create() {
        setContentView(R.layout.activity_ipcwi_fi_connection);
        ButterKnife.bind(this);
        addCameraType = getIntent().getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        showWifiGuideImage();
        AppGlobals.activityStack.add(this);
    }

    /**
     * Hides the left navigation button, leaving no on-screen back control. Only doorbell,
     * spotlight and floodlight set an image here; IPC or any other type keeps the image the layout
     * supplies.
     */
    private void showWifiGuideImage() {
        btnNavigateLeft.setVisibility(View.GONE);
        navigateTitle.setText(getString(R.string.add_camera_wifi_config));
        if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            image.setImageResource(R.drawable.add_doorbell_scan_note_wifi_connect);
        } else if (addCameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            image.setImageResource(R.drawable.add_spotcam_scan_note_wifi_connect);
        } else if (addCameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            image.setImageResource(R.drawable.add_floodlight_scan_note_wifi_connect);
        }
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.configuring_wifi,R.id.not_now})
    public void onViewClicked(View view) {
        // There is no default branch, so a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.configuring_wifi:
                Map<String, Serializable> params = new HashMap<>();
                // Tells NetworkActivity which screen opened it, using this class's simple name.
                params.put("from",IPCWiFiConnectionActivity.class.getSimpleName());
                ActivityNavigator.startActivity(this, NetworkActivity.class, true, params, true);
                break;
            case R.id.not_now:
                finish();
                break;
        }
    }

    /**
     * Returning true consumes every key, including back. Together with the hidden navigation
     * button, this leaves the two buttons as the ways off this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁止除了回到桌面之外的其它方式退出此界面
        return true;
    }
}
