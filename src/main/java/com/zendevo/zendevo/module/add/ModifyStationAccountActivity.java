/*
 * Lets the user set a new username and password on the current base station. validateInput checks
 * the fields in a fixed order and stops at the first failure with a toast. submitAccount then asks
 * the station SDK to change the credentials; on success it rewrites the local BaseStation, queries
 * it again, and reports the change to the server through RequestManager. The server response
 * either closes the screen or shows an error, but only while isResumed is true. The station is
 * read from AppGlobals once, when the views are set up, and save does nothing while it is null.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.BaseStationCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.UpdateStationPasswordEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.login.LoginActivity;

public class ModifyStationAccountActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_username)
    CommonEditText et_username;
    @BindView(R.id.et_password1)
    CommonEditText et_password1;
    @BindView(R.id.et_password2)
    CommonEditText et_password2;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    private BaseStationCommands accountUpdater;
    private BaseStation station;
    /**
     * Gates the server response handlers. It is set in onResume and on submit, and cleared when
     * the screen is destroyed.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {

        setContentView(R.layout.live_video_modify_account);
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        // One NvrMethodImpl instance serves both the credential update and the follow-up query.
        accountUpdater = new NvrMethodImpl();
        navigate_title.setText(R.string.live_video_username_password_title);
        et_username.setHint(getString(R.string.new_basestation_username));
        btn_navigate_right.setVisibility(View.GONE);

        // Read once, so a later change to AppGlobals.currentBaseStation is not seen by this
        // screen.
        station = AppGlobals.currentBaseStation;

    }

    private void submitAccount() {
        if (!validateInput()) return;
        // Re-armed before the request so the response handlers below act on its result.
        isResumed = true;
        showProgress();
        // The fields are read and trimmed again the same way validateInput did, so the values sent
        // match the values checked.
        final String username = et_username.getText().trim();
        final String password = et_password1.getText().trim();

        accountUpdater.updateStation(station, username, password, new SimpleCallback() {
            @Override
            public void onSuccess(Object newValue) {

                if (station == null) return;
                //更新成功后，需要重置设备信息
                station.release();
                station.setUser(username);
                station.setPwd(password);
                accountUpdater.queryStation(station, null);
                // Built after setUser and setPwd, so the entity is created from the station
                // carrying the new credentials.
                final UpdateStationPasswordEntity requestEntity = new UpdateStationPasswordEntity(station);
                RequestManager.getInstance().enqueue(RequestManager.
                        newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                                // Once the activity is destroyed the response is dropped.
                                if (!isResumed) return;

                                SystemClock.sleep(1000);
                                hideProgress(0);
                                finish();
                            }

                            @Override
                            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String errorMsg) {
                                if (!isResumed) return;

                                switch (errorCode) {
                                    case 66:// upgrade required
                                        hideProgress(R.string.fs_system_upgrade);
                                        break;
                                    case 1244:// loading error
                                        hideProgress(R.string.camera_list_loadding_err);
                                        break;
                                    // Besides the message, the stored account is cleared and the
                                    // user is sent to LoginActivity.
                                    case 30041:// login expired
                                        hideProgress(R.string.s_login_expired);
                                        Account.getInstance().cleanAccountInfo(ModifyStationAccountActivity.this);
                                        ActivityNavigator.startActivity(ModifyStationAccountActivity.this, LoginActivity.class, true);
                                        break;
                                    default:
                                        hideProgress(R.string.camera_list_update_dev_name_fail);
                                        break;
                                }
                            }
                        }, requestEntity).build());
            }

            @Override
            public void onSuccessCode(Object newValue, final int result) {

            }

            @Override
            public void onFailure(Object oldValue, int error) {
                // On SDK failure nothing is sent to the server. Progress ends with the failure
                // string, and a toast shows the raw error code.
                hideProgress(R.string.camera_list_update_dev_name_fail);
                ToastUtil.show("change fali errorCode=" + error);
            }

        });
    }

    private boolean validateInput() {
        final String username = et_username.getText().trim();
        final String pwd = et_password1.getText().trim();
        final String pwd2 = et_password2.getText().trim();
        // Order of checks: empty name, name pattern, empty password, mismatch, password pattern,
        // strength. Only the first four move focus.
        if (username.equals("")) {
            et_username.requestFocus();
            ToastUtil.showResourceLong(R.string.live_video_input_camera_username);
            return false;
        }


        // 1 to 20 characters from letters, digits and _ - @ $ *, case-insensitive, and the name
        // may not begin with admin followed by a word boundary: "admin", "ADMIN" and "admin-x"
        // fail, while "admin1" and "admin_x" pass.
        if (!username.matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
            et_username.requestFocus();
            ToastUtil.showResourceLong(R.string.security_username_tip);
            return false;
        }
        if (pwd.equals("")) {
            et_password1.requestFocus();
            ToastUtil.showResourceLong(R.string.live_video_input_camera_password);
            return false;
        }
        // The mismatch is checked before the format, so two different malformed passwords report
        // the mismatch.
        if (!pwd.equals(pwd2)) {
            et_password1.requestFocus();
            ToastUtil.showResourceLong(R.string.register_err_pwd_diffrent);
            return false;
        }
        // 6 to 12 characters drawn from letters, digits and the listed symbols; a space, $, & or =
        // anywhere fails, e.g. "pass word". The format toast text ends with an appended quote
        // character.
        if (!pwd.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
            ToastUtil.showLong(getResources().getString(R.string.live_video_pwd_format_err) + "\"");
            return false;
        }

        // Rejects a password made of one class only: "123456" or "abcdef" passes the format check
        // but fails here, while "abc123" passes both.
        if (pwd.matches("^[0-9]{1,}$") ||
                pwd.matches("^[a-zA-Z]{1,}$") ||
                pwd.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")
                ) {
            ToastUtil.showLong(getResources().getString(R.string.s_cloud_pw_strength_weak));
            return false;

        }
        return true;
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            ToastUtil.cancel();
            CommonUtils.finishMainActivities();
            finish();

        } else if (id == R.id.btn_modify_save) {
            // Save is ignored without a station, so submitAccount starts only with a non-null
            // station.
            if (station == null) return;
            submitAccount();

        }
    }

    @Override
    public void destroy() {
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        // The system back key does the same as the back button: it cancels any toast, finishes the
        // tracked main activities and closes this screen.
        ToastUtil.cancel();
        CommonUtils.finishMainActivities();
        finish();
    }
}
