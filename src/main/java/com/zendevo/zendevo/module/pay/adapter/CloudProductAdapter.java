/*
 * Feeds an ExpandableListView with cloud product groups and the products in them. The first
 * group's header uses a layout with an extra title, and the last child of every group but the
 * final one uses a spacer layout. Prices are rendered in the currency chosen with setCurrency, USD
 * by default. Yearly plans also show a struck-through original price. Every view is inflated
 * fresh; convertView is never reused.
 */
package com.zendevo.zendevo.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.ECurrencyType;

import java.util.ArrayList;
import java.util.List;

public class CloudProductAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CloudProductGroup> groups = new ArrayList();
    /**
     * Currency code compared with each CurrencyInfo's currency when picking a price.
     */
    private String currency = ECurrencyType.USD.toString();

    public CloudProductAdapter(Context context, List<CloudProductGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return ((CloudProductGroup) this.groups.get(groupPosition)).getChildSize();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((CloudProductGroup) this.groups.get(groupPosition)).getChild(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    /**
     * Ids are positions, so they are not stable across data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CloudProductGroup cloudProductGroup = (CloudProductGroup) this.groups.get(groupPosition);
        View groupView;
        // Only the first group gets the header with a title, whose text depends on isCrv.
        if (cloudProductGroup.isFirst()) {
            groupView = LayoutInflater.from(this.context).inflate(R.layout.cloud_service_product_group_plus, null);
            TextView tittle = (TextView) groupView.findViewById(R.id.tv_cloud_product_group_title);
            if (cloudProductGroup.isCrv()) {
                tittle.setText(R.string.cloud_product_new_service);
            } else {
                tittle.setText(R.string.cloud_product_service);
            }
        } else {
            groupView = LayoutInflater.from(this.context).inflate(R.layout.cloud_service_product_group, null);
        }
        ((TextView) groupView.findViewById(R.id.cloud_product_group)).setText(cloudProductGroup.getDesc());
        return groupView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView;
        // With 3 groups, the last child of group 0 or 1 gets the spacer layout, while group 2's
        // last child and all other children get the plain item layout; both layouts must hold the
        // view ids looked up below.
        if (!isLastChild || this.groups.size() - 1 == groupPosition) {
            childView = LayoutInflater.from(this.context).inflate(R.layout.cloud_service_product_item, null);
        } else {
            childView = LayoutInflater.from(this.context).inflate(R.layout.cloud_service_product_space, null);
        }
        CloudProductInfo info = (CloudProductInfo) ((CloudProductGroup) this.groups.get(groupPosition)).getChild(childPosition);
        RadioButton cb = (RadioButton) childView.findViewById(R.id.cloud_product_check);
        TextView nameText = (TextView) childView.findViewById(R.id.cloud_product_name);
        TextView priceText = (TextView) childView.findViewById(R.id.cloud_product_price);
        TextView originPriceText = (TextView) childView.findViewById(R.id.cloud_product_origin_price);
        cb.setChecked(info.isSelect());
        nameText.setText(info.getName());
        priceText.setText(formatPrice(info.getCurrencys()));
        // Yearly plans show the struck-through original price.
        if (info.getValidDesc().toUpperCase().contains("YEAR")) {
            originPriceText.setText(formatOriginPrice(info.getCurrencys()));
            // 17 is Paint.STRIKE_THRU_TEXT_FLAG (16) plus ANTI_ALIAS_FLAG (1); setFlags replaces
            // the paint's flags with exactly these two.
            originPriceText.getPaint().setFlags(17);
        } else {
            // Cleared for non-yearly plans so no stale original price shows.
            originPriceText.setText("");
        }
        return childView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the first entry whose currency equals the selected one, prefixed with $, € or ￡:
     * with EUR selected and a matching price of 9.99 it gives "€9.99". A null list, no match, or a
     * selected currency outside these three gives "".
     */
    private String formatPrice(List<CurrencyInfo> currencys) {
        if (currencys != null) {
            for (CurrencyInfo curInfo : currencys) {
                if (this.currency.equals(curInfo.getCurrency())) {
                    if (ECurrencyType.USD.toString().equals(this.currency)) {
                        return "$" + curInfo.getPrice();
                    }
                    if (ECurrencyType.EUR.toString().equals(this.currency)) {
                        return "€" + curInfo.getPrice();
                    }
                    if (ECurrencyType.GBP.toString().equals(this.currency)) {
                        return "￡" + curInfo.getPrice();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same matching as formatPrice, but reads the original price for the struck-through label.
     */
    private String formatOriginPrice(List<CurrencyInfo> currencys) {
        if (currencys != null) {
            for (CurrencyInfo curInfo : currencys) {
                if (this.currency.equals(curInfo.getCurrency())) {
                    if (ECurrencyType.USD.toString().equals(this.currency)) {
                        return "$" + curInfo.getOriginPrice();
                    }
                    if (ECurrencyType.EUR.toString().equals(this.currency)) {
                        return "€" + curInfo.getOriginPrice();
                    }
                    if (ECurrencyType.GBP.toString().equals(this.currency)) {
                        return "￡" + curInfo.getOriginPrice();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The adapter does not redraw rows itself; the new currency shows once the list re-binds its
     * views.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Object getCurrency() {
        return this.currency;
    }
}
