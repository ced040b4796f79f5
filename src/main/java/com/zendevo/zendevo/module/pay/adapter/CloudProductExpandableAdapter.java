/*
 * A second expandable adapter for cloud product groups that shows only the first N groups and can
 * expand them all in a given list view. The group count stays 0 until setGroupCount is called, so
 * the list is empty before then, and expandAll expands exactly that many groups. Rows reuse
 * convertView, and prices follow the currency set with setCurrency, USD by default.
 */
package com.zendevo.zendevo.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.CloudProductGroup;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CurrencyInfo;
import com.zendevo.zendevo.entity.ECurrencyType;

import java.util.ArrayList;
import java.util.List;

public class CloudProductExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CloudProductGroup> groups = new ArrayList();
    private ListView listView;
    private String currency = ECurrencyType.USD.toString();
    /**
     * Number of groups shown; 0 until setGroupCount runs.
     */
    private int groupCount = 0;

    public CloudProductExpandableAdapter(Context context, List<CloudProductGroup> groups, ListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
    }

    public int getGroupCount() {
        return this.groupCount;
    }

    public int getChildrenCount(int groupPosition) {
        // The bounds check covers a groupCount larger than the list, giving those groups no
        // children.
        return this.groups.size() > groupPosition ? ((CloudProductGroup) this.groups.get(groupPosition)).getChildSize() : 0;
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

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every group uses the same layout, so a recycled header can be reused as is.
        View groupView = convertView;
        if (groupView == null) {
            groupView = LayoutInflater.from(this.context).inflate(R.layout.cloud_service_product_group, null);
        }
        ((TextView) groupView.findViewById(R.id.cloud_product_group)).setText(((CloudProductGroup) this.groups.get(groupPosition)).getDesc());
        return groupView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView;
        // The layout is chosen only when inflating; a recycled row keeps its old layout, so a
        // spacer row can be reused for a plain item or the other way round.
        if (convertView == null) {
            if (!isLastChild || this.groups.size() - 1 == groupPosition) {
                childView = LayoutInflater.from(this.context).inflate(R.layout.item_cloud_product, null);
            } else {
                childView = LayoutInflater.from(this.context).inflate(R.layout.item_cloud_product_space, null);
            }
        } else {
            childView = convertView;
        }
        CloudProductInfo info = (CloudProductInfo) ((CloudProductGroup) this.groups.get(groupPosition)).getChild(childPosition);
        RadioButton cb = (RadioButton) childView.findViewById(R.id.cloud_product_check);
        TextView nameText = (TextView) childView.findViewById(R.id.cloud_product_name);
        TextView priceText = (TextView) childView.findViewById(R.id.tv_cloud_product_price);
        // A local named TextView shadows the class name; for the rest of this method that name
        // means this view.
        TextView TextView = (TextView) childView.findViewById(R.id.tv_cloud_product_name);
        TextView validDesText = (TextView) childView.findViewById(R.id.tv_cloud_product_currencydesc);
        cb.setChecked(info.isSelect());
        nameText.setText(info.getName());
        priceText.setText(formatPrice(info.getCurrencys()));
        TextView.setText(info.getDesc());
        validDesText.setText(info.getValidDesc());
        return childView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Same lookup as the other adapter: the first entry matching the selected currency, prefixed
     * with $, € or ￡, or "" when nothing matches.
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Object getCurrency() {
        return this.currency;
    }

    // A count of 0 means all groups are shown.
    public void setGroupCount(int groupCount) {
        // With 5 groups, setGroupCount(3) shows 3 and setGroupCount(0) shows 5; a value above the
        // list size is kept as given.
        if (groupCount != 0) {
            this.groupCount = groupCount;
        } else {
            this.groupCount = this.groups.size();
        }
    }

    /**
     * listView must really be an ExpandableListView for the cast, and setGroupCount should run
     * first, or nothing is expanded.
     */
    public void expandAll() {
        if (this.listView != null) {
            for (int i = 0; i < this.groupCount; i++) {
                ((ExpandableListView) this.listView).expandGroup(i);
            }
        }
    }
}
