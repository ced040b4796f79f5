/*
 * Hosts a web payment page in a WebView and routes its navigation back into the app. create()
 * builds the screen: it wires the toolbar buttons and enables JavaScript. It installs a
 * WebViewClient that intercepts WeChat pay links and the close and activation markers, and a
 * WebChromeClient that drives the progress bar and header title. It then loads the URL from the
 * launching intent's extras. Leaving the page goes through onBackPressed, which either pops this
 * activity or opens MainActivity depending on login state, while destroy() clears cookies and
 * cache, tears down the WebView and undoes the activityStack registration made in create().
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdWebActivity extends BaseActivity {
    private WebView webView;
    private TextView titleView;
    /**
     * Title supplied by the launching intent; while it is set, onPageStarted leaves the header
     * alone instead of showing the loading text.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void create() {
        setContentView(R.layout.webview_main);
        this.webView = findViewById(R.id.webview);
        this.titleView = findViewById(R.id.navigate_title);
        int apiLevel = Build.VERSION.SDK_INT;
        // Final so the anonymous WebChromeClient below can capture it.
        final ProgressBar progressBar = findViewById(R.id.pb_web_view);
        // destroy() removes this entry again, so the two calls stay paired.
        AppGlobals.activityStack.add(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this::navigateBack);
        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(this::reloadPage);
        findViewById(R.id.iv_web_view_finish).setOnClickListener(this::closePage);
        WebSettings webSetting = this.webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Lets page media start playing without a tap.
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        this.webView.setWebViewClient(new WebViewClient() {
            // Hands WeChat payments to the app, closes the page on the back/close markers and loads the rest in place.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link on its own; the
                // pay link is handed to whichever app handles the VIEW intent.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    ThirdWebActivity.this.startActivity(intent);
                    return true;
                } else if (!url.contains("onbackapp") && !url.contains("fosPayClose")) {
                    if (url.contains("activateDevice")) {
                        ThirdWebActivity.this.activateDevice();
                    } else {
                        // Ordinary links are reloaded by hand so each one carries the fixed
                        // Referer header.
                        Map<String, String> extraHeaders = new HashMap();
                        extraHeaders.put("Referer", "https://test.shop.example");
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;
                } else {
                    // Both close markers count as a finished payment: the shared flag is set
                    // before leaving through onBackPressed.
                    AppConstants.isPaySuccess = true;
                    ThirdWebActivity.this.onBackPressed();
                    return true;
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (TextUtils.isEmpty(ThirdWebActivity.this.title)) {
                    ThirdWebActivity.this.titleView.setText(R.string.s_loading);
                }
                // The close icon shows only when there is page history to step back through; on
                // the first page it stays hidden.
                if (view.canGoBack()) {
                    ThirdWebActivity.this.findViewById(R.id.iv_web_view_finish).setVisibility(View.VISIBLE);
                } else {
                    ThirdWebActivity.this.findViewById(R.id.iv_web_view_finish).setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The header takes the page title only on full load, and only if it is non-empty
                // and holds no "http", which keeps a bare URL out of the header; any other update
                // re-shows the bar and sets its progress.
                if (newProgress == 100 && !TextUtils.isEmpty(view.getTitle()) && !view.getTitle().contains("http")) {
                    progressBar.setVisibility(View.GONE);
                    ((TextView) ThirdWebActivity.this.findViewById(R.id.navigate_title)).setText(view.getTitle());
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                TextUtils.isEmpty(ThirdWebActivity.this.title);
                super.onReceivedTitle(view, title);
            }
        });
        this.webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN: the back key steps
                // through page history first and falls through to the activity only when none
                // remains.
                if (event.getAction() != 0 || keyCode != 4 || !ThirdWebActivity.this.webView.canGoBack()) {
                    return false;
                }
                ThirdWebActivity.this.webView.goBack();
                return true;
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String goUrl = bundle.getString("redirectUrl");
            // For desktop push launches the account's openId, clientId and access token are
            // appended with "&", so redirectUrl is expected to already carry a query string.
            if (bundle.getBoolean("extra_desktop_push")) {
                goUrl = goUrl + "&openId=" + Account.getInstance().getOpenID() + "&clientId=YOUR_CLIENT_ID&accessToken=" + Account.getInstance().getAccessToken();
            }
            if (!TextUtils.isEmpty(goUrl)) {
                this.webView.loadUrl(goUrl);
            }
            String title2 = bundle.getString("extar_third_web_tittle");
            // An empty or missing title leaves the header to onPageStarted and onProgressChanged.
            if (!TextUtils.isEmpty(title2)) {
                this.title = title2;
                this.titleView.setText(this.title);
            }
        }
    }

    /**
     * Left toolbar button: goes back one page while history exists, and leaves through
     * onBackPressed only when none remains.
     */
    private void navigateBack(View v) {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            onBackPressed();
        }
    }

    private void reloadPage(View v) {
        this.webView.reload();
    }

    /**
     * Finishes directly, skipping the login check in onBackPressed.
     */
    private void closePage(View v) {
        finish();
    }

    /**
     * While registering or logged out the normal back stack is used; a logged-in user is sent to
     * MainActivity through ActivityNavigator instead of the previous screen.
     */
    public void onBackPressed() {
        if (AppGlobals.isRegistering || !Account.getInstance().getIsLogin()) {
            super.onBackPressed();
        } else {
            ActivityNavigator.startActivity(this, MainActivity.class, true);
        }
    }

    /**
     * Marks the payment done and finishes the main activities through CommonUtils, then leaves
     * through onBackPressed, which for a logged-in user opens MainActivity.
     */
    public void activateDevice() {
        AppConstants.isPaySuccess = true;
        CommonUtils.finishMainActivities();
        onBackPressed();
    }

    protected void onResume() {
        super.onResume();
        // The null check lets lifecycle callbacks run before create() has built the WebView.
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears every stored cookie, not just this page's, then detaches both clients, turns
     * JavaScript off and clears the cache before destroying the WebView; the activity leaves
     * activityStack even when webView is null.
     */
    public void destroy() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (this.webView != null) {
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearCache(true);
            this.webView.destroy();
        }
        AppGlobals.activityStack.remove(this);
    }
}
