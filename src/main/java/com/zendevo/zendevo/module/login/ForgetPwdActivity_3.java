/*
 * Runs the last step of password recovery: it takes a new password twice, checks it, sends the
 * reset to the server and then returns to login. create reads the target address and verified code
 * from the intent before binding the views, and initViews wires up the button and both inputs.
 * onClick runs checkPasswords and then enqueues either a phone reset request or an email reset
 * request. Every reply goes to responseListener, which on success stores the encrypted username,
 * blanks the saved password and opens LoginActivity.
 */
package com.zendevo.zendevo.module.login;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.ResetAccountPwdRequest;
import com.zendevo.zendevo.request.ResetPwdBySmsRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;

public class ForgetPwdActivity_3 extends BaseActivity implements View.OnClickListener {

    final String logTag = "ForgetPwd3";

    // ::>>> ui view
    @BindView(R.id.et_pwd1)
    CommonEditText et_pwd1;
    @BindView(R.id.et_pwd2)
    CommonEditText et_pwd2;
    @BindView(R.id.tv_forgetpwd_error_tip)
    TextView tv_forgetpwd_error_tip;

    // ::>>> navigate_bar
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_left)
    View navigate_left;

    @BindView(R.id.btn_chgpwd)
    Button btn_chgpwd;
    // <<<::

    private String resetAccountTag = "ForgetPwdThreeResetAccount";
    private String getCodeTag = "ForgetPwdThreeGetActiveCode";

    /**
     * Code verified on the previous screen; only the email reset request sends it.
     */
    private String validCode = null;

    /**
     * Email address or phone number from the previous screen; isValidPhoneNumber on it decides
     * which reset request is built.
     */
    private String email = "";

    @Override
    public void create() {
        AppGlobals.foregroundActivities.add(this);

        // 读取intent
        Intent intent = getIntent();
        // These keys match the extras ForgetPwdActivity_2 puts into the intent before navigating
        // here.
        email = intent.getStringExtra("forget_cloud_email");
        validCode = intent.getStringExtra("forget_cloud_validcode");

        // 设置view
        setContentView(R.layout.forgetpwd_3);
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        navigate_title.setText(R.string.forgetpwd_forgetpwd3_title);
        navigate_left.setVisibility(View.VISIBLE);
        navigate_left.setOnClickListener(this);

        // Caps the first input at 50 characters, the same upper bound the password pattern allows.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        et_pwd1.editText.setFilters(filters);// 密码最大输入长度50

        // 密码编辑框实时修改监听
        btn_chgpwd.setOnClickListener(this);
        et_pwd1.setText("");
        // The listeners do nothing, so errors appear only when the change button is tapped.
        et_pwd1.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {

            @Override
            public void onTextPresenceChanged(boolean isTextEmpty) {
            }

            @Override
            public void onFocusLost(String currentText) {
            }

            @Override
            public void onFocusGained() {
            }
        });

        et_pwd2.setText("");
        et_pwd2.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {

            @Override
            public void onTextPresenceChanged(boolean isTextEmpty) {
            }

            @Override
            public void onFocusLost(String currentText) {
            }

            @Override
            public void onFocusGained() {
            }
        });
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    /**
     * Any success reply is treated as a completed reset, whatever the result object holds.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            hideProgress("");
            // The username is stored encrypted and the saved password is blanked, so the old
            // password is not kept.
            new PreferenceHelper(ForgetPwdActivity_3.this).saveUsername(PasswordCrypto.encrypt(email));
            new PreferenceHelper(ForgetPwdActivity_3.this).setLoginPassword("");

            // Both the preference flag and the is_from_forget_pwd_to_login extra mark that login
            // is being reached from password recovery.
            new PreferenceHelper(ForgetPwdActivity_3.this).setLoginInfoChanged(true); // 是否从忘记密码进，
            ZendevoApplication.getInstance().putExtra("is_from_forget_pwd_to_login", true);
            ActivityNavigator.startActivity(ForgetPwdActivity_3.this, LoginActivity.class, true, true);
        }

        @Override
        public void onResponseFailed(ApiRequest request, int code, String msg) {
            hideProgress("");
            // The toast depends on the request URL; a reply matching neither URL shows nothing
            // beyond closing the progress dialog.
            switch (code) {
            case 1244:
                if (request.getUrl().equals("GetActivateCodeEntity")) {
                    ToastUtil.showResourceLong(R.string.forgetpwd_request_valid_err);
                } else if (request.getUrl().equals("ResetAccountPwdEntity")) {
                    ToastUtil.showResourceLong(R.string.forgetpwd_err_chg_pwd_fail);
                }
                break;

            default:
                if (request.getUrl().equals("GetActivateCodeEntity")) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showResourceLong(R.string.forgetpwd_request_valid_err);
                    } else {
                        ToastUtil.showLong(msg);
                    }
                } else if (request.getUrl().equals("ResetAccountPwdEntity")) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showResourceLong(R.string.forgetpwd_err_chg_pwd_fail);
                    } else {
                        ToastUtil.showLong(msg);
                    }
                }
                break;
            }

        }

    };

    // 检查密码是否合法
    private boolean checkPasswords() {
        // Both inputs are trimmed before any check, so surrounding spaces never count toward the
        // length or the match.
        String newPassword = et_pwd1.getText().trim();

        String newPassword2 = et_pwd2.getText().trim();
        if (TextUtils.isEmpty(newPassword)) {
            et_pwd1.showErrorBackground();
            showError(R.string.password_regex);
        } else if (!newPassword.equals(newPassword2)) {
            et_pwd1.showErrorBackground();
            showError(R.string.register_err_pwd_diffrent);
        } else if (!newPassword.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")) {
            et_pwd2.showErrorBackground();
            showError(R.string.password_regex);
        }
        // 密码强度
        else if (newPassword.matches("^[0-9]{1,}$") ||
                newPassword.matches("^[a-zA-Z]{1,}$") ||
                newPassword.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
            // Reached when the password uses a single kind of character, such as only digits:
            // 123456 passes the pattern but is rejected here as weak, while abc123 is accepted.
            et_pwd1.showErrorBackground();
            showError(R.string.s_cloud_pw_strength_weak);
        } else {
            return true;
        }
        // Every failing branch falls through to here after showing its message.
        return false;
    }

    // 显示错误信息
    private void showError(int resId) {
        // If the tip is unbound, showError does nothing.
        if (tv_forgetpwd_error_tip != null) {
            tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
            tv_forgetpwd_error_tip.setText(resId);
        }
    }

    // 清除显示的错误信息
    private void clearError() {
        // Clears the error state on both inputs as well as the tip; onClick runs this before every
        // action.
        if (tv_forgetpwd_error_tip != null) {
            et_pwd1.clearAlarm();
            et_pwd2.clearAlarm();
            tv_forgetpwd_error_tip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        ToastUtil.cancel();
        clearError();
        CommonUtils.hideKeyboard(this);
        switch (v.getId()) {
        // 点击重置密码
        case R.id.btn_chgpwd:
            if (checkPasswords()) {
                showProgress();

                // A phone target resets with just the number and the new password, while an email
                // target also sends the code verified on the previous screen.
                if (CommonUtils.isValidPhoneNumber(email)) {
                    String newPassword = et_pwd1.getText().trim();
                    ResetPwdBySmsRequest params = new ResetPwdBySmsRequest(email, newPassword);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, params).build(), resetAccountTag);
                } else {
                    String newPassword = et_pwd1.getText().trim();
                    ResetAccountPwdRequest params = new ResetAccountPwdRequest(email, newPassword, validCode);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, params).build(), resetAccountTag);
                }
            }
            break;
        case R.id.btn_navigate_left:
            onBackPressed();
            break;
        default:
            break;
        }
    }

}
