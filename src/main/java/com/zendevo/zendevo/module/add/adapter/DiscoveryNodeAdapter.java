package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ivyio.sdk.DiscoveryNode;

import java.util.List;

/**
 * The devices found on the LAN: name, then UID and address. Each row's tag is its DiscoveryNode,
 * which the search screen reads on a click.
 */
public class DiscoveryNodeAdapter extends BaseAdapter {
    private final List<DiscoveryNode> nodes;
    private final LayoutInflater inflater;

    public DiscoveryNodeAdapter(Context context, List<DiscoveryNode> nodes) {
        this.nodes = nodes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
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
        DiscoveryNode node = nodes.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(node.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(node.uid + "  " + node.ip);
        convertView.setTag(node);
        return convertView;
    }
}
