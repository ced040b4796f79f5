/*
 * Lets the user change a camera's login name and password after entering the current ones. A
 * submit click runs validateInput, which checks the entered current credentials against the Camera
 * object and the new ones against format and strength rules. It then sends the new pair to the
 * camera through EllaRaMethodImpl. On success it queues an UpdateCameraRequest for the camera and
 * closes; on failure it shows set_fail. Callback work is skipped once destroy has cleared
 * isResumed, and the five input texts are saved and restored when the screen is recreated.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.UpdateCameraRequest;


public class SecuritySettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_camera_username)
    CommonEditText et_camera_username;
    @BindView(R.id.et_camera_password)
    CommonEditText et_camera_password;
    @BindView(R.id.et_camera_username_new)
    CommonEditText et_camera_username_new;
    @BindView(R.id.et_camera_password_new1)
    CommonEditText et_camera_password_new1;
    @BindView(R.id.et_camera_password_new2)
    CommonEditText et_camera_password_new2;
    private Camera camera;
    /**
     * Set in onResume() and cleared when the screen is destroyed. While the screen is paused or
     * stopped, results are still handled.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_security_setting);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {
        isResumed = false;
    }

    private void initView() {
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting_security_settings));
        // Read from the application's extras under the key the settings screens share;
        // validateInput and the submit callback both read it.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_submit:
                if (validateInput()) {
                    showProgress();
                    // A new EllaRaMethodImpl is made for each submit. It sends the new username
                    // and the first password field; the second field has only been checked against
                    // the first.
                    EllaRaMethodImpl cameraCmd = new EllaRaMethodImpl();
                    cameraCmd.setCameraStringPair(camera, et_camera_username_new.getText(), et_camera_password_new1.getText(), new TaskCallback() {
                        // Results are handled until the screen is destroyed
                        @Override
                        public void onProgress(Object result) {
                            // The guard also returns before hideProgress, so a result that arrives
                            // after destroy does no UI work.
                            if (!isResumed) {
                                return;
                            }
                            // The request is queued and not awaited; the screen closes straight
                            // after.
                            UpdateCameraRequest notifyRequest = new UpdateCameraRequest(camera);
                            RequestManager.getInstance().enqueue(RequestManager.newRequest(null, notifyRequest).build());
                            hideProgress(0);
                            finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        }

                        @Override
                        public void onStart() {
                            if (!isResumed) {
                                return;
                            }
                            hideProgress(0);
                            ToastUtil.showCustomTip(SecuritySettingActivity.this, getResources().getString(R.string.set_fail));
                        }

                        @Override
                        public void onResult(Object error_code, int taskFlag) {
                            if (!isResumed) {
                                return;
                            }
                            hideProgress(0);
                            ToastUtil.showCustomTip(SecuritySettingActivity.this, getResources().getString(R.string.set_fail));
                        }
                    });

                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time. A
     * mismatch on the current name or password marks both fields, since the check does not say
     * which one was wrong. The toast for it appears only when popwindow is set.
     */
    private boolean validateInput() {
        if (!camera.getUsername().equals(et_camera_username.getText()) || !camera.getPassword().equals(et_camera_password.getText())) {
            et_camera_username.setInputErrorEditStyle(0);
            et_camera_password.setInputErrorEditStyle(0);
            if (null != popwindow) {
                ToastUtil.showCustomTip(SecuritySettingActivity.this, getResources().getString(R.string.security_username_password_not_match));
            }
            return false;
        }
        // The empty test comes before the pattern, so an empty field gets the input prompt rather
        // than the format message.
        if (et_camera_username_new.getText().equals("")) {
            et_camera_username_new.requestFocus();
            et_camera_username_new.setInputErrorEditStyle(R.string.live_video_input_camera_username);
            return false;
        } else if (!et_camera_username_new.getText().matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
            et_camera_username_new.requestFocus();
            et_camera_username_new.setInputErrorEditStyle(R.string.security_username_tip);
            return false;
        }
        if (et_camera_password_new1.getText().equals("")) {
            et_camera_password_new1.requestFocus();
            et_camera_password_new1.setInputErrorEditStyle(R.string.live_video_input_camera_password);
            return false;
        } else if (!et_camera_password_new1.getText().matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
            et_camera_password_new1.requestFocus();
            et_camera_password_new1.setInputErrorEditStyle(R.string.live_video_pwd_format_err);
            return false;
        } else {
            // A password of valid length made of only one kind of character is rejected as weak:
            // 123456 and abcdef fail, and abc123 passes.
            if (et_camera_password_new1.getText().matches("^[0-9]{1,}$")
                    || et_camera_password_new1.getText().matches("^[a-zA-Z]{1,}$")
                    || et_camera_password_new1.getText().matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
                et_camera_password_new1.requestFocus();
                et_camera_password_new1.setInputErrorEditStyle(R.string.s_cloud_pw_strength_weak);
                return false;
            }
        }
        // The confirmation mismatch is checked last and shows a toast without moving focus.
        if (!et_camera_password_new1.getText().equals(et_camera_password_new2.getText())) {
            ToastUtil.showCustomTip(SecuritySettingActivity.this, getResources().getString(R.string.security_password_not_match));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here, so callbacks act only after the screen has been shown at least once.
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // All five texts, current and new passwords included, go into the saved-state Bundle under
        // keys that onRestoreInstanceState reads back.
        outState.putString("et_camera_username_text", et_camera_username.editText.getText().toString());
        outState.putString("et_camera_password_text", et_camera_password.editText.getText().toString());
        outState.putString("et_camera_username_new_text", et_camera_username_new.editText.getText().toString());
        outState.putString("et_camera_password_new1_text", et_camera_password_new1.editText.getText().toString());
        outState.putString("et_camera_password_new2_text", et_camera_password_new2.editText.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This relies on the fields being bound before Android calls this method, which comes
        // after onCreate and onStart; a missing key passes null to setText.
        et_camera_username.editText.setText(savedInstanceState.getString("et_camera_username_text"));
        et_camera_password.editText.setText(savedInstanceState.getString("et_camera_password_text"));
        et_camera_username_new.editText.setText(savedInstanceState.getString("et_camera_username_new_text"));
        et_camera_password_new1.editText.setText(savedInstanceState.getString("et_camera_password_new1_text"));
        et_camera_password_new2.editText.setText(savedInstanceState.getString("et_camera_password_new2_text"));
    }
}
