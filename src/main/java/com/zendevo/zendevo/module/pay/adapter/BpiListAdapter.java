/*
 * Renders a list of BpiInfo entries straight into a given ViewGroup rather than through an
 * AdapterView. fillContainer inflates a fresh row for each item with getView and remembers the
 * container, so refresh() and setEditable() can rebuild every row later. Row clicks go to an
 * optional OnItemClickListener along with the row's position.
 */
package com.zendevo.zendevo.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.util.ViewHolderUtils;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.util.DisplayUtils;

import java.util.ArrayList;

public class BpiListAdapter {
    private ViewGroup container;
    /**
     * Row height in dp, converted to pixels for each row in getView.
     */
    private int itemHeight = 48;
    private OnItemClickListener itemListener;
    private ArrayList<BpiInfo> items;
    private Context context;
    /**
     * Set from the constructor's needBackground flag; when false, rows hide the icon and ignore
     * clicks.
     */
    private boolean editable;

    public BpiListAdapter(Context context, ArrayList<BpiInfo> items, boolean needBackground) {
        this.items = items;
        this.context = context;
        this.editable = needBackground;
    }

    /**
     * convertView and parent are not used: each call inflates a new row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BpiInfo info = (BpiInfo) this.items.get(position);
        final View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_manage_camera, null);
        // The listener is read at click time, so one set after fillContainer still receives
        // clicks.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (BpiListAdapter.this.itemListener != null) {
                    BpiListAdapter.this.itemListener.onItemClick(position, itemView);
                }
            }
        });
        // -1 is MATCH_PARENT, so rows fill the container's width at a fixed itemHeight.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) DisplayUtils.dpToPx(this.itemHeight, this.context)));
        ImageView backgroundImage = (ImageView) ViewHolderUtils.findView(itemView, R.id.iv_active_icon);
        TextView tv_active_device_name = (TextView) ViewHolderUtils.findView(itemView, R.id.tv_active_device_name);
        TextView tv_active_device_mac = (TextView) ViewHolderUtils.findView(itemView, R.id.tv_active_device_mac);
        // setClickable(false) must stay after setOnClickListener, which makes the view clickable
        // again; when editable, the icon background shows whether cloud storage is active.
        if (!this.editable) {
            backgroundImage.setVisibility(View.INVISIBLE);
            itemView.setClickable(false);
        } else if (info.isCloudStoreActived()) {
            backgroundImage.setBackgroundResource(R.drawable.manage_camera_press);
        } else {
            backgroundImage.setBackgroundResource(R.drawable.manage_camera_nor);
        }
        tv_active_device_name.setText(info.getDeviceName());
        tv_active_device_mac.setText(" (" + info.getMacAddr() + ")");
        return itemView;
    }

    /**
     * Rebuilds every row; it has no visible effect until fillContainer has been given a container
     * once.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        refresh();
    }

    public void fillContainer(ViewGroup container) {
        // A null container is ignored and the previous one kept; otherwise all rows are cleared
        // and rebuilt from items.
        if (container != null) {
            this.container = container;
            container.removeAllViews();
            for (int i = 0; i < this.items.size(); i++) {
                container.addView(getView(i, null, container));
            }
        }
    }

    public void refresh() {
        if (this.container != null) {
            fillContainer(this.container);
        }
    }

    public void setItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int i, View view);
    }
}
