/*
 * Lets the user see which Wi-Fi network the current camera uses and pick another one from a paged
 * list the camera reports. create() binds the views and then calls setupViews, which attaches a
 * NetworkPresenter and asks it for the camera's configuration and current network. Results come
 * back through the NetworkView callbacks, which update the header, append list pages, or show
 * errors. Tapping a list row opens a WifiDialog; the add action then configures, reconfigures or
 * saves the network depending on the camera's device state. The "from" extra switches the screen
 * to a wizard mode with a skip button in place of back.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.WifiDialog;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.adapter.WifiAdapter;
import com.zendevo.zendevo.module.setting.presenter.NetworkPresenter;
import com.zendevo.zendevo.module.setting.view.NetworkView;
import com.zendevo.zendevo.sync.SyncThreadBase;
import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;

import java.util.LinkedList;
import java.util.List;

public class NetworkActivity extends BaseActivity implements View.OnClickListener,
        NetworkView {
    private final String TAG = "NetworkActivity";

    private Camera camera;
    private NetworkPresenter presenter;
    
    /**
     * Holds the "from" intent extra. Only the value "IPCWiFiConnectionActivity" changes behaviour
     * here: it hides back, shows skip, changes the title, and closes the screen after a successful
     * set.
     */
    private String fromActivity;
    /**
     * Collects every page the camera returns. The shown code only appends to it and passes it
     * whole to the adapter.
     */
    private List<WifiDetail> wifiList = new LinkedList<WifiDetail>();
    private WifiAdapter wifiAdapter;
    /**
     * Set on each list click, before the SSID length check. The add action, reconnect and retry,
     * and the success header all use this network.
     */
    private WifiDetail selectedWifi;
    /**
     * Sent with selectedWifi in every configure, reconfigure and save call. The length check
     * applies only when the network is encrypted.
     */
    public String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.setting_network);
        // Binding must come first because setupViews reads the bound fields right away.
        ButterKnife.bind(this);

        setupViews();

        // Keeps the progress indicator from being dismissed while camera requests are running.
        setProgressCancelable(false);
    }

    @BindView(R.id.wifi_ssid)
    TextView wifi_ssid;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.iv_curr_strong)
    ImageView iv_curr_strong;
    @BindView(R.id.lv_wifisetting)
    ListView lv_wifisetting;
    @BindView(R.id.tv_title_errortip)
    TitleErrorTipText tv_title_error_tip;
    @BindView(R.id.tv_camera_setting_network_note)
    TextView tv_camera_setting_network_note;
    @BindView(R.id.tv_navigate_righ_skip)
    TextView tv_navigate_righ_skip;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btnNavigateLeft;
    @BindView(R.id.ly_navigate_righ_skip)
    RelativeLayout ly_navigate_righ_skip;
    
    private void setupViews() {
        fromActivity = getIntent().getStringExtra("from");
        
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_network));
        // The isEmpty check runs before equals, so a missing extra leaves the default title and
        // back button in place.
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("IPCWiFiConnectionActivity")) {
            btnNavigateLeft.setVisibility(View.GONE);
            ly_navigate_righ_skip.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.wifi_connection));
        }
        
        // The view is attached before any load, so the presenter's replies have a target.
        presenter = new NetworkPresenter();
        presenter.attachView(this);

        camera = (Camera) ZendevoApplication.getInstance().getExtra(
                "global_current_camera", false);

        // With no current camera, no request is sent and no progress is shown; only the empty list
        // adapter is set up below.
        if (null != camera) {
            showProgress();
            presenter.loadWifiConfig(camera);
            presenter.loadCurrentWifi(camera);
            // The UID character at index 20 selects the 5 GHz network note
            if (!TextUtils.isEmpty(camera.getIpcUid()) && camera.getIpcUid().length() > 20
                    && (camera.getIpcUid().charAt(20) == 'H' || camera.getIpcUid().charAt(20) == 'h' || camera.getIpcUid().charAt(20) == 'I'
                    || camera.getIpcUid().charAt(20) == 'i')) {
                tv_camera_setting_network_note.setText(R.string.camera_setting_network_note_5g);
            }
        }

        wifiAdapter = new WifiAdapter(this);
        lv_wifisetting.setAdapter(wifiAdapter);
        lv_wifisetting.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void loadWifiList() {
        // Starts the list from offset 0. onWifiListLoaded then keeps asking for further pages.
        presenter.loadWifiList(camera, 0);
    }

    @Override
    public void showWifiConfig(WifiConfig wifiConfig) {
        if (null != wifiConfig && !TextUtils.isEmpty(wifiConfig.ssid)) {
            Logger.debug(TAG, "onGetWifiConfigSucc--ssid----------------->" + wifiConfig.ssid);
            Logger.debug(TAG, "onGetWifiConfigSucc--encryptType----------------->" + wifiConfig.encryptType);

            // An SSID of "-1" leaves the header exactly as it was, rather than showing the
            // no-configuration text.
            if (null != wifi_ssid && !wifiConfig.ssid.equals("-1")) {
                wifi_ssid.setText(wifiConfig.ssid);
                if (null != iv_lock) {
                    // The lock icon shows for any non-zero encryptType; for example, 0 hides it.
                    iv_lock.setVisibility(wifiConfig.encryptType != 0 ? View.VISIBLE : View.GONE);
                }
                if (null != iv_curr_strong) {
                    iv_curr_strong.setVisibility(View.VISIBLE);
                }

            }

        } else {
            // A null config or an empty SSID shows the no-configuration text and hides both icons.
            if (null != wifi_ssid) {
                wifi_ssid.setText(getResources().getString(R.string.s_camera_no_wifi_congiguration));
            }
            if (null != iv_lock) {
                iv_lock.setVisibility(View.GONE);
            }
            if (null != iv_curr_strong) {
                iv_curr_strong.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showNoWifiConfig(WifiConfig wifiConfig) {
        // The argument is not read; the result is always the no-configuration header.
        if (null != wifi_ssid) {
            wifi_ssid.setText(getResources().getString(R.string.s_camera_no_wifi_congiguration));
        }
        if (null != iv_lock) {
            iv_lock.setVisibility(View.GONE);
        }
        if (null != iv_curr_strong) {
            iv_curr_strong.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWifiListLoaded(SyncThreadBase syncThreadBase) {
        hideProgress(0);
        if (null != wifiList) {
            wifiList.addAll(syncThreadBase.wifiList);
        }
        if (null != wifiAdapter) {
            wifiAdapter.setData(wifiList);
            // Paging repeats until the adapter holds totalCount rows. For example, with totalCount
            // 25 and 10 rows loaded, the next request starts at offset 10. A totalCount of 0 stops
            // after the first page.
            if (syncThreadBase.totalCount > 0 && wifiAdapter.getCount() < syncThreadBase.totalCount) {
                presenter.loadWifiList(camera, wifiAdapter.getCount());
            }
        }
    }

    @Override
    public void onWifiListError() {
        hideProgress(0);
    }

    @Override
    public void onWifiSetSuccess() {
        hideProgress(0);
        // The header is switched to the chosen network only on success, with its lock icon
        // following isEncrypt.
        if (null != selectedWifi && null != selectedWifi.ssid && !TextUtils.isEmpty(selectedWifi.ssid)) {
            wifi_ssid.setText(selectedWifi.ssid);
            if (null != iv_lock) {
                iv_lock.setVisibility(selectedWifi.isEncrypt == 0 ? View.GONE : View.VISIBLE);
            }
            if (null != iv_curr_strong) {
                iv_curr_strong.setVisibility(View.VISIBLE);
            }
        }
        // In wizard mode, a successful set ends the screen at once.
        if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("IPCWiFiConnectionActivity")) {
            finish();
        }
    }

    @Override
    public void onWifiConnectFail() {
        hideProgress(0);
        tv_title_error_tip.showError(R.string.set_wifi_fail);
    }

    @Override
    public void onWifiSetFail() {
        hideProgress(0);
        tv_title_error_tip.showError(R.string.set_wifi_fail);
    }

    @Override
    public void reconnectWifi() {
        // Reconnect and retry both resend the last selected network and password as a
        // reconfiguration.
        presenter.reconfigureWifi(camera, selectedWifi, password);
    }

    @Override
    public void retryWifiSetting() {
        presenter.reconfigureWifi(camera, selectedWifi, password);
    }

    @Override
    public void onOldPasswordError() {
        hideProgress(0);
        tv_title_error_tip.showError(R.string.old_password_error);
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.ly_navigate_righ_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_navigate_righ_skip: {
                showSkipNetworkDialog();
                break;
            }
            case R.id.btn_navigate_left: {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            }
            case R.id.bn_wifi_add: {
                // For encrypted networks, passwords of 8 to 63 characters are accepted. A
                // 7-character password opens the length dialog and sends nothing.
                if (selectedWifi.isEncrypt == 1
                        && (password.length() < 8 || password.length() > 63)) {
                    showPasswordLengthDialog();
                    return;
                }
                showProgress();
                // A device state reporting isWiiConnected 0 takes the first-time configure path,
                // and any other value reconfigures. With no device state, the network is only
                // saved.
                if (null != camera.getDeviceState()) {
                    if (camera.getDeviceState().isWiiConnected == 0) {
                        presenter.configureWifi(camera, selectedWifi, password);
                    } else {
                        presenter.reconfigureWifi(camera, selectedWifi, password);
                    }
                } else {
                    presenter.saveWifi(camera, selectedWifi, password);
                }
            }
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Logger.debug(TAG, "position----------------->" + position);
            // A click past the last network requests the next page
            if (position == wifiAdapter.getCount()) {
                showProgress();
                presenter.loadWifiList(camera, wifiAdapter.getCount());
            } else {
                // Any other position is treated as a WifiDetail row from the list.
                selectedWifi = (WifiDetail) lv_wifisetting
                        .getItemAtPosition(position);
                // SSIDs of 32 or more characters are rejected with a dialog before the password
                // dialog opens.
                if (selectedWifi.ssid.length() > 31) {
                    showSsidTooLongDialog();
                    return;
                }
                WifiDialog wifiDialog = new WifiDialog(NetworkActivity.this, R.style.wifi_dialog, selectedWifi);

                wifiDialog.setListener(NetworkActivity.this);
                wifiDialog.show();
                // The password field is looked up after show() and stays visible only for networks
                // whose isEncrypt is 1.
                wifiDialog.findViewById(R.id.et_wifi_dialog).setVisibility(
                        selectedWifi.isEncrypt == 1 ? View.VISIBLE : View.GONE);
            }
        }
    };


    private void showSsidTooLongDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        dialog.findViewById(R.id.delete_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.view_midd_line).setVisibility(View.GONE);
        TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView text = (TextView) dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.s_yes);
        text.setText(R.string.wifi_ssid_too_long);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showPasswordLengthDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        dialog.findViewById(R.id.delete_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.view_midd_line).setVisibility(View.GONE);
        TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView text = (TextView) dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.s_yes);
        text.setText(R.string.wifi_password_support_length);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the shared confirm layout. The confirm button only dismisses and keeps the user here,
     * while the other button, relabelled as skip, dismisses and closes the activity.
     */
    private void showSkipNetworkDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancle = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView text = (TextView) dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.confirm);
        cancle.setText(R.string.setting_wizard_active_skip);
        text.setText(R.string.skip_network_tip);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NetworkActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any error banner is hidden when the screen leaves the foreground.
        if (null != tv_title_error_tip) {
            tv_title_error_tip.hideError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Releases the presenter attached in setupViews.
        presenter.release();
    }
}
