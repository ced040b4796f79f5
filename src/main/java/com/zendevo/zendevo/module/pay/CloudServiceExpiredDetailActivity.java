/*
 * Shows which cloud-storage product expired and when, and offers to subscribe again. create sets
 * the layout, binds the views, registers the activity in AppGlobals.activityStack and fills the
 * expiry text from the launching Intent's extras. onClick either closes the screen or passes the
 * current camera on to a product page. destroy removes the activity from the stack that create
 * added it to.
 */
package com.zendevo.zendevo.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CloudServiceExpiredDetailActivity extends BaseActivity {



    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.tv_expired_date)
    TextView tv_expired_date;

    private Camera camera;
    private String expiredDate = "";
    private String expiredProduct = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.cloud_service_expired_detail);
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

        // Read once here from the application's shared extras and later handed on unchanged when
        // subscribing.
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        Bundle bundle = this.getIntent().getExtras();
        expiredDate = bundle.getString("expired_date");
        expiredProduct = bundle.getString("expired_product");

        // The message is built only when both extras are non-empty; otherwise tv_expired_date
        // keeps the layout's text. The format receives the product first and the date second, so
        // the resource's placeholders must follow that order.
        if (!TextUtils.isEmpty(expiredDate) && !TextUtils.isEmpty(expiredProduct)) {
            String expiredDetail = String.format(getResources().getString(R.string.cloud_service_expired_detail), expiredProduct, expiredDate);
            tv_expired_date.setText(expiredDetail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_confirm_subscribe, R.id.btn_navigate_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_confirm_subscribe:
                // The camera is published under EXTRA_CAMERA before the product page starts; if
                // initView found no camera, null is stored.
                ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, camera);
                Map<String, Serializable> extras = new HashMap<>();
                // Records this screen's name under fromPg in the extras passed to the next page.
                extras.put("fromPg", "CloudServiceExpiredDetailActivity");
                if (!CommonUtils.isChinaServer()&&TextUtils.isEmpty("3000")) {
                    ActivityNavigator.startActivity(CloudServiceExpiredDetailActivity.this, CloudServiceProductActivity.class, false, extras);
                } else {
                    ActivityNavigator.startActivity(CloudServiceExpiredDetailActivity.this, CloudServiceProductH5Activity.class, false, extras);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void destroy() {
        // Undoes the registration that create made in the shared activity stack.
        AppGlobals.activityStack.remove(this);
    }


}
