package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zendevo.zendevo.entity.CommentInfo;

import java.util.List;

/**
 * A single-choice list of named options; the selected row is checked.
 */
public class CommentInfoAdapter extends BaseAdapter {
    private final List<CommentInfo> items;
    private final LayoutInflater inflater;

    public CommentInfoAdapter(Context context, List<CommentInfo> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /** Checks the row at position and unchecks the others. */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCheck(i == position);
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        CommentInfo item = items.get(position);
        row.setText(item.getName());
        row.setChecked(item.isCheck());
        return row;
    }
}
