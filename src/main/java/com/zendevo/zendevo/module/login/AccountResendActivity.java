/*
 * Shows the email-verification screen for an address passed in by the launching Intent and lets
 * the user ask the server to resend the verification mail. create binds the views and reads the
 * extras in initView. The resend button sends a ResendEmailEntity through RequestManager, and a
 * successful reply starts a countdown that keeps the button disabled. The timer field is shared by
 * the lifecycle callbacks, which cancel it on pause and stop and start it again on resume. The
 * activity stays in AppGlobals.foregroundActivities from create until destroy.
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

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.ResendEmailEntity;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * 验证邮箱
 */
public class AccountResendActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "VerifyAccountFragment";
    @BindView(R.id.btn_resend_verification)
    Button btn_resend_verification;
    @BindView(R.id.tv_verify_account)
    TextView tv_verify_account;
    @BindView(R.id.btn_navigate_left)
    View navigate_left;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    /**
     * 发送邮件时使用的邮箱
     */
    private String registerEmail = "", resendEmailTag = "resend_email_tag", registerZone = "";
    /**
     * Null until the first successful resend; after that it holds the latest timer, which onPause,
     * onStop and onResume cancel or start.
     */
    private CountDownTimer countDownTimer;
    /**
     * Two minutes, 2 * 60 * 1000 = 120000 ms, with one tick every 1000 ms.
     */
    private final long countdownMillis = 2 * 60 * 1000;


    @Override
    public void create() {
        AppGlobals.foregroundActivities.add(this);
        setContentView(R.layout.verify_account_view);
        // Binding must follow setContentView, because the views are looked up in that layout, and
        // must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            // start() counts again from the full countdownMillis, not from the point where onPause
            // cancelled it. Before the first successful resend the timer is null and nothing
            // happens here.
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    private void initView() {
        navigateTitle.setText(R.string.login_login);
        navigate_left.setVisibility(View.VISIBLE);
        navigate_left.setOnClickListener(this);
        Intent intent = getIntent();
        // Either extra may be absent, which leaves the field null. resendVerification checks only
        // the email before sending.
        registerEmail = intent.getStringExtra("register_email");
        registerZone = intent.getStringExtra("register_zone");
        btn_resend_verification.setOnClickListener(this);
        tv_verify_account.setText(registerEmail);

    }


    @Override
    public void onClick(View v) {
        // Clears any toast still on screen before the click is handled.
        ToastUtil.cancel();
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.btn_resend_verification:
                resendVerification();
                break;
        }
    }

    @Override
    public void onStop() {
        // The progress indicator shown by resendVerification is hidden whenever the screen stops,
        // whether or not the request has answered.
        hideProgress("");

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }


    private void resendVerification() {
        // An empty or null email sends nothing and shows no progress.
        if (TextUtils.isEmpty(registerEmail)) {
            return;
        }
        showProgress();
        ResendEmailEntity resendEntity = new ResendEmailEntity(registerEmail, registerZone);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                ToastUtil.showResourceLong(R.string.register_register_succ);
                startCountDown();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String error) {
                hideProgress("");
                // Codes 1244 and 20012 get fixed handling. 1244 shows the failure or network text
                // depending on connectivity, and 20012 shows the same success text as a real
                // success but starts no countdown. Any other code shows the server's message, or
                // the same connectivity-based text when that message is empty.
                switch (errorCode) {
                    case 1244:
                        if (CommonUtils.isNetworkConnected(AccountResendActivity.this)) {
                            ToastUtil.showResourceLong(R.string.register_register_fail);
                        } else {
                            ToastUtil.showResourceLong(R.string.register_network_exception);
                        }
                        break;
                    case 20012:
                        ToastUtil.showResourceLong(R.string.register_register_succ);
                        break;
                    default:
                        if (TextUtils.isEmpty(error)) {
                            if (CommonUtils.isNetworkConnected(AccountResendActivity.this)) {
                                ToastUtil.showResourceLong(R.string.register_register_fail);
                            } else {
                                ToastUtil.showResourceLong(R.string.register_network_exception);
                            }
                        } else {
                            ToastUtil.show(error);
                        }
                        break;
                }
            }
        }, resendEntity).build(), resendEmailTag);


    }


    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }


    private void startCountDown() {
        // Any earlier timer is cancelled first, so two timers never update the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The button field is checked for null here and in each callback, because the binder's
        // unbind sets it to null.
        if (btn_resend_verification != null) {
            btn_resend_verification.setEnabled(false);
        }
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long restTime) {
                if (btn_resend_verification != null) {
                    // restTime / 1000 truncates, so a tick at 119600 ms shows 119. The seconds are
                    // passed as a string into the format resource.
                    String showText = String.format(getResources().getString(R.string.forgetpwd_resend_activate_email), (restTime / 1000) + "");
                    btn_resend_verification.setText(showText);
                }
            }

            @Override
            public void onFinish() {
                if (btn_resend_verification != null) {
                    btn_resend_verification.setText(R.string.verify_account_resend_verification);
                    btn_resend_verification.setEnabled(true);
                }
            }
        }.start();
    }

}
