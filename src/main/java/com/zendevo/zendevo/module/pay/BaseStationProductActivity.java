/*
 * Shows the products a base station can buy in an expandable list and sends the chosen one to
 * ConfirmOrderActivity. create builds the views first and then runs initData. initData takes the
 * station from app-wide extras, reads an optional upgrade order number from the intent and asks a
 * CloudProductPresenter to load either the upgrade list or the normal list. The presenter answers
 * through the CloudProductView methods, and onGroupsLoaded is the only one that creates the
 * adapter. The currency listener, the more link and the confirm button therefore check the adapter
 * for null before use. On confirm the station is put back under the same extras key for the next
 * screen.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.ECurrencyType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.pay.adapter.CloudProductExpandableAdapter;
import com.zendevo.zendevo.module.pay.view.CloudProductView;
import com.zendevo.zendevo.module.pay.presenter.CloudProductPresenter;

import java.util.ArrayList;

/**
 * 类描述：    基站产品列表
 */
public class BaseStationProductActivity extends BaseActivity implements View.OnClickListener, CloudProductView {
    // 商品列表
    private ExpandableListView productList;

    // 币种单选组
    private RadioGroup currencyGroup;

    // 商品列表适配器
    private CloudProductExpandableAdapter adapter;

    // 产品列表更多
    private TextView moreView;

    // 升级订单号码
    private String tradeOrderNo;

    // 加载或者加载失败的蒙板提示
    private RelativeLayout failedView;

    /**
     * Built in initData, after initViews has attached the listeners that call it, so it is only
     * reached by user events that come once create has finished.
     */
    private CloudProductPresenter presenter;

    // 确认购买按钮
    private Button confirmButton;

    // 列表头部视图
    private View headerView;

    // 底部视图
    private View footerView;

    private View couponView;

