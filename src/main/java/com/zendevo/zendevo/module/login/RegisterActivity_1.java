/*
 * First step of account registration. The user enters an email and password; checkEmail and
 * checkPassword validate them and store the trimmed values in the email and password fields.
 * ExistsAccountHandle then checks whether the account is already taken. A free account leads to
 * requestSmsCode, which either asks SMSSDK for a code for phone-number accounts or enqueues a
 * UserRegRequest whose listener decides the next step. Both successful paths open
 * RegisterActivity_2 with the email, zone, password and RegisterCountry read from this activity's
 * fields, so those fields must be set before any callback fires.
 */
package com.zendevo.zendevo.module.login;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.RegisterCountry;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.UserRegRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity_1 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_zendevo_email)
    TextView btn_zendevo_email;
    @BindView(R.id.btn_privacy_notices)
    TextView btn_privacy_notices;
    @BindView(R.id.btn_protocol)
    TextView btn_protocol;
    @BindView(R.id.btn_protocol_new)
    TextView btn_protocol_new;
    @BindView(R.id.btn_validate)
    Button btn_validate;
    @BindView(R.id.chk_agree)
    CheckedTextView chk_agree;
    @BindView(R.id.chk_subscribe_email_agree)
    CheckedTextView chk_subscribe_email_agree;
    @BindView(R.id.et_email)
    CommonEditText et_email;
    @BindView(R.id.et_pwd1)
    CommonEditText et_pwd1;
    @BindView(R.id.ll_subscribe_email)
    LinearLayout ll_subscribe_email;
    @BindView(R.id.btn_navigate_left)
    View navigate_left;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_register_error_tip)
    TextView tv_register_error_tip;
    /**
     * Read from the "RegisterCountry" intent extra; its zone and code drive the layout choice and
     * the registration request.
     */
    private RegisterCountry registerCountry;
    /**
     * email and password hold the last trimmed input seen by checkEmail and checkPassword, and
     * asynchronous callbacks read them later.
     */
    private String email = null;
    private RegisterHandler handler = new RegisterHandler(this);
    private String password = null;
    /**
     * Shared listener for the UserRegRequest; each outcome hides the progress first.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(ApiRequest apiRequest, Object obj) {
            RegisterActivity_1.this.hideProgress("");
            RegisterActivity_1.this.goToRegisterStep2();
        }

        @Override
        public void onResponseFailed(ApiRequest apiRequest, int errorCodeCenter, String errorMsg) {
            RegisterActivity_1.this.hideProgress("");
            // Error codes are handled case by case: 20012 proceeds to step two just like a
            // success, 20081 opens the forgot-password or login dialog, and 1244 shows a long
            // failure toast.
            switch (errorCodeCenter) {
                case 1244:
                    ToastUtil.showResourceLong(R.string.register_register_fail);
                    return;
                case 20012:
                    RegisterActivity_1.this.goToRegisterStep2();
                    return;
                case 20081:
                    RegisterActivity_1.this.showForgotPasswordDialog();
                    return;
                // Any other code shows the server message when there is one, otherwise the generic
                // failure text.
                default:
                    if (TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showResource(R.string.register_register_fail);
                        return;
                    } else {
                        ToastUtil.show(errorMsg);
                        return;
                    }
            }
        }
    };
    /**
     * Every request enqueued by this activity carries this tag so destroy can cancel them
     * together.
     */
    private String tag = "register_1_tag";
    private String zone = null;

    /**
     * Keeps only a weak reference so queued messages do not keep a finished activity alive. It has
     * no message cases of its own and passes everything on to Handler.
     */
    private static class RegisterHandler extends Handler {
        private WeakReference<RegisterActivity_1> activityRef;

        RegisterHandler(RegisterActivity_1 activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity_1 activity = (RegisterActivity_1) this.activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity != null) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                        return;
                }
            }
        }
    }

    @Override
    public void create() {
        // Added here and removed again in destroy.
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.register_1);
        // Binding must follow setContentView so the views exist, and must precede initViews, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        String languageName;
        // The extra is required: without it registerCountry is null and getZone throws.
        this.registerCountry = (RegisterCountry) getIntent().getSerializableExtra("RegisterCountry");
        this.zone = this.registerCountry.getZone();
        // In the visibility calls here and below, 0 is View.VISIBLE and 8 is View.GONE.
        this.navigate_left.setVisibility(0);
        this.navigate_left.setOnClickListener(this);
        this.navigate_title.setText(R.string.register_createAccount_title);
        // Whenever a field gains or loses text, the current error tip and both fields' error state
        // are cleared.
        this.et_email.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onFocusLost(String text) {
            }

            @Override
            public void onFocusGained() {
            }

            @Override
            public void onTextPresenceChanged(boolean text) {
                RegisterActivity_1.this.clearErrorTip();
            }
        });
        this.et_pwd1.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onFocusLost(String text) {
            }

            @Override
            public void onFocusGained() {
            }

            @Override
            public void onTextPresenceChanged(boolean text) {
                RegisterActivity_1.this.clearErrorTip();
            }
        });
        // Flag 9 is UNDERLINE_TEXT_FLAG (8) plus ANTI_ALIAS_FLAG (1); the email and privacy links
        // below get the underline only.
        this.btn_protocol.getPaint().setFlags(9);
        this.btn_protocol_new.getPaint().setFlags(9);
        this.chk_agree.setOnClickListener(this);
        this.chk_subscribe_email_agree.setOnClickListener(this);
        this.btn_protocol.setOnClickListener(this);
        this.btn_protocol_new.setOnClickListener(this);
        this.btn_validate.setOnClickListener(this);
        this.btn_zendevo_email.setOnClickListener(this);
        this.btn_privacy_notices.setOnClickListener(this);
        this.btn_zendevo_email.getPaint().setFlags(8);
        this.btn_privacy_notices.getPaint().setFlags(8);
        // The subscribe row is hidden in every zone. Zone "cn" always shows btn_protocol. Other
        // zones show btn_protocol for English or Chinese locales and btn_protocol_new otherwise;
        // for example, zone "us" with language "de" shows btn_protocol_new.
        if (this.zone.equals("cn")) {
            this.ll_subscribe_email.setVisibility(8);
            this.btn_protocol_new.setVisibility(8);
            this.btn_protocol.setVisibility(0);
            this.et_email.setHint(getString(R.string.email));
            return;
        }
        this.ll_subscribe_email.setVisibility(8);
        this.et_email.setHint(getString(R.string.email));
        languageName = getResources().getConfiguration().locale.getLanguage();
        if (languageName.equals("en") || languageName.equals("zh")) {
            this.btn_protocol_new.setVisibility(8);
            this.btn_protocol.setVisibility(0);
            return;
        }
        this.btn_protocol_new.setVisibility(0);
        this.btn_protocol.setVisibility(8);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once the account is known to be free, and relies on email, password, zone and
     * registerCountry already being set.
     */
    private void requestSmsCode() {
        if (CommonUtils.isValidPhoneNumber(this.email)) {
            int count = new PreferenceHelper(this).getSmsRequestCount();
            // A stored count of 10 or more blocks another SMS request; for example, after 10 codes
            // have been sent, the 11th request is refused.
            if (count > 10 || count == 10) {
                hideProgress("");
                showErrorTip(R.string.messages_number_upper_limit);
                return;
            }
            // On success it raises the counter and does the same hand-off to RegisterActivity_2 as
            // goToRegisterStep2, then clears the error tip.
            SMSSDK.getInstance().getSmsCodeAsyn(this.email, "1", new SmscodeListener() {
                @Override
                public void getCodeSuccess(String msgid) {
                    RegisterActivity_1.this.hideProgress("");
                    ZendevoApplication.getInstance().putExtra("is_from_register_to_login", Boolean.valueOf(true));
                    new PreferenceHelper(RegisterActivity_1.this).increaseSmsRequestCount();
                    Map<String, Serializable> params = new HashMap();
                    params.put("register_email", RegisterActivity_1.this.email);
                    params.put("register_zone", RegisterActivity_1.this.zone);
                    params.put("register_pwd", RegisterActivity_1.this.password);
                    params.put("RegisterCountry", RegisterActivity_1.this.registerCountry);
                    ActivityNavigator.startActivity(RegisterActivity_1.this, RegisterActivity_2.class, false, params, true);
                    RegisterActivity_1.this.clearErrorTip();
                }

                @Override
                public void getCodeFail(int error, String msg) {
                    RegisterActivity_1.this.hideProgress("");
                    RegisterActivity_1.this.showErrorTip(R.string.forgetpwd_request_valid_err);
                }
            });
            return;
        }
        // Non-phone accounts go through the cloud registration request, which also sends the
        // subscribe checkbox state and the zone; responseListener decides what follows.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(this.responseListener, new UserRegRequest(this.email, this.password, this.registerCountry.getCode(), "", "", this.chk_subscribe_email_agree.isChecked(), this.registerCountry.getZone(), false)).build(), this.tag);
    }

    /**
     * Marks the flow as coming from registration, counts one more request toward the limit of 10,
     * and passes the entered credentials and country to step two.
     */
    private void goToRegisterStep2() {
        ZendevoApplication.getInstance().putExtra("is_from_register_to_login", Boolean.valueOf(true));
        new PreferenceHelper(this).increaseSmsRequestCount();
        Map<String, Serializable> params = new HashMap();
        params.put("register_email", this.email);
        params.put("register_zone", this.zone);
        params.put("register_pwd", this.password);
        params.put("RegisterCountry", this.registerCountry);
        ActivityNavigator.startActivity(this, RegisterActivity_2.class, false, params, true);
    }

    /**
     * Does nothing while the tip view is not bound.
     */
    private void showErrorTip(int resId) {
        if (this.tv_register_error_tip != null) {
            this.tv_register_error_tip.setVisibility(0);
            this.tv_register_error_tip.setText(resId);
        }
    }

    private boolean checkEmail() {
        this.email = this.et_email.getText().trim();
        boolean z;
        if (TextUtils.isEmpty(this.email)) {
            this.et_email.showErrorBackground();
            showErrorTip(R.string.register_email_is_null);
            return false;
        } else if (!this.email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") && !CommonUtils.isValidPhoneNumber(this.email)) {
            this.et_email.showErrorBackground();
            showErrorTip(R.string.account_format_is_incorrect);
            return false;
        } else if (CommonUtils.isValidPhoneNumber(this.email) && EFosCloudZone.COM.toString().equals(this.zone)) {
            this.et_email.showErrorBackground();
            showErrorTip(R.string.account_format_is_incorrect);
            return false;
        } else if (CommonUtils.isValidPhoneNumber(this.email)) {
            // phone numbers are not accepted as an account here
            this.et_email.showErrorBackground();
            showErrorTip(R.string.account_format_is_incorrect);
            return false;
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Accepts 6 to 50 characters from letters, digits and the listed symbols, then rejects
     * passwords made only of digits, only of letters, or only of symbols from the weak-check set.
     * For example, "123456" passes the length rule but is weak, while "abc123" is accepted.
     * this.password keeps the trimmed value either way.
     */
    private boolean checkPassword() {
        this.password = this.et_pwd1.getText().trim();
        boolean z;
        if (TextUtils.isEmpty(this.password)) {
            this.et_pwd1.showErrorBackground();
            showErrorTip(R.string.input_pwd);
            return false;
        } else if (!this.password.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")) {
            showErrorTip(R.string.password_regex);
            return false;
        } else if (this.password.matches("^[0-9]{1,}$") || this.password.matches("^[a-zA-Z]{1,}$") || this.password.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
            this.et_pwd1.showErrorBackground();
            showErrorTip(R.string.s_cloud_pw_strength_weak);
            return false;
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
        // Cancels every pending request that was enqueued under tag.
        RequestManager.getInstance().cancel(this.tag);
    }

    @Override
    public void onStop() {
        // The progress indicator is hidden whenever the activity leaves the screen, for example
        // when step two or a web page opens.
        hideProgress("");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Every click first clears any toast, the error tip and the keyboard.
        ToastUtil.cancel();
        clearErrorTip();
        CommonUtils.hideKeyboard(this);
        Map<String, Serializable> map;
        switch (v.getId()) {
            // The link buttons open ThirdWebActivity with a URL built for a non-Chinese or Chinese
            // language, plus a page title.
            case R.id.btn_zendevo_email:
                map = new HashMap();
                map.put("redirectUrl", CloudApiUrls.buildMailSubscribeUrl(!CommonUtils.isChineseLanguage(this)));
                map.put("extar_third_web_tittle", getString(R.string.register_subscribe_email));
                ActivityNavigator.startActivity(this, ThirdWebActivity.class, false, map);
                return;
            case R.id.btn_privacy_notices:
                map = new HashMap();
                map.put("redirectUrl", CloudApiUrls.buildPrivacyUrl(!CommonUtils.isChineseLanguage(this)));
                map.put("extar_third_web_tittle", getString(R.string.register_privacy_notices));
                ActivityNavigator.startActivity(this, ThirdWebActivity.class, false, map);
                return;
            case R.id.btn_navigate_left:
                onBackPressed();
                return;
            case R.id.btn_protocol:
            case R.id.btn_protocol_new:
                map = new HashMap();
                map.put("redirectUrl", CloudApiUrls.buildTermsUrl(!CommonUtils.isChineseLanguage(this)));
                map.put("extar_third_web_tittle", getString(R.string.terms_of_service_tittle));
                ActivityNavigator.startActivity(this, ThirdWebActivity.class, false, map);
                return;
            case R.id.btn_validate:
                // Validation short-circuits: the password is checked only if the email passes, so
                // at most one tip appears.
                if (checkEmail() && checkPassword()) {
                    showProgress();
                    new ExistsAccountHandle(new ExistsAccountHandle.ExistsAccountCallback() {
                        @Override
                        public void onZone(EFosCloudZone fosCloudZone, int msg) {
                            // Results 0, 2 and s_account_not_activation all report the name as
                            // taken; only forgetpwd_account_not_exists goes on to requestSmsCode.
                            if (msg == 0) {
                                RegisterActivity_1.this.hideProgress("");
                                RegisterActivity_1.this.showErrorTip(R.string.username_exist);
                            } else if (2 == msg) {
                                RegisterActivity_1.this.hideProgress("");
                                RegisterActivity_1.this.showErrorTip(R.string.username_exist);
                            } else if (R.string.s_account_not_activation == msg) {
                                RegisterActivity_1.this.hideProgress("");
                                RegisterActivity_1.this.showErrorTip(R.string.username_exist);
                            } else if (R.string.forgetpwd_account_not_exists == msg) {
                                RegisterActivity_1.this.requestSmsCode();
                            }
                        }

                        @Override
                        public void onError(int msg) {
                            // If the existence query itself fails, registration still continues to
                            // requestSmsCode.
                            RegisterActivity_1.this.requestSmsCode();
                        }
                    }).queryExistingAccount(this.email);
                    return;
                }
                return;
            // The click flips the check state here, and btn_validate is enabled only while the
            // terms box is checked.
            case R.id.chk_agree:
                this.chk_agree.setChecked(!this.chk_agree.isChecked());
                if (this.chk_agree.isChecked()) {
                    this.btn_validate.setEnabled(true);
                    return;
                } else {
                    this.btn_validate.setEnabled(false);
                    return;
                }
            case R.id.chk_subscribe_email_agree:
                this.chk_subscribe_email_agree.setChecked(!this.chk_subscribe_email_agree.isChecked());
                return;
            default:
                return;
        }
    }

    /**
     * Shown for server error 20081; both choices store the encrypted email as the saved username.
     */
    private void showForgotPasswordDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        // forgot_btn is the delete_ok view and login_btn is the delete_cancel view of the shared
        // confirm layout.
        TextView forgot_btn = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView login_btn = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        forgot_btn.setText(R.string.login_title_forgot_password);
        login_btn.setText(R.string.login_title_login);
        tv_title.setText(R.string.username_exist);
        forgot_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ZendevoApplication.getInstance().putExtra("forget_pwd_username", RegisterActivity_1.this.email);
                // The email reaches ForgetPwdActivity_1 both through the application extras and
                // through the start parameters.
                new PreferenceHelper(RegisterActivity_1.this).saveUsername(PasswordCrypto.encrypt(RegisterActivity_1.this.email));
                Map<String, Serializable> params = new HashMap();
                params.put("forget_pwd_username", RegisterActivity_1.this.email);
                ActivityNavigator.startActivity(RegisterActivity_1.this, ForgetPwdActivity_1.class, false, params, true);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new PreferenceHelper(RegisterActivity_1.this).saveUsername(PasswordCrypto.encrypt(RegisterActivity_1.this.email));
                // The login choice clears the saved password and flags the login info as changed
                // before returning to the previous screen.
                new PreferenceHelper(RegisterActivity_1.this).setLoginPassword("");
                new PreferenceHelper(RegisterActivity_1.this).setLoginInfoChanged(true);
                RegisterActivity_1.this.onBackPressed();
            }
        });
    }

    /**
     * Hides the tip and clears the alarm state of both fields; it is skipped while the tip view is
     * unbound.
     */
    private void clearErrorTip() {
        if (this.tv_register_error_tip != null) {
            this.et_email.clearAlarm();
            this.et_pwd1.clearAlarm();
            this.tv_register_error_tip.setVisibility(8);
        }
    }
}
