/*
 * Screen where the user enters a code sent to an email address or phone number to bind it to the
 * account. setupCountdown reads the mode and target from application extras. It disables resend,
 * then starts a 120 s (email) or 90 s (phone) countdown that re-enables it. Email codes are
 * checked by the server alone, while phone codes are first checked by the JPush SMS SDK and then
 * sent to the server with the phone number. Success clears the extras and closes the main
 * activities. Errors appear in tvErrorTip, and any click or input change hides them.
 */
package com.zendevo.zendevo.module.main;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.SendCodeForBindingEmailRequest;
import com.zendevo.zendevo.request.SetBindRelationRequest;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱或手机验证码验证
 */

public class AccountValidCodeActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.tv_email_phone)
    TextView tvEmailPhone;
    @BindView(R.id.et_validcode)
    ShareDeviceCodeInput etValidcode;
    @BindView(R.id.btn_verify_auth_code)
    Button btnVerifyAuthCode;
    @BindView(R.id.btn_resend_activate_email)
    Button btn_resend_activate_email;
    @BindView(R.id.tv_forgetpwd_error_tip)
    TextView tvErrorTip;

    /**
     * Defaults to email mode when no isbingemil extra is present.
     */
    private boolean bindByEmail = true;
    /**
     * Holds the email address or phone number, depending on bindByEmail; stays empty when the
     * register_email extra is missing.
     */
    private String target = "";
    private CountDownTimer countDownTimer;
    /**
     * Either 120000 or 90000 ms, chosen in setupCountdown before the timer is built.
     */
    private long countdownMillis;

    @Override
    public void create() {
        setContentView(R.layout.activity_account_valid_code);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since it writes to the bound views.
        setupCountdown();

    }

    private void setupCountdown() {
        Object isbingemil = ZendevoApplication.getInstance().getExtra("isbingemil", false);
        if (isbingemil != null) {
            // The cast throws if the extra holds anything other than a Boolean.
            bindByEmail = (boolean) isbingemil;
        }
        Object email = ZendevoApplication.getInstance().getExtra("register_email", false);
        if (email != null) {
            target = (String) email;
        }

        if (bindByEmail) {
            navigateTitle.setText(R.string.email);
            tvEmailPhone.setText(R.string.verification_code_has_been_sent_to_your_email);
            this.countdownMillis = 1000 * 120;
        } else {
            this.countdownMillis = 1000 * 90;
            navigateTitle.setText(R.string.phone_number);
            tvEmailPhone.setText(R.string.verification_code_has_been_sent_to_your_phone);
        }
        // Resend stays off until the first countdown ends, because a code has just been sent.
        btn_resend_activate_email.setEnabled(false);
        // Ticks once a second; the label shows whole seconds left, so 89600 ms remaining is shown
        // as "89".
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // The view can be null once the bindings are cleared while the timer is still
                // running.
                if (btn_resend_activate_email != null) {
                    String format = String.format(getResources().getString(R.string.forgetpwd_resend_activate_email), millisUntilFinished / 1000 + "");
                    btn_resend_activate_email.setText(format);
                }
            }

            @Override
            public void onFinish() {
                if (btn_resend_activate_email != null) {
                    btn_resend_activate_email.setText(getString(R.string.forgetpwd_resend_activate_email_resend));
                    btn_resend_activate_email.setEnabled(true);
                }
            }
        }.start();
        // Typing into the code field hides a stale error tip.
        etValidcode.setEditExpandFuncListener(new ShareDeviceCodeInput.EditExpandFuncListener() {
            @Override
            public void onInputChanged() {
                hideErrorTip();
            }
        });
    }



    private void hideErrorTip(){
        if (tvErrorTip != null){
            tvErrorTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.btn_verify_auth_code, R.id.btn_resend_activate_email, R.id.btn_navigate_left})
    public void onViewClicked(View view) {
        // Any click clears the previous error before the action runs.
        hideErrorTip();
        switch (view.getId()) {
            case R.id.btn_verify_auth_code://验证码
                verifyCode();
                break;
            case R.id.btn_resend_activate_email://重新发送验证码
                resendCode();
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    public void resendCode() {

        // The email path has no send limit; CountDownTimer.start restarts the full countdown
        // before the request is sent.
        if (bindByEmail) {
            btn_resend_activate_email.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            showProgress();

            SendCodeForBindingEmailRequest requestModel = new SendCodeForBindingEmailRequest(target);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest apiRequest, Object o) {
                    hideProgress("");
                    ToastUtil.showResourceLong(R.string.forget_psw_validcode_notice);

                }

                @Override
                public void onResponseFailed(ApiRequest apiRequest, int errorNumber, String errorString) {
                    hideProgress("");
                    showErrorText(errorString);
                }
            }, requestModel).build());
        } else {

            PreferenceHelper mPreferenceHelper = new PreferenceHelper(this);
            int smsSentCount = mPreferenceHelper.getSmsRequestCount();
            // Once 10 or more sends have been recorded, the method stops before disabling the
            // button, restarting the timer or sending anything.
            if (smsSentCount > 10 || smsSentCount == 10) {
                showErrorResource(R.string.messages_number_upper_limit);
                return;
            }

            btn_resend_activate_email.setEnabled(false);
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            showProgress();

            SMSSDK.getInstance().getSmsCodeAsyn(target, "1", new SmscodeListener() {
                @Override
                public void getCodeSuccess(String s) {//验证码发送成功
                    PreferenceHelper mPreferenceHelper = new PreferenceHelper(AccountValidCodeActivity.this);
                    // The stored count grows only when a send succeeds, so failed attempts do not
                    // count toward the limit of 10.
                    mPreferenceHelper.increaseSmsRequestCount();
                    hideProgress("");
                    ToastUtil.showResourceLong(R.string.verification_code_has_been_sent_to_your_phone);
                }

                @Override
                public void getCodeFail(int i, String s) {
                    // On failure the countdown keeps running, so resend stays disabled until it
                    // finishes.
                    showErrorResource(R.string.forgetpwd_request_valid_err);
                    hideProgress("");
                }
            });

        }
    }

    public void verifyCode() {
        final String code = etValidcode.getText();
        // An empty entry is rejected locally without a request.
        if (TextUtils.isEmpty(code)) {
            showErrorResource(R.string.forgetpwd_err_activate_code_null);
            return;
        }
        if (bindByEmail) {
            showProgress();
            // The server request carries the email and the entered code as passCode.
            Map<String, String> params = new HashMap<>();
            params.put("email", target);
            params.put("passCode", code);
            SetBindRelationRequest request = new SetBindRelationRequest(params);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest apiRequest, Object o) {
                    hideProgress("");
                    onVerifySuccess();
                }

                @Override
                public void onResponseFailed(ApiRequest apiRequest, int errorNumber, String errorString) {
                    hideProgress("");
                    showErrorText(errorString);
                }
            }, request).build());
        } else {
            showProgress();
            // The SMS SDK checks the code first; only if it accepts does the same phone and code
            // go to the server in a bind request.
            SMSSDK.getInstance().checkSmsCodeAsyn(target, code, new SmscheckListener() {
                @Override
                public void checkCodeSuccess(String s) {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", target);
                    params.put("passCode", code);
                    SetBindRelationRequest request = new SetBindRelationRequest(params);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

                        @Override
                        public void onResponseSucceed(ApiRequest apiRequest, Object o) {
                            hideProgress("");

                            onVerifySuccess();
                        }

                        @Override
                        public void onResponseFailed(ApiRequest apiRequest, int errorNumber, String errorString) {
                            hideProgress("");
                            showErrorText(errorString);
                        }
                    }, request).build());

                }

                @Override
                public void checkCodeFail(int i, String s) {
                    hideProgress("");
                    showErrorResource(R.string.forgetpwd_valid_invalid);
                }
            });
        }
    }

    public void onVerifySuccess() {
        // Removing both extras keeps a later visit to this screen from reading a stale mode or
        // target.
        ZendevoApplication.getInstance().popExtra("isbingemil");
        ZendevoApplication.getInstance().popExtra("register_email");
        CommonUtils.finishMainActivities();
        finish();
    }

    //显示错误信息
    private void showErrorResource(int resId) {
        // The view may already be unbound when a late network callback arrives, so a missing view
        // is skipped.
        if (tvErrorTip != null) {
            tvErrorTip.setVisibility(View.VISIBLE);
            tvErrorTip.setText(resId);
        }
    }

    private void showErrorText(String s) {
        if (tvErrorTip != null) {
            tvErrorTip.setVisibility(View.VISIBLE);
            tvErrorTip.setText(s);
        }
    }


}
