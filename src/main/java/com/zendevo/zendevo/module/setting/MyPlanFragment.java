/*
 * Shows the user's subscription orders in a list and runs the cancel, delete, pay and buy-again
 * actions the list adapter reports. The host feeds it through updateOrders, setDisplayMode and
 * setPlanType. Once the activity is created, setupAdapter builds the adapter over the current
 * order list and picks its empty view. Each server action shows one shared loading dialog and
 * sends a request through RequestManager. On success the callback edits the shared orders and
 * allOrders lists and passes them to the adapter; on failure handleError turns the code into
 * dialog text.
 */
package com.zendevo.zendevo.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.request.CancelOrderEntity;
import com.zendevo.zendevo.request.DeleteOrderEntity;
import com.zendevo.zendevo.request.MultiPayUrlRequest;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EOrderStatus;
import com.zendevo.zendevo.entity.OrderInfo;
import com.zendevo.zendevo.module.pay.CloudServiceProductActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.MultiChannelPurchaseActivity;
import com.zendevo.zendevo.module.setting.adapter.PlanOrderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅计划 fragment
 */
public class MyPlanFragment extends BaseFragment implements View.OnClickListener, PlanOrderAdapter.OrderActionListener {

    /**
     * These three fields are filled by ButterKnife in onCreateView and set back to null when
     * onDestroy unbinds.
     */
    @BindView(R.id.history_order_list)
    ListView history_order_list;

    @BindView(R.id.ll_my_plan_empty)
    LinearLayout ll_my_plan_empty;

    @BindView(R.id.rl_requst_faild)
    View rl_requst_faild;

    private Unbinder unbinder;

    private PlanOrderAdapter adapter;

    /**
     * Receives taps on the failure panel and on both text links. It must be set before the user
     * can tap any of them, because onClick calls it without a check.
     */
    public View.OnClickListener clickListener;

    /**
     * orders is what the adapter shows, and allOrders is the wider list that is kept in step on
     * delete and on pay error 881042. updateOrders stores both by reference, so removals made here
     * also change the caller's lists.
     */
    private List<OrderInfo> orders = new ArrayList<OrderInfo>();
    private List<OrderInfo> allOrders = new ArrayList<OrderInfo>();

    private LoadingDialog loadingDialog = null;

    /**
     * Only setupAdapter reads this. modeList (1) and the default 0 both leave the list without an
     * empty view.
     */
    private int displayMode = 0; // 2 empty, 3 request failed

    private int modeList = 1;
    private int modeEmpty = 2;
    private int modeFailed = 3;

    /**
     * Only the value 3 is tested: for that type, onCancelOrder keeps the cancelled order in the
     * list.
     */
    private int planType;

