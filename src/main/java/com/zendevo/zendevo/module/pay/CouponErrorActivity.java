/*
 * Builds one message from two application extras and closes on any tap. The base message includes
 * the scanned code. The cloud's error code is added on a new line only when the coupon info is
 * present.
 */
package com.zendevo.zendevo.module.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.CouponCodeInfo;

/**
 * 优惠码错误
 * The scanned coupon (application extra "coupon_code") cannot be used; the error code of the
 * cloud's answer ("coupon_code_info") is shown when there is one. Trying again goes back to the
 * scanner.
 */
public class CouponErrorActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void create() {
        setContentView(R.layout.activity_pay_message);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.coupon_error_title);
        // Read as Object and shown with toString; a missing code becomes an empty string in the
        // message.
        Object code = ZendevoApplication.getInstance().popExtra("coupon_code");
        CouponCodeInfo info = (CouponCodeInfo) ZendevoApplication.getInstance().popExtra("coupon_code_info");
        String message = getString(R.string.coupon_error_message, code == null ? "" : code.toString());
        if (info != null) {
            message += "\n" + getString(R.string.coupon_error_code, info.errorCode);
        }
        ((TextView) findViewById(R.id.tv_pay_message)).setText(message);
        Button again = (Button) findViewById(R.id.btn_pay_message_action);
        again.setText(R.string.coupon_try_again);
        again.setOnClickListener(this);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // Back and try again both simply close this screen.
        finish();
    }
}
