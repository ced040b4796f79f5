/*
 * Lets a user who signed in through a third-party service attach that sign-in to an existing cloud
 * account by entering an account name and password. initView reads the third-party type and the
 * authorization map from application extras. The type decides the icon, the label and the zone (CN
 * or COM) that every later check uses. Tapping login validates the input, runs a zone lookup for
 * the account, and only then calls bindAccount, which adds the credentials to the map and sends
 * the third-party login request. A successful bind sets a third-party-login preference and opens
 * the main screen, and every error appears in the one error tip view.
 */
package com.zendevo.zendevo.module.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.request.CloudServerInfoRequest;
import com.zendevo.zendevo.request.GetAccountInfoEntity;
import com.zendevo.zendevo.request.GetZoneInfoEntity;
import com.zendevo.zendevo.request.ThirdPartLoginRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.HashMap;

public class BindingAccountsActivtty extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.bind_name)
    TextView bindName;
    @BindView(R.id.ei_username)
    CommonEditText ei_username;
    @BindView(R.id.pi_pwd)
    CommonEditText pi_pwd;
    @BindView(R.id.bind_icon)
    ImageView bindIcon;
    @BindView(R.id.tv_login_error_tip)
    TextView tvErrorTip;
    /**
     * Stays 0 when no type extra was present; then no branch in initView matches, zone stays empty
     * and every label lookup yields an empty string.
     */
    int bindingType;
    private String logTag = "BindingAccount";
    String userName = "";
    String password = "";
    /**
     * These two flags record whether each field currently has text, not whether it has focus; the
     * login button is enabled only while both are true.
     */
    private boolean emailFocused;
    private boolean passwordFocused;
    /**
     * Authorization values from the third-party sign-in; bindAccount adds "userName" and
     * "password" to this same map before sending it.
     */
    private HashMap<String, String> thirdPartyInfo;
    /**
     * Becomes true only when zone is COM, that is for types 101 and 102. It decides both the flag
     * sent with the zone lookup and which unsupported-binding message is shown.
     */
    boolean isOverseasZone = false;
    String zone = "";

    @Override
    public void create() {
        // The activity adds itself to the shared foreground list here and removes itself in
        // destroy, so the two calls must stay paired.
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.binding_account);
        // Binding must come after setContentView because the views are looked up in that layout,
        // and initView reads the bound fields right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Both values are cast directly below, so the type extra must be an Integer and the info
        // extra a HashMap of strings.
        Object typoObj = ZendevoApplication.getInstance().getExtra("ThirdPartyLoginType", false);
        Object infoObj = ZendevoApplication.getInstance().getExtra("ThirdLoginInfo", false);
        if (typoObj != null) {
            bindingType = (int) typoObj;
            // Types 1, 2 and 4 accept a phone number or email and use the CN zone; 101 and 102
            // accept email only and use COM. Any other value leaves the hint, icon, label and zone
            // untouched.
            if (bindingType == 1) {
                ei_username.editText.setHint(getString(R.string.phone_email));
                bindIcon.setImageResource(R.drawable.bind_qq);
                bindName.setText(getString(R.string.qq));
                zone = EFosCloudZone.CN.toString();
            } else if (bindingType == 2) {
                ei_username.editText.setHint(getString(R.string.phone_email));
                bindIcon.setImageResource(R.drawable.bind_weibo);
                bindName.setText(getString(R.string.wei_bo));
                zone = EFosCloudZone.CN.toString();
            } else if (bindingType == 4) {
                ei_username.editText.setHint(getString(R.string.phone_email));
                bindIcon.setImageResource(R.drawable.bind_weixin);
                bindName.setText(getString(R.string.wx));
                zone = EFosCloudZone.CN.toString();
            } else if (bindingType == 101) {
                ei_username.editText.setHint(getString(R.string.email));
                bindIcon.setImageResource(R.drawable.bind_facebook);
                bindName.setText(getString(R.string.facebook));
                zone = EFosCloudZone.COM.toString();
            } else if (bindingType == 102) {
                zone = EFosCloudZone.COM.toString();
                ei_username.editText.setHint(getString(R.string.email));
                bindIcon.setImageResource(R.drawable.bind_twitter);
                bindName.setText(getString(R.string.twitter));
            }
        }

        if (infoObj != null) {
            thirdPartyInfo = (HashMap<String, String>) infoObj;
        }

        // The check compares zone strings, so an unrecognized type with an empty zone counts as
        // not overseas.
        if (zone.equals(EFosCloudZone.COM.toString())) {
            isOverseasZone = true;
        }
        navigateTitle.setText(R.string.bind_account);
        ei_username.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onFocusGained() {
            }

            @Override
            public void onTextPresenceChanged(boolean isTextPresent) {
                emailFocused = isTextPresent;
                // Each listener sets its own flag and reads the other one, so the latest change
                // decides. For example, clearing the password disables the button even while the
                // account field still has text.
                if (isTextPresent && passwordFocused) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
                // Any edit hides an earlier error so it does not stay beside changed input.
                hideErrorTip();
            }

            @Override
            public void onFocusLost(String text) {
            }
        });

        pi_pwd.setEditExpandFuncListener(new CommonEditText.OnEditExpandListener() {
            @Override
            public void onFocusGained() {
            }

            @Override
            public void onTextPresenceChanged(boolean isTextPresent) {
                passwordFocused = isTextPresent;
                if (isTextPresent && emailFocused) {
                    btnLogin.setEnabled(true);

                } else {
                    btnLogin.setEnabled(false);
                }
                hideErrorTip();
            }

            @Override
            public void onFocusLost(String text) {
            }
        });
    }

    private void hideErrorTip() {
        if (tvErrorTip != null) {
            tvErrorTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    @OnClick({R.id.btn_login, R.id.btn_navigate_left})
    public void onViewClicked(View view) {
        // The old error and the keyboard are cleared before either action, so only a new failure
        // is shown.
        hideErrorTip();
        CommonUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.btn_login:
                // Both inputs are trimmed and kept in fields because bindAccount later reads
                // userName and password from them, not from the views.
                userName = ei_username.editText.getText().toString().trim();
                password = pi_pwd.editText.getText().toString().trim();
                // validatePassword runs only when the account passes, so at most one error message
                // appears per tap.
                if (validateAccount(userName) && validatePassword(password)) {
                    showProgress();
                    // The flag passed is true for CN bindings and false for COM ones.
                    GetZoneInfoEntity entity = new GetZoneInfoEntity(userName, !isOverseasZone);
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest request, Object result) {
                            // The result is cast to int. Any value other than 0 and the
                            // not-activated string id goes on to bindAccount, with the progress
                            // still showing; those two values end the flow here.
                            int errorCode = (int) result;
                            if (errorCode != 0 && errorCode != R.string.s_account_not_activation) {
                                bindAccount();
                            } else {
                                hideProgress("");
                                // Same type-to-label mapping as initView; an unknown type gives an
                                // empty label, so the message then begins with a space.
                                String thirdPartyStr = "";
                                if (bindingType == 1) {
                                    thirdPartyStr = getString(R.string.qq);
                                } else if (bindingType == 2) {
                                    thirdPartyStr = getString(R.string.wei_bo);
                                } else if (bindingType == 4) {
                                    thirdPartyStr = getString(R.string.wx);
                                } else if (bindingType == 101) {
                                    thirdPartyStr = getString(R.string.facebook);
                                } else if (bindingType == 102) {
                                    thirdPartyStr = getString(R.string.twitter);
                                }

                                if (isOverseasZone) {
                                    showErrorMessage(thirdPartyStr + " " + getString(R.string.does_not_support_binding_chinese_zendevo_accounts));
                                } else {
                                    showErrorMessage(thirdPartyStr + " " + getString(R.string.does_not_support_binding_non_chinese_zendevo_accounts));
                                }
                            }
                        }

                        // A failed lookup still proceeds to binding, so lookup errors never block
                        // the bind request.
                        @Override
                        public void onResponseFailed(ApiRequest request, int errorCode, String message) {
                            bindAccount();
                        }
                    }, entity).build());
                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty account that is not a phone number but matches the email
     * pattern, or for a phone number while zone is not COM. Example: a phone number with zone COM
     * passes the format check, skips both true branches and reaches the final error.
     */
    private boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            showErrorMessage(getString(R.string.register_email_is_null));
        } else if (!account.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") && !CommonUtils.isValidPhoneNumber(account)) {
            showErrorResId(R.string.account_format_is_incorrect);
        } else if (!CommonUtils.isValidPhoneNumber(account)) {
            return true;
        } else if (!EFosCloudZone.COM.toString().equals(zone)) {
            return true;
        } else {
            // phone numbers are not accepted in the COM zone
            showErrorResId(R.string.account_format_is_incorrect);
        }
        return false;
    }

    /**
     * Only an empty password is rejected; no length or character rules apply.
     */
    private boolean validatePassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            showErrorMessage(getString(R.string.input_pwd));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs with the progress dialog from onViewClicked still showing, and both response paths hide
     * it. Putting the credentials into the shared map overwrites the values from any earlier tap.
     */
    public void bindAccount() {
        thirdPartyInfo.put("userName", userName);
        thirdPartyInfo.put("password", password);
        // Only the key set is logged, not the values.
        Logger.error(logTag, "授权信息" + thirdPartyInfo.keySet());
        ThirdPartLoginRequest loginRequest = new ThirdPartLoginRequest(this, thirdPartyInfo, zone);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                // The bind counts as successful only when the result's string form is exactly
                // "false"; any other success result just hides the progress and shows nothing.
                if ("false".equals(result.toString())) {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
                    preferenceHelper.setThirdPartyLogin(true);
                    navigateToMain();
                    // Cloud server info and account info are requested with null listeners after
                    // navigation starts, so this activity never handles their results.
                    CloudServerInfoRequest cloudServerInfoRequest = new CloudServerInfoRequest();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, cloudServerInfoRequest).build());
                    GetAccountInfoEntity accountInfoEntity1 = new GetAccountInfoEntity();
                    RequestManager.getInstance().enqueue(RequestManager.newRequest(null, accountInfoEntity1).build());
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String message) {
                hideProgress("");
                // the account is already bound to another third-party login
                if (errorCode == 20083) {
                    String thirdPartyStr = "";
                    if (bindingType == 1) {
                        thirdPartyStr = getString(R.string.qq);
                    } else if (bindingType == 2) {
                        thirdPartyStr = getString(R.string.wei_bo);
                    } else if (bindingType == 4) {
                        thirdPartyStr = getString(R.string.wx);
                    } else if (bindingType == 101) {
                        thirdPartyStr = getString(R.string.facebook);
                    } else if (bindingType == 102) {
                        thirdPartyStr = getString(R.string.twitter);
                    }
                    // The generic bind-failure text is followed by the label of the current
                    // third-party type.
                    showErrorMessage(getString(R.string.failed_to_bindalready_been_bundled_with_another) + " " + thirdPartyStr);
                } else {
                    // Any other failure shows the server message as received.
                    showErrorMessage(message);
                }
            }
        }, loginRequest).build());
    }

    private void navigateToMain() {
        ActivityNavigator.startActivity(this, MainActivity.class, true, true);
        CommonUtils.finishOtherActivities();
    }

    /**
     * Both error helpers check for null so that a network callback arriving after the views are
     * unbound does not fail.
     */
    private void showErrorResId(int resId) {
        if (tvErrorTip != null) {
            tvErrorTip.setVisibility(View.VISIBLE);
            tvErrorTip.setText(resId);
        }
    }

    private void showErrorMessage(String message) {
        if (tvErrorTip != null) {
            tvErrorTip.setVisibility(View.VISIBLE);
            tvErrorTip.setText(message);
        }
    }
}
