/*
 * Backs a list where each row has a title, a detail line and one button. getView inflates
 * item_setting_action only when there is no recycled view, finds the three widgets, and hands them
 * with the row's item to bindRow. Subclasses implement only bindRow. The list comes in through
 * setData, which also redraws.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows with a title, a detail line and one button; each subclass fills a row from its
 * item. The rows are the items of the list given last.
 */
public abstract class ActionRowAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Starts empty, so getCount is 0 before setData. It holds the caller's list itself, not a
     * copy, so RecordListAdapter.clear empties that same list.
     */
    protected List<T> items = new ArrayList<>();

    protected ActionRowAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> items) {
        // A null list becomes a new empty one, so getCount and getView never see null.
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused, so bindRow runs for every row shown and must set everything it
        // changes; otherwise a recycled row keeps the last item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_action, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_setting_item_title);
        TextView detail = (TextView) convertView.findViewById(R.id.tv_setting_item_detail);
        Button action = (Button) convertView.findViewById(R.id.btn_setting_item_action);
        bindRow(position, items.get(position), title, detail, action);
        return convertView;
    }

    /** Fills one row; the button's text, listener and visibility are the subclass's. */
    protected abstract void bindRow(int position, T item, TextView title, TextView detail, Button action);
}
