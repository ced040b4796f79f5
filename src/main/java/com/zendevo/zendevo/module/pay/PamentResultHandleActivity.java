/*
 * After a payment, confirms the order with the server, then polls for a limited time before
 * showing the order details. create lays out the screen, reads the order fields from the launching
 * intent and calls checkPayment. When checkPayment succeeds it stores the returned status and
 * starts pollRunnable on ResultHandler. pollRunnable sends a status query every 5 seconds until a
 * query succeeds or 15 seconds pass. Either way, message 1855 swaps the loading layout for the
 * result layout and, for a camera whose checkHandle is true, starts cloud activation. onStop
 * removes pending polls.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.CameraGrantFlow;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.QueryUserNotActiveGrantRequest;
import com.zendevo.zendevo.request.UpdatePurchaseOrderRequest;
import com.zendevo.zendevo.util.CommonUtils;

import java.lang.ref.WeakReference;

public class PamentResultHandleActivity extends BaseActivity implements View.OnClickListener {
    private Button            completeButton;
    private ImageView         progressImage;
    private LinearLayout      loadingLayout;

    /**
     * The handler is created with the activity, so it already exists when checkPayment's callback
     * posts to it; it holds the activity only weakly.
     */
    private ResultHandler     handler         = new ResultHandler(this);
    private static String     treatyProductNo = "";
    private String            tradeOrderNo;
    private TextView          amountView;
    private TextView          methodView;
    private TextView          payDateView;
    private TextView          orderNoView;
    private LinearLayout      resultLayout;
    private String            capitalOrderNo;
    private String            paymentId;
    private String            paymentAmount   = "";
    private String            payDate         = "";
    /**
     * Set when the order update succeeds; pollRunnable measures its 15000 ms limit from this time.
     */
    private long              startTime       = 0;
    /**
     * Holds the status returned by the order update and is sent in every status query; it is reset
     * to "0" if the update fails.
     */
    private String            payStatus       = "0";
    private Camera            camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.pament_result_handle);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) this.findViewById(R.id.navigate_title);
        titleView.setText(R.string.payment_result_title);
        this.findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        // The camera comes from the application's extras and may be null; every use below checks
        // for that.
        camera = (Camera) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_CAMERA, false);


        loadingLayout = (LinearLayout) this.findViewById(R.id.pament_loading_layout);
        resultLayout = (LinearLayout) this.findViewById(R.id.payment_result_layout);
        completeButton = (Button) this.findViewById(R.id.btn_complete_order);
        completeButton.setOnClickListener(this);

        amountView = (TextView) this.findViewById(R.id.product_amount);
        methodView = (TextView) this.findViewById(R.id.product_method);
        payDateView = (TextView) this.findViewById(R.id.product_paydate);
        orderNoView = (TextView) this.findViewById(R.id.product_orderno);
        progressImage = (ImageView) this.findViewById(R.id.active_progressbar);
        // The spinner starts before any request, so it keeps turning while checkPayment and the
        // polls run.
        startLoadingAnimation();    // 加载动画
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        // These extras come from the launching screen. capitalOrderNo and payment_id gate the
        // whole flow, and tradeOrderNo gates polling.
        capitalOrderNo = intent.getStringExtra("capitalOrderNo");
        paymentId = intent.getStringExtra("payment_id");
        paymentAmount = intent.getStringExtra("payment_amount");
        payDate = intent.getStringExtra("pay_date");
        tradeOrderNo = intent.getStringExtra("tradeOrderNo");
        treatyProductNo = intent.getStringExtra("treatyProductNo");

        orderNoView.setText(tradeOrderNo);
        methodView.setText("paypal");
        amountView.setText(paymentAmount);
        payDateView.setText(payDate);
        checkPayment(capitalOrderNo, paymentId);
    }

    private void startLoadingAnimation() {
        if (progressImage != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            progressImage.startAnimation(animation);
        }
    }
    private void checkPayment(String orderNo, String paid) {
        // Without both ids nothing is sent, no polling starts and the screen stays on the loading
        // layout.
        if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(paid)) {
            UpdatePurchaseOrderRequest updatePurchaseOrderRequest = new UpdatePurchaseOrderRequest(orderNo, paid);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest what, Object result) {
                    payStatus = (String) result;
                    // startTime is taken when the update returns, so the 15 s window starts then,
                    // not when the screen opened.
                    startTime = System.currentTimeMillis();
                    handler.post(pollRunnable);
                }

                @Override
                public void onResponseFailed(ApiRequest what, int resultCode, String description) {
                    // On failure no polling is started, so the loading layout remains.
                    payStatus = "0";
                }
            }, updatePurchaseOrderRequest).build());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.btn_complete_order:
                if (camera != null) {
                    camera.set_open_cloud(-1);
                }
                AppGlobals.isCloudReady = true;
                CommonUtils.finishMainActivities();
                this.finish();
                break;
            default:
                break;
        }
    }
    private boolean isCameraHandled() {
        boolean isCameraActive;
        // A missing camera counts as not handled, so no activation is attempted for it.
        if (camera != null) {
            isCameraActive = camera.checkHandle();
        } else {
            isCameraActive = false;
        }
        return isCameraActive;
    }

    /**
     * The handler is static and holds a WeakReference, so queued messages do not keep a finished
     * activity alive; a message that arrives after the activity is gone is ignored.
     */
    private static class ResultHandler extends Handler {
        private WeakReference<PamentResultHandleActivity> activityRef;

        ResultHandler(PamentResultHandleActivity activity) {
            activityRef = new WeakReference<PamentResultHandleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PamentResultHandleActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 1855:
                        // Removing pollRunnable stops the chain of further queries before the
                        // result layout replaces the spinner.
                        activity.handler.removeCallbacks(activity.pollRunnable);
                        activity.resultLayout.setVisibility(View.VISIBLE);
                        activity.loadingLayout.setVisibility(View.GONE);
                        // Push config is cleared, then cloud recording and grant activation run,
                        // but only when checkHandle reports true.
                        if (activity.camera != null && activity.isCameraHandled()) {
                            activity.camera.setPushConfigInfo(null);
                            CameraGrantFlow cameraGrantFlow = new CameraGrantFlow();
                            cameraGrantFlow.activateCloudRecord(activity.camera, null);
                            cameraGrantFlow.activateGrant(activity.camera, null);
                        }
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                Logger.error("PamentResultHandleActivity", "handle message exception");
            }
        }
    }

    @Override
    public void destroy() {
    }

    private void pollOrderStatus() {
        if (!TextUtils.isEmpty(tradeOrderNo)) {
            // The status saved by checkPayment is sent with the trade order number. With an empty
            // tradeOrderNo no query is made, and only the 15 s timeout ends the wait.
            QueryUserNotActiveGrantRequest grantRequest = new QueryUserNotActiveGrantRequest(payStatus, tradeOrderNo);
            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest what, Object result) {
                    // Any success ends the wait; the response body is not examined.
                    handler.sendEmptyMessage(1855);
                }

                @Override
                public void onResponseFailed(ApiRequest what, int resultCode, String description) {
                }
            }, grantRequest).build());
        }
    }

    // 每5秒查询一次订单状态，超过15秒后直接显示结果
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // With checkPayment returning at time 0, runs fall at about 0, 5 and 10 s, each
            // sending a query and scheduling the next. Once more than 15000 ms have passed, a run
            // sends 1855 instead of querying. Each run posts the next, so one removeCallbacks ends
            // the chain.
            long duringTime = System.currentTimeMillis();
            if (duringTime - startTime > 15000) {
                handler.sendEmptyMessage(1855);
            } else {
                pollOrderStatus();
                handler.postDelayed(pollRunnable, 5000);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the queued poll when the screen stops; nothing in this class posts it again when
        // the screen returns.
        handler.removeCallbacks(pollRunnable);
    }
}
