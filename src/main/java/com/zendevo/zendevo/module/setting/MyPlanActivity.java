/*
 * Fetches the user's order list when the screen starts and whenever the failure view is tapped,
 * then shows it by putting a fresh MyPlanFragment into the container. A successful reply is
 * filtered down to the orders that are not closed. The fragment gets both the full and the
 * filtered list, plus a display mode: list, empty when every order is closed, or failed. Taps on
 * the back button, the retry view and the fragment's other views all arrive at onClick.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EOrderStatus;
import com.zendevo.zendevo.entity.OrderInfo;
import com.zendevo.zendevo.module.pay.CloudServiceDetailActivity;
import com.zendevo.zendevo.request.QueryOrderListRequest;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's cloud plan orders, shown by MyPlanFragment. Closed orders are left out of the list.
 * The intent's AppConstants.SERVICE_ENTRY_TYPE is handed to the fragment as its plan type.
 */
public class MyPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display modes passed to the fragment through setDisplayMode.
     */
    private static final int MODE_LIST = 1;
    private static final int MODE_EMPTY = 2;
    private static final int MODE_FAILED = 3;

    @Override
    public void create() {
        setContentView(R.layout.activity_my_plan);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.setting_my_plan_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        loadOrders();
    }

    private void loadOrders() {
        showProgress();
        QueryOrderListRequest request = new QueryOrderListRequest(Account.getInstance().getUserId());
        // Enqueued under the tag "query_order_list", the same tag registered right after.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponseSucceed(ApiRequest apiRequest, Object result) {
                hideProgress();
                // The success result is cast to a List of OrderInfo; any other type fails here
                // with a ClassCastException.
                List<OrderInfo> allOrders = (List<OrderInfo>) result;
                List<OrderInfo> orders = new ArrayList<>();
                for (OrderInfo order : allOrders) {
                    if (order.get_orderStatus() != EOrderStatus.CLOSED.getStatus()) {
                        orders.add(order);
                    }
                }
                // allOrders still holds closed orders; only the second list has them removed. For
                // three orders that are all closed, orders is empty and the mode is MODE_EMPTY.
                showOrders(allOrders, orders, orders.isEmpty() ? MODE_EMPTY : MODE_LIST);
            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String message) {
                hideProgress();
                // A failure shows two empty lists with MODE_FAILED; tapping the failure view is
                // answered by the retry in onClick.
                showOrders(new ArrayList<OrderInfo>(), new ArrayList<OrderInfo>(), MODE_FAILED);
            }
        }, request).build(), "query_order_list");
        registRequest("query_order_list");
    }

    /** The fragment picks its empty view when it starts, so a new one is put in each time. */
    private void showOrders(List<OrderInfo> allOrders, List<OrderInfo> orders, int mode) {
        // A reply can arrive after the screen has started closing; then no fragment is added.
        if (isFinishing()) {
            return;
        }
        MyPlanFragment fragment = new MyPlanFragment();
        fragment.setDisplayMode(mode);
        // The plan type comes from the intent and is 0 when the extra is absent.
        fragment.setPlanType(getIntent().getIntExtra(AppConstants.SERVICE_ENTRY_TYPE, 0));
        fragment.updateOrders(allOrders, orders);
        fragment.setClickListener(this);
        // commitAllowingStateLoss lets the replace go through even when the reply arrives after
        // the activity's state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_plan_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (id == R.id.rl_requst_faild) {
            // A retry repeats the whole load, with a new progress indicator and a new fragment.
            loadOrders();
        } else {
            // "Click here" and "learn about the service" both open the cloud service page.
            ActivityNavigator.startActivity(this, CloudServiceDetailActivity.class, false,
                    Collections.<String, Serializable>singletonMap(AppConstants.SERVICE_ENTRY_TYPE, 1));
        }
    }

    @Override
    public void destroy() {
    }
}
