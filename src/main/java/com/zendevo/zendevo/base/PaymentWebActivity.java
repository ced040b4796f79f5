/*
 * Shows a payment or grant web page and turns the URLs it navigates to into app actions: closing
 * the page, passing grant parameters on, logging a successful payment, or loading a follow-up URL.
 * create() builds the screen, installs the navigation, progress and key handlers, reads
 * redirectUrl, capitalOrderNo, treatyProductNo and deviceType from the intent extras, and loads
 * the first page. Grant URLs are split into query parameters and handed to handleGrant.
 * handleGrant fetches a base station or camera from the application extras and calls the matching
 * subclass hook. Once a success URL sets paymentDone, the on-screen back button closes the page
 * instead of stepping back.
 */
package com.zendevo.zendevo.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentWebActivity extends BaseActivity {
    private WebView webView;
    /**
     * Replaced by the capitalOrderNo extra in create(), which is null if the extra is absent. It
     * is later passed into the app-success URL.
     */
    private String orderNo = "";
    protected String treatyProductNo = "";
    /**
     * Set on either success URL and never cleared here. It makes the left button close the page
     * rather than return to earlier payment pages.
     */
    private boolean paymentDone;
    private Map<String, String> grantParams;
    /**
     * Read from the extras with -1 as the default. Anything other than the BPI value, including
     * -1, sends grants down the camera path.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        AppConstants.paymentWebOpened = true;
        setContentView(R.layout.webview_main);
        webView = (WebView) findViewById(R.id.webview);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_view);
        // Paired with the removal in destroy(), so the activity stays listed in the global stack
        // only while it lives.
        AppGlobals.activityStack.add(this);
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {
            // Detects a double tap on the title bar to scroll the page to the top. Taps at 0 ms
            // and 800 ms scroll, because 800 is under 1000. Taps at 0 ms and 1500 ms do not
            // scroll, but both are still discarded, so the next tap starts a new pair.
            int tapCount = 0;
            long firstTapTime = 0;
            long secondTapTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tapCount++;
                    if (tapCount == 1) { // 记录第一次点击的时间
                        firstTapTime = System.currentTimeMillis();
                    } else if (tapCount == 2) {
                        secondTapTime = System.currentTimeMillis();
                        // 判断两次点击的时间间隔（默认1秒）
                        if (secondTapTime - firstTapTime < 1000) {
                            if (webView != null) {
                                webView.scrollTo(0, 0);
                            }
                        }
                        tapCount = 0; // 必须置空
                        firstTapTime = 0;
                        secondTapTime = 0;
                    }
                }
                // Consumes every touch on the title bar, including the ACTION_UP and ACTION_MOVE
                // events that are not counted.
                return true;
            }
        });
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With history and a finished payment the page closes, so the user cannot step
                // back into the payment flow. Without history it also closes.
                if (webView.canGoBack()) {
                    if (paymentDone) {
                        finishPage();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finishPage();
                }
            }
        });

        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });


        findViewById(R.id.iv_web_view_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });


        // Scripts are enabled for the payment pages and disabled again in destroy().
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldOve", url);
                // The checks run in order and the first match wins. A URL containing both
                // "onbackapp" and "grantId" only closes the page. The method always returns true,
                // so every URL that is not closed or redirected is loaded explicitly in the final
                // branch.
                if (url.contains("onbackapp")) {
                    finishPage();
                } else if (url.contains("grantId") || url.contains("activateDevice")) {
                    // 解析链接中的授权参数
                    String urlsSub = url.substring(url.indexOf("?") + 1);
                    // Everything after the first '?' is split into key=value pairs. With no '?',
                    // indexOf gives -1, so the whole URL is parsed. A pair like "a=" splits to one
                    // element and is dropped. "k=a=b" keeps only "a" as the value. A repeated key
                    // keeps its last value, and values are not URL-decoded.
                    String[] spitArr = urlsSub.split("&");
                    grantParams = new HashMap<>();
                    for (String item : spitArr) {
                        String[] paramsKV = item.split("=");
                        if (paramsKV.length > 1) {
                            grantParams.put(paramsKV[0], paramsKV[1]);
                        }
                    }
                    // A key missing from the URL yields null; handleGrant closes the page only
                    // when all four are empty.
                    String streamId = grantParams.get("streamId");
                    String grantId = grantParams.get("grantId");
                    String userTag = grantParams.get("userTag");
                    String grantIdPush = grantParams.get("grantIdpush");
                    handleGrant(streamId, grantId, userTag, grantIdPush);
                } else if (url.contains("app_success")) {
                    // Logs one analytics event chosen by the current tab (1 to 4) using fixed
                    // names and ids. Any other tab logs nothing, but the success URL still loads.
                    paymentDone = true;
                    if (AppGlobals.currentTab == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf01");
                        bundle.putString("item_id", "1011");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder01_payment", bundle);
                    } else if (AppGlobals.currentTab == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf02");
                        bundle.putString("item_id", "1018");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder02_payment", bundle);
                    }

                    if (AppGlobals.currentTab == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf03");
                        bundle.putString("item_id", "1025");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder03_payment", bundle);
                    }

                    if (AppGlobals.currentTab == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf04");
                        bundle.putString("item_id", "1037");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder04_payment", bundle);
                    }

                    // Loads a success page built from the intercepted URL and the order number
                    // read from the extras.
                    view.loadUrl(CloudApiUrls.getAppSuccessUrl(url, orderNo));

                } else if (!url.contains("successURL") && url.contains("worldpay/success")) {
                    paymentDone = true;
                    if (AppGlobals.currentTab == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf01");
                        bundle.putString("item_id", "1011");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder01_payment", bundle);
                    } else if (AppGlobals.currentTab == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf02");
                        bundle.putString("item_id", "1018");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder02_payment", bundle);
                    }

                    if (AppGlobals.currentTab == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf03");
                        bundle.putString("item_id", "1025");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder03_payment", bundle);
                    }

                    if (AppGlobals.currentTab == 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", "\u652f\u4ed8\u6210\u529f\u7edf\u8ba1\u6210\u529f\u4e0b\u5355\u7684\u7528\u6237\u8ba2\u5355\u6570\u91cf04");
                        bundle.putString("item_id", "1037");
                        AnalyticsTracker.getInstance().logEvent("ReviewOrder04_payment", bundle);
                    }

                    // The success page is built from the intercepted URL alone; the order number
                    // is not used here.
                    view.loadUrl(CloudApiUrls.getWorldpaySuccessUrl(url));

                } else if (!url.contains("cancelURL") && url.contains("worldpay_cancel")) {
                    finishPage();

                } else {
                    // Loads any URL not matched above inside this WebView instead of handing it to
                    // the system.
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_loading);
                if (view.canGoBack()) {
                    // The close icon appears only when there is history to step back through; on
                    // the first page the left button already closes the page.
                    findViewById(R.id.iv_web_view_finish).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_web_view_finish).setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error shows its description and closes the whole page.
                ToastUtil.show(description);
                finishPage();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the title switches from the loading text to the page
                // title. Any lower value shows the bar again if it was hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The hardware back key steps back through history whatever paymentDone
                        // says. Returning false when there is no history lets the activity handle
                        // back itself.
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });


        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing loads and the fields keep their defaults. An empty redirectUrl
        // leaves the WebView blank.
        if (bundle != null) {
            String redirectUrl = bundle.getString("redirectUrl");
            orderNo = bundle.getString("capitalOrderNo");
            treatyProductNo = bundle.getString("treatyProductNo");
            deviceType = bundle.getInt("deviceType", -1);
            if (!TextUtils.isEmpty(redirectUrl)) {
                webView.loadUrl(redirectUrl);
            }
        }
    }

    public void finishPage() {
        // Hides the progress indicator before the main activities and this page are finished.
        hideProgress("");
        CommonUtils.finishMainActivities();
        finish();
    }

    private void handleGrant(String streamId, String grantId, String userTag, String grantIdPush) {
        // A grant URL that carries none of the four parameters closes the page.
        if (TextUtils.isEmpty(grantId) && TextUtils.isEmpty(streamId) && TextUtils.isEmpty(userTag) && TextUtils.isEmpty(grantIdPush)) {
            CommonUtils.finishMainActivities();
            finishPage();
        } else {
            if (deviceType == EDeviceType.BPI.getValue()) {
                // The station comes from the application extras under "payment_station" and is
                // cast without a check. It may be null, and it goes to the hook as is.
                BaseStation baseStation = (BaseStation) ZendevoApplication.getInstance().getExtra("payment_station", false);
                handleStationPayment(baseStation, streamId, grantId, userTag, grantIdPush);
            } else {
                Camera camera = (Camera) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_CAMERA, false);
                handleCameraPayment(camera, streamId, grantId, userTag, grantIdPush);
            }
        }
    }

    /**
     * Subclasses receive the parsed values unchanged; any parameter, and the device itself, may be
     * null.
     */
    protected abstract void handleStationPayment(BaseStation baseStation, String streamId, String grantId, String userTag, String grantIdPush);

    protected abstract void handleCameraPayment(Camera camera, String streamId, String grantId, String userTag, String grantIdPush);


    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only on finish, and clears the active grant of the camera held
        // in the application extras.
        Camera camera = (Camera) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_CAMERA, false);
        if (camera != null) {
            camera.setActiveGrant(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Removes the page from the global stack, then clears all cookies held by the app's
        // CookieManager, not just this page's. The WebView is null-checked and its clients
        // detached, so no callbacks reach this activity afterwards.
        AppGlobals.activityStack.remove(this);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
        }
    }
}
