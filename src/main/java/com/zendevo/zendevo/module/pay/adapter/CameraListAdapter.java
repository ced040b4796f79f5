/*
 * ListView adapter that shows each Camera's device name in a CameraItemView and reuses recycled
 * rows. A null camera list counts as empty in getCount and yields null items.
 */
package com.zendevo.zendevo.module.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.pay.userwidget.CameraItemView;

import java.util.List;

public class CameraListAdapter extends BaseAdapter {
    private Context context = null;
    private List<Camera> cameras = null;

    public CameraListAdapter(Context context, List<Camera> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    public int getCount() {
        return this.cameras != null ? this.cameras.size() : 0;
    }

    public Object getItem(int position) {
        return this.cameras != null ? (Camera) this.cameras.get(position) : null;
    }

    /**
     * Ids are plain positions, so they shift when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CameraItemView view;
        // A recycled view is cast straight to CameraItemView, since this adapter only ever creates
        // that type.
        if (convertView == null) {
            view = new CameraItemView(this.context);
        } else {
            view = (CameraItemView) convertView;
        }
        view.setText(((Camera) this.cameras.get(position)).getDeviceName());
        return view;
    }
}
