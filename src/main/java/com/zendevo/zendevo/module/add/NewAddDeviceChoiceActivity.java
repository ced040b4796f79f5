/*
 * Offers four ways to add a device: QR scan, manual entry, LAN search and a video guide. A click
 * opens the matching activity, and the first three also log an analytics event. create binds the
 * views, sets up the screen and adds the activity to AppGlobals.activityStack; destroy removes it
 * again, so the stack holds this screen only while it exists. On every entry a guide dialog is
 * shown unless PreferenceHelper reports it as already shown.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.AddDeviceGuideDialog;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zxing.activity.DeviceCaptureActivity;

/**
 * 类描述：选择添加设备类型
 */
public class NewAddDeviceChoiceActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.rl_watch_video_guide)
    View rl_watch_video_guide;
    @BindView(R.id.ly_manual)
    View ly_manual;

    @Override
    public void create() {
        setContentView(R.layout.activity_new_add_device_choice);
        ButterKnife.bind(this);
        initViews();
        AppGlobals.activityStack.add(this);
    }

    private void initViews() {
        navigateTitle.setText(R.string.tittle_add_device);
        // The flag is only read here; nothing in this screen marks the guide as shown.
        final boolean isAddDeviceGuideShown = new PreferenceHelper(this).isAddDeviceGuideShown();
        if (!isAddDeviceGuideShown) {
            final AddDeviceGuideDialog dialog = new AddDeviceGuideDialog(this, R.style.wifi_dialog);
            dialog.show();
        }
        // Set on every entry: the video-guide container is hidden and manual entry is made
        // visible, whatever the layout declares.
        rl_watch_video_guide.setVisibility(View.GONE);
        ly_manual.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick
    public void onViewClicked(final View view) {
        // A fresh bundle for each click. Only the three add paths fill it, each with a name and id
        // pair, and each logs after starting its activity.
        final Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_capture:
                ActivityNavigator.startActivity(this, DeviceCaptureActivity.class, false);
                bundle.putString("item_name", "统计用户通过扫码来添加的次数");
                bundle.putString("item_id", "1043");
                AnalyticsTracker.getInstance().logEvent("AddMode_scan", bundle);
                break;
            case R.id.ly_manual:
                ActivityNavigator.startActivity(this, AddCameraManual.class, false);
                bundle.putString("item_name", "统计用户通过手动输入添加的次数");
                bundle.putString("item_id", "1045");
                AnalyticsTracker.getInstance().logEvent("AddMode_Manual", bundle);
                break;
            case R.id.ly_wlan_search:
                ActivityNavigator.startActivity(this, AddDeviceWlanSearchActivity.class, false, true);
                bundle.putString("item_name", "统计用户通过局域网搜索添加的次数");
                bundle.putString("item_id", "1044");
                AnalyticsTracker.getInstance().logEvent("AddMode_LAN", bundle);
                break;
            case R.id.watch_video_guide:
                // The video guide opens without an analytics event.
                ActivityNavigator.startActivity(this, VideoGuideActivity.class, false);
                break;
        }
    }
}
