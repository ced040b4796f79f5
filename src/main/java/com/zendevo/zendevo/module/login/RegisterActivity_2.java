/*
 * Runs the second registration step: the previous screen passes the account, password and region
 * in the intent, and this screen shows either an SMS code panel (when the account is a valid phone
 * number) or an email activation panel. From there the user can resend the code or email, verify
 * the code, or go straight to login. One CountDownTimer throttles both resend buttons and is
 * restarted by each resend click. Verifying chains asynchronous calls: SMS code check,
 * registration update, cloud login, then the server-info request and the main screen. create must
 * run before any click so the fields and timer exist.
 */
package com.zendevo.zendevo.module.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ShareDeviceCodeInput;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.LoginFosCloudRequest;
import com.zendevo.zendevo.request.ResendEmailEntity;
import com.zendevo.zendevo.request.UserRegRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.RegisterCountry;

public class RegisterActivity_2 extends BaseActivity {
    private final String tag = "Register_2";
    @BindView(R.id.btn_register_return_login)
    TextView btn_register_return_login;// 注册页面直接回到登录页面按钮
    @BindView(R.id.btn_resend_regitser_activate_email)
    Button btn_resend_regitser_activate_email;// 注册页面-点击按钮重发激活邮件（120秒一次）按钮
    @BindView(R.id.navigate_title)
    TextView navigate_title;// 标题
    @BindView(R.id.btn_navigate_left)
    View navigate_left;
    @BindView(R.id.et_validcode)
    ShareDeviceCodeInput et_validcode;// 注册验证码
    @BindView(R.id.tv_forgetpwd_error_tip)
    TextView tv_register2_error_tip;// 注册错误信息
    @BindView(R.id.btn_verify_auth_code)
    Button btn_verify_auth_code;
    @BindView(R.id.btn_resend_activate_email)
    Button btn_resend_activate_email;
    @BindView(R.id.register2)
    LinearLayout register2;
    @BindView(R.id.register1)
    RelativeLayout register1;
    /**
     * Tag passed to RequestManager.enqueue for resend-email requests, which keeps them apart from
     * requestTag, the tag used for the registration update.
     */
    private String resendEmailTag = "resend_email_tag";
    private CountDownTimer countDownTimer;// 发验证码时的倒计时
    /**
     * Timer length in milliseconds, set by initData to 90000 for phone accounts and 120000 for
     * email accounts.
     */
    private long countDownMillis;// 间隔

    /**
     * Filled from intent extras in initData; email holds the phone number when the account is a
     * phone number, and it is the value passed to the SMS SDK and to every request.
     */
    private String email = null;
    private String password = null;
    private String zone = null;
    private String authCode = null;
    private String requestTag = "Register_2_Tag";
    private RegisterCountry country;

    @Override
    public void create() {
        // Added here and removed in destroy, so the global list holds this screen only between
        // those two calls.
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.register_2);
        // Binding must come before initData, which reads and changes the bound views straight
        // away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        country = (RegisterCountry) intent.getSerializableExtra("RegisterCountry");
        zone = intent.getStringExtra("register_zone");
        email = intent.getStringExtra("register_email");
        password = intent.getStringExtra("register_pwd");
        // The register_email extra doubles as a phone number: a valid phone number selects the SMS
        // panel (register2) with a 90-second wait, and anything else selects the email panel
        // (register1) with 120 seconds.
        if (CommonUtils.isValidPhoneNumber(email)) {
            register2.setVisibility(View.VISIBLE);
            register1.setVisibility(View.GONE);
            countDownMillis = 90000;
        } else {
            countDownMillis = 120000;
            register2.setVisibility(View.GONE);
            register1.setVisibility(View.VISIBLE);
        }

