/*
 * Backs a list of name strings, one row per name, and marks the row whose text equals the selected
 * name with a visible arrow and the selected text state. setNames swaps the list and redraws it,
 * while setSelectedName only stores the value, so the mark moves on the next redraw.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

import java.util.List;

public class AlertTypeAdapter extends BaseAdapter {
    private List<String> names;
    private LayoutInflater inflater;
    private Context context;
    private String selectedName;

    public AlertTypeAdapter(Context context, List<String> names) {
        this.names = names;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setNames(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks getView for no rows and the unchecked
        // names.get there is not reached.
        if (names != null) {
            return names.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (names != null) {
            return names.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows already drawn keep their old mark until the adapter redraws them, for example through
     * setNames.
     */
    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its views are cached in a ViewHolder tag only
        // when no old row is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.camera_and_alert_type,
                    null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_alert_name);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.iv_left_arrow);
            holder.container = convertView.findViewById(R.id.ly_all);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(names.get(position))) {
            holder.nameView.setText(names.get(position));
        }

        // Matching uses exact string equality, so a null or empty selection marks no row, and two
        // equal names would both be marked.
        if (!TextUtils.isEmpty(selectedName)
                && selectedName.equals(names.get(position))) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.nameView.setSelected(true);
        } else {
            // INVISIBLE keeps the arrow's space in the layout, so unmarked rows line up with the
            // marked one.
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.nameView.setSelected(false);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        ImageView arrowView;
        View container;
    }
}
