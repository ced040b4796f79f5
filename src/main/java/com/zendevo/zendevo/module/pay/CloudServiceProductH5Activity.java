/*
 * Either forwards straight to the order confirmation, or points the web purchase screen it extends
 * at the monthly-plan page.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;

import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * The cloud's web page of monthly plans for the camera in the application extra EXTRA_CAMERA; a
 * plan bought there is activated like any web payment. With "toConfirmPage" the product in the
 * extras goes straight to the order confirmation instead.
 */
public class CloudServiceProductH5Activity extends MultiChannelPurchaseActivity {

    @Override
    public void create() {
        if (getIntent().getBooleanExtra("toConfirmPage", false)) {
            // Copies the whole intent, so every product extra reaches ConfirmOrderActivity
            // unchanged.
            Intent confirm = new Intent(getIntent());
            confirm.setClass(this, ConfirmOrderActivity.class);
            startActivity(confirm);
            finish();
            return;
        }
        // The URL depends on isComZone and is written into this intent under redirectUrl before
        // super.create runs.
        getIntent().putExtra("redirectUrl", CloudApiUrls.buildMonthlyPackageUrl(CommonUtils.isComZone()));
        super.create();
    }
}
