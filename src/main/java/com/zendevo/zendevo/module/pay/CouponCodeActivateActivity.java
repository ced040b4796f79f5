/*
 * Shows a scanned coupon and redeems it. create takes the coupon from the application extras and
 * fills the message. onClick sends RedeemCouponRequest with the coupon's code. On success it moves
 * to MyCouponActivity; on failure it stays and shows a toast. Without a coupon the message is left
 * unset, and either button only closes the screen.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.CouponCodeInfo;
import com.zendevo.zendevo.request.RedeemCouponRequest;

/**
 * 优惠码激活
 * A scanned plan coupon (application extra "coupon_code_info"): it shows the plan and, on
 * activate, redeems the code with the cloud; the user's coupons are shown once the cloud accepts.
 */
public class CouponCodeActivateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null when no coupon extra was waiting; onClick then only finishes.
     */
    private CouponCodeInfo coupon;

    @Override
    public void create() {
        setContentView(R.layout.activity_pay_message);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.coupon_activate_title);
        coupon = (CouponCodeInfo) ZendevoApplication.getInstance().popExtra("coupon_code_info");
        if (coupon != null) {
            ((TextView) findViewById(R.id.tv_pay_message)).setText(getString(R.string.coupon_activate_message,
                    coupon.couponCode, coupon.serialName, coupon.currencyDesc));
        }
        Button activate = (Button) findViewById(R.id.btn_pay_message_action);
        activate.setText(R.string.coupon_activate);
        activate.setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left || coupon == null) {
            finish();
            return;
        }
        // Progress stays up until one of the two callbacks hides it.
        showProgress();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                // The coupon list opens only after the cloud accepts, and this screen finishes so
                // back does not return to the redeemed code.
                startActivity(new Intent(CouponCodeActivateActivity.this, MyCouponActivity.class));
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                hideProgress("");
                // On failure the screen stays open so activate can be tapped again.
                ToastUtil.showResource(R.string.coupon_activate_failed);
            }
        }, new RedeemCouponRequest(coupon.couponCode)).build());
    }
}
