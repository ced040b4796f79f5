/*
 * Shows the user's coupons in a WebView page built from account data and lets the user redeem a
 * coupon code, either typed in or filled in from a scan. create inflates the layout, binds the
 * views, registers the activity in AppGlobals.activityStack and calls setupWebView. setupWebView
 * wires the title double tap, the page callbacks and the back key, then loads the list. Clicks
 * arrive in onClick: scanning starts CaptureActivity, whose result lands in onActivityResult,
 * while redeeming sends a RedeemCouponRequest tagged "coupon_redeeem" and reloads the page on
 * success. destroy clears cookies and the WebView, removes the activity from the stack and cancels
 * that tagged request.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.request.RedeemCouponRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyCouponActivity extends BaseActivity {

    private String                        tag = "MyCouponActivity";

    ///////////////////////////////// widget  //////////////////////////////
    @BindView(R.id.navigate_title)
    TextView       navigate_title;
    @BindView(R.id.btn_navigate_right)
    View           btn_navigate_right;
    @BindView(R.id.btn_confirm_purchase)
    Button         btn_confirm_purchase;
    @BindView(R.id.wv_my_coupon)
    WebView        wv_my_coupon;
    @BindView(R.id.pb_web_view)
    ProgressBar    pb_web_view;
    @BindView(R.id.et_coupon_code)
    EditText       et_coupon_code;
    @BindView(R.id.coupon_code_capture)
    ImageView      coupon_code_capture;
    @BindView(R.id.coupon_code_redeem)
    Button         coupon_code_redeem;
    @BindView(R.id.rl_coupon_code_input)
    RelativeLayout rl_coupon_code_input;

    ///////////////////////////////// widget  //////////////////////////////

    ///////////////////////////////// method ///////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        // The contains check keeps a single entry per instance if create runs more than once.
        if (!AppGlobals.activityStack.contains(this)) {
            AppGlobals.activityStack.add(this);
        }
        setupWebView();
    }

    /**
     * 配置WebView
     */
    private void setupWebView() {
        //标题
        navigate_title.setText(R.string.my_coupon_tittle);
        //右标题
        btn_navigate_right.setVisibility(View.GONE);

        // Two ACTION_DOWN events on the title bar within 1000 ms scroll the page back to the top.
        // Taps at t=0 and t=600 scroll, while taps at t=0 and t=1500 do not. Either way the
        // counters reset after the second tap, so the next tap starts a new pair. The counters
        // live in this anonymous listener, not in the activity.
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {
            //记录按下的时间
            long firstTime = 0;

            //记录点击次数
            int clickCount = 0;

            long secondTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //记录点击次数
                    clickCount++;
                    if (clickCount == 1) {
                        //记录第一次点击的时间
                        firstTime = System.currentTimeMillis();
                    } else if (clickCount == 2) {
                        //记录第二次点击的时间
                        secondTime = System.currentTimeMillis();
                        //两次点击小于1000ms 也就是连续点击
                        if (secondTime - firstTime < 1000) {
                            if (wv_my_coupon != null) {
                                wv_my_coupon.scrollTo(0, 0);
                            }
                        }
                        //清空数据
                        clickCount = 0;
                        firstTime = 0;
                        secondTime = 0;
                    }
                }
                return true;
            }
        });

        //启用支持Javascript
        WebSettings settings = wv_my_coupon.getSettings();
        settings.setJavaScriptEnabled(true);

        //配置WebViewClient
        wv_my_coupon.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing "onbackapp" makes the screen close instead of navigating. Every
                // other URL loads in this same WebView, and returning true tells WebView the app
                // has handled it.
                if(url.contains("onbackapp")) {
                    closePage();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // While a page loads the title shows the loading text; onProgressChanged replaces
                // it with the page title at 100.
                TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
                navigate_title.setText(R.string.s_loading);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error shows its description and then closes the screen through
                // closePage.
                ToastUtil.show(description);
                closePage();
            }
        });

        wv_my_coupon.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the page title replaces the loading text. The code
                // input row is shown only when there is no history to go back to, so it appears on
                // the first page and hides on pages reached from it.
                if (newProgress == 100) {
                    pb_web_view.setVisibility(View.GONE);
                    TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
                    navigate_title.setText(view.getTitle());
                    rl_coupon_code_input.setVisibility(wv_my_coupon.canGoBack() ? View.GONE : View.VISIBLE);
                } else {
                    // The bar was hidden when the previous load finished, so each new load makes
                    // it visible again.
                    if (View.GONE == pb_web_view.getVisibility()) {
                        pb_web_view.setVisibility(View.VISIBLE);
                    }
                    pb_web_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        wv_my_coupon.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back steps through the page history first; when there is none, the listener
                    // returns false and the key goes on to the activity's onBackPressed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && wv_my_coupon.canGoBack()) {
                        wv_my_coupon.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        String domain = "";
        // Only the host depends on CommonUtils.isComZone; the path and query are the same for
        // both.
        if (CommonUtils.isComZone()) {
            domain = "https://www.cloud-portal.example/mobile";
        } else {
            domain = "https://www.cloud-portal-cn.example/mobile";
        }
        // The account's open id, country, access token and language go in as query parameters,
        // appended as they are without URL encoding.
        wv_my_coupon.loadUrl(domain
                + "/coupon_list?clientId=YOUR_CLIENT_ID&openId="
                + Account.getInstance().getOpenID()
                + "&country="
                + Account.getInstance().getCountryCode()
                + "&accessToken="
                + Account.getInstance().getAccessToken()
                + "&language="
                + CommonUtils.getLanguageCodeWithRegion()
                + "&oemCode=3000"
                + "&hideTit=1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wv_my_coupon != null) {
            wv_my_coupon.onResume();
        }
    }

    ////////////////////////////////////CallBack////////////////////////////////

    /**
     * Btn 点击回调
     */
    @OnClick({ R.id.btn_navigate_left,
            R.id.btn_confirm_purchase,
            R.id.coupon_code_capture,
            R.id.coupon_code_redeem })
    public void onClick(View view) {
        // One handler serves the four views wired in MyCouponActivity$$ViewBinder, chosen by view
        // id.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                closePage();
                break;

            case R.id.btn_confirm_purchase:
                Map<String, Serializable> hashMap = new HashMap<>();
                hashMap.put(AppConstants.SERVICE_ENTRY_TYPE, 1);
                ActivityNavigator.startActivity(MyCouponActivity.this, CloudServiceDetailActivity.class, false, hashMap);
                break;
            case R.id.coupon_code_capture:
                Intent intent = new Intent(this, CaptureActivity.class);
                // The capture kind is sent as the ordinal of CAPTURE_COUPON, so reordering
                // ECaptureType changes the number CaptureActivity receives.
                intent.putExtra("capture_type", ECaptureType.CAPTURE_COUPON.ordinal());
                startActivityForResult(intent, 100);
                break;
            case R.id.coupon_code_redeem:
                String code_value = et_coupon_code.getText().toString();
                // An empty field does nothing; the keyboard is hidden only when a request is about
                // to be sent.
                if (!TextUtils.isEmpty(code_value)) {
                    hideKeyboard();
                    redeemCode(code_value);
                }
                break;
        }
    }

    private void redeemCode(String code_value) {
        RedeemCouponRequest couponRequest = new RedeemCouponRequest(code_value);
        // The request is enqueued under the tag "coupon_redeeem", and destroy cancels it with the
        // same string.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest what, Object result) {
                Toast.makeText(getApplicationContext(), getString(R.string.coupon_redeem_success), Toast.LENGTH_SHORT).show();
                // The list page is reloaded so it shows the state after redemption.
                wv_my_coupon.reload();
            }

            @Override
            public void onResponseFailed(ApiRequest what, int resultCode, String description) {
                // Result codes 883401 and 883402 share the not-exist message, 883404 and 883427
                // each have their own, and every other code shows the network error text.
                switch (resultCode) {
                    case 883401:
                    case 883402:
                        Toast.makeText(getApplicationContext(), getString(R.string.coupon_code_is_not_exist), Toast.LENGTH_SHORT).show();
                        break;
                    case 883404:
                        Toast.makeText(getApplicationContext(), getString(R.string.coupon_code_has_been_expired), Toast.LENGTH_SHORT).show();
                        break;
                    case 883427:
                        Toast.makeText(getApplicationContext(), getString(R.string.coupon_code_has_been_used), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, couponRequest).build(), "coupon_redeeem");
    }

    /**
     * finishMainActivities runs first. onBackPressed then either starts MainActivity or, during
     * registration, falls back to the default back handling.
     */
    public void closePage() {
        CommonUtils.finishMainActivities();
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Outside registration, back always opens MainActivity rather than returning to the
        // previous screen; the true flag is handed to ActivityNavigator as is.
        if (!AppGlobals.isRegistering) {
            ActivityNavigator.startActivity(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // CookieSyncManager needs createInstance before getInstance can be used. removeAllCookie
        // clears every WebView cookie in the app, not just those of this page.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (wv_my_coupon != null) {
            // The clients are detached before destroy so that no page callback reaches this
            // activity's views during teardown.
            wv_my_coupon.setWebChromeClient(null);
            wv_my_coupon.setWebViewClient(null);
            wv_my_coupon.getSettings().setJavaScriptEnabled(false);
            wv_my_coupon.clearCache(true);
            wv_my_coupon.destroy();
        }
        AppGlobals.activityStack.remove(this);
        // Cancels a pending redeem using the same tag that redeemCode enqueued it under.
        RequestManager.getInstance().cancel("coupon_redeeem");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wv_my_coupon != null) {
            wv_my_coupon.onPause();
        }
    }

    public void hideKeyboard() {
        // Uses whichever view holds focus, normally et_coupon_code; with no focused view there is
        // no window token, so nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked: any returned intent is searched for the
        // coupon extra, and a missing intent leaves the field as it is.
        if (data == null) {
            return;
        }
        String coupon_code_value = data.getStringExtra("extra_capture_coupon_code");
        // An empty or missing code keeps whatever the user already typed.
        if (!TextUtils.isEmpty(coupon_code_value)) {
            et_coupon_code.setText(coupon_code_value);
        }
    }

    ////////////////////////////////////CallBack////////////////////////////////
}
