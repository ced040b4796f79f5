/*
 * Shows the cloud product groups in an expandable list, refreshes them from the cloud, and offers
 * one highlighted product from either a panic-buying sale or a camera promotion. create wires the
 * list and clicks, loads the groups, and asks PromotionPresenter for both offers; the presenter
 * answers through the PromotionView methods. A child tap moves the single selection. confirm turns
 * either the selection or the offer into extras for ConfirmOrderActivity, priced in the adapter's
 * current currency. destroy detaches the presenter and cancels the tagged request.
 */
package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.constants.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.PanicBuyingInfo;
import com.zendevo.zendevo.module.pay.adapter.CloudProductAdapter;
import com.zendevo.zendevo.module.pay.presenter.PromotionPresenter;
import com.zendevo.zendevo.module.pay.view.PromotionView;
import com.zendevo.zendevo.request.QueryCloudProductGroupRequest;

import org.json.JSONObject;

/**
 * 云服务套餐列表
 * The cloud plans on sale for the camera in the application extra EXTRA_CAMERA, with the offer of
 * the moment above them. Picking a plan and confirming opens the order confirmation.
 */
public class CloudServiceProductActivity extends BaseActivity implements View.OnClickListener, PromotionView {

    private CloudProductAdapter adapter;
    /**
     * The one product marked selected; its flag is cleared before another is set, so at most one
     * row shows as chosen.
     */
    private CloudProductInfo selected;
    /**
     * The product behind offerView; until an offer arrives it is null, and a tap on the banner
     * does nothing.
     */
    private CloudProductInfo offer;
    private Camera camera;
    private TextView offerView;
    private final PromotionPresenter promotionPresenter = new PromotionPresenter();

    @Override
    public void create() {
        setContentView(R.layout.activity_cloud_service_product);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.cloud_product_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_cloud_product_confirm).setOnClickListener(this);
        offerView = (TextView) findViewById(R.id.tv_cloud_product_offer);
        offerView.setOnClickListener(this);
        // May be null; then only the panic-buying offer is requested and no camera promotion.
        camera = (Camera) ZendevoApplication.getInstance().getExtra(AppConstants.EXTRA_CAMERA, false);
        ExpandableListView list = (ExpandableListView) findViewById(R.id.elv_cloud_product);
        // Shows AppGlobals.cloudProductGroups as it stands, so groups already held are visible
        // before the request below returns.
        adapter = new CloudProductAdapter(this, AppGlobals.cloudProductGroups);
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (selected != null) {
                    selected.setSelect(false);
                }
                selected = (CloudProductInfo) adapter.getChild(groupPosition, childPosition);
                selected.setSelect(true);
                adapter.notifyDataSetChanged();
                // Returning true tells the list the click is handled.
                return true;
            }
        });
        loadProducts(list);
        // The view is set before either load starts, so both answers are delivered to this screen.
        promotionPresenter.setView(this);
        promotionPresenter.loadPanicBuying();
        if (camera != null) {
            promotionPresenter.loadPromotion(camera);
        }
    }

    private void loadProducts(final ExpandableListView list) {
        showProgress();
        // The request takes the user id plus two zero arguments; the tag passed to enqueue lets
        // destroy cancel it.
        final QueryCloudProductGroupRequest request = new QueryCloudProductGroupRequest(Account.getInstance().getUserId(), 0, 0);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object data) {
                hideProgress("");
                // A null body still redraws and expands whatever groups the adapter already has.
                if (data != null) {
                    request.parseGroups((JSONObject) data);
                }
                adapter.notifyDataSetChanged();
                // Every group is expanded so all plans show without a tap.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    list.expandGroup(i);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest apiRequest, int code, String message) {
                // On failure only the progress is hidden; the list keeps the groups it already
                // showed.
                hideProgress("");
            }
        }, request).build(), "cloud_service_product_list");
    }

    @Override
    public void destroy() {
        promotionPresenter.clearView();
        RequestManager.getInstance().cancel("cloud_service_product_list");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
        } else if (id == R.id.btn_cloud_product_confirm && selected != null) {
            confirm(selected);
        } else if (id == R.id.tv_cloud_product_offer && offer != null) {
            confirm(offer);
        }
    }

    private void confirm(CloudProductInfo product) {
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("product_name", product.getName());
        intent.putExtra("serialNo", product.getSerialNo());
        intent.putExtra("valid_desc", product.getValidDesc());
        intent.putExtra("recurring", product.getRecurring());
        // The price is the one of the currency the list shows.
        for (CurrencyInfo currency : product.getCurrencys()) {
            // When no currency matches, the price extras are left out, and ConfirmOrderActivity
            // then shows an empty price followed by a space.
            if (currency.getCurrency().equals(adapter.getCurrency())) {
                intent.putExtra("recurringPrice", currency.getRecurringPrice());
                intent.putExtra("product_currency", currency.getCurrency());
                intent.putExtra("product_price", currency.getPrice());
                break;
            }
        }
        startActivity(intent);
    }

    @Override
    public void showPanicBuying(PanicBuyingInfo info) {
        // A promotion already shown wins: the sale's first product is used only while no offer is
        // set.
        if (offer == null && !info.getCloudProductInfo().isEmpty()) {
            showOffer(info.getCloudProductInfo().get(0), info.getSwitchName());
        }
    }

    @Override
    public void onPanicBuyingEmpty() {
        // The banner is hidden only if no promotion has already taken it.
        if (offer == null) {
            offerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPromotion(CloudProductInfo info, String imageUrl) {
        // A camera promotion replaces any sale already shown, and its image URL is not used here.
        showOffer(info, info.getName());
    }

    private void showOffer(CloudProductInfo product, String title) {
        offer = product;
        offerView.setText(title);
        offerView.setVisibility(View.VISIBLE);
    }
}
