/*
 * Runs the account login screen: it checks the typed account and password, looks up the account's
 * cloud zone, sends the login request and, on success, stores the account and opens the main
 * screen. Clicks arrive in onClick, which calls login. login chains AccountZoneHandle's zone
 * lookup into a LoginFosCloudRequest. That request and ThirdPartyLoginHelper both report through
 * the shared responseListener, which dispatches on the request URL. The usernameFilled and
 * passwordFilled flags together gate the login button. onResume reruns refreshLoginView, which
 * reads extras left by the register and forget-password screens.
 */
package com.zendevo.zendevo.module.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.VariableButton01;
import com.zendevo.zendevo.common.userwidget.VariableButton02;
import com.zendevo.zendevo.common.userwidget.VariableTextView;
import com.zendevo.zendevo.request.GetAccountInfoEntity;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.LoginFosCloudRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to RequestManager.cancel, together with zoneTag, when the loading dialog is
     * dismissed and when the activity is destroyed.
     */
    private String loginTag = "loginTag";

    /**
     * These fields are not private, so the generated binder in this package can assign them
     * directly.
     */
    @BindView(R.id.ei_username)
    CommonEditText ei_username;
    @BindView(R.id.pi_pwd)
    CommonEditText pi_pwd;
    @BindView(R.id.btn_login)
    VariableButton01 btn_login;
    @BindView(R.id.btn_register)
    VariableButton02 btn_register;
    @BindView(R.id.btn_forget)
    VariableTextView btn_forget;
    @BindView(R.id.tv_login_error_tip)
    TextView tv_login_error_tip;
    @BindView(R.id.tv_login_with_other_way)
    VariableTextView tv_login_with_other_way;
    @BindView(R.id.third_login_com)
    LinearLayout third_login_com;
    @BindView(R.id.third_login_cn)
    LinearLayout third_login_cn;
    private String zoneTag = "getZoneTag";
    private LoadingDialog loadingDialog = null;
    private String username = "";
    private String password = "";
    /**
     * Each flag is true while its input holds text. Every path that updates one flag checks both
     * before it enables the login button.
     */
    private boolean usernameFilled = false;
    private boolean passwordFilled = false;
    /**
     * Account name saved for quick unlock, read once in initListeners. The fingerprint or gesture
     * option is offered only while the typed account equals it.
     */
    private String lastLoginUser = "";
    /**
     * Created in initListeners. It receives activity results for request codes other than 1 and 3,
     * and handles its pending results on each resume.
     */
    private ThirdPartyLoginHelper loginHelper;

    @Override
    public void create() {
        // change statusbar color
        if (AppGlobals.appSetting.themeStyle == 0) {
            StatusBarUtils.setStatusBar(this, true, R.color.light_main_bg);
        } else {
            StatusBarUtils.setStatusBar(this, false, R.color.dark_main_bg);
        }
        // The activity is added to the shared list here and removed in destroy, so the list holds
        // it for the activity's lifetime.
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.loginactivity);
        // Views must be bound before initListeners, because that method uses them straight away.
        ButterKnife.bind(this);
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results of the fingerprint (1) and gesture (3) unlock screens
        if (1 == requestCode || 3 == requestCode) {
            // Only result code 2 or 4 starts a login. Any other result from the unlock screens
            // leaves the form as it was.
            if (2 == resultCode || 4 == resultCode) {
                // The saved account and password are decrypted and passed to login without being
                // written into the input fields.
                username = PasswordCrypto.decrypt(new PreferenceHelper(ZendevoApplication.getInstance()).getSavedUsername());
                password = PasswordCrypto.decrypt(new PreferenceHelper(ZendevoApplication.getInstance()).getSavedPassword());
                login(username, password);
            }
        } else if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * refresh this login view
     */
    public void refreshLoginView() {
        // The country of the current locale chooses between the CN and non-CN third-party rows and
        // hints.
        if (this.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            third_login_cn.setVisibility(View.VISIBLE);
            third_login_com.setVisibility(View.GONE);
            ei_username.editText.setHint(getString(R.string.phone_email));
            ei_username.editText.setHint(getString(R.string.email));
        } else {
            third_login_cn.setVisibility(View.GONE);
            third_login_com.setVisibility(View.VISIBLE);
            ei_username.editText.setHint(getString(R.string.email));
        }
        // third-party login entries stay hidden in every region
        third_login_cn.setVisibility(View.GONE);
        third_login_com.setVisibility(View.GONE);
        // Each flag is read with popExtra, and a missing flag counts as false.
        Object flagObj = ZendevoApplication.getInstance().popExtra("is_from_forget_pwd_to_login");
        Object r_flagObj = ZendevoApplication.getInstance().popExtra("is_from_register_to_login");
        boolean isFromForgetPwdToLogin = flagObj != null ? (boolean) flagObj : false;
        boolean isFromRegisterToLogin = r_flagObj != null ? (boolean) r_flagObj : false;
        if (isFromForgetPwdToLogin || isFromRegisterToLogin) {
            // coming back from register or forget password, refill the saved account
            fillSavedAccount();
        }
        if (isFromRegisterToLogin) {
            // coming back from register, fill in the registered username
            Object _temp = ZendevoApplication.getInstance().getExtra("register_email", false);
            Object pwd = ZendevoApplication.getInstance().popExtra("register_pwd");
            if (_temp != null && pwd != null) {
                ei_username.editText.setText((String) _temp);
            }
        }
        // Both flags are recomputed because the fields may have been refilled above. This step can
        // enable the login button but never disables it.
        usernameFilled = !TextUtils.isEmpty(ei_username.editText.getText().toString())
                ? true : false;
        passwordFilled = !TextUtils.isEmpty(pi_pwd.editText.getText().toString())
                ? true : false;
        if (usernameFilled && passwordFilled) {
            btn_login.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginHelper != null) {
            // Pending third-party results are handled before the view refresh.
            loginHelper.handlePendingResults();
        }
        this.refreshLoginView();
    }

    private void initListeners() {

        // The helper shares responseListener, so third-party results arrive in the same switch as
        // the password login.
        loginHelper = new ThirdPartyLoginHelper(this, responseListener, this);
        loginHelper.setListener(new ThirdPartyLoginHelper.LoginSaveListener() {
            @Override
            public void onLoginStart() {
                // Any old error tip is hidden before the loading dialog appears.
                if (tv_login_error_tip.isShown()) {
                    tv_login_error_tip.setVisibility(View.GONE);
                }
                showLoading("");
            }
        });

        btn_login.setOnClickListener(this);
        btn_forget.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG); // 下划线
        tv_login_with_other_way.setOnClickListener(this);
        // lastLoginUser must be loaded before fillSavedAccount, which compares it with the
        // restored account name.
        lastLoginUser = new PreferenceHelper(ZendevoApplication.getInstance()).getUnlockUserName();
        fillSavedAccount();

        ei_username.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onTextPresenceChanged(boolean isPresence) {
                usernameFilled = isPresence;
                if (isPresence && passwordFilled) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                    setOtherWayVisible(false);
                }

                if (isPresence) {
                    // The unlock option is offered only when the typed account equals
                    // lastLoginUser exactly.
                    if (!TextUtils.isEmpty(lastLoginUser) && lastLoginUser.equals(ei_username.editText.getText().toString())) {
                        setOtherWayVisible(true);
                    } else {
                        setOtherWayVisible(false);
                    }
                }
                // Every presence change clears the previous error message.
                hideErrorTip();
            }

            @Override
            public void onFocusGained() {

            }

            @Override
            public void onFocusLost(String content) {

            }

        });

        pi_pwd.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onTextPresenceChanged(boolean isPresence) {
                passwordFilled = isPresence;
                if (isPresence && usernameFilled) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                hideErrorTip();
            }

            @Override
            public void onFocusGained() {

            }

            @Override
            public void onFocusLost(String content) {

            }
        });

    }

    public void hideErrorTip() {
        if (tv_login_error_tip != null) {
            tv_login_error_tip.setVisibility(View.GONE);
        }
    }

    /**
     * The password is cleared here, so passwordFilled always ends false. This method therefore
     * never enables the login button by itself.
     */
    private void fillSavedAccount() {
        // restore the saved username, the password stays empty
        String _temp = PasswordCrypto.decrypt(new PreferenceHelper(ZendevoApplication.getInstance()).getSavedUsername());

        ei_username.editText.setText(_temp);
        pi_pwd.editText.setText("");

        usernameFilled = !TextUtils.isEmpty(ei_username.editText.getText().toString())
                ? true : false;
        passwordFilled = !TextUtils.isEmpty(pi_pwd.editText.getText().toString())
                ? true : false;

        if (usernameFilled && passwordFilled) {
            btn_login.setEnabled(true);
        }

        // Shows the unlock option when the restored account is the saved unlock account. It does
        // not hide the option otherwise.
        if (!TextUtils.isEmpty(lastLoginUser) && lastLoginUser.equals(ei_username.editText.getText().toString())) {
            setOtherWayVisible(true);
        }
    }

    private void setOtherWayVisible(boolean isVisible) {
        if (tv_login_with_other_way == null) {
            return;
        }
        if (isVisible) {
            tv_login_with_other_way.setVisibility(View.VISIBLE);
            // In security mode the option always offers fingerprint. Otherwise it appears only if
            // a gesture password is stored for lastLoginUser, and it is hidden when none is
            // stored.
            if (CommonUtils.isSecurityModeOn()) {
                tv_login_with_other_way.setText(R.string.sign_in_with_fingerprint);
            } else {
                String _temp = new PreferenceHelper(ZendevoApplication.getInstance()).getGesturePassword(lastLoginUser);
                if (TextUtils.isEmpty(_temp)) {
                    tv_login_with_other_way.setVisibility(View.GONE);
                } else {
                    tv_login_with_other_way.setText(R.string.sign_in_with_gesture);
                }
            }
        } else {
            tv_login_with_other_way.setVisibility(View.GONE);
        }
    }

    private void login(final String username, final String password) {
        // A failed check shows an error tip and returns before any request or loading dialog.
        if (!checkEmail(username)) {
            return;
        }
        if (checkPassword(password)) {
            showLoading("");
            // resolve the account's cloud zone, then log in to it
            AccountZoneHandle _accountZoneHandle = new AccountZoneHandle(new AccountZoneHandle.AccountZoneCallback() {
                @Override
                public void onZone(com.zendevo.zendevo.entity.EFosCloudZone zone, int errorCode) {
                    if (errorCode == 0) {
                        // The request takes the zone already held by Account, not the zone
                        // argument passed to this callback.
                        LoginFosCloudRequest loginReq = new LoginFosCloudRequest(LoginActivity.this, username, password, Account.getInstance().getZone());
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(responseListener, loginReq).build());
                    } else if (errorCode == 2) {
                        dismissLoading();
                        ActivityNavigator.startActivity(LoginActivity.this, AccountsActivity.class, false, true);
                    } else {
                        // clean account
                        Account.getInstance().cleanAccountInfo(
                                ZendevoApplication.getInstance());
                        dismissLoading();
                        showErrorTip(getString(errorCode));

                        // When a zone was returned, the trimmed account and the zone's string form
                        // are passed on to AccountResendActivity.
                        if (zone != null) {
                            Map<String, Serializable> map = new HashMap<>();
                            map.put("register_email", ei_username.editText.getText().toString().trim());
                            map.put("register_zone", zone.toString());
                            ActivityNavigator.startActivity(LoginActivity.this, AccountResendActivity.class, false, map, true);
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                    handleLoginError(errorCode);
                }
            });
            // The lookup is started here, and its result arrives through the callback above rather
            // than as a return value.
            _accountZoneHandle.queryAccountZones(username);
        }
    }

    /**
     * check that the account has a valid format
     */
    private boolean checkEmail(final String email) {
        if (TextUtils.isEmpty(email)) {
            showErrorTip(getString(R.string.register_email_is_null));
            return false;
        } else if (!email
                .matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
            if (!CommonUtils.isValidPhoneNumber(email)) {
                // show error
                showErrorTip(R.string.account_format_is_incorrect);
                return false;
            }
        }
        return true;
    }

    public void showErrorTip(String message) {
        if (tv_login_error_tip == null)
            return;
        // Makes the tip visible if needed and replaces its text. The overload below does the same
        // with a resource id.
        if (!tv_login_error_tip.isShown()) {
            tv_login_error_tip.setVisibility(View.VISIBLE);
        }
        tv_login_error_tip.setText(message);
    }

    public void showErrorTip(int msgId) {
        if (tv_login_error_tip == null)
            return;
        if (!tv_login_error_tip.isShown()) {
            tv_login_error_tip.setVisibility(View.VISIBLE);
        }
        tv_login_error_tip.setText(msgId);
    }

    private boolean checkPassword(String password) {
        boolean flag = true;
        // Only emptiness is checked, so any non-empty password passes.
        if (TextUtils.isEmpty(password)) {
            flag = false;
            showErrorTip(getString(R.string.input_pwd));
        }
        return flag;
    }

    public void showLoading(String msgStr) {
        // The dialog is built once and reused. Its dismiss listener cancels both request tags, so
        // every dismissLoading call also cancels requests under those tags.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RequestManager.getInstance().cancel(zoneTag);
                    RequestManager.getInstance().cancel(loginTag);
                }
            });
        }
        loadingDialog.setLoadingText(msgStr);
        loadingDialog.show();

    }

    public void dismissLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first cancels any toast, hides the error tip and closes the keyboard.
        ToastUtil.cancel();
        hideErrorTip();
        CommonUtils.hideKeyboard(this);
        switch (v.getId()) {
            // login
            case R.id.btn_login:
                // Both inputs are trimmed before validation, so a password of only spaces fails
                // checkPassword.
                username = ei_username.editText.getText().toString().trim();
                password = pi_pwd.editText.getText().toString().trim();
                login(username, password);
                break;
            case R.id.btn_protocol:
                Map<String, Serializable> map = new HashMap<String, Serializable>();
                map.put("redirectUrl", CloudApiUrls.getTermsOfServiceUrl(CommonUtils.getLanguageCode()));
                map.put("extar_third_web_tittle", getString(R.string.terms_of_service_tittle));
                ActivityNavigator.startActivity(this, ThirdWebActivity.class, false, map);
                break;
            // register
            case R.id.btn_register:
                ActivityNavigator.startActivity(this, LocationActivity.class, false, true);
                break;
            // forget
            case R.id.btn_forget:
                Map<String, Serializable> mapForget = new HashMap<String, Serializable>();
                mapForget.put("forget_pwd_username", ei_username.editText.getText().toString().trim());
                ActivityNavigator.startActivity(this, ForgetPwdActivity_1.class, false, mapForget, true);
                break;
            case R.id.tv_login_with_other_way:
                if (CommonUtils.isSecurityModeOn()) {
                    // Request codes 1 and 3 are the ones onActivityResult sends to the
                    // saved-account login.
                    startActivityForResult(new Intent(LoginActivity.this, FingerprintUnlockActivity.class), 1);

                } else {
                    startActivityForResult(new Intent(LoginActivity.this, GestureUnlockActivity.class), 3);
                }
                break;
        }

    }

    @Override
    public void onStop() {
        // If the dialog is showing, dismissing it here runs its listener and cancels both request
        // tags.
        dismissLoading();
        super.onStop();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
        // Cancels both tags whether or not the dialog was ever shown.
        RequestManager.getInstance().cancel(zoneTag);
        RequestManager.getInstance().cancel(loginTag);
    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponseSucceed(ApiRequest request, Object object) {
            // The request URL serves as the event name. Only the two cases below are handled, and
            // other URLs are ignored.
            String eventName = request.getUrl();
            switch (eventName) {
                case "LoginFosCloud": {
                    new PreferenceHelper(ZendevoApplication.getInstance()).setThirdPartyLogin(false);
                    // The account is read again from the field, trimmed and encrypted, then saved.
                    // The same name is set on Account before the server-info request and the move
                    // to the main screen.
                    new PreferenceHelper(ZendevoApplication.getInstance()).saveUsername(PasswordCrypto.encrypt(ei_username.editText.getText().toString().trim()));
                    Account.getInstance().setUserName(ei_username.editText.getText().toString().trim());
                    // get server info
                    CloudServerInfoRequest quseyProductRequest = new CloudServerInfoRequest();
                    // This request is sent with a null listener, so its result is not handled
                    // here.
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, quseyProductRequest).build());
                    goToMain();
                    break;
                }
                case "ThirdPartLoginEntity": {
                    // The string form of the response picks the path: exactly "false" completes
                    // the third-party login, and any other value opens VerifyAccountActivity.
                    String isActiveStr = object.toString();
                    dismissLoading();
                    if ("false".equals(isActiveStr)) {
                        username = loginHelper.getCountryCode();

                        new PreferenceHelper(ZendevoApplication.getInstance()).setThirdPartyLogin(true);
                        goToMain();
                        CloudServerInfoRequest quseyProductRequest = new CloudServerInfoRequest();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, quseyProductRequest).build());
                        GetAccountInfoEntity request1 = new GetAccountInfoEntity();
                        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request1).build());
                    } else {
                        ActivityNavigator.startActivity(LoginActivity.this, VerifyAccountActivity.class, false, true);
                    }

                    break;
                }
            }
        }

        @Override
        public void onResponseFailed(ApiRequest request, int errorCode,
                                     String errmsg) {
            dismissLoading();
            // A failure on any request handled by this listener clears the account info before the
            // error is mapped to a message.
            Account.getInstance().cleanAccountInfo(LoginActivity.this);
            handleLoginError(errorCode);
        }
    };

    /**
     * Maps error codes to one of three messages. Codes not listed get the same login-failure text
     * as the first group.
     */
    private void handleLoginError(int errorCode) {
        switch (errorCode) {
            case 1244:
            case 30010:
            case 30020:
                showErrorTip(getString(R.string.s_login_fail));
                break;
            case 20010:
            case 30060:
            case 30061:
                showErrorTip(getString(R.string.foscloud_err_userorpwd));
                break;
            case 30080:
                showErrorTip(getString(R.string.s_account_not_activation));
                break;
            default:
                showErrorTip(getString(R.string.s_login_fail));
                break;
        }
    }

    private void goToMain() {
        dismissLoading();
        ActivityNavigator.startActivity(LoginActivity.this, MainActivity.class, true, true);
        // finishOtherActivities runs after MainActivity has been started.
        CommonUtils.finishOtherActivities();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        // Returning true consumes every key-down event. Back opens the confirmation dialog instead
        // of closing the screen.
        return true;
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView ok = (TextView) dialog.findViewById(R.id.delete_cancel);
        // The view with id delete_ok gets the confirm text and finishes the activity, while
        // delete_cancel gets the cancel text and only closes the dialog.
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
        cancel.setText(R.string.s_ok);
        ok.setText(R.string.s_cancel);
        titleView.setText(R.string.s_exit_message);

        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish this activity
                finish();
            }
        });
        ok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Both typed values, the password included, go into the saved state.
        // onRestoreInstanceState writes them back into the fields.
        savedInstanceState.putString("saved_username", ei_username.editText.getText().toString());
        savedInstanceState.putString("saved_password", pi_pwd.editText.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ei_username.editText.setText(savedInstanceState.getString("saved_username"));
        pi_pwd.editText.setText(savedInstanceState.getString("saved_password"));
    }
}
