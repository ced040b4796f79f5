/*
 * Keeps the checked state in each CommentInfo item rather than in the ListView, and copies it onto
 * the platform's single-choice row when drawing.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zendevo.zendevo.entity.CommentInfo;

import java.util.List;

/**
 * A single-choice list of named options; the selected row is checked.
 */
public class CommentInfoAdapter extends ArrayAdapter<CommentInfo> {

    public CommentInfoAdapter(Context context, List<CommentInfo> items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }

    /** Checks the row at position and unchecks the others. */
    public void setSelectedPosition(int position) {
        // A position outside the list, such as -1, unchecks every row.
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setCheck(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform layout's root is a CheckedTextView, which this cast relies on.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        CommentInfo item = getItem(position);
        row.setText(item.getName());
        row.setChecked(item.isCheck());
        return row;
    }
}
