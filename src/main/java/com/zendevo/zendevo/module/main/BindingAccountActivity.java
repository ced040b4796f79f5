/*
 * Screen that binds either an email address or a phone number to the account. The mode is read
 * once at create from the app-wide extra "isbingemil". When the bind button is pressed, the input
 * is validated locally and ExistsAccountHandle then looks up the account. Only the branch for a
 * nonexistent account goes on to requestVerificationCode. That method either queues a server
 * request (email) or asks SMSSDK for an SMS code (phone), and on success opens
 * AccountValidCodeActivity. One error TextView shows every failure, and it is hidden again
 * whenever the user edits the text or taps a button.
 */
package com.zendevo.zendevo.module.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.sms.SMSSDK;
import cn.jpush.sms.listener.SmscodeListener;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.module.login.ExistsAccountHandle;
import com.zendevo.zendevo.request.SendCodeForBindingEmailRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * Depends on the generated binder filling the annotated fields. The fields must stay non-private
 * so the binder can assign them.
 */
public class BindingAccountActivity extends BaseActivity {

    @BindView(R.id.navigate_title) TextView      navigateTitle;
    @BindView(R.id.tv_email_phone) TextView      tvEmailPhone;
    @BindView(R.id.et_email_phone) CommonEditText etEmailPhone;
    @BindView(R.id.btn_binding_account) Button        btnBindingAccount;
    @BindView(R.id.tv_binding_error_tip) TextView      tvBindingErrorTip;
    /**
     * Defaults to email mode. It changes only when the "isbingemil" extra returns a non-null
     * value.
     */
    private boolean emailMode = true;

    @Override
    public void create() {
        setContentView(R.layout.activity_binding_account);
        // Registered in the global activity stack here; destroy removes it again.
        AppGlobals.activityStack.add(this);
        // Binding must come before refreshBindingUi, which dereferences the bound views.
        ButterKnife.bind(this);
        refreshBindingUi();
    }

