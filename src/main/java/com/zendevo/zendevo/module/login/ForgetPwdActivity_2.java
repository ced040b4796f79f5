/*
 * Runs the second step of password recovery, where the user enters a verification code sent to the
 * phone number or email address passed in the intent. The user may ask for a new code once a
 * countdown ends. create registers the activity, binds the views and calls initViews, which picks
 * a 90 s or 120 s countdown and starts it. For a phone number, checks and resends go straight
 * through SMSSDK callbacks. For an email address they go through RequestManager, and the replies
 * come back in responseListener, sorted by request URL. After a successful check, the address and
 * code are forwarded to ForgetPwdActivity_3.
 */
package com.zendevo.zendevo.module.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscheckListener;
import cn.jpush.sms.listener.SmscodeListener;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.CheckActivateCodeEntity;
import com.zendevo.zendevo.request.GetActivateCodeEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity_2 extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_email_phone)
    TextView tvEmailPhone;

    // ::>>> ui view
    @BindView(R.id.et_validcode)
    ShareDeviceCodeInput et_validcode;

    @BindView(R.id.tv_forgetpwd_error_tip)
    TextView tv_forgetpwd_error_tip;

    @BindView(R.id.btn_verify_auth_code)
    Button btn_verify_auth_code;

    @BindView(R.id.btn_resend_activate_email)
    Button btn_resend_activate_email;

    // ::>>> navigate_bar
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_left)
    View navigate_left;
    // <<<::

    private String sendCodeTag = "ForgetPwdTwoGetActiveCode";
    private String checkCodeTag = "ForgetPwdTwoCheckActiveCode";

    /**
     * Holds only the most recent timer, because each startCountDown call replaces the reference;
     * onDestroy cancels whichever one is stored here.
     */
    private CountDownTimer countDownTimer;// 倒计时
    /**
     * Set once in initViews to 90000 or 120000 ms and reused for every restart, so each resend
     * wait is the same length.
     */
    private long countdownMillis;

    /**
     * Trimmed code from the last verify tap, kept in a field because the asynchronous callbacks
     * forward it to the next screen.
     */
    private String validCode = null;
    /**
     * Holds an email address or a phone number; initViews overwrites it with the intent extra,
     * which getStringExtra returns as null when absent.
     */
    private String email = "";

    @Override
    public void create() {
        // Paired with the removal in destroy, so the activity stays in foregroundActivities
        // between these two hooks.
        AppGlobals.foregroundActivities.add(this);
        // 设置view
        setContentView(R.layout.forgetpwd_2);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; initViews then relies on the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        navigate_title.setText(R.string.forgetpwd_forgetpwd3_title);
        navigate_left.setVisibility(View.VISIBLE);
        navigate_left.setOnClickListener(this);

        Intent intent = getIntent();
        email = intent.getStringExtra("forget_cloud_email");

        // 验证码EditText
        et_validcode.setEditExpandFuncListener(new ShareDeviceCodeInput.EditExpandFuncListener() {

            @Override
            public void onInputChanged() {
                // 隐藏tip
                tv_forgetpwd_error_tip.setVisibility(View.INVISIBLE);
                // Every edit hides the previous error, and the verify button is enabled only while
                // the input holds some text.
                if (TextUtils.isEmpty(et_validcode.getText())) {
                    btn_verify_auth_code.setEnabled(false);
                } else
                    btn_verify_auth_code.setEnabled(true);
            }
        });

        // 点击验证验证码
        btn_verify_auth_code.setOnClickListener(this);
        // 点击重新发送激活邮件
        btn_resend_activate_email.setOnClickListener(this);

        // Resend starts disabled and is enabled again only by the countdown's onFinish.
        btn_resend_activate_email.setEnabled(false);

        // With no target address, the device locale decides: country CN gets the phone wording and
        // a 90000 ms wait, and any other country gets the email wording and 120000 ms.
        if (TextUtils.isEmpty(email)) {
            if (getResources().getConfiguration().locale.getCountry().equals("CN")){
                countdownMillis = 90000L;
                tvEmailPhone.setText(R.string.verification_code_has_been_sent_to_your_phone);
            } else{
                countdownMillis = 120000L;
                tvEmailPhone.setText(R.string.verification_code_has_been_sent_to_your_email);
            }
        }else {
            // Otherwise the target decides: a valid phone number gets 90 s, and anything else is
            // treated as email and gets 120 s.
            if (CommonUtils.isValidPhoneNumber(email)) {
                countdownMillis = 90000L;
                tvEmailPhone.setText(R.string.verification_code_has_been_sent_to_your_phone);
            }else{
                countdownMillis = 120000L;
                tvEmailPhone.setText(R.string.verification_code_has_been_sent_to_your_email);
            }
        }
        // 开启倒计时
        startCountDown(countdownMillis);
    }

    /**
     * Handles replies for both kinds of email request, telling them apart by request URL; a reply
     * whose URL matches neither label is ignored.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            switch (request.getUrl()) {
                case "GetActivateCodeEntity":
                    hideProgress("");
                    // 提示已重新发送激活码
                    ToastUtil.showResourceLong(R.string.forget_psw_validcode_notice);
                    btn_resend_activate_email.setEnabled(false);
                    // 开启倒计时
                    startCountDown(countdownMillis);
                    break;
                case "CheckActivateCode":
                    // The result object is unboxed to an int code, so a successful reply only
                    // means an answer arrived, not that the code was accepted.
                    int errCode = (int) result;
                    // Only 0, 1244 and 20060 are handled. Code 0 forwards the address and code to
                    // ForgetPwdActivity_3, while the other two show a message in the tip under the
                    // input.
                    if (errCode == 0) {
                        hideProgress("");
                        Map<String, Serializable> extra = new HashMap<String, Serializable>();
                        extra.put("forget_cloud_email", email);
                        extra.put("forget_cloud_validcode", validCode);
                        ActivityNavigator.startActivity(ForgetPwdActivity_2.this, ForgetPwdActivity_3.class, true,
                                extra, true);
                    } else if (errCode == 1244) {
                        hideProgress("");
                        tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                        tv_forgetpwd_error_tip.setText(R.string.forgetpwd_err_chg_pwd_fail);
                    } else if (errCode == 20060) { // 验证码无效
                        hideProgress("");
                        tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                        tv_forgetpwd_error_tip.setText(R.string.forgetpwd_valid_invalid);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int code, String msg) {
            // Every failure first closes the progress dialog and then picks where to report: check
            // errors go in the tip under the input, and resend errors go in a toast.
            hideProgress("");
            switch (code) {
                case 20062:
                case 66:
                    // For codes 20062 and 66, only a check request shows the server message; a
                    // resend request ends silently.
                    if (request.getUrl().equals("CheckActivateCode")) {
                        tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                        tv_forgetpwd_error_tip.setText(msg);
                    }
                    break;
                case 1244:
                    if (request.getUrl().equals("GetActivateCodeEntity")) {
                        ToastUtil.showResourceLong(R.string.forgetpwd_request_valid_err);
                    } else if (request.getUrl().equals("CheckActivateCode")) {
                        tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                        tv_forgetpwd_error_tip.setText(R.string.forgetpwd_err_chg_pwd_fail);
                    }
                    break;

                // For any other code the server message is preferred, with a fixed string used
                // when msg is empty.
                default:
                    if (request.getUrl().equals("GetActivateCodeEntity")) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.showResourceLong(R.string.forgetpwd_request_valid_err);
                        } else {
                            ToastUtil.showLong(msg);
                        }
                    } else if (request.getUrl().equals("CheckActivateCode")) {
                        tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(msg)) {
                            tv_forgetpwd_error_tip.setText(R.string.forgetpwd_err_chg_pwd_fail);
                        } else {
                            tv_forgetpwd_error_tip.setText(msg);
                        }
                    }

                    break;
            }

        }

    };

    // 开启倒计时
    private void startCountDown(long countdownMillis) {
        // 倒计时
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {

            // Called every 1000 ms with the time remaining; for example, 89500 ms left shows 89
            // because of integer division.
            @Override
            public void onTick(long millisUntilFinished) {
                if(btn_resend_activate_email != null){
                    String sendAgain = String.format(getResources().
                            getString(R.string.forgetpwd_resend_activate_email), millisUntilFinished / 1000 + "");
                    btn_resend_activate_email.setText(sendAgain);
                }
            }

            @Override
            public void onFinish() {
                if(btn_resend_activate_email != null){
                    btn_resend_activate_email
                            .setText(getString(R.string.forgetpwd_resend_activate_email_resend));
                    // This is the only place resend is enabled again; every successful resend
                    // disables it and starts a new countdown.
                    btn_resend_activate_email.setEnabled(true);
                }
            }
        }.start();

    }

    // 销毁倒计时
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further ticks and onFinish from touching the views after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    @Override
    public void onClick(View v) {
        // Every click first clears the toast, the error tip and the keyboard, so an old message
        // never outlives a new action.
        ToastUtil.cancel();
        tv_forgetpwd_error_tip.setVisibility(View.INVISIBLE);
        CommonUtils.hideKeyboard(this);
        switch (v.getId()) {
        case R.id.btn_navigate_left:
            onBackPressed();
            break;
        case R.id.btn_verify_auth_code:
            // The trimmed code is stored in the field, so the value checked is the same value
            // forwarded to the next screen.
            validCode = et_validcode.getText().trim();
            if (TextUtils.isEmpty(validCode)) {
                tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                tv_forgetpwd_error_tip.setText(R.string.forgetpwd_err_activate_code_null);
            } else {
                showProgress();
                // A phone number is checked through SMSSDK's asynchronous call rather than
                // RequestManager, so its outcome never reaches responseListener. On success it
                // sends the same extras as the email path.
                if (CommonUtils.isValidPhoneNumber(email)) {// 手机号校验验证码
                    SMSSDK.getInstance().checkSmsCodeAsyn(email, validCode, new SmscheckListener() {

                        @Override
                        public void checkCodeSuccess(String code) {
                            hideProgress("");
                            Map<String, Serializable> extra = new HashMap<String, Serializable>();
                            extra.put("forget_cloud_email", email);
                            extra.put("forget_cloud_validcode", validCode);
                            ActivityNavigator.startActivity(ForgetPwdActivity_2.this, ForgetPwdActivity_3.class, true,
                                    extra, true);
                        }

                        @Override
                        public void checkCodeFail(int errorCode, String errorMsg) {
                            hideProgress("");
                            tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                            // Any SMSSDK failure is shown as an invalid code, whatever errorCode
                            // holds.
                            tv_forgetpwd_error_tip.setText(R.string.forgetpwd_valid_invalid);
                        }

                    });
                } else {// 邮箱校验验证码
                    CheckActivateCodeEntity entity = new CheckActivateCodeEntity(validCode, email);
                    // The reply is handled in responseListener, which picks its branch by the
                    // request URL.
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, entity).build(), checkCodeTag);
                }
            }
            break;
        case R.id.btn_resend_activate_email:
            // With no target address there is nothing to resend to, so the click only clears the
            // screen.
            if (!TextUtils.isEmpty(email)) {
                showProgress();
                if (CommonUtils.isValidPhoneNumber(email)) {//手机获取激活码
                    int count = new PreferenceHelper(this).getSmsRequestCount();
                    // The stored SMS count caps resends: a count of 10 still sends, while 11 or
                    // more shows the limit message without making a request.
                    if (count > 10) {
                        hideProgress("");
                        tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                        tv_forgetpwd_error_tip.setText(R.string.messages_number_upper_limit);
                        return;
                    }
                    SMSSDK.getInstance().getSmsCodeAsyn(email, "1", new SmscodeListener() {

                        @Override
                        public void getCodeSuccess(String result) {
                            hideProgress("");
                            // The count grows only after a successful send, so failed attempts do
                            // not use up the limit.
                            new PreferenceHelper(ForgetPwdActivity_2.this).increaseSmsRequestCount();
                            ToastUtil.showResourceLong(R.string.verification_code_has_been_sent_to_your_phone);
                            // Mirrors the email resend: the button is disabled and the full
                            // countdown restarts.
                            btn_resend_activate_email.setEnabled(false);
                            // 开启倒计时
                            startCountDown(countdownMillis);
                        }

                        @Override
                        public void getCodeFail(int errorCode, String errorMsg) {
                            hideProgress("");
                            tv_forgetpwd_error_tip.setVisibility(View.VISIBLE);
                            tv_forgetpwd_error_tip.setText(R.string.forgetpwd_request_valid_err);
                        }

                    });
                } else {// 邮箱获取
                    // The reply goes to responseListener's GetActivateCodeEntity branch, which
                    // disables resend and restarts the countdown.
                    GetActivateCodeEntity entity = new GetActivateCodeEntity(email);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, entity).build(), sendCodeTag);
                }
            }
            break;

        default:
            break;
        }

    }

}
