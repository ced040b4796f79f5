/*
 * Settings screen. create lays out and binds the views, then fills the toggles from globals, the
 * Account singleton and stored preferences. It also sends requests whose callbacks later update
 * the do-not-disturb label and the promotion toggle. Every click from a bound view goes into
 * onClick, which switches on the view id to open other screens, write preferences, or send
 * requests that set the toggle back on failure. The unlock section is recomputed in both create
 * and onResume. The disturb-time editor hands its result back through onActivityResult under
 * request code 1001.
 */
package com.zendevo.zendevo.module.about;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;
import com.zendevo.zendevo.module.main.ModifyAccountInfoActivity;
import com.zendevo.zendevo.module.security.GestureLockSetActivity;
import com.zendevo.zendevo.module.security.unlock.UnlockHelper;
import com.zendevo.zendevo.module.security.unlock.UnlockManager;
import com.zendevo.zendevo.request.GetDisturbTimeRequest;
import com.zendevo.zendevo.request.PopupBanlistRequest;
import com.zendevo.zendevo.request.SetPushPromotionSwitchRequest;
import com.zendevo.zendevo.request.UpdateSubscribeStatusEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.tb_wifi_connect)
    ToggleButton wifiToogleBtn;

    @BindView(R.id.rl_sign_fingerprint_switch)
    RelativeLayout rl_sign_fingerprint_switch;

    @BindView(R.id.rl_sign_gesture_switch)
    RelativeLayout rl_sign_gesture_switch;

    @BindView(R.id.rl_gesture_setting)
    RelativeLayout rl_gesture_setting;

    @BindView(R.id.tb_gesture_switch)
    ToggleButton tb_gesture_switch;

    @BindView(R.id.tb_fingerprint_switch)
    ToggleButton tb_fingerprint_switch;
    @BindView(R.id.rl_mail_subs)
    RelativeLayout mRl_mail_subs;
    /**
     * Created on first use by showFingerprintNotRegisteredDialog, reused afterwards, and dismissed
     * in destroy.
     */
    private Dialog confirmDialog;
    @BindView(R.id.tb_mail_subs)
    ToggleButton mTb_mail_subs;
    @BindView(R.id.tv_setting_diturb_status)
    TextView mDisturbStatus;

    @BindView(R.id.rl_push_promotion)
    RelativeLayout rl_push_promotion;

    @BindView(R.id.tb_push_promotion)
    ToggleButton tb_push_promotion;

    @BindView(R.id.rl_disturb_time)
    View rl_disturb_time;

    @BindView(R.id.rl_new_funtion)
    View rl_new_funtion;

    /**
     * Stays null unless refreshUnlockSettings ran with unlock settings enabled; the fingerprint
     * toggle handler does nothing while it is null.
     */
    private UnlockManager unlockManager;
    /**
     * True when the stored unlock user name matches the current account, and used as the initial
     * state of whichever unlock toggle is shown.
     */
    private boolean isCurrentUser = false;
    /**
     * Latest disturb-time info, from the server response or from the editor screen's result; null
     * until one arrives, and passed to the editor when present.
     */
    private UserDisturbTimeInfo disturbTimeInfo;

    /**
     * Only forwards; layout and binding happen in create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Content view and binding must come before both refresh calls, because those calls
        // dereference the bound fields.
        this.setContentView(R.layout.about);
        ButterKnife.bind(this);
        refreshSettings();
        refreshUnlockSettings();
    }

    public void refreshSettings() {
        navigate_title.setText(R.string.setting);
        btn_navigate_right.setVisibility(View.GONE);

        ((TextView) this.findViewById(R.id.tv_currversion)).setText("V2.4.3");

        // Mirrors the global that the tb_wifi_connect click writes together with the preference.
        wifiToogleBtn.setChecked(AppGlobals.isNetworkReady);

        // In the com zone the disturb-time row is shown and the mail toggle is preset from the
        // account. Elsewhere the disturb-time row is hidden.
        if (CommonUtils.isComZone()) {
            mRl_mail_subs.setVisibility(View.GONE);
            mTb_mail_subs.setChecked(Account.getInstance().isSubscribeEdm());
            rl_disturb_time.setVisibility(View.VISIBLE);
        } else {
            rl_disturb_time.setVisibility(View.GONE);
        }

        // Requested in every zone, even when its row is hidden.
        loadDisturbStatus();

        // The promotion row is visible only in the com zone; loadPromotionStatus returns early
        // outside it, so no request is sent there.
        rl_push_promotion.setVisibility(!CommonUtils.isComZone() ? View.GONE : View.VISIBLE);
        loadPromotionStatus();

        rl_new_funtion.setVisibility(View.GONE);
    }

    /**
     * Sends the request asynchronously; only the success callback changes anything.
     */
    private void loadDisturbStatus() {
        GetDisturbTimeRequest request = new GetDisturbTimeRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // A null result or an already-cleared label is skipped, so the label keeps its
                // layout text.
                if (result != null && mDisturbStatus != null) {
                    disturbTimeInfo = (UserDisturbTimeInfo) result;
                    // Text and selected state both follow isOpen, so styling tied to the selected
                    // state matches the on/off text.
                    mDisturbStatus.setText(disturbTimeInfo.isOpen ? R.string.s_on : R.string.s_off);
                    mDisturbStatus.setSelected(disturbTimeInfo.isOpen);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {
            }
        }, request).build());
    }

    /**
     * 刷新解锁方式
     */
    private void refreshUnlockSettings() {
        PreferenceHelper helper = new PreferenceHelper(this);
        // When unlock settings are disabled, the whole section is left as the layout defines it
        // and unlockManager is not created here.
        if (!helper.isUnlockSettingDisabled()) {
            Account account = Account.getInstance();
            // With an empty user name, isCurrentUser keeps its previous value, which is false on
            // first use.
            if (!TextUtils.isEmpty(account.getUserName())) {
                // For example, a stored unlock name of u1 and an account name of u1 give true, so
                // the visible unlock toggle starts checked.
                isCurrentUser = new PreferenceHelper(this).getUnlockUserName().equals(account.getUserName());
            }
            // A new manager is built on each refresh; its error callback ignores every error.
            this.unlockManager = new UnlockManager(getApplicationContext(), new UnlockHelper.UnlockErrorListener() {
                @Override
                public void onError(Throwable e) {
                }
            });
            // Only one unlock row is shown: fingerprint if the device supports it, otherwise
            // gesture. The gesture setup row appears only when the gesture unlock is already
            // active for this user.
            if (this.unlockManager.isFingerprintSupported()) {
                rl_sign_fingerprint_switch.setVisibility(View.VISIBLE);
                tb_fingerprint_switch.setChecked(isCurrentUser);
                rl_sign_gesture_switch.setVisibility(View.GONE);
            } else {
                rl_sign_fingerprint_switch.setVisibility(View.GONE);
                tb_gesture_switch.setChecked(isCurrentUser);
                rl_sign_gesture_switch.setVisibility(View.VISIBLE);

                if (isCurrentUser) {
                    rl_gesture_setting.setVisibility(View.VISIBLE);
                } else {
                    rl_gesture_setting.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only the com zone queries the promotion state.
     */
    private void loadPromotionStatus() {
        if (!CommonUtils.isComZone())
            return;
        PopupBanlistRequest request = new PopupBanlistRequest();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                if (result != null && tb_push_promotion != null) {
                    // The result is read as an Integer: 1 checks the toggle, and any other value
                    // unchecks it.
                    int status = (Integer) result;
                    tb_push_promotion.setChecked(status == 1);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {
                // A failed query always leaves the toggle unchecked.
                tb_push_promotion.setChecked(false);
            }
        }, request).build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新解锁方式
        refreshUnlockSettings();
    }

    /*
     * 处理返回按钮事件
     */
    @Override
    public void onBackPressed() {
        // Outside registration, back opens MainActivity through ActivityNavigator; during
        // registration the default back behaviour applies.
        if (!AppGlobals.isRegistering) {
            ActivityNavigator.startActivity(AboutActivity.this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Single handler for every id bound with a listener; ids without a case do nothing.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.btn_navigate_left:
                // The title bar's left button takes the same path as the system back key.
                this.onBackPressed();
                break;
            // 推送消息
            case R.id.rl_push_message:
                ActivityNavigator.startActivity(AboutActivity.this, GeneralActivity.class, false);
                break;

            // 评价我们
            case R.id.rl_rate_app:
                openAppStorePage();
                break;

            // 检测更新
            case R.id.rl_app_upgrade:
                showProgress();
                break;

            // Wi-Fi 中保持连接
            case R.id.tb_wifi_connect:
                // By the time the click arrives the toggle has already flipped, so isChecked is
                // the new state; it is written to both the preference and the global.
                PreferenceHelper helper = new PreferenceHelper(this);
                helper.setWifiOnlyPlay(wifiToogleBtn.isChecked());
                AppGlobals.isNetworkReady = wifiToogleBtn.isChecked();
                break;
            case R.id.rl_list_set:
                ActivityNavigator.startActivity(AboutActivity.this, ListSettingActivity.class, false);
                break;
            case R.id.rl_zendevo_account:
                ActivityNavigator.startActivity(AboutActivity.this, ModifyAccountInfoActivity.class, false);
                break;
            //手势解锁
            case R.id.rl_gesture_setting:
                ActivityNavigator.startActivity(this, GestureLockSetActivity.class, false);
                break;

            case R.id.tb_gesture_switch:
                // Turning the gesture switch on opens the setup screen. Turning it off clears the
                // stored unlock user and disables unlock on the account. Either way the setup row
                // follows the switch at once.
                if (tb_gesture_switch.isChecked()) {
                    ActivityNavigator.startActivity(this, GestureLockSetActivity.class, false);
                } else {
                    new PreferenceHelper(this).setUnlockUserName("");
                    Account.getInstance().setEnableUnlock(false);
                }
                rl_gesture_setting.setVisibility(tb_gesture_switch.isChecked() ? View.VISIBLE : View.GONE);
                break;

            case R.id.tb_fingerprint_switch:
                if (unlockManager != null) {
                    // Unlock follows the toggle only when fingerprints are enrolled. Otherwise the
                    // toggle is forced off, the dialog explains why, and unlock is cleared, so
                    // turning it on cannot stick.
                    if (this.unlockManager.hasEnrolledFingerprints()) {
                        // On stores the current user name as the unlock owner, which is what makes
                        // isCurrentUser true on the next refresh; off stores an empty string.
                        new PreferenceHelper(this).setUnlockUserName(tb_fingerprint_switch.isChecked() ? Account.getInstance().getUserName() : "");
                        Account.getInstance().setEnableUnlock(tb_fingerprint_switch.isChecked());
                    } else {
                        tb_fingerprint_switch.setChecked(false);
                        showFingerprintNotRegisteredDialog();
                        new PreferenceHelper(this).setUnlockUserName("");
                        Account.getInstance().setEnableUnlock(false);
                    }
                }
                break;

            case R.id.tb_mail_subs:
                // Sends the new state together with the account name; setMailSubscription sets the
                // toggle back if the request fails.
                setMailSubscription(mTb_mail_subs.isChecked(), Account.getInstance().getUserName());
                break;
            case R.id.tb_push_promotion:
                setPushPromotion(tb_push_promotion.isChecked());
                break;

            case R.id.rl_disturb_time:
                // The editor receives the current info when it is known and returns its edit under
                // 1001 to onActivityResult.
                Intent intent = new Intent(this, ReportDisturbTimeActivity.class);
                if (disturbTimeInfo != null) {
                    intent.putExtra("extra_disturb_info", disturbTimeInfo);
                }
                startActivityForResult(intent, 1001);
                break;

            case R.id.ll_click_to_debug:
                onVersionTapped();
                break;
            case R.id.new_funtion:
                ActivityNavigator.startActivity(this, NewFeatureIntroductionActivity.class, false);
                break;
            case R.id.rl_app_theme:
                ActivityNavigator.startActivity(this, AppThemeActivity.class, false);
                break;
        }
    }

    /**
     * Shows progress, sends 1 for on and 0 for off, then hides progress in both callbacks.
     */
    private void setPushPromotion(final boolean enabled) {
        showProgress();
        SetPushPromotionSwitchRequest request = new SetPushPromotionSwitchRequest(enabled ? 1 : 0);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                Account account = Account.getInstance();
                if (account != null) {
                    // On success the account keeps the same 1/0 value that was sent.
                    account.setDisable_promotion_ad(enabled ? 1 : 0);
                }
            }

            // On failure the toggle goes back to its state before the click.
            @Override
            public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {
                if (mTb_mail_subs != null) {
                    tb_push_promotion.setChecked(!enabled);
                }
                hideProgress("");
            }
        }, request).build());
    }

    /**
     * Sends without a progress indicator. Success records the state on the account; failure sets
     * the toggle back to !subscribed.
     */
    private void setMailSubscription(final boolean subscribed, String account) {
        UpdateSubscribeStatusEntity request = new UpdateSubscribeStatusEntity(subscribed, account);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                if (Account.getInstance() != null) {
                    Account.getInstance().setSubscribeEdm(subscribed);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errCode, String errMsg) {
                if (mTb_mail_subs != null) {
                    mTb_mail_subs.setChecked(!subscribed);
                }
            }
        }, request).build());
    }

    /**
     * 跳转到应用对应的应用商店
     */
    private void openAppStorePage() {
        // Picks the store page from the locale's country: exactly "CN" selects the first page, and
        // any other value, including an empty country, selects the Play Store page.
        Uri uri = null;
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country.equals("CN")) {
            // 是中国，跳转到应用宝
            uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.zendevo.cloudipc");

        } else {
            // 不是中国, 跳转到谷歌商店
            uri = Uri.parse("https://play.google.com/store/apps/details?id=com.zendevo.cloudipc&hl=en");

        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK opens the store in its own task instead of on top of this screen's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned Intent that is null is ignored. The result code is not checked, so any
        // returned intent that carries the extra is applied.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    final Parcelable extra = data.getParcelableExtra("extra_disturb_info");
                    if (extra != null) {
                        disturbTimeInfo = (UserDisturbTimeInfo) extra;
                        // Updates the label the same way loadDisturbStatus does, so both sources
                        // of info show identically.
                        mDisturbStatus.setText(disturbTimeInfo.isOpen ? R.string.s_on : R.string.s_off);
                        mDisturbStatus.setSelected(disturbTimeInfo.isOpen);
                    }
                    break;
            }
        }
    }

    /**
     * 指纹未注册提示框
     */
    private void showFingerprintNotRegisteredDialog() {
        // The dialog is built once and reused. Its content is set again before each show, so the
        // views found below always belong to the current content.
        if (confirmDialog == null) {
            confirmDialog = new Dialog(AboutActivity.this, R.style.myDialog);
        }
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView cancel = (TextView) confirmDialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) confirmDialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) confirmDialog.findViewById(R.id.tv_delete_title);
        // Cancel is hidden and the dialog cannot be cancelled, so the OK button is the only way to
        // close it.
        cancel.setVisibility(View.GONE);
        confirmDialog.setCancelable(false);
        ok.setText(R.string.s_ok);
        title.setText(R.string.fingerprint_not_register);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmDialog != null)
                    confirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only forwards; the dialog is cleaned up in destroy.
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Dismissing an open dialog here keeps it from outliving the activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 用于debug,4秒内连续点击版本号6次，会开启Debug模式
     */
    long[] clickTimes = new long[6];

    /**
     * Keeps a sliding window of the last six tap times and enables debug mode when the oldest of
     * them is within 4000 ms of now.
     */
    private void onVersionTapped() {

        PreferenceHelper preferenceHelper = new PreferenceHelper(ZendevoApplication.getInstance());
        // Once debug mode is on, taps only show a toast and are not recorded.
        if (preferenceHelper.isDebugModeEnabled()) {
            Toast.makeText(this, "再来就过分了！！！", Toast.LENGTH_LONG).show();
            return;
        }

        // Shifts left to drop the oldest time, and the current time fills the last slot. For
        // example, taps at 10000, 10500 … 12500 ms: on the sixth tap slot 0 holds 10000, which is
        // ≥ 12500 − 4000 = 8500, so debug mode turns on.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // With fewer than six recorded taps slot 0 is still 0, so the test fails unless uptime
        // itself is under 4000 ms.
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 4 * 1000)) {
            // Resetting the array restarts the count.
            clickTimes = new long[6];
            preferenceHelper.setDebugModeEnabled(true);
            Toast.makeText(this, "哎哟，不错嘛！竟然被你发现了！！！", Toast.LENGTH_LONG).show();
        }
    }
}
