/*
 * Subclasses supply only the two texts for an item. getView puts them into the platform two-line
 * layout and reuses recycled rows.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of devices found on the LAN, two lines a row. Each row's tag is its item, which the
 * search screens read on a click.
 */
abstract class TwoLineAdapter<T> extends ArrayAdapter<T> {

    TwoLineAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_list_item_2, items);
    }

    abstract String title(T item);

    abstract String subtitle(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is filled again. A new row is inflated without attaching it, because the
        // ListView adds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(title(item));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(subtitle(item));
        // The tag is rewritten on every bind, so a recycled row never carries the item it showed
        // before.
        convertView.setTag(item);
        return convertView;
    }
}