    private OrderInfo pendingOrder;

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.my_plan_fragment, container, false);
        // The unbinder is kept so that onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, fragment);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
    }

    /**
     * Stores both lists without copying. Before setupAdapter runs there is no adapter, so the
     * lists are just held for it. After that, the adapter receives the new orders and is told to
     * redraw.
     */
    public void updateOrders(List<OrderInfo> allOrders, List<OrderInfo> orders){
        this.allOrders = allOrders;
        this.orders = orders;

        if(adapter != null){
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Has effect only if called before onActivityCreated, because setupAdapter chooses the empty
     * view once.
     */
    public void setDisplayMode(int mode){
        displayMode = mode;
    }

    public void setPlanType(int type){
        planType = type;
    }

    /**
     * If orders is null, no adapter is created and later updateOrders calls never reach the list.
     * Mode 2 attaches the empty panel and mode 3 the failure panel; ListView shows that view only
     * while its adapter has no rows.
     */
    private void setupAdapter(){
        if(orders != null) {
            adapter = new PlanOrderAdapter(getActivity(), orders, this);
            history_order_list.setAdapter(adapter);
            if(displayMode == modeEmpty) {
                history_order_list.setEmptyView(ll_my_plan_empty);
            }else if(displayMode == modeFailed){
                history_order_list.setEmptyView(rl_requst_faild);
            }
        }
    }

    @Override
    @OnClick({R.id.rl_requst_faild, R.id.tv_my_plan_click_here, R.id.tv_my_plan_learn_service})
    public void onClick(View v) {
        // The three ids are not told apart here; the host listener receives the view and must read
        // its id itself.
        int id = v.getId();
        switch (id){
            case R.id.rl_requst_faild:
            case R.id.tv_my_plan_click_here:
            case R.id.tv_my_plan_learn_service:
                clickListener.onClick(v);
                break;
        }
    }

    @Override
    public void onCancelOrder(final OrderInfo order) {
        // A null order is ignored and no dialog is shown.
        if (order != null) {
            showLoading();
            CancelOrderEntity cancelEntity = new CancelOrderEntity(order.get_tradeOrderNo());

            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object response) {
                    // The status is set before the removal check, so for plan type 3, where the
                    // order stays in the list, the kept entry carries the cancelled status.
                    order.set_orderStatus(EOrderStatus.CANCELED.getStatus());
                    if(planType != 3){
                        if(orders != null){
                            // List.remove(Object) matches by equals and drops only the first
                            // match.
                            orders.remove(order);
                        }
                    }
                    if(adapter != null){
                        adapter.setOrders(orders);
                    }
                    // An empty message makes updateLoadingMessage dismiss the dialog.
                    updateLoadingMessage("");
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                    handleError(errorCode, errorMessage);
                }
            }, cancelEntity).build());
        }
    }

    @Override
    public void onDeleteOrder(final OrderInfo order) {
        if (order != null) {
            showLoading();
            DeleteOrderEntity deleteEntity = new DeleteOrderEntity(order.get_tradeOrderNo());

            RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(ApiRequest request, Object response) {
                    order.set_orderStatus(EOrderStatus.CLOSED.getStatus());
                    // The order is dropped from both lists only when both are non-null. If either
                    // is null, neither list changes.
                    if(orders != null && allOrders != null){
                        orders.remove(order);
                        allOrders.remove(order);
                    }
                    if(adapter != null){
                        adapter.setOrders(orders);
                    }
                    updateLoadingMessage("");
                }

                @Override
                public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                    handleError(errorCode, errorMessage);
                }
            }, deleteEntity).build());
        }
    }

    @Override
    public void onPay(final OrderInfo order) {
        if (order != null) {

            pendingOrder = order;

            showLoading();

            if ("2".equals(order.getPayChannel())) {
                payOrder(order);
            } else {
                payOrder(order);
            }
        }
    }

    @Override
    public void onBuyAgain(OrderInfo info) {
        if (info != null) {
            // The first camera whose MAC equals the order's is stored in the application's extras
            // for the product page, tagged with fromPg. If no camera matches, nothing opens.
            for (Camera c : AppGlobals.cameras) {
                if (info.get_ipcMac().equals(c.getMacAddr())) {
                    ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, c);

                    Map<String, Serializable> extras = new HashMap<>();
                    extras.put("fromPg", "MyPlanFragment");

                    if (!CommonUtils.isChinaServer() && TextUtils.isEmpty("3000")) {
                        ActivityNavigator.startActivity(getActivity(), CloudServiceProductActivity.class, false, extras);
                    } else {
                        ActivityNavigator.startActivity(getActivity(), CloudServiceProductH5Activity.class, false, extras);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Requests a payment URL for the order's trade number in the current language code. On success
     * it opens MultiChannelPurchaseActivity for the order's camera, passing the URL and the
     * capital order number.
     */
    private void payOrder(OrderInfo order) {
        if (order == null)
            return;

        MultiPayUrlRequest payRequest = new MultiPayUrlRequest(order.get_tradeOrderNo(), CommonUtils.getLanguageCode());

        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                // The dialog is closed before any page is started.
                updateLoadingMessage("");
                // The response's string form is the payment URL. An empty URL, or a fragment
                // already detached, leaves the dialog dismissed and opens nothing.
                final String redirectUrl = response.toString();
                if (!TextUtils.isEmpty(redirectUrl) && isAdded()) {
                    if (null != order) {
                        // As in onBuyAgain, the page opens only when a camera's MAC matches the
                        // order's. Without a match, even a valid URL opens nothing.
                        for (Camera c : AppGlobals.cameras) {
                            if (order.get_ipcMac().equals(c.getMacAddr())) {
                                ZendevoApplication.getInstance().putExtra(AppConstants.EXTRA_CAMERA, c);
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MultiChannelPurchaseActivity.class);
                                intent.putExtra("redirectUrl", redirectUrl);
                                intent.putExtra("capitalOrderNo", order.get_capitalOrderNo());
                                startActivity(intent);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorMessage) {
                // The message is shown first; the code-specific list change below follows it.
                handleError(errorCode, errorMessage);

                // Code 881042 closes the order and removes it from both lists, as a delete does,
                // while the dialog shows the text handleError chose for that code.
                if (881042 == errorCode) {
                    order.set_orderStatus(EOrderStatus.CLOSED.getStatus());
                    if(orders != null && allOrders != null){
                        orders.remove(order);
                        allOrders.remove(order);
                    }
                    if(adapter != null){
                        adapter.setOrders(orders);
                    }
                }
            }
        }, payRequest).build());
    }

    /**
     * Maps known server codes to localized messages, and several codes share one string. Any other
     * code shows the server's own message; if that is empty, the dialog is dismissed instead.
     * Once the fragment is detached the message is dropped.
     */
    private void handleError(int errorCode, String errorMessage) {
        Logger.debug("MyPlanFragment", "云服务返回的数据内容为null");
        // getString throws when the fragment has no context, so this check must come before any
        // lookup.
        if (!isAdded()) {
            return;
        }
        switch (errorCode) {
            case 881001:
                updateLoadingMessage(getString(R.string.fcmall_user_id_invalid));
                break;
            case 881002:
                updateLoadingMessage(getString(R.string.fcmall_ipc_mac_invalid));
                break;
            case 881003:
                updateLoadingMessage(getString(R.string.fcmall_country_invalid));
                break;
            case 881004:
                updateLoadingMessage(getString(R.string.fcmall_transaction_invalid));
                break;
            case 881006:
            case 881013:
                updateLoadingMessage(getString(R.string.fcmall_product_is_not_exist));
                break;
            case 881007:
                updateLoadingMessage(getString(R.string.fcmall_order_status_exception));
                break;
            case 881008:
                updateLoadingMessage(getString(R.string.fcmall_invalid_action));
                break;
            case 6:
            case 99:
                updateLoadingMessage(getString(R.string.zendevo_system_error));
                break;
            case 881014:
            case 881015:
                updateLoadingMessage(getString(R.string.fcmall_trade_order_not_exist));
                break;
            case 881023:
            case 881043:
                updateLoadingMessage(getString(R.string.fcmall_trade_out_of_mount));
                break;
            case 881042:
                updateLoadingMessage(getString(R.string.fcmall_experience_trade_existed));
                break;
            case 881054:
                updateLoadingMessage(getString(R.string.fcmall_recurring_not_allowed_for_too_long_valid_date));
                break;
            case 881044:
                updateLoadingMessage(getString(R.string.fcmall_order_status_exception));
                break;
            case 881050:
                updateLoadingMessage(getString(R.string.fcmall_trade_create_recurring_error));
                break;
            case 881051:
                updateLoadingMessage(getString(R.string.fcmall_product_not_support_recurring));
                break;
            case 881011:
                updateLoadingMessage(getString(R.string.fcmall_same_dev_exist_no_pay_order));
                break;
            case 883101:
            case 883102:
            case 883103:
            case 883104:
            case 883105:
            case 883113:
                updateLoadingMessage(getString(R.string.fcmall_trade_order_pay_exception));
                break;
            case 883106:
            case 883110:
            case 883111:
            case 883201:
            case 883202:
            case 883203:
            case 883204:
            case 883205:
            case 883206:
            case 883207:
                updateLoadingMessage(getString(R.string.fcmall_trade_order_grant_authorization_faild));
                break;
            case 883208:
                updateLoadingMessage(getString(R.string.permission_ipc_not_support));
                break;
            case 883209:
                updateLoadingMessage(getString(R.string.permission_universal_code_not_exists));
                break;
            case 883210:
                updateLoadingMessage(getString(R.string.permission_already_used_store_service));
                break;
            default:
                // For example, an unlisted code such as 881099 shows errorMessage as given. A null
                // or empty message closes the dialog instead.
                updateLoadingMessage(errorMessage);
                break;
        }
    }

    /**
     * 显示加载提示框
     *
     */
    protected void showLoading() {
        // The dialog is created on the first call and then reused. Each call resets it and shows
        // it again. Any exception is printed and swallowed, so no dialog appears.
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), false);
            }
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return false;
                }
            });
            loadingDialog.reset();
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新加载过程中的字符信息
     *
     * @param msg 信息
     */
    protected void updateLoadingMessage(final String msg) {
        try {
            // Dialog changes are posted with runOnUiThread. If the fragment has no activity, the
            // call fails, the exception is caught, and the update is lost.
            getActivity().runOnUiThread(new Thread(new Runnable() {
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.setOnKeyListener(null);
                        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        // A non-empty msg replaces the dialog's text. An empty one dismisses it,
                        // which is how success callbacks close the dialog by passing "".
                        if (!TextUtils.isEmpty(msg)) {
                            loadingDialog.updateMessage(false, msg);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound fields and the click listeners; the binding throws if it is
        // unbound a second time.
        unbinder.unbind();
    }
}
