/*
 * Screen where the user enters a username and password for a device being added, with behavior
 * chosen by the device_type intent extra: base station, EDeviceType.NVR, the type value 4, or any
 * other value treated as a camera. On connect it validates the input. For NVR it stores the
 * credentials into the NVR record kept under add_nvr_type_method_info in the application's extra
 * storage and opens AddNVRControl for a result. For the other types it returns the credentials to
 * the caller as a two-element String array under add_device_new_usrpwd. Cancel and back branch the
 * same way per type, and the forgot link opens the matching reset screen.
 */
package com.zendevo.zendevo.module.add;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加摄像机修改默认账号和密码
 *
 */
public class AddCameraModifyAccount extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult recognise the return from AddNVRControl, the only screen started for a
     * result here.
     */
    private final int controlRequestCode = 4001;
    /**
     * Created only when the show_error_tip extra is true, so it stays null otherwise; onStop and
     * onKeyDown check for that.
     */
    protected TipPopupWindow tipDialog;
    @BindView(R.id.et_add_camera_username)
    CommonEditText et_add_camera_username;
    @BindView(R.id.et_add_camera_password)
    CommonEditText et_add_camera_password;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.tv_add_camera_tip)
    TextView mTvAddCameraTip;
    @BindView(R.id.forget_psw_username)
    TextView forget_psw_username;
    private View includeView;
    /**
     * Defaults to -1 when the extra is missing, which matches no device-type check, so every
     * branch then takes its camera path.
     */
    private int deviceType;
    /**
     * Read only by the forgot-password link for camera types, where a value other than the
     * TYPE_IPC ordinal opens AddDeviceReset.
     */
    private int addCameraType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // finish() does not return from create, so even a recreated instance still sets its
        // layout, joins the activity stack and initialises its views. That keeps the stack removal
        // in destroy matched with this add.
        if (isRecreated) {
            setResult(-1001);
            finish();
        }
        setContentView(R.layout.add_camera_modifyaccount);
        // The screen is kept in AppGlobals.activityStack until destroy takes it out again.
        AppGlobals.activityStack.add(this);
        initViews();
    }

    private void initViews() {
        // Must run before any bound field is touched; until this call every @BindView field is
        // null.
        ButterKnife.bind(this);
        navigate_title.setText(R.string.setting_security_settings);
        btn_navigate_right.setVisibility(View.GONE);
        includeView = findViewById(R.id.ly_include);
        addCameraType = getIntent().getIntExtra("add_camera_type",
                EAddCameraType.TYPE_IPC.ordinal());
        boolean showPsdError = getIntent().getBooleanExtra("show_error_tip", false);
        deviceType = getIntent().getIntExtra("device_type", -1);
        // For a base station only the tip, hints and link text change, and the username stays
        // editable.
        if (deviceType == EDeviceType.BASE_STATION.getValue()) {
            mTvAddCameraTip.setText(getString(R.string.add_station_username_psw_input_note));
            et_add_camera_password.setHint(getString(R.string.basestation_password));
            et_add_camera_username.setHint(getString(R.string.basestation_user_name));
            forget_psw_username.setText(getResources().getString(R.string.add_camera_forget));
        } else if (deviceType == EDeviceType.NVR.getValue() || deviceType == 4) {
            mTvAddCameraTip.setText(getString(R.string.add_nvr_enter_username_password));
            et_add_camera_username.setText("admin");
            et_add_camera_username.setEnabled(false);
            et_add_camera_password.setHint(getResources().getString(R.string.add_nvr_confirm_psw_hint));
            forget_psw_username.setText(getResources().getString(R.string.add_nvr_forget_password));
        }
        if (showPsdError) {
            tipDialog = new TipPopupWindow(this);
            // The error tip is anchored to the ly_include view, which is found just above.
            tipDialog.show(includeView, R.string.user_pwd_is_error);
        }
        // setFlags replaces the paint's whole flag set, leaving only the underline flag on the
        // link text.
        forget_psw_username.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.forget_psw_username, R.id.btn_cancel, R.id.btn_conn})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                showExitDialog();
                break;
            case R.id.forget_psw_username:
                // The reset screen opened depends on the type: base station opens AddStationReset,
                // NVR or 4 opens AddNVRReset, and other types open AddDeviceReset or
                // AddCameraReset depending on addCameraType.
                if (deviceType == EDeviceType.BASE_STATION.getValue()) {
                    ActivityNavigator.startActivity(this, AddStationReset.class, false);
                } else if (deviceType == EDeviceType.NVR.getValue() || deviceType == 4) {
                    ActivityNavigator.startActivity(this, AddNVRReset.class, false);
                } else {
                    if (addCameraType != EAddCameraType.TYPE_IPC.ordinal()) {
                        Map<String, Serializable> extra = new HashMap<>();
                        extra.put("add_camera_type", addCameraType);
                        ActivityNavigator.startActivity(this, AddDeviceReset.class, false, extra);
                    } else {
                        ActivityNavigator.startActivity(this, AddCameraReset.class, false);
                    }
                }
                break;
            case R.id.btn_cancel:
                // Same branching as onBackPressed: NVR drops the stored record and reports
                // RESULT_OK, type 4 reports RESULT_CANCELED, and the rest ask for confirmation
                // first.
                if (deviceType == EDeviceType.NVR.getValue()) {
                    //清除storage中的nvr添加信息
                    ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
                    setResult(RESULT_OK);
                    finish();
                } else if (deviceType == 4) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    showExitDialog();
                }
                break;
            case R.id.btn_conn:
                // The username is trimmed, so an entry made only of spaces counts as empty; it is
                // then marked as an error and nothing is sent.
                String username = et_add_camera_username.getText().trim();
                if (TextUtils.isEmpty(username)) {
                    et_add_camera_username.setInputErrorEditStyle(R.string.add_camera_username_empty);
                    break;
                }
                String psw = et_add_camera_password.getText().trim();
                // The password is trimmed before matching, so " abc12 " passes as "abc12". Input
                // of 13 or more characters, input that is empty after trimming, or input with an
                // inner space or a character outside the class (for example "ab c" or "密码") fails.
                if (!psw.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,12}")) {//匹配1到12位数字、字母或符号
                    et_add_camera_password.setInputErrorEditStyle(R.string.live_video_pwd_format_err);
                    return;
                }
                if (deviceType == EDeviceType.NVR.getValue()) {
                    // The NVR record is fetched with popExtra and, when present, put back under
                    // the same key with the new credentials before AddNVRControl starts. When it
                    // is null nothing happens and the screen stays open.
                    NVR nvr = (NVR) ZendevoApplication.getInstance().popExtra(
                            "add_nvr_type_method_info");
                    if (nvr != null) {
                        nvr.setUserName(username);
                        nvr.setPassword(psw);
                        ZendevoApplication.getInstance().putExtra("add_nvr_type_method_info", nvr);
                        intent = new Intent(this, AddNVRControl.class);
                        startActivityForResult(intent, controlRequestCode);
                    }
                } else if (deviceType == 4) {
                    // setResult does not start AddNVRControl; the intent only carries the username
                    // and password array back to the caller, which receives RESULT_OK.
                    String[] usernameInfo = new String[]{
                            username,
                            psw
                    };

                    intent = new Intent(this, AddNVRControl.class);
                    intent.putExtra("add_device_new_usrpwd", usernameInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Same hand-back as the type 4 branch, with the array in the same extra;
                    // AddCameraControl is only the intent's component.
                    String[] usernameInfo = new String[]{
                            username,
                            psw
                    };

                    intent = new Intent(this, AddCameraControl.class);
                    intent.putExtra("add_device_new_usrpwd", usernameInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the fixed "admin" username on each resume, after the same step in initViews.
        if (deviceType == EDeviceType.NVR.getValue() || deviceType == 4) {
            et_add_camera_username.setText("admin");
            et_add_camera_username.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so for base station and camera types back only opens the
        // confirmation dialog and does not close the screen by itself.
        if (deviceType == EDeviceType.NVR.getValue()) {
            //清除storage中的nvr添加信息
            ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
            setResult(RESULT_OK);
            finish();
        } else if (deviceType == 4) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from AddNVRControl, whatever its result code, clears the stored NVR record
        // and closes this screen without setting a result of its own.
        if (requestCode == controlRequestCode) {
            //finish(),清除storage中的nvr添加信息
            ZendevoApplication.getInstance().popExtra("add_nvr_type_method_info");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_tittle = (TextView) dialog.findViewById(R.id.tv_delete_title);
        // The labels are crossed over: delete_ok shows s_no and only dismisses, while
        // delete_cancel shows s_yes and abandons the flow.
        tv_sure.setText(R.string.s_no);
        tv_cancel.setText(R.string.s_yes);
        // Type 4 has no title of its own and shows the camera title; it reaches this dialog only
        // through the left navigation button.
        if (deviceType == EDeviceType.BASE_STATION.getValue()) {
            tv_tittle.setText(getString(R.string.add_station_cancel_tittle));
        } else if (deviceType == EDeviceType.NVR.getValue()) {
            tv_tittle.setText(getString(R.string.add_nvr_give_up_title));
        } else {
            tv_tittle.setText(R.string.add_camera_give_up_title);
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming closes the activities that CommonUtils.finishMainActivities covers,
                // and then this screen.
                CommonUtils.finishMainActivities();
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The popup is hidden when the screen is no longer visible, so it does not outlive the
        // screen.
        if (tipDialog != null) {
            tipDialog.hide();
        }
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides a showing tip but is still passed to super, so normal back handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.hide();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each save writes activity_recreate as true in the bundle, next to the state saved by
        // super.
        outState.putBoolean("activity_recreate", true);
    }
}
