package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.entity.Camera;

import java.util.List;

/**
 * The cameras found on the LAN: name, then UID and address. Each row's tag is its Camera, which the
 * search screen reads on a click.
 */
public class CameraListAdapter extends BaseAdapter {
    private final List<Camera> cameras;
    private final LayoutInflater inflater;

    public CameraListAdapter(Context context, List<Camera> cameras) {
        this.cameras = cameras;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Camera camera = cameras.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(camera.getDeviceName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(camera.getIpcUid() + "  " + camera.getIp());
        convertView.setTag(camera);
        return convertView;
    }
}
