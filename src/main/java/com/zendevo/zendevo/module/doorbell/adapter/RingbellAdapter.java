/*
 * Feeds a list view with one text row per name string, inflating ringbell_item only when no
 * recycled row is given and keeping its TextView in a ViewHolder tag for reuse.
 */
package com.zendevo.zendevo.module.doorbell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.R;

import java.util.List;

public class RingbellAdapter extends BaseAdapter {
	private Context context = null;
	private List<String> names = null;

	public RingbellAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, which keeps getView from being called against it.
		return this.names != null ? this.names.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.names != null ? this.names.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder as the tag, so only new rows pay for inflation
		// and findViewById.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.ringbell_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String name = this.names.get(position);
		holder.nameText.setText(name);

		return view;
	}

	private class ViewHolder {
		private TextView nameText;
	}
}
