/*
 * Presents a cloud-service introduction web page for the current camera. Depending on how the
 * screen was opened, it also shows a panel offering a trial, a firmware update or the list of
 * supported cameras. create binds the views and calls initView, which configures the WebView,
 * title-bar gestures and buttons, then loads the store page with the account's credentials.
 * onResume may then check the camera's cloud support, and network callbacks from that check call
 * showServiceState. serviceState, written only there, decides where the operate button leads in
 * onClick. Exit paths log analytics when AppGlobals.currentTab is 1, and the finished flag keeps
 * finish and onDestroy from both logging the same exit.
 */
package com.zendevo.zendevo.module.pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;
import com.zendevo.zendevo.request.DeviceStorageRequest;
import com.zendevo.zendevo.request.GetUserStorageEntity;
import com.zendevo.zendevo.request.LatestFirmwareRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsTracker;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CloudServiceDetailActivity extends BaseActivity {

    /**
     * Looked up by id in initView rather than bound; destroy and the lifecycle methods check it
     * for null before use.
     */
    private WebView webView;


    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.btn_confirm_purchase)
    Button btn_confirm_purchase;


    @BindView(R.id.rl_cloud_service_operate)
    RelativeLayout rl_cloud_service_operate;

    @BindView(R.id.tv_cloud_service_des)
    TextView tv_cloud_service_des;

    @BindView(R.id.btn_cloud_service_operate)
    Button btn_cloud_service_operate;

    private TextView navigateTitleView;
    /**
     * Set only by showServiceState and static, so the value last set by any instance carries into
     * the next one; -1 and 2 both send the operate button to the supported-camera list.
     */
    private static int serviceState=- 1;
    private Camera camera;
    /**
     * Read from the SERVICE_ENTRY_TYPE extra, defaulting to 0. In onResume, 2 triggers the service
     * check, 0 hides the operate panel and the purchase button, and any other value leaves both as
     * the layout sets them.
     */
    private int entryType=0;
    /**
     * Set by finish so that onDestroy knows the exit was already logged.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_service_detail);
        ButterKnife.bind(this);
        // The contains check keeps the activity from being listed twice if create runs again.
        if (!AppGlobals.activityStack.contains(this)) {
            AppGlobals.activityStack.add(this);
        }
        initView();
    }

    private void initView() {
        navigate_title.setText(R.string.cloud_service_detail_title);
        btn_navigate_right.setVisibility(View.GONE);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            entryType = bundle.getInt(AppConstants.SERVICE_ENTRY_TYPE, 0);
        }
        // May be null; checkCloudService and the operate-button branches then do nothing.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);

        webView = (WebView) findViewById(R.id.cloud_service_introduce);
        navigateTitleView = (TextView) findViewById(R.id.navigate_title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_view);

        // a double tap on the title bar scrolls the page back to the top
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {
            // Counts ACTION_DOWN events. After the second tap, the counter and both times reset
            // whether or not the taps were close. Taps at 0 ms and 600 ms scroll the page; taps at
            // 0 ms and 1500 ms do nothing, and the next tap starts a fresh pair.
            int touchCount;
            long firstTouchTime, secondTouchTime;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchCount++;
                    if (touchCount == 1) {
                        firstTouchTime = System.currentTimeMillis();
                    } else if (touchCount == 2) {
                        secondTouchTime = System.currentTimeMillis();
                        if (secondTouchTime - firstTouchTime < 1000) {
                            if (webView != null) {
                                webView.scrollTo(0, 0);
                            }
                        }
                        touchCount = 0;
                        firstTouchTime = 0;
                        secondTouchTime = 0;
                    }
                }
                // Returning true consumes every touch on the title area, including moves and
                // lifts.
                return true;
            }
        });
        // ButterKnife.bind in create already attached a listener to this button. This one replaces
        // it, so the left button steps back through web history before leaving the screen rather
        // than reaching onClick.
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    navigateBack();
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

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Loading every link in this same WebView and returning true keeps navigation inside
            // the screen instead of handing the URL to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_loading);
                // The title shows the loading text until onProgressChanged reaches 100 and
                // replaces it with the page's own title.
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error shows the WebView's description and then leaves the screen
                // through navigateBack.
                ToastUtil.show(description);
                navigateBack();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; the next progress value below 100 makes it visible
                // again before its progress is set.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back presses delivered to the WebView go to the previous page while history
                // exists; returning false otherwise lets the activity's back handling run.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        // 加载url
        String path = "https://www.store.example/mobile/store_introduce?clientId=YOUR_CLIENT_ID&openId=" + Account.getInstance().getOpenID() + "&oemCode=3000&accessToken="
                + Account.getInstance().getAccessToken() + "&hideTit=1&lang=" + CommonUtils.getLanguageCode();
        // The request carries the account's open ID and access token and the app's language code
        // as query parameters, read once when the view is built.
        webView.loadUrl(path);
    }

    long resumeTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the visit that onPause measures.
        resumeTime = System.currentTimeMillis();
        if (2 == entryType) {
            // checkCloudService may finish later in a network callback, so the panel can change
            // after the screen appears.
            checkCloudService();
            btn_confirm_purchase.setVisibility(View.INVISIBLE);
        } else if (entryType == 0) {
            rl_cloud_service_operate.setVisibility(View.GONE);
            btn_confirm_purchase.setVisibility(View.INVISIBLE);
        }

        if (webView != null) {
            webView.onResume();
        }
    }

    @OnClick({R.id.btn_confirm_purchase, R.id.btn_navigate_left, R.id.btn_cloud_service_operate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                navigateBack();
                break;
            case R.id.btn_confirm_purchase:
                Bundle bundle = new Bundle();
                // The intent-to-buy event is logged only when the current tab is 1; the camera
                // list opens in either case.
                if (AppGlobals.currentTab == 1) {
                    bundle.putString("item_name", "云服务介绍页面用户意向购买数01");
                    bundle.putString("item_id", "1003");
                    AnalyticsTracker.getInstance().logEvent("Cloudh501_purchase", bundle);
                }
                openCamList();
                break;
            case R.id.btn_cloud_service_operate:
                Map<String, Serializable> extras = new HashMap<>();
                extras.put("fromPg", "CloudServiceDetailActivity");
                // With state 0 the camera is published under EXTRA_CAMERA for a product page. With
                // state 1 it is published under global_current_camera for the firmware upgrade
                // screen. A null camera makes both branches do nothing.
                if (serviceState == 0) {
                    if (camera != null) {
                        ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
                        if (!CommonUtils.isChinaServer()&&TextUtils.isEmpty("3000")) {
                            ActivityNavigator.startActivity(CloudServiceDetailActivity.this, CloudServiceProductActivity.class, false, extras);
                        } else {
                            ActivityNavigator.startActivity(CloudServiceDetailActivity.this, CloudServiceProductH5Activity.class, false, extras);
                        }
                    }
                } else if (1 == serviceState) {
                    if (camera != null) {
                        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                        ActivityNavigator.startActivity(CloudServiceDetailActivity.this, FirmwareUpgradeActivity.class, false);
                    }
                } else {
                    // Any other state, including the initial -1 and the state 2 set by
                    // checkFirmware, opens the supported-camera list with no camera attached.
                    ActivityNavigator.startActivity(CloudServiceDetailActivity.this, CloudServiceSupportCamActivity.class, false, extras);
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Outside registration, back starts MainActivity instead of returning to the previous
        // screen; during registration the default back behaviour runs.
        if (!AppGlobals.isRegistering) {
            ActivityNavigator.startActivity(CloudServiceDetailActivity.this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs the same back logic and then CommonUtils.finishMainActivities; it is used by the left
     * button's fallback and by the WebView error callback.
     */
    public void navigateBack() {
        onBackPressed();
        CommonUtils.finishMainActivities();
    }

    @Override
    public void finish() {
        // Set before logging so that onDestroy, which runs later, skips its own exit event.
        finished = true;
        Bundle bundle = new Bundle();
        if (AppGlobals.currentTab == 1) {
            bundle.putString("item_name", "云服务介绍页面页面跳出数01");
            bundle.putString("item_id", "1002");
            bundle.putString("back", "back");
            AnalyticsTracker.getInstance().logEvent("Cloudh501_back", bundle);
        }
        super.finish();
    }


    /**
     * Every state hides the purchase button and shows the operate panel. States 0 and 1 set the
     * panel's texts; other states, such as 2, leave whatever text the panel already had.
     */
    private void showServiceState(int state) {
        serviceState = state;
        btn_confirm_purchase.setVisibility(View.INVISIBLE);
        rl_cloud_service_operate.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                tv_cloud_service_des.setText(R.string.cloud_service_no_service);
                btn_cloud_service_operate.setText(R.string.cloud_service_try_now);
                break;
            case 1:
                tv_cloud_service_des.setText(R.string.cloud_service_low_firmware);
                btn_cloud_service_operate.setText(R.string.cloud_service_update_now);
                break;
            default:
                break;
        }
    }

    private void checkCloudService() {
        if (camera == null) {
            return;
        }

        // A camera with getSupportStore 1 that is already allowable shows state 0 at once.
        // Otherwise the device storage query decides: only a result of 1 changes the panel, while
        // other results and failures leave it untouched.
        if (1 == camera.getSupportStore()) {
            if (camera.isAllowable()) {
                // 这里说明支持Cloud Service，并且已经是试用或者开通Cloud Service
                showServiceState(0);
            } else {
                DeviceStorageRequest req = new DeviceStorageRequest(camera);
                RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

                    @Override
                    public void onResponseSucceed(ApiRequest request, Object result) {
                        int storage_state = (Integer) result;
                        if (1 == storage_state) {
                            // 这里说明支持Cloud Service，并且已经是试用或者开通Cloud Service
                            showServiceState(0);
                        }
                    }

                    @Override
                    public void onResponseFailed(ApiRequest request, int statusCode, String errorMsg) {

                    }
                }, req).build());
            }
        } else {
            // 这里说明不支持Cloud Service，则检测固件是否满足要求
            checkFirmware(camera);
        }

    }
    /**
     * Maps the camera's cached firmware state to panel state 1 or 2. Only UNKNOW asks the server,
     * and the answer is written back to the camera so that a later check skips the request.
     */
    private void checkFirmware(final Camera camera) {
        if (camera == null) {
            return;
        }
        if (camera.getFirmwareState() == EFirmwareVersion.HASNEWVERSION) {
            showServiceState(1);
        } else if (camera.getFirmwareState() == EFirmwareVersion.LATESTVERSION || camera.getFirmwareState() == EFirmwareVersion.NOSUPPORT) {
            showServiceState(2);
        } else if (camera.getFirmwareState() == EFirmwareVersion.UNKNOW) {
            LatestFirmwareRequest firReq = new LatestFirmwareRequest(camera.getDeviceInfo(), camera.getMacAddr());
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

                @Override
                public void onResponseSucceed(ApiRequest request, Object result) {
                    // A result of 1721 is recorded as HASNEWVERSION; every other result is
                    // recorded as LATESTVERSION.
                    if ((Integer) result == 1721) {
                        camera.setFirmwareState(EFirmwareVersion.HASNEWVERSION);
                        showServiceState(1);
                    } else {
                        camera.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                        showServiceState(2);
                    }
                }

                @Override
                public void onResponseFailed(ApiRequest request, int statusCode, String errorMsg) {
                    // On failure the panel always shows state 2, while the camera's cached state
                    // follows the code. The default keeps the state UNKNOW, so the next check asks
                    // again.
                    showServiceState(2);
                    switch (statusCode) {
                        case 10120:

                            camera.setFirmwareState(EFirmwareVersion.LATESTVERSION);
                            break;

                        case 10121:
                        case 10122:

                            camera.setFirmwareState(EFirmwareVersion.NOSUPPORT);
                            break;

                        default:
                            camera.setFirmwareState(EFirmwareVersion.UNKNOW);
                            break;
                    }
                }
            }, firReq).build());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity is destroyed without going through finish, the exit is logged as
        // back_Other instead.
        if (!finished){
            Bundle bundle = new Bundle();
            if (AppGlobals.currentTab == 1) {
                bundle.putString("item_name", "云服务介绍页面页面跳出数01");
                bundle.putString("item_id", "1002");
                bundle.putString("back", "back_Other");
                AnalyticsTracker.getInstance().logEvent("Cloudh501_back", bundle);
            }
        }
    }

    @Override
    public void destroy() {
        // Clears all WebView cookies and syncs the change before the WebView is torn down.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();


        // Both clients are detached and JavaScript is disabled before destroy, so later page
        // events have no client that calls back into the activity.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        // Undoes the registration that create made in the shared activity stack.
        AppGlobals.activityStack.remove(this);
    }

    private void openCamList() {
        // The storage request's result is not read. Success only gates opening the camera list,
        // and a failure just hides the progress indicator without a message.
        showProgress();
        GetUserStorageEntity req = new GetUserStorageEntity();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                ActivityNavigator.startActivity(CloudServiceDetailActivity.this, CloudServiceCamListActivity.class, false);
            }

            @Override
            public void onResponseFailed(ApiRequest request, int statusCode, String errorMsg) {
                hideProgress("");
            }
        }, req).build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bundle bundle = new Bundle();
        if (AppGlobals.currentTab == 1) {
            bundle.putString("item_name", "云服务介绍页面统计页面停留时间01");
            bundle.putString("item_id", "1001");
            // Dwell time is sent as whole seconds rounded up, as text: a visit resumed 2300 ms
            // earlier gives 2.3, whose ceiling 3.0 is sent as 3.0.
            bundle.putString("Time", (Math.ceil(((System.currentTimeMillis() - resumeTime) * 1.0 / 1000) * 1.0) + ""));
            AnalyticsTracker.getInstance().logEvent("Cloudh501_parkingtime", bundle);
        }

        if (webView != null) {
            // Pairs with the webView.onResume call in onResume.
            webView.onPause();
        }
    }
}
