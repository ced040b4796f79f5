/*
 * Handles the first step of password recovery: the user enters an email or phone number and taps
 * the code button. onClick validates the input, asks AccountZoneHandle for the account's zone,
 * then requests a verification code. Emails get the code through a server request whose success
 * lands in responseCallback; phone numbers get it through the SMS SDK under a locally counted
 * limit. Either success opens ForgetPwdActivity_2 with the account under "forget_cloud_email".
 * validateEmail stores the trimmed input in the email field, and every later callback reads that
 * value.
 */
package com.zendevo.zendevo.module.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.request.GetActivateCodeEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity_1 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_email)
    CommonEditText et_email;
    @BindView(R.id.btn_validatecode)
    Button btn_validatecode;
    @BindView(R.id.tv_forgetpwd_error_tip)
    TextView tv_forgetpwd_error_tip;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_left)
    View navigate_left;
    private String email;
    final String pageTag = "ForgetPwd1";
    /**
     * Passed with the code request when it is enqueued.
     */
    private String activeCodeTag = "ForgetOneGetActiveCodeTag";
    private String resendTag = "ForgetOneGetActiveCodeTag";

    @Override
    public void create() {
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.forgetpwd_1);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    private void initView() {
        navigate_title.setText(R.string.login_forgot_password);
        navigate_left.setVisibility(View.VISIBLE);
        navigate_left.setOnClickListener(this);
        // The username from the previous screen prefills the field. The button state is then set
        // from the current text, because the text listener is attached only afterwards.
        String userName = getIntent().getStringExtra("forget_pwd_username");
        if (userName != null && !TextUtils.isEmpty(userName)) {
            et_email.setText(userName);
        }
        btn_validatecode.setOnClickListener(this);
        if (TextUtils.isEmpty(et_email.getText())) {
            btn_validatecode.setEnabled(false);
        } else {
            btn_validatecode.setEnabled(true);
        }

        et_email.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onFocusGained() {

            }

            @Override
            public void onTextPresenceChanged(boolean isTextPresent) {
                hideErrorTip();
                // The code button is enabled exactly while the field has text.
                if (!isTextPresent) {
                    btn_validatecode.setEnabled(false);
                } else {
                    btn_validatecode.setEnabled(true);
                }
            }

            @Override
            public void onFocusLost(String text) {

            }
        });
    }

    /**
     * Shared listener for the email code request. A success acts only when the request URL is
     * "GetActivateCodeEntity" and otherwise just hides the progress; failures go through
     * handleRequestError with the server code and message.
     */
    ResponseListener responseCallback = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            hideProgress("");
            String url = request.getUrl();
            if (url.equals("GetActivateCodeEntity")) {
                Map<String, Serializable> extras = new HashMap<>();
                extras.put("forget_cloud_email", email);
                ActivityNavigator.startActivity(ForgetPwdActivity_1.this, ForgetPwdActivity_2.class, false, extras, true);
                hideErrorTip();
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int errorCode, String message) {
            hideProgress("");
            handleRequestError(errorCode, message);
        }
    };

    private void showErrorTip(String message) {
        // An empty message leaves the tip unchanged, so an error with an empty message shows only
        // the field's error background.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (tv_forgetpwd_error_tip != null) {
            tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
            tv_forgetpwd_error_tip.setText(message);
        }
    }

    private void hideErrorTip() {
        if (tv_forgetpwd_error_tip != null) {
            tv_forgetpwd_error_tip.setVisibility(View.GONE);
            // Hiding the tip also calls clearAlarm on the email field.
            et_email.clearAlarm();
        }
    }

    private boolean validateEmail() {
        // The trimmed value is stored in the email field because the zone, SMS and response
        // callbacks all read it later.
        email = et_email.getText().trim();
        if (TextUtils.isEmpty(email)) {
            et_email.showErrorBackground();
            showErrorTip(getString(R.string.register_email_is_null));
            return false;
        } else if (!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") && !CommonUtils.isValidPhoneNumber(email)) {
            et_email.showErrorBackground();
            showErrorTip(getString(R.string.account_format_is_incorrect));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // The toast, tip and keyboard are cleared before either action, so only the outcome of
        // this tap is shown.
        ToastUtil.cancel();
        hideErrorTip();
        CommonUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.btn_validatecode:
                if (validateEmail()) {
                    showProgress();
                    AccountZoneHandle accountZoneHandle = new AccountZoneHandle(new AccountZoneHandle.AccountZoneCallback() {
                        @Override
                        public void onZone(EFosCloudZone zone, int code) {
                            // Codes 0 and 2 continue to the code request. Any other code is passed
                            // to getString below, so it must be a string resource id.
                            if (code == 0 || code == 2) {
                                // The pattern is checked again to pick the channel: matching input
                                // gets an email code request, and anything else passed
                                // validateEmail as a phone number.
                                if (email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
                                    GetActivateCodeEntity request = new GetActivateCodeEntity(email);
                                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseCallback, request).build(), activeCodeTag);
                                } else {
                                    // phone numbers get the code by SMS, limited to 10 requests
                                    PreferenceHelper preferenceHelper = new PreferenceHelper(ForgetPwdActivity_1.this);
                                    int num = preferenceHelper.getSmsRequestCount();
                                    // A stored count of 10 or more blocks the SMS request. The
                                    // count rises only in getCodeSuccess, so failed sends use none
                                    // of the allowance. Example: at 9 the request goes out, and a
                                    // success stores 10, which blocks the next tap.
                                    if (num > 10 || num == 10) {
                                        hideProgress("");
                                        showErrorTip(getString(R.string.messages_number_upper_limit));
                                    } else {
                                        SMSSDK.getInstance().getSmsCodeAsyn(email, "1", new SmscodeListener() {
                                            @Override
                                            public void getCodeSuccess(String uuid) {
                                                hideProgress("");
                                                PreferenceHelper preferenceHelper = new PreferenceHelper(ForgetPwdActivity_1.this);
                                                preferenceHelper.increaseSmsRequestCount();
                                                Map<String, Serializable> extras = new HashMap<>();
                                                extras.put("forget_cloud_email", email);
                                                ActivityNavigator.startActivity(ForgetPwdActivity_1.this, ForgetPwdActivity_2.class, false, extras, true);
                                                hideErrorTip();
                                            }

                                            @Override
                                            public void getCodeFail(int result, String msg) {
                                                hideProgress("");
                                                et_email.showErrorBackground();
                                                showErrorTip(getString(R.string.forgetpwd_request_valid_err));
                                            }
                                        });
                                    }
                                }
                            } else {
                                hideProgress("");
                                et_email.showErrorBackground();
                                showErrorTip(getString(code));
                                // A non-null zone also opens AccountResendActivity with the email
                                // and zone string. Because hideErrorTip follows, the tip set just
                                // above stays visible only when zone is null.
                                if (zone != null) {
                                    Map<String, Serializable> extras = new HashMap<>();
                                    extras.put("register_email", email);
                                    extras.put("register_zone", zone.toString());
                                    ActivityNavigator.startActivity(ForgetPwdActivity_1.this, AccountResendActivity.class, false, extras, true);
                                    hideErrorTip();
                                }
                            }
                        }

                        @Override
                        public void onError(int code) {
                            hideProgress("");
                            // Zone-lookup errors reuse handleRequestError with an empty message.
                            // For codes 66, 20010 and 20080 only the field background changes;
                            // other codes get a message that depends on connectivity.
                            handleRequestError(code, "");
                        }
                    });
                    accountZoneHandle.queryAccountZones(email);
                }
                break;
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Codes 66, 20010 and 20080 show the given message. Code 1244, and the default case with an
     * empty message, choose between two fixed messages by network connectivity. The default case
     * with a non-empty message shows only the field's error background.
     */
    private void handleRequestError(int errorCode, String message) {
        switch (errorCode) {
            case 66:
            case 20010:
            case 20080:
                et_email.showErrorBackground();
                showErrorTip(message);
                break;
            case 1244:
                if (CommonUtils.isNetworkConnected(this)) {
                    et_email.showErrorBackground();
                    showErrorTip(getString(R.string.forgetpwd_request_valid_err));
                } else {
                    et_email.showErrorBackground();
                    showErrorTip(getString(R.string.register_network_exception));
                }
                break;
            default:
                et_email.showErrorBackground();
                if (TextUtils.isEmpty(message)) {
                    if (CommonUtils.isNetworkConnected(this)) {
                        showErrorTip(getString(R.string.forgetpwd_request_valid_err));
                    } else {
                        showErrorTip(getString(R.string.register_network_exception));
                    }
                }
                break;
        }
    }
}
