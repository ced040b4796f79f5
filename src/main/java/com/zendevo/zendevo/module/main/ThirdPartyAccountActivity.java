/*
 * Shows which third-party accounts are linked to the signed-in account and lets the user link or
 * unlink each of the five providers. refreshBindings draws every row from the JSON array held by
 * Account, and a row's label then doubles as its state: onViewClicked compares it with the unbind
 * string to choose between the unbind dialog and a login flow. The tapped row is remembered in
 * accountType, which the dialog, bindThirdAccount and their response callbacks read later to pick
 * the numeric provider code. Every login flow ends in bindThirdAccount with a ThirdLoginInfo.
 * WeChat and Twitter finish in onResume after the user comes back from another screen, while QQ,
 * Weibo and Facebook get their results through onActivityResult.
 */
package com.zendevo.zendevo.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.CustomDialog;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.zendevo.zendevo.module.login.FacebookLogin;
import com.zendevo.zendevo.module.login.LoginCallback;
import com.zendevo.zendevo.module.login.QQLogin;
import com.zendevo.zendevo.module.login.ThirdPartyLogin;
import com.zendevo.zendevo.module.login.TwitterLoginWebActivity;
import com.zendevo.zendevo.module.login.TwitterOAuthHelper;
import com.zendevo.zendevo.module.login.WeChatLogin;
import com.zendevo.zendevo.module.login.WeiboLogin;
import com.zendevo.zendevo.request.SetBindRelationRequest;
import com.zendevo.zendevo.request.UnbindRelationRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAccountActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.qq_name)
    TextView qqName;
    @BindView(R.id.qq_binding)
    TextView qqBinding;
    @BindView(R.id.qq_image)
    ImageView qqImage;
    @BindView(R.id.wx_name)
    TextView wxName;
    @BindView(R.id.wx_binding)
    TextView wxBinding;
    @BindView(R.id.wx_image)
    ImageView wxImage;
    @BindView(R.id.wb_name)
    TextView wbName;
    @BindView(R.id.wb_binding)
    TextView wbBinding;
    @BindView(R.id.wb_image)
    ImageView wbImage;
    @BindView(R.id.third_party_account_cn)
    LinearLayout thirdPartyAccountCn;
    @BindView(R.id.fb_name)
    TextView fbName;
    @BindView(R.id.fb_binding)
    TextView fbBinding;
    @BindView(R.id.fb_image)
    ImageView fbImage;
    @BindView(R.id.tw_name)
    TextView twName;
    @BindView(R.id.tw_binding)
    TextView twBinding;
    @BindView(R.id.tw_image)
    ImageView twImage;
    @BindView(R.id.third_party_account_com)
    LinearLayout thirdPartyAccountCom;
    @BindView(R.id.ly_qq)
    RelativeLayout ly_qq;
    @BindView(R.id.ly_wb)
    RelativeLayout ly_wb;
    @BindView(R.id.ly_wx)
    RelativeLayout ly_wx;
    @BindView(R.id.ly_fb)
    RelativeLayout ly_fb;
    @BindView(R.id.ly_tw)
    RelativeLayout ly_tw;
    /**
     * Login helpers are created on the first tap for their provider and reused; a non-null helper
     * is also what makes onResume and onActivityResult forward results to it.
     */
    private WeChatLogin wxLoginHelper;
    private ThirdPartyLogin qqLoginHelper;
    private ThirdPartyLogin sinaLoginHelper;
    /**
     * Replaced with a new map on each bindThirdAccount call; holds the form fields sent with the
     * bind request.
     */
    private HashMap<String, String> bindParams;
    private TwitterOAuthHelper twitterLoginHelper;
    /**
     * Set from the Weibo login callback just before the user info is fetched.
     */
    private Oauth2AccessToken sinaAccessToken;
    /**
     * Built once by showUnbindDialog and reused for every provider.
     */
    private CustomDialog unbindDialog;

    /**
     * Written by onViewClicked before any dialog or login starts and read by callbacks when
     * responses arrive, so the value at response time decides which provider code and row are
     * used.
     */
    LoginType accountType;
    private FacebookLogin facebookLoginHelper;

    @Override
    public void create(){
        // The layout must be set before ButterKnife.bind, which looks views up in it, and bind
        // must run before setupViews, which uses the bound fields.
        setContentView(R.layout.activity_third_party_account);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {

        // Only one of the two provider groups is shown, chosen by CommonUtils.isComZone().
        if (CommonUtils.isComZone()) {
            thirdPartyAccountCn.setVisibility(View.GONE);
            thirdPartyAccountCom.setVisibility(View.VISIBLE);
        } else {
            thirdPartyAccountCn.setVisibility(View.VISIBLE);
            thirdPartyAccountCom.setVisibility(View.GONE);
        }
        // Each row's visibility follows its own AppGlobals flag. QQ follows isNotifyEnabled,
        // Twitter follows isSoundEnabled, Weibo follows isVibrateEnabled, WeChat follows
        // isLedEnabled and Facebook follows isShowTips.
        if(AppGlobals.isNotifyEnabled) {
            ly_qq.setVisibility(View.VISIBLE);
        }else{
            ly_qq.setVisibility(View.GONE);
        }

        if(AppGlobals.isSoundEnabled) {
            ly_tw.setVisibility(View.VISIBLE);
        }else {
            ly_tw.setVisibility(View.GONE);
        }

        if(AppGlobals.isVibrateEnabled) {
            ly_wb.setVisibility(View.VISIBLE);
        }else {
            ly_wb.setVisibility(View.GONE);
        }

        if(AppGlobals.isLedEnabled) {
            ly_wx.setVisibility(View.VISIBLE);
        }else {
            ly_wx.setVisibility(View.GONE);
        }

        if(AppGlobals.isShowTips){
             ly_fb.setVisibility(View.VISIBLE);
        }else {
            ly_fb.setVisibility(View.GONE);
        }


        navigateTitle.setText(R.string.third_party_account);
        // Runs after the visibility setup, so every row's labels are filled whether or not that
        // row is shown.
        refreshBindings();
    }

    /**
     * Builds the dialog on first use and then reuses it; its button handlers read accountType when
     * pressed, so one instance serves every provider row.
     */
    private void showUnbindDialog() {
        if (unbindDialog == null) {
            // Width is 300 density-independent pixels converted to pixels, e.g. 600 px at density
            // 2.0; -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the height, and the dialog cannot
            // be dismissed without a button.
            unbindDialog = new CustomDialog.CustomDialogBuilder(this).setLayout(R.layout.dialog_unbinding)
                    .setSize((int) (300 * getResources().getDisplayMetrics().density), -2).setCancelable(false).build();
            unbindDialog.setOnClickListener(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindDialog.dismiss();
                }
            });
            unbindDialog.setOnClickListener(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindDialog.dismiss();
                    // Provider codes match those parsed in refreshBindings and sent by
                    // bindThirdAccount: QQ 1, Weibo 2, WeChat 4, Facebook 101, Twitter 102.
                    String thirdType = "";
                    if (accountType == LoginType.QQ) {
                        thirdType = "1";
                    } else if (accountType == LoginType.SINA) {
                        thirdType = "2";
                    } else if (accountType == LoginType.WX) {
                        thirdType = "4";
                    } else if (accountType == LoginType.TW) {
                        thirdType = "102";
                    } else if (accountType == LoginType.FB) {
                        thirdType = "101";
                    }
                    // The progress indicator stays up until one of the response callbacks hides
                    // it.
                    showProgress();
                    UnbindRelationRequest unbindRequest = new UnbindRelationRequest(thirdType);
                    ApiRequest request = RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(ApiRequest req, Object rep) {
                            // On success only the affected row is reset to its plain name and
                            // unbound label; the account list is not reread here.
                            hideProgress("");
                            if (accountType == LoginType.QQ) {
                                qqName.setText(R.string.qq);
                                setBindingState(qqBinding, false);
                            } else if (accountType == LoginType.SINA) {
                                wbName.setText(R.string.wei_bo);
                                setBindingState(wbBinding, false);
                            } else if (accountType == LoginType.WX) {
                                wxName.setText(R.string.wx);
                                setBindingState(wxBinding, false);
                            } else if (accountType == LoginType.TW) {
                                twName.setText(R.string.twitter);
                                setBindingState(twBinding, false);
                            } else if (accountType == LoginType.FB) {
                                fbName.setText(R.string.facebook);
                                setBindingState(fbBinding, false);
                            }
                        }

                        @Override
                        public void onResponseFailed(ApiRequest req, int errCode, String errmsg) {
                            hideProgress("");
                            ToastUtil.showLong(errmsg);
                        }
                    }, unbindRequest).build();
                    RequestManager.getInstance().enqueue(request);
                }
            });
        }
        // Avoids calling show on a dialog that is already visible.
        if (!unbindDialog.isShowing()) {
            unbindDialog.show();
        }
    }

    /**
     * Redraws all five rows from the JSON array string Account keeps, e.g.
     * [{"thirdType":"1","name":"abc"}] marks QQ bound and labels it with the QQ string followed by
     * (abc).
     */
    public void refreshBindings() {
        String thirdAccount = Account.getInstance().getThirdAccount();
        Log.e("initData", thirdAccount);
        // Every row is first reset to unbound with its plain name, so a provider absent from the
        // array stays unbound.
        setBindingState(qqBinding, false);
        setBindingState(wxBinding, false);
        setBindingState(wbBinding, false);
        setBindingState(fbBinding, false);
        setBindingState(twBinding, false);
        qqName.setText(R.string.qq);
        wxName.setText(R.string.wx);
        wbName.setText(R.string.wei_bo);
        fbName.setText(R.string.facebook);
        twName.setText(R.string.twitter);
        // Empty text and the literal empty array skip parsing and leave every row unbound.
        if (!TextUtils.isEmpty(thirdAccount) && !"[]".equals(thirdAccount)) {
            try {
                JSONArray ary = new JSONArray(thirdAccount);
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject obj = ary.getJSONObject(i);
                    if (obj != null && !obj.isNull("thirdType")) {
                        // thirdType is read as a string and parsed to an int; codes other than 1,
                        // 2, 4, 101 and 102 match no branch and are ignored.
                        int thirdType = Integer.parseInt(obj.getString("thirdType"));
                        String name = "";
                        // A missing or null name leaves name empty, which makes the row show the
                        // plain provider name.
                        if (!obj.isNull("name")) {
                            name = obj.getString("name");
                        }
                        if (thirdType == 1) {
                            setBindingState(qqBinding, true);
                            if (!TextUtils.isEmpty(name)) {
                                qqName.setText(getString(R.string.qq) + "(" + name + ")");
                            } else {
                                qqName.setText(R.string.qq);
                            }
                        } else if (thirdType == 2) {
                            setBindingState(wbBinding, true);
                            if (!TextUtils.isEmpty(name)) {
                                wbName.setText(getString(R.string.wei_bo) + "(" + name + ")");
                            } else {
                                wbName.setText(getString(R.string.wei_bo));
                            }
                        } else if (thirdType == 4) {
                            setBindingState(wxBinding, true);
                            if (!TextUtils.isEmpty(name)) {
                                wxName.setText(getString(R.string.wx) + "(" + name + ")");
                            } else {
                                wxName.setText(getString(R.string.wx));
                            }
                        } else if (thirdType == 101) {
                            setBindingState(fbBinding, true);
                            if (!TextUtils.isEmpty(name)) {
                                fbName.setText(getString(R.string.facebook) + "(" + name + ")");
                            } else {
                                fbName.setText(getString(R.string.facebook));
                            }
                        } else if (thirdType == 102) {
                            setBindingState(twBinding, true);
                            if (!TextUtils.isEmpty(name)) {
                                twName.setText(getString(R.string.twitter) + "(" + name + ")");
                            } else {
                                twName.setText(getString(R.string.twitter));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop; rows handled before it keep their bound state
                // and the rest stay reset.
                e.printStackTrace();
            }
        }
    }

    /**
     * A bound row gets the unbind label in a theme color, where themeStyle 0 picks the light
     * variant and any other value the dark one. An unbound row gets the go-to-bind label in the
     * color string from app settings. onViewClicked reads this label back to decide what a tap
     * does, so bound rows must show exactly the unbind string.
     */
    @SuppressLint("ResourceAsColor")
    public void setBindingState(TextView bindingView,boolean isBinding) {
        if (isBinding) {
            bindingView.setText(R.string.unbind);
            bindingView.setTextColor(getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_text_style_6 : R.color.dark_text_style_6));
        }else{
            bindingView.setText(R.string.go_to_bind);
            // Color.parseColor throws IllegalArgumentException if the setting is not a parsable
            // color string.
            bindingView.setTextColor(Color.parseColor(AppGlobals.appSetting.variableColorNor));
        }

    }

    /**
     * Each row records its provider in accountType first, then either opens the unbind dialog or
     * starts that provider's login.
     */
    @OnClick({R.id.btn_navigate_left, R.id.ly_qq, R.id.ly_wb, R.id.ly_wx, R.id.ly_fb, R.id.ly_tw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_qq:
                accountType = LoginType.QQ;
                // The displayed label is the only bound-state check, so it relies on
                // setBindingState having written the same string resource.
                if (getString(R.string.unbind).equals(qqBinding.getText().toString())) {
                    showUnbindDialog();
                } else {
                    startQqLogin();
                }
                break;
            case R.id.ly_wb:
                accountType = LoginType.SINA;
                if (getString(R.string.unbind).equals(wbBinding.getText().toString())) {
                    showUnbindDialog();
                } else {
                    startSinaLogin();
                }
                break;
            case R.id.ly_wx:
                accountType = LoginType.WX;
                if (getString(R.string.unbind).equals(wxBinding.getText().toString())) {
                    showUnbindDialog();
                } else {
                    startWxLogin();
                }
                break;
            case R.id.ly_fb:
                accountType = LoginType.FB;
                if (getString(R.string.unbind).equals(fbBinding.getText().toString())) {
                    showUnbindDialog();
                } else {
                    startFacebookLogin();
                }
                break;
            case R.id.ly_tw:
                accountType = LoginType.TW;
                if (getString(R.string.unbind).equals(twBinding.getText().toString())) {
                    showUnbindDialog();
                } else {
                    startTwitterLogin();
                }
                break;
        }
    }

    /**
     * Starts WeChat authorization. Success is not handled here because the authorization code
     * comes back through WXEntryActivity.authCode, which onResume picks up, and the progress
     * indicator stays up until then or until an error hides it.
     */
    public void startWxLogin() {
        showProgress();
        if (wxLoginHelper == null) {
            wxLoginHelper = new WeChatLogin(this);
        }
        wxLoginHelper.authorize(new LoginCallback() {
            @Override
            public void onSuccess(Object responseObj) {

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                hideProgress("");
            }

            @Override
            public void onCancel() {
                // Cancellation is reported with the no-apps-installed message rather than the
                // generic authorization error.
                ToastUtil.showResourceLong(R.string.no_apps_installed);
                hideProgress("");
            }
        });
    }

    /**
     * QQ binding takes two steps: login here, then continueQqLogin fetches the profile and binds.
     * Both error and cancel hide progress and log the helper out.
     */
    private void startQqLogin() {
        showProgress();
        if (qqLoginHelper == null) {
            qqLoginHelper = new QQLogin();
            qqLoginHelper.init(this);
        }
        qqLoginHelper.login(new LoginCallback() {
            @Override
            public void onSuccess(Object oauthToken) {
                // Progress stays visible through the profile fetch; bindThirdAccount's response
                // callbacks hide it.
                continueQqLogin();
            }

            @Override
            public void onError(String errorMsg) {
                hideProgress("");
                if (qqLoginHelper != null) {
                    qqLoginHelper.logout();
                }
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
            }

            @Override
            public void onCancel() {
                hideProgress("");
                if (qqLoginHelper != null) {
                    qqLoginHelper.logout();
                }
            }
        });
    }

    /**
     * The callback is registered only when the helper is first created, so later taps reuse it and
     * just request permissions again; results reach the helper through onActivityResult.
     */
    private void startFacebookLogin() {
        showProgress();
        if (facebookLoginHelper == null) {
            facebookLoginHelper = new FacebookLogin(this);
            facebookLoginHelper.startLogin(new LoginCallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    if (responseObj != null) {
                        ThirdLoginInfo thirdLoginInfo = (ThirdLoginInfo) responseObj;
                        bindThirdAccount(thirdLoginInfo);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    hideProgress("");
                }

                @Override
                public void onCancel() {
                    ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    hideProgress("");
                }
            });
        }
        facebookLoginHelper.requestPermissions();
    }

    /**
     * Gets a request token, then opens TwitterLoginWebActivity with the returned redirect URL and
     * a title. The flow continues in onResume, which looks for an oauth_verifier extra stored on
     * the application object.
     */
    private void startTwitterLogin() {
        showProgress();
        if (twitterLoginHelper == null) {
            twitterLoginHelper = new TwitterOAuthHelper(this);
        }
        twitterLoginHelper.fetchRequestToken(new LoginCallback() {
            @Override
            public void onSuccess(Object data) {
                Map<String, Serializable> extraData = new HashMap<>();
                // The token result is passed on as its string form, used as the page the web
                // screen loads.
                extraData.put("redirectUrl", data.toString());
                extraData.put("extar_third_web_tittle", "Twitter");
                ActivityNavigator.startActivity(ThirdPartyAccountActivity.this, TwitterLoginWebActivity.class, false, extraData);
            }

            @Override
            public void onError(String errorMsg) {
                hideProgress("");
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
            }

            @Override
            public void onCancel() {
                hideProgress("");
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
            }
        });
    }

    /**
     * Second QQ step: fetches the profile as a ThirdLoginInfo and passes it to bindThirdAccount,
     * then logs out of the QQ session on success, error and cancel alike.
     */
    private void continueQqLogin() {
        if (qqLoginHelper != null) {
            qqLoginHelper.fetchUserInfo(new LoginCallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    if (responseObj != null) {
                        ThirdLoginInfo thirdLoginInfo = (ThirdLoginInfo) responseObj;
                        bindThirdAccount(thirdLoginInfo);
                    }
                    // Logout runs after bindThirdAccount has already copied the profile into the
                    // request parameters and queued the request.
                    if (qqLoginHelper != null) {
                        qqLoginHelper.logout();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    hideProgress("");
                    ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    if (qqLoginHelper != null) {
                        qqLoginHelper.logout();
                    }
                }

                @Override
                public void onCancel() {
                    hideProgress("");
                    ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    if (qqLoginHelper != null) {
                        qqLoginHelper.logout();
                    }
                }
            });
        }
    }

    /**
     * Weibo binding follows the same two steps as QQ; the access token from the login callback is
     * stored in sinaAccessToken before continueSinaLogin runs.
     */
    private void startSinaLogin() {
        showProgress();
        if (sinaLoginHelper == null) {
            sinaLoginHelper = new WeiboLogin();
            sinaLoginHelper.init(this);
        }
        sinaLoginHelper.login(new LoginCallback() {
            @Override
            public void onSuccess(Object oauthToken) {
                sinaAccessToken = (Oauth2AccessToken) oauthToken;
                continueSinaLogin();
            }

            @Override
            public void onError(String errorMsg) {
                hideProgress("");
                if (sinaLoginHelper != null) {
                    sinaLoginHelper.logout();
                }
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
            }

            @Override
            public void onCancel() {
                hideProgress("");
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                if (sinaLoginHelper != null) {
                    sinaLoginHelper.logout();
                }
            }
        });
    }

    /**
     * Second Weibo step: fetches the profile, binds it, and logs out of the Weibo session on
     * success, error and cancel alike.
     */
    private void continueSinaLogin() {
        if (sinaLoginHelper != null) {
            sinaLoginHelper.fetchUserInfo(new LoginCallback() {
                @Override
                public void onSuccess(Object responseObj) {
                    if (responseObj != null) {
                        ThirdLoginInfo thirdLoginInfo = (ThirdLoginInfo) responseObj;
                        bindThirdAccount(thirdLoginInfo);
                    }
                    if (sinaLoginHelper != null) {
                        sinaLoginHelper.logout();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    hideProgress("");
                    ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    if (sinaLoginHelper != null) {
                        sinaLoginHelper.logout();
                    }
                }

                @Override
                public void onCancel() {
                    hideProgress("");
                    ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    if (sinaLoginHelper != null) {
                        sinaLoginHelper.logout();
                    }
                }
            });
        }
    }

    /**
     * Sends the profile to the server as a bind request and, on success, redraws every row from
     * Account. Returns before building any request when openid is empty. Other missing fields are
     * sent as empty strings.
     */
    public void bindThirdAccount(ThirdLoginInfo thirdLoginInfo) {
        bindParams = new HashMap<>();
        if(TextUtils.isEmpty(thirdLoginInfo.openid)){
            return;
        }
        bindParams.put("thirdUserId", TextUtils.isEmpty(thirdLoginInfo.openid) ? "" : thirdLoginInfo.openid);
        bindParams.put("nickname", TextUtils.isEmpty(thirdLoginInfo.nickname) ? "" : thirdLoginInfo.nickname);
        bindParams.put("name", TextUtils.isEmpty(thirdLoginInfo.name) ? "" : thirdLoginInfo.name);
        bindParams.put("gender", TextUtils.isEmpty(thirdLoginInfo.gender) ? "" : thirdLoginInfo.gender);
        bindParams.put("head_img", TextUtils.isEmpty(thirdLoginInfo.head_img) ? "" : thirdLoginInfo.head_img);
        // The code comes from accountType at call time and uses the same numbers as
        // refreshBindings; e.g. after a Weibo tap, thirdPartyType is 2.
        if (accountType == LoginType.QQ) {
            bindParams.put("thirdPartyType", "1");
        } else if (accountType == LoginType.SINA) {
            bindParams.put("thirdPartyType", "2");
        } else if (accountType == LoginType.WX) {
            bindParams.put("thirdPartyType", "4");
        }else if(accountType==LoginType.TW){
            bindParams.put("thirdPartyType", "102");
        }else if(accountType==LoginType.FB){
            bindParams.put("thirdPartyType", "101");
        }

        SetBindRelationRequest bindRequest = new SetBindRelationRequest(bindParams);
        ApiRequest request = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest req, Object rep) {
                hideProgress("");
                // refreshBindings redraws all rows from whatever Account holds at this moment.
                refreshBindings();
            }

            @Override
            public void onResponseFailed(ApiRequest req, int errCode, String errmsg) {
                hideProgress("");
                // The provider name is chosen from accountType so the message can name the account
                // type that failed.
                String accountName = "";
                if (accountType == LoginType.QQ) {
                    accountName = getString(R.string.qq);
                } else if (accountType == LoginType.SINA) {
                    accountName = getString(R.string.wei_bo);
                } else if (accountType == LoginType.WX) {
                    accountName = getString(R.string.wx);
                } else if (accountType == LoginType.TW) {
                    accountName = getString(R.string.twitter);
                } else if (accountType == LoginType.FB) {
                    accountName = getString(R.string.facebook);
                }
                // 20084: the third-party account is already bound to another user
                if (errCode == 20084) {
                    // The ## placeholder in the message is replaced with the provider name chosen
                    // above.
                    ToastUtil.show(getString(R.string.binding_failed_third_party_account_has_been_bound).replace("##", accountName));
                } else {
                    ToastUtil.show(errmsg);
                }
            }
        }, bindRequest).build();
        RequestManager.getInstance().enqueue(request);

        // Logs the parameter map after the request has been queued.
        Logger.error("ThirdPartyAccountActivity", "授权信息" + bindParams.toString());
    }


    /**
     * Passes every result to each helper that has been created; no request-code filtering happens
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (qqLoginHelper != null) {
            qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaLoginHelper != null) {
            sinaLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (facebookLoginHelper != null) {
            facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Finishes the flows that leave this screen. For WeChat, a non-empty WXEntryActivity.authCode
     * is exchanged for the profile and bound, while a set authFailed flag is reported as an error
     * and reset. For Twitter, a verifier stored on the application is exchanged for the profile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wxLoginHelper != null) {
            if (!TextUtils.isEmpty(WXEntryActivity.authCode)) {
                wxLoginHelper.requestAccessToken(new LoginCallback() {
                    @Override
                    public void onSuccess(Object oauthToken) {
                        if (oauthToken != null) {
                            ThirdLoginInfo thirdLoginInfo = (ThirdLoginInfo) oauthToken;
                            bindThirdAccount(thirdLoginInfo);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                        hideProgress("");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                        hideProgress("");
                    }
                });
                // Cleared right after the exchange starts so a later resume does not send the same
                // code again.
                WXEntryActivity.authCode = "";
            } else if (WXEntryActivity.authFailed) {
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                hideProgress("");
                WXEntryActivity.authFailed = false;
            }
        }

        if (twitterLoginHelper != null) {
            // popExtra takes the verifier stored by the web login. The helper is set to null on
            // error, cancel, a missing verifier and a non-null success, so later resumes skip this
            // block.
            Object data = ZendevoApplication.getInstance().popExtra("oauth_verifier");
            if (data != null) {
                twitterLoginHelper.fetchAccessToken(new LoginCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            // The helper is dropped before binding so no later resume reuses it.
                            twitterLoginHelper = null;
                            bindThirdAccount((ThirdLoginInfo) data);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideProgress("");
                        twitterLoginHelper = null;
                        ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    }

                    @Override
                    public void onCancel() {
                        hideProgress("");
                        twitterLoginHelper = null;
                        ToastUtil.showResourceLong(R.string.third_login_authorize_error);
                    }
                }, data.toString());
            } else {
                // Coming back without a verifier is treated as a failed authorization.
                hideProgress("");
                twitterLoginHelper = null;
                ToastUtil.showResourceLong(R.string.third_login_authorize_error);
            }
        }
    }

    /**
     * Provider of the row last tapped, held in accountType and mapped to a numeric code when
     * talking to the server.
     */
    enum LoginType {
        QQ, SINA, WX, TW, FB
    }

    @Override
    public void destroy() {

    }


}
