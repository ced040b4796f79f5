/*
 * Builds the order map from one of two sources, fills the three text views and picks the device
 * MAC. On pay it sends MultiPurchaseRequest. If the answer carries a redirect URL, the payment
 * screen opens at once; otherwise a second MultiPayUrlRequest fetches the URL for the trade order.
 * Both requests share the confirm_order tag, so destroy cancels whichever is pending. Any failure
 * hides the progress and shows one toast.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CouponCodeInfo;
import com.zendevo.zendevo.entity.OrderInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.request.MultiPayUrlRequest;
import com.zendevo.zendevo.request.MultiPurchaseRequest;
import com.zendevo.zendevo.util.CommonUtils;

import java.util.HashMap;

/**
 * 确认订单
 * Shows the product about to be bought (from the intent's product extras, or from a scanned coupon
 * in the application extra "coupon_code_info") and, on pay, places the order with the cloud and
 * opens its payment page. Whether anything is paid is up to the cloud's answer alone.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request parameters, sent as they are. A coupon gives serialNo, couponCode and currency;
     * extras give serialNo, currency, recurring and possibly tradeOrderNo. macAddr is added only
     * when a device is found.
     */
    private final HashMap<String, String> order = new HashMap<>();
    /**
     * Stays -1 for coupons and when the intent has no deviceType extra.
     */
    private int deviceType = -1;

    @Override
    public void create() {
        setContentView(R.layout.activity_confirm_order);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.confirm_order_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_confirm_order_pay).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        CouponCodeInfo coupon = (CouponCodeInfo) ZendevoApplication.getInstance().popExtra("coupon_code_info");
        // A coupon takes precedence over the intent's extras, so its order ignores them entirely.
        if (coupon != null) {
            order.put("serialNo", coupon.serialNo);
            order.put("couponCode", coupon.couponCode);
            order.put("currency", coupon.defaultCurrency);
            show(R.id.tv_confirm_order_product, coupon.serialName);
            show(R.id.tv_confirm_order_valid, coupon.currencyDesc);
            // For example, percent "20" shows "20%"; an empty percent shows nothing.
            show(R.id.tv_confirm_order_price, TextUtils.isEmpty(coupon.percent) ? "" : coupon.percent + "%");
        } else if (extras != null) {
            deviceType = extras.getInt("deviceType", -1);
            // Missing extras become empty strings, never null; an empty serialNo later stops
            // placeOrder.
            order.put("serialNo", text(extras, "serialNo"));
            order.put("currency", text(extras, "product_currency"));
            order.put("recurring", text(extras, "recurring"));
            // tradeOrderNo is sent only when the extra exists, so a missing one adds no empty key.
            if (extras.containsKey("tradeOrderNo")) {
                order.put("tradeOrderNo", text(extras, "tradeOrderNo"));
            }
            show(R.id.tv_confirm_order_product, text(extras, "product_name"));
            show(R.id.tv_confirm_order_valid, text(extras, "valid_desc"));
            // For example, product_price 9.99 with currency USD shows "9.99 USD".
            show(R.id.tv_confirm_order_price, text(extras, "product_price") + " " + text(extras, "product_currency"));
        }
        // The order is for the base station of "payment_station" when the product is a station's,
        // else for the camera of EXTRA_CAMERA.
        BaseStation station = (BaseStation) ZendevoApplication.getInstance().getExtra("payment_station", false);
        Camera camera = (Camera) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_CAMERA, false);
        // The station's MAC is used only for BPI devices when a station is present; otherwise the
        // camera's is used, and with neither the order has no macAddr.
        if (deviceType == EDeviceType.BPI.getValue() && station != null) {
            order.put("macAddr", station.getMacAddr());
        } else if (camera != null) {
            order.put("macAddr", camera.getMacAddr());
        }
    }

    private static String text(Bundle extras, String key) {
        // String.valueOf also covers extras that are not strings, such as numbers or booleans.
        Object value = extras.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private void show(int viewId, String value) {
        ((TextView) findViewById(viewId)).setText(value);
    }

    @Override
    public void destroy() {
        RequestManager.getInstance().cancel("confirm_order");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left) {
            finish();
        } else if (v.getId() == R.id.btn_confirm_order_pay) {
            placeOrder();
        }
    }

    private void placeOrder() {
        // Without a serial number no request is sent and no message is shown.
        if (TextUtils.isEmpty(order.get("serialNo"))) {
            return;
        }
        showProgress();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // A null result counts as a failure.
                OrderInfo placed = (OrderInfo) result;
                if (placed == null) {
                    failed();
                } else if (!TextUtils.isEmpty(placed.get_redirectUrl())) {
                    openPayment(placed.get_redirectUrl(), placed.get_capitalOrderNo());
                } else {
                    requestPayUrl(placed);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                failed();
            }
        }, new MultiPurchaseRequest(order)).build(), "confirm_order");
    }

    private void requestPayUrl(final OrderInfo placed) {
        // This second request is sent only when the placed order came back without a redirect URL.
        MultiPayUrlRequest request = new MultiPayUrlRequest(placed.get_tradeOrderNo(), CommonUtils.getLanguageCode());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                // The payment URL is the result's string form; null or empty counts as a failure.
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    failed();
                } else {
                    openPayment(result.toString(), placed.get_capitalOrderNo());
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                failed();
            }
        }, request).build(), "confirm_order");
    }

    /**
     * The payment page activates the bought services once the cloud reports them granted.
     */
    private void openPayment(String redirectUrl, String capitalOrderNo) {
        hideProgress("");
        Intent intent = new Intent(this, MultiChannelPurchaseActivity.class);
        intent.putExtra("redirectUrl", redirectUrl);
        intent.putExtra("capitalOrderNo", capitalOrderNo);
        intent.putExtra("deviceType", deviceType);
        startActivity(intent);
        AppGlobals.activityStack.remove(this);
        finish();
    }

    private void failed() {
        // Progress was shown in placeOrder, so every failure path must hide it here.
        hideProgress("");
        ToastUtil.showResource(R.string.confirm_order_failed);
    }
}