    /**
     * Taken from app-wide extras under payment_station; while it is null, loadProducts sends no
     * request and the list stays empty.
     */
    private BaseStation station;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_station_cloud_product_list);
        // Registered in the app-wide activity stack here and removed again in destroy.
        AppGlobals.activityStack.add(this);
        // initViews runs first so productList, moreView and failedView exist before initData
        // starts the load whose callbacks use them.
        initViews();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // popExtra under payment_station; onClick puts the station back under the same key, so it
        // moves between screens through the application object rather than the intent.
        station = (BaseStation) ZendevoApplication.getInstance().popExtra("payment_station");
        // Null when the intent has no upgrade_traorder_no, in which case loadProducts asks for the
        // normal product list.
        tradeOrderNo = (String) getIntent().getSerializableExtra("upgrade_traorder_no");
        presenter = new CloudProductPresenter(this);
        loadProducts(tradeOrderNo);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // 设置标题
        TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
        navigate_title.setText(R.string.cloud_product_group_list);


        // The right navigation button is hidden; the left one goes to onClick, which finishes with
        // a slide-out animation.
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        productList = (ExpandableListView) findViewById(R.id.product_group_list_bpi);
        failedView = (RelativeLayout) findViewById(R.id.rl_requst_faild_bpi);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Header and footer are added here, before onGroupsLoaded sets any adapter. Older ListView
        // versions refuse addHeaderView after setAdapter.
        headerView = inflater.inflate(R.layout.cloud_service_product_header_bpi, null);
        footerView = inflater.inflate(R.layout.cloud_service_product_footer_bpi, null);

        productList.addHeaderView(headerView);
        productList.addFooterView(footerView);

        currencyGroup = (RadioGroup) findViewById(R.id.rg_product_currency_bpi);

        confirmButton = (Button) findViewById(R.id.btn_confirm_purchase_bpi);
        moreView = (TextView) findViewById(R.id.cloud_product_more_bpi);
        couponView = findViewById(R.id.rl_coupon_codes_bpi);

        confirmButton.setOnClickListener(this);
        moreView.setOnClickListener(this);
        // failedView is made the list's empty view on failure, so a tap on it reaches onClick and
        // retries the load.
        failedView.setOnClickListener(this);
        couponView.setOnClickListener(this);

        // 组点击监听
        productList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning true consumes the group click, so tapping a group header never
                // collapses or expands it.
                return true;
            }
        });

        // 子点击
        productList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,
                    long id) {
                // The selection is held by the presenter; the confirm button reads it back through
                // getSelected.
                presenter.selectProduct(groupPosition, childPosition);
                return true;
            }
        });

        // 币种选取监听
        currencyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter is null until onGroupsLoaded runs. A currency picked before then only
                // moves the radio button. Ids other than the three currencies are ignored.
                if (adapter != null) {
                    switch (checkedId) {
                        case R.id.rb_currency_usd_bpi:
                            // The adapter stores the currency as a string code; onClick later
                            // compares it with each CurrencyInfo of the chosen product to pick the
                            // price.
                            adapter.setCurrency(ECurrencyType.USD.toString());
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_currency_eur_bpi:
                            adapter.setCurrency(ECurrencyType.EUR.toString());
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_currency_gbp_bpi:
                            adapter.setCurrency(ECurrencyType.GBP.toString());
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // Failure also ends the progress shown by showLoading.
        hideProgress("");

        if (productList != null) {
            // The list has no adapter data after a failure, so failedView is what the user sees,
            // and it doubles as the retry target.
            productList.setEmptyView(failedView);
        }

        if (moreView != null) {
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChanged() {
        // Only valid after onGroupsLoaded has created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupsLoaded(ArrayList<CloudProductGroup> products) {
        hideProgress("");

        // The more link appears only when there are at least two groups, and its text is the last
        // group's description; with 3 groups it shows products.get(2).getDesc().
        if (products != null && products.size() > 1 && moreView != null) {
            int index = products.size() - 1;
            moreView.setVisibility(View.VISIBLE);
            moreView.setText(products.get(index).getDesc());
        }

        // 填充商品列表
        adapter = new CloudProductExpandableAdapter(this, products, productList);
        // Starts with setGroupCount(1); the more link later switches it to setGroupCount(0).
        adapter.setGroupCount(1);
        productList.setAdapter(adapter);
        // Groups are expanded in code after setAdapter because group clicks are consumed and the
        // user cannot expand them.
        adapter.expandAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_purchase_bpi:
                // When the presenter has no selection, the tap does nothing.
                CloudProductInfo product = presenter.getSelected();
                if (product != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, ConfirmOrderActivity.class);
                    intent.putExtra("deviceType", EDeviceType.BPI.getValue());
                    intent.putExtra("product_name", product.getName());
                    intent.putExtra("serialNo", product.getSerialNo());
                    intent.putExtra("valid_desc", product.getValidDesc());
                    intent.putExtra("recurring",product.getRecurring());
                    // Only a non-null, non-empty order number is forwarded to the next screen.
                    if (tradeOrderNo != null && !TextUtils.isEmpty(tradeOrderNo)) {
                        intent.putExtra("tradeOrderNo", tradeOrderNo);
                    }

                    // 币种
                    if (adapter != null) {
                        // Price extras come only from the CurrencyInfo whose code equals the
                        // adapter's current currency; if none matches, the intent carries no
                        // currency, price or recurringPrice extras.
                        for (CurrencyInfo currencyInfo : product.getCurrencys()) {
                            if (currencyInfo.getCurrency().equals(adapter.getCurrency())) {
                                intent.putExtra("recurringPrice",currencyInfo.getRecurringPrice());
                                intent.putExtra("product_currency", currencyInfo.getCurrency());
                                intent.putExtra("product_price", currencyInfo.getPrice());
                                break;
                            }
                        }
                    }

                    if (station != null) {
                        // initData took the station out with popExtra, so it is stored again under
                        // the same key for use after this screen.
                        ZendevoApplication.getInstance().putExtra("payment_station", station);
                    }

                    startActivity(intent);
                }
                break;

            case R.id.btn_navigate_left:
                finish();
                // The slide animation is set right after finish so it applies to this exit.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

            case R.id.cloud_product_more_bpi:
                if (moreView != null) {
                    moreView.setVisibility(View.GONE);
                }

                if (adapter != null) {
                    // After hiding the link, the adapter switches to setGroupCount(0) and is
                    // expanded again so the groups it now shows are opened.
                    adapter.setGroupCount(0);
                    adapter.expandAll();
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.rl_requst_faild_bpi:
                // Retries with the same order number, so a retry fetches the same kind of list as
                // the first load.
                loadProducts(tradeOrderNo);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Counterpart of the activityStack.add in create.
        AppGlobals.activityStack.remove(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {
        showProgress();
    }


    /**
     * 加载商品列表
     */
    private void loadProducts(String tradeOrderNo) {
        // Without a station no request is made, so no presenter callback follows and the list
        // stays empty.
        if (station == null) {
            return;
        }

        // An upgrade list when an order number is present, otherwise the full product list.
        if (tradeOrderNo != null && !TextUtils.isEmpty(tradeOrderNo)) {
            presenter.loadUpgradeList(tradeOrderNo);
        }
        else {
            presenter.loadProductList();
        }
    }
}