    private void refreshBindingUi() {
        // A non-null result replaces the default. The unboxing cast throws ClassCastException if
        // the stored extra is not a Boolean.
        Object object = ZendevoApplication.getInstance().getExtra("isbingemil", false);
        if (object != null) {
            emailMode = (boolean) object;
        }
        if (emailMode) {
            etEmailPhone.setHint(getString(R.string.email));
            navigateTitle.setText(R.string.email);
            tvEmailPhone.setText(R.string.please_enter_the_email_to_bind_your_account);
            btnBindingAccount.setText(R.string.bind_email);

        } else {
            etEmailPhone.setHint(getString(R.string.phone_number));
            navigateTitle.setText(R.string.phone_number);
            tvEmailPhone.setText(R.string.please_enter_the_phone_number_to_bind_your_account);
            btnBindingAccount.setText(R.string.bind_phone_number);
        }
        // Only onTextPresenceChanged acts. A stale error disappears as soon as the field goes from
        // empty to non-empty or back. The focus callbacks are deliberately empty.
        etEmailPhone.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onFocusGained() {

            }

            @Override
            public void onTextPresenceChanged(boolean isEmpty) {
                hideErrorTip();
            }

            @Override
            public void onFocusLost(String text) {

            }
        });
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_binding_account})
    public void onViewClicked(View view) {
        // Clears the previous message and the keyboard before any action, so an old error never
        // stays next to a new result.
        hideErrorTip();
        CommonUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_binding_account:
                // validateInput already shows its own message when it fails, so returning here is
                // enough.
                if (!validateInput()) {
                    return;
                }
                String account = etEmailPhone.getText();
                // Progress stays visible through the lookup. On the nonexistent-account branch it
                // is hidden only by the callbacks of requestVerificationCode.
                showProgress();
                new ExistsAccountHandle(new ExistsAccountHandle.ExistsAccountCallback() {
                    @Override
                    public void onZone(EFosCloudZone zone, int code) {
                        // Codes 0 and 2, and the resource id for an unactivated account, are all
                        // handled the same way: progress hidden and binding refused with the
                        // message for the current mode. Some outcomes come back as string resource
                        // ids, so the code compares them with R.string constants.
                        if (code == 0) {
                            hideProgress("");
                            if (emailMode) {
                                showErrorResource(R.string.failed_to_email_already_registered);
                            } else {
                                showErrorResource(R.string.failed_to_bind_phone_number);
                            }
                        } else if (code == 2) {
                            hideProgress("");
                            if (emailMode) {
                                showErrorResource(R.string.failed_to_email_already_registered);
                            } else {
                                showErrorResource(R.string.failed_to_bind_phone_number);
                            }
                        } else if (code == R.string.s_account_not_activation) {
                            hideProgress("");
                            if (emailMode) {
                                showErrorResource(R.string.failed_to_email_already_registered);
                            } else {
                                showErrorResource(R.string.failed_to_bind_phone_number);
                            }
                        } else if (code == R.string.forgetpwd_account_not_exists) {
                            // 邮箱不存在，才能绑定
                            requestVerificationCode();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        hideProgress("");
                        showErrorText(getString(R.string.s_login_fail));
                    }
                }).queryExistingAccount(account);

                break;
        }
    }


    /**
     * 校验手机号或者邮箱
     *
     * @return boolean
     */
    private boolean validateInput() {
        String accountInput = etEmailPhone.getText();
        if (emailMode) {
            if (TextUtils.isEmpty(accountInput)) {
                showErrorResource(R.string.register_email_is_null);
                return false;
            }

            boolean matches = accountInput.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            if (!matches) {
                showErrorResource(R.string.account_format_is_incorrect);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(accountInput)) {
                showErrorResource(R.string.register_email_is_null);
                return false;
            }

            if (!CommonUtils.isValidPhoneNumber(accountInput)) {
                showErrorResource(R.string.account_format_is_incorrect);
                return false;
            }
            //判断发送验证码时的手机 次数
            int times = new PreferenceHelper(this).getSmsRequestCount();
            // Blocks at 10 or more. The count rises only after a successful SMS send, so after ten
            // sends each further phone attempt stops here. Email mode skips this check.
            if (times > 10 || times == 10) {
                showErrorResource(R.string.messages_number_upper_limit);
                return false;
            }
        }
        return true;
    }


    /**
     * Called only after the existence check, with progress still showing. Every callback below
     * hides it.
     */
    public void requestVerificationCode() {
        String account = etEmailPhone.getText();
        if (emailMode) {
            SendCodeForBindingEmailRequest request = new SendCodeForBindingEmailRequest(account);
            // Email path: success opens the code-entry screen, and failure shows the server's
            // message text as is.
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    hideProgress("");
                    ActivityNavigator.startActivity(BindingAccountActivity.this, AccountValidCodeActivity.class, false);
                    hideErrorTip();
                }

                @Override
                public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {
                    hideProgress("");
                    showErrorText(message);
                }
            }, request).build());
        } else {
            // Phone path: success increments the SMS count that validateInput checks. Failure
            // shows a fixed message instead of the SDK's error string.
            SMSSDK.getInstance().getSmsCodeAsyn(account, "1", new SmscodeListener() {
                @Override
                public void getCodeSuccess(String uuid) {
                    hideProgress("");
                    new PreferenceHelper(BindingAccountActivity.this).increaseSmsRequestCount();
                    ActivityNavigator.startActivity(BindingAccountActivity.this, AccountValidCodeActivity.class, false);
                    hideErrorTip();
                }

                @Override
                public void getCodeFail(int errorCode, String error) {
                    showErrorResource(R.string.forgetpwd_request_valid_err);
                    hideProgress("");
                }
            });
        }

        // Runs synchronously, before either async callback, so the account is stored by the time
        // AccountValidCodeActivity starts. The same key is used for phone numbers.
        ZendevoApplication.getInstance().putExtra("register_email", account);
    }

    /**
     * The null check allows calls while the error view is unbound, for example from a late
     * callback after the binder's unbind set it to null.
     */
    private void showErrorResource(int val) {
        if (tvBindingErrorTip != null) {
            tvBindingErrorTip.setVisibility(View.VISIBLE);
            tvBindingErrorTip.setText(val);
        }
    }

    private void showErrorText(String error) {
        if (tvBindingErrorTip != null) {
            tvBindingErrorTip.setVisibility(View.VISIBLE);
            tvBindingErrorTip.setText(error);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tip takes no layout space.
     */
    private void hideErrorTip() {
        if (tvBindingErrorTip != null) {
            tvBindingErrorTip.setVisibility(View.GONE);
        }
    }
}