        navigate_left.setVisibility(View.VISIBLE);
        navigate_title.setText(R.string.login_login);
        // Both resend buttons start disabled and only onFinish re-enables them, so the first
        // resend is possible only after the full countdown has run.
        btn_resend_regitser_activate_email.setEnabled(false);
        btn_resend_activate_email.setEnabled(false);
        // Ticks every second and shows the remaining seconds by integer division, so 89400 ms left
        // displays 89. Both buttons are updated even though only one panel is visible, and the
        // null checks skip a button whose field is null.
        countDownTimer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (btn_resend_regitser_activate_email != null) {
                    String text = String.format(getResources().getString(R.string.forgetpwd_resend_activate_email),
                            millisUntilFinished / 1000 + "");
                    btn_resend_regitser_activate_email.setText(text);
                }
                if (btn_resend_activate_email != null) {
                    String text = String.format(getResources().getString(R.string.forgetpwd_resend_activate_email),
                            millisUntilFinished / 1000 + "");
                    btn_resend_activate_email.setText(text);
                }
            }

            @Override
            public void onFinish() {
                if (btn_resend_regitser_activate_email != null) {
                    btn_resend_regitser_activate_email
                            .setText(getString(R.string.forgetpwd_resend_activate_email_resend));
                    btn_resend_regitser_activate_email.setEnabled(true);
                }
                if (btn_resend_activate_email!=null){
                    btn_resend_activate_email
                            .setText(getString(R.string.forgetpwd_resend_activate_email_resend));
                    btn_resend_activate_email.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
        // Any edit to the code input hides an earlier error message.
        et_validcode.setEditExpandFuncListener(new ShareDeviceCodeInput.EditExpandFuncListener() {
            @Override
            public void onInputChanged() {
                hideErrorTip();
            }
        });
    }

    private void hideErrorTip() {
        if (tv_register2_error_tip != null) {
            tv_register2_error_tip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Dismisses a progress dialog left by an in-flight request when the screen leaves the
        // foreground.
        hideProgress("");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from updating this activity's buttons once it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    /**
     * 重发激活邮件的请求回调
     */
    ResponseListener listener = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest request, Object result) {
            hideProgress("");
            ToastUtil.showResource(R.string.register_register_succ);
        }

        // Status 20012 gets the same success toast as a normal response. Status 1244, or any other
        // status with an empty message, shows a failure or a network-error toast depending on
        // whether the device is connected. Otherwise the server's message is shown as it is.
        @Override
        public void onResponseFailed(ApiRequest request, int statusCode, String msg) {
            hideProgress("");
            switch (statusCode) {
                case 20012:
                    ToastUtil.showResource(R.string.register_register_succ);
                    break;
                case 1244:
                    if (CommonUtils.isNetworkConnected(RegisterActivity_2.this)) {
                        ToastUtil.showResource(R.string.register_register_fail);
                    } else {
                        ToastUtil.showResource(R.string.register_network_exception);
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(msg)) {
                        if (CommonUtils.isNetworkConnected(RegisterActivity_2.this)) {
                            ToastUtil.showResource(R.string.register_register_fail);
                        } else {
                            ToastUtil.showResource(R.string.register_network_exception);
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                    break;
            }
        }
    };

    /**
     * 重发激活邮件
     */
    private void resendEmail() {
        // 发送重新激活邮件
        if (TextUtils.isEmpty(email)) {
            // With no account there is nothing to resend, so no request is sent.
            return;
        }
        showProgress();
        ResendEmailEntity resendEmail = new ResendEmailEntity(email, zone);
        // The shared listener handles the reply, and the tag files this request under
        // resendEmailTag in RequestManager.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(listener, resendEmail).build(), resendEmailTag);
    }

    /**
     * 注册成功后，进入主页面
     */

    private void goToMain() {
        hideProgress("");
        ActivityNavigator.startActivity(this, MainActivity.class, true, true);
        // 注册成功，要移除其他activity.
        CommonUtils.finishOtherActivities();
    }

    @OnClick({R.id.btn_resend_regitser_activate_email, R.id.btn_navigate_left,
            R.id.btn_register_return_login, R.id.btn_verify_auth_code,R.id.btn_resend_activate_email})
    public void onViewClicked(View view) {
        // Every click first clears any toast, the error tip and the soft keyboard, so feedback
        // from an earlier action does not linger.
        ToastUtil.cancel();
        hideErrorTip();
        CommonUtils.hideKeyboard(RegisterActivity_2.this);
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.btn_resend_regitser_activate_email:
                // 注册页面-点击按钮重发激活邮件（120秒一次）
                btn_resend_regitser_activate_email.setEnabled(false);
                // Restarting the shared timer restarts the countdown from its full length for both
                // buttons; onFinish re-enables the button.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                showProgress();
                resendEmail();
                break;
            case R.id.btn_register_return_login:
                // 注册页面-直接去登录页面
                new PreferenceHelper(RegisterActivity_2.this).saveUsername(PasswordCrypto.encrypt(email));
                // The username has just been stored encrypted. The saved password is blanked and
                // the logged-in flag set, while the Account instance below gets the plain name
                // with isLogin false and is written back to preferences before LoginActivity
                // opens.
                new PreferenceHelper(RegisterActivity_2.this).setLoginPassword("");
                new PreferenceHelper(RegisterActivity_2.this).setLoggedIn(true);
                ZendevoApplication.getInstance().putExtra("is_from_forget_pwd_to_login", true);
                Account account = Account.getInstance();
                account.setUserName(email);
                account.setIsLogin(false);
                account.writeSharePreference(RegisterActivity_2.this);
                ActivityNavigator.startActivity(RegisterActivity_2.this, LoginActivity.class, true, true);
                break;
            case R.id.btn_verify_auth_code:
                // 填写注册验证码进入登录
                authCode = et_validcode.getText().trim();
                // An empty or whitespace-only code stops here with an error tip and never reaches
                // the SMS SDK.
                if (TextUtils.isEmpty(authCode)) {
                    tv_register2_error_tip.setVisibility(View.VISIBLE);
                    tv_register2_error_tip.setText(R.string.forgetpwd_err_activate_code_null);
                    break;
                }
                showProgress();
                // Verification chains callbacks: SMS SDK check, then UserRegRequest, then
                // LoginFosCloudRequest. The progress dialog shown above stays up until one of them
                // ends the chain with hideProgress, and any failure puts its message in the error
                // tip.
                SMSSDK.getInstance().checkSmsCodeAsyn(email, authCode, new SmscheckListener() {
                    @Override
                    public void checkCodeSuccess(String s) {
                        // 更新用户注册信息，成功后登录，登录成功后进入主页面
                        final UserRegRequest userRegRequest = new UserRegRequest(email, password, country.getCode(), "", "", false,
                                country.getZone(), true);
                        // The registration update takes code and zone from the country passed by
                        // the previous screen, while the login below takes its zone from Account.
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(ApiRequest request, Object result) {
                                LoginFosCloudRequest loginFosCloudRequest = new LoginFosCloudRequest(RegisterActivity_2.this, email, password,
                                        Account.getInstance().getZone());
                                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                                    @Override
                                    public void onResponseSucceed(ApiRequest request, Object res) {
                                        hideProgress("");
                                        // After a successful login the relogin flag is cleared and
                                        // the encrypted username saved. The server-info request
                                        // has no listener, so goToMain does not wait for it.
                                        new PreferenceHelper(ZendevoApplication.getInstance()).setReloginRequired(false);
                                        new PreferenceHelper(ZendevoApplication.getInstance()).saveUsername(PasswordCrypto.encrypt(email));
                                        Account.getInstance().setUserName(email);
                                        final CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
                                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudServerInfoRequest).build());
                                        goToMain();
                                    }

                                    @Override
                                    public void onResponseFailed(ApiRequest request, int statusCode, String msg) {
                                        // 请求fos登录接口失败
                                        hideProgress("");
                                        showErrorTip(msg);
                                    }
                                }, loginFosCloudRequest).build());
                            }

                            @Override
                            public void onResponseFailed(ApiRequest request, int statusCode, String msg) {
                                // 更新用户注册信息失败
                                hideProgress("");
                                showErrorTip(msg);
                            }
                        }, userRegRequest).build(), requestTag);
                    }

                    @Override
                    public void checkCodeFail(int i, String s) {
                        hideProgress("");
                        showErrorTip(R.string.forgetpwd_valid_invalid);
                    }
                });
                break;
            case R.id.btn_resend_activate_email:
                PreferenceHelper preferenceHelper = new PreferenceHelper(RegisterActivity_2.this);
                // The stored SMS counter caps requests at ten. A count of 9 still sends and a
                // successful send raises it to 10, after which every click shows the limit
                // message.
                int count = preferenceHelper.getSmsRequestCount();
                if (count > 10 || count == 10) {
                    showErrorTip(R.string.messages_number_upper_limit);
                } else {
                    btn_resend_activate_email.setEnabled(false);
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    showProgress();
                    SMSSDK.getInstance().getSmsCodeAsyn(email, "1", new SmscodeListener() {
                        @Override
                        public void getCodeSuccess(String s) {
                            // Only a successful send is counted, so failed requests do not use up
                            // the limit.
                            PreferenceHelper preferenceHelper = new PreferenceHelper(RegisterActivity_2.this);
                            preferenceHelper.increaseSmsRequestCount();
                            hideProgress("");
                        }

                        @Override
                        public void getCodeFail(int i, String s) {
                            hideProgress("");
                            showErrorTip(R.string.forgetpwd_request_valid_err);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 显示错误信息文字
     */
    private void showErrorTip(int resId) {
        // Both overloads do nothing when the tip field is null.
        if (tv_register2_error_tip != null) {
            tv_register2_error_tip.setVisibility(View.VISIBLE);
            tv_register2_error_tip.setText(resId);
        }
    }

    private void showErrorTip(String text) {
        if (tv_register2_error_tip != null) {
            tv_register2_error_tip.setVisibility(View.VISIBLE);
            tv_register2_error_tip.setText(text);
        }
    }
}
