/*
 * Lets the user enter the Wi-Fi name and password a camera should join, then starts the next
 * pairing step. create() reads the uid, device type and camera type from the launching intent,
 * picks a guide image and tip for that camera, and may check location permission and GPS.
 * onResume() calls loadWifiInfo(), which fills the SSID from the current connection and records
 * that network's encryption type in encryptType. The connect button re-checks the Wi-Fi, checks
 * the input, and sends the uid, types, SSID, password and encryptType to one of three activities
 * picked by camera and device type. An empty password first shows a dialog, and its "leave blank"
 * choice goes through the same routing.
 */
package com.zendevo.zendevo.module.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.wifi.WifiUtils;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.util.PermissionUtils;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCameraWifiConfig extends BaseActivity implements View.OnClickListener {
    private int cameraType;//摄像机类型(ipc、doorbell、floodlight)
    private int deviceType; //设备类型
    /**
     * Device uid from the intent; it may be null or empty, and initViews and validateInput test it
     * for that before reading it.
     */
    private String uid;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.ly_include)
    View ly_include;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.et_ssid)
    CommonEditText et_ssid;
    @BindView(R.id.et_wifi_pwd)
    CommonEditText pwi_wifi_pwd;
    @BindView(R.id.iv_wifi_config_guide)
    ImageView iv_wifi_config_guide;
    @BindView(R.id.tv_add_camera_tip)
    TextView tv_add_camera_tip;
    @BindView(R.id.tv_how_add_camera)
    TextView tv_how_add_camera;
    @BindView(R.id.a_vv_add_camera_video)
    AddCameraVideo a_vv_add_camera_video;
    // -1 until the encryption of the current network is known
    private byte encryptType = -1;
    /**
     * Request code passed to PermissionUtils.checkPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_COARSE_LOCATION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Setup runs in a fixed order: extras are read before initViews, which chooses the guide by
     * cameraType and uid, and initViews binds the views before updateViewVisibility uses them.
     */
    @Override
    public void create() {
        setContentView(R.layout.add_camera_wifi_config);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        uid = intent.getStringExtra("add_device_uid");
        deviceType = intent.getIntExtra("add_device_type", 2);
        cameraType = intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        if (TextUtils.isEmpty(uid)) {
            if (cameraType != EAddCameraType.TYPE_RINGBELL.ordinal()) {
                ToastUtil.showResourceLong(R.string.add_camera_uid_blank);
            }
        }
        // destroy() removes this activity from AppGlobals.activityStack again.
        AppGlobals.activityStack.add(this);
        initViews();
        // On Android O and later, visibility is updated only when checkPermissions returns true
        // and GPS is on. If GPS is off, isGpsEnabled shows its settings dialog and the views stay
        // unchanged. Older versions update at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_COARSE_LOCATION)) {
                boolean gpsEnable = isGpsEnabled();
                if (gpsEnable) {
                    updateViewVisibility();
                }
            }
        } else {
            updateViewVisibility();
        }
        // Runs after updateViewVisibility, so the how-to link is hidden in every case, and
        // updateViewVisibility only changes whether the video view is shown.
        tv_how_add_camera.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the SSID and encryptType are refreshed when the user comes back
        // from the system Wi-Fi or location settings.
        loadWifiInfo();
        tv_how_add_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupVideo();
            }
        });
        // The password field is switched to show its text each time the screen resumes.
        pwi_wifi_pwd.showPassword();
    }

    private void updateViewVisibility() {
        // the guide video is only for IPC cameras added with device type 2
        if (2 != deviceType || cameraType != EAddCameraType.TYPE_IPC.ordinal()) {
            tv_how_add_camera.setVisibility(View.GONE);
            a_vv_add_camera_video.setVisibility(View.GONE);
        }
    }


    /**
     * Full screen hides ly_include and leaving it shows ly_include again; the listener and
     * activity are set before play() so both are in place before playback starts.
     */
    private void setupVideo() {
        a_vv_add_camera_video.setOnClickFullScreen(new AddCameraVideo.FullScreenListener() {
            @Override
            public void onExitFullScreen() {
                if (ly_include != null) {
                    ly_include.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnterFullScreen() {
                if (ly_include != null) {
                    ly_include.setVisibility(View.GONE);
                }
            }
        });
        a_vv_add_camera_video.setActivity(this);
        a_vv_add_camera_video.play();
    }

    /**
     * The orientation is read from the current resources instead of the config argument; any
     * exception from the video view is caught and printed, so rotation never crashes the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (a_vv_add_camera_video != null) {
                    a_vv_add_camera_video.setViewLandscape(this);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (a_vv_add_camera_video != null) {
                    a_vv_add_camera_video.setViewPortrait(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        ToastUtil.cancel();
        super.onStop();
        // Playback is paused and then stopped whenever the screen goes to the background; it
        // starts again only when the how-to link calls setupVideo.
        if (null != a_vv_add_camera_video && null != a_vv_add_camera_video.getVideoView()) {
            a_vv_add_camera_video.getVideoView().pause();
            a_vv_add_camera_video.getVideoView().stopPlayback();
        }
    }

    private void initViews() {
        // Must come first, since every line after it uses the bound views.
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_camera_wifi_config);
        btn_navigate_right.setVisibility(View.GONE);
        if (cameraType == EAddCameraType.TYPE_RINGBELL.ordinal()) {
            iv_wifi_config_guide.setImageResource(R.drawable.add_doorbell_wifi_connection_5g);
            tv_add_camera_tip.setText(getString(R.string.wifi_config_doorbell));
        } else if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            iv_wifi_config_guide.setImageResource(R.drawable.add_doorbell_wifi_connection_5g);
            tv_add_camera_tip.setText(getString(R.string.ringbell_wifi_config_tip));
        } else if (cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            iv_wifi_config_guide.setImageResource(R.drawable.add_spotcam_wifi_connection_5g);
            tv_add_camera_tip.setText(getString(R.string.ringbell_wifi_config_tip));
        } else if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            iv_wifi_config_guide.setImageResource(R.drawable.add_floodlight_wifi_connection_5g);
            tv_add_camera_tip.setText(getString(R.string.ringbell_wifi_config_tip));
        } else if (!TextUtils.isEmpty(uid) && uid.length() > 20 && (uid.charAt(20) == 'H' || uid.charAt(20) == 'h' || uid.charAt(20) == 'I' || uid.charAt(20) == 'i')) {
            iv_wifi_config_guide.setImageResource(R.drawable.wifi_connection_step2_5g);
            tv_add_camera_tip.setText(R.string.add_camera_wifi_config_tip_5g);
        } else {
            iv_wifi_config_guide.setImageResource(R.drawable.wifi_connection_step2_soundwave);
            tv_add_camera_tip.setText(R.string.add_camera_sound_wave_wifi_config_tip);
        }
    }

    /**
     * Returns false and puts focus on the empty field, or shows a toast, at the first failed rule.
     * It does not check the Wi-Fi connection, which onClick tests first.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(et_ssid.getText().trim())) {
            et_ssid.requestFocus();
            return false;
        } else {
            // The password rules apply only while the password field is visible.
            if (pwi_wifi_pwd.getVisibility() == View.VISIBLE) {
                String pw = pwi_wifi_pwd.getText().trim();
                // Because && binds tighter than ||, this reads (1 to 7 characters) or (more than
                // 63). Lengths 0 and 8 to 63 pass; for example, 5 fails, 0 passes, and 64 fails.
                if (pw.length() > 0 && pw.length() < 8 || pw.length() > 63) {
                    ToastUtil.showResourceLong(R.string.wifi_pwd_format_error);
                    return false;
                }
                if (!TextUtils.isEmpty(uid)) {
                    // matches() needs the whole uid to be letters and digits: at least 20 of them,
                    // one of A, C, E (either case) or 5, then exactly 3 more. So the special
                    // character is the fourth from the end, as in a 24-character uid with 'C' at
                    // index 20.
                    Pattern p = Pattern.compile("[a-zA-Z0-9]{20,}[AaCcEe5][a-zA-Z0-9]{3}");
                    Matcher m = p.matcher(uid);
                    if (m.matches()) {
                        //mtk配网字符不能含有 “]”
                        if (pw.contains("]")) {
                            pwi_wifi_pwd.requestFocus();
                            ToastUtil.showResourceLong(R.string.add_wifi_pwd_format_err_mtkezlink);
                            return false;
                        }
                    }
                }

            }
        }
        return true;
    }

    /**
     * Returns true when Wi-Fi is connected, unless the SSID is longer than 31 characters. It also
     * returns true when connected but getConnectionInfo gives null. When not connected it shows a
     * toast and returns false.
     */
    private boolean loadWifiInfo() {
        boolean result = WifiUtils.isWifiConnected(this);
        if (result) {
            WifiInfo info = WifiUtils.getConnectionInfo(this);
            if (null != info) {
                String ssid = info.getSSID();
                // SSIDs come back in double quotes, so "\"Home\"" becomes Home before the scan
                // results are compared and the field is filled.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                // Only the first scan result with exactly the same SSID sets encryptType. With no
                // match, encryptType keeps its earlier value, which is -1 on first load.
                List<ScanResult> scanResults = WifiUtils.getScanResults(this);
                if (null != scanResults) {
                    for (ScanResult r : scanResults) {
                        if (r.SSID.equals(ssid)) {
                            String cap = r.capabilities;
                            // 1 WEP, 4 WPA2/WPA, 3 WPA2, 2 WPA, 0 open
                            if (cap.contains("WEP")) {
                                encryptType = 1;
                            } else if (cap.contains("WPA2-") && cap.contains("WPA-")) {
                                encryptType = 4;
                            } else if (cap.contains("WPA2-")) {
                                encryptType = 3;
                            } else if (cap.contains("WPA-")) {
                                encryptType = 2;
                            } else {
                                encryptType = 0;
                            }
                            break;
                        }
                    }
                }
                // When the real name is not available the field is left unchanged and enabled so
                // the user can type the SSID.
                if (!"<unknown ssid>".equals(ssid)) {
                    et_ssid.setText(ssid);
                } else {
                    et_ssid.setEnabled(true);
                }
                // For example, a 32-character SSID shows the too-long dialog and makes the method
                // return false, which stops the connect button.
                if (ssid.length() > 31) {
                    showSsidTooLongDialog();
                    result = false;
                }
            }
        } else {
            // The toast depends on whether an SSID has already been entered.
            if (TextUtils.isEmpty(et_ssid.getText().trim())) {
                et_ssid.requestFocus();
                ToastUtil.show(getResources().getString(R.string.camera_list_no_open_wifi));
            } else {
                ToastUtil.show(getResources().getString(R.string.add_camera_no_net_tip));
            }
        }
        return result;
    }

    /**
     * Routing by camera type: ringbell goes to RingbellSoundWaveActivity; doorbell, floodlight and
     * spotlight go to IPCScanCodeTipActivity. Any other type goes to IPCScanCodeTipActivity when
     * deviceType is 2 and to AddCameraControl otherwise.
     */
    @Override
    @OnClick({R.id.btn_navigate_left, R.id.btn_conn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_conn:// 连接
                // Reloads the connection first, so a connected SSID overwrites any name the user
                // typed, unless it is "<unknown ssid>".
                boolean wifiState = loadWifiInfo();
                // validateInput runs only when the Wi-Fi check passed, because && stops at the
                // first false.
                if (wifiState && validateInput()) {
                    // An empty password goes to showNoPasswordDialog, which builds the same extras
                    // and uses the same routing; a change to the keys or targets here must also be
                    // made there.
                    boolean pwIsNull = TextUtils.isEmpty(pwi_wifi_pwd.getText().trim());
                    if (!pwIsNull) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("add_device_type", deviceType);
                        if (!TextUtils.isEmpty(uid)) {
                            bundle.putString("add_device_uid", uid);
                        }
                        bundle.putInt("add_camera_type", cameraType);
                        bundle.putString("add_wifi_ssid",
                                et_ssid.getText().trim());
                        bundle.putString("add_wifi_pwd",
                                pwi_wifi_pwd.getText().trim());
                        bundle.putByte("add_wifi_encrypt_type",
                                encryptType);
                        intent.putExtras(bundle);
                        if (cameraType == EAddCameraType.TYPE_RINGBELL.ordinal()) {
                            intent.setClass(this, RingbellSoundWaveActivity.class);
                        } else if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal() || cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal() || cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
                            intent.setClass(this, IPCScanCodeTipActivity.class);
                        } else {
                            if (2 == deviceType) {
                                intent.setClass(this, IPCScanCodeTipActivity.class);
                            } else {
                                intent.setClass(this, AddCameraControl.class);
                            }
                        }
                        startActivity(intent);
                    } else {
                        showNoPasswordDialog();
                    }
                }
                break;
            case R.id.btn_navigate_left:// 返回
                finish();
                break;
        }
    }


    /**
     * Back closes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    /**
     * A one-button notice: the cancel button and its divider are hidden, and confirm only closes
     * the dialog.
     */
    private void showSsidTooLongDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        // The dialog views can be found only after setContentView.
        dialog.findViewById(R.id.delete_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.view_midd_line).setVisibility(View.GONE);
        TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.s_yes);
        tv_title.setText(R.string.wifi_ssid_too_long);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_COARSE_LOCATION) {
            // Wi-Fi details are reloaded only when exactly one permission result came back and it
            // was granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadWifiInfo();
            } else {
                ToastUtil.show("Permissions were not granted.");
            }
            // GPS is checked whether or not permission was granted, so a denial can be followed by
            // the GPS dialog.
            boolean gpsEnable = isGpsEnabled();
            if (gpsEnable) {
                updateViewVisibility();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Also shows the GPS dialog when the GPS provider is off. Returns false without a dialog when
     * no LocationManager is available.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps) {
                showGpsDialog();
            }
            return gps;
        }
        return false;
    }

    private void showGpsDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.setting);
        cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.add_camera_wifi_config_gps_open_tip);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings; when the user returns, onResume reloads the
                // Wi-Fi details.
                startActivityForResult(intent, 2);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showNoPasswordDialog() {
        final Dialog dialog = new Dialog(AddCameraWifiConfig.this, R.style.myDialog);
        dialog.setContentView(R.layout.common_no_password_tip_dialog);
        dialog.show();
        // Back and outside taps do not close the dialog, so the user must pick one of its two
        // choices.
        dialog.setCancelable(false);

        TextView fill = (TextView) dialog.findViewById(R.id.fill_in_the_password);
        TextView leave = (TextView) dialog.findViewById(R.id.leave_it_blank);

        // "Fill in" only closes the dialog so the user can type a password.
        fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // "Leave blank" continues with an empty password, using the same extras and routing as the
        // connect button.
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("add_device_type", deviceType);
                if (!TextUtils.isEmpty(uid)) {
                    bundle.putString("add_device_uid", uid);
                }
                bundle.putInt("add_camera_type", cameraType);
                bundle.putString("add_wifi_ssid",
                        et_ssid.getText().trim());
                bundle.putString("add_wifi_pwd",
                        pwi_wifi_pwd.getText().trim());
                bundle.putByte("add_wifi_encrypt_type",
                        encryptType);
                intent.putExtras(bundle);

                if (cameraType == EAddCameraType.TYPE_RINGBELL.ordinal()) {
                    intent.setClass(AddCameraWifiConfig.this, RingbellSoundWaveActivity.class);
                } else if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal() || cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal() || cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
                    intent.setClass(AddCameraWifiConfig.this, IPCScanCodeTipActivity.class);
                } else {
                    if (2 == deviceType) {
                        intent.setClass(AddCameraWifiConfig.this, IPCScanCodeTipActivity.class);
                    } else {
                        intent.setClass(AddCameraWifiConfig.this, AddCameraControl.class);
                    }
                }
                startActivity(intent);
            }
        });
    }
}
