/*
 * Feeds a list view with rows of CommentInfo, each showing the entry's name and an image that is
 * visible only when the entry's check flag is set. getView inflates a row once and caches its two
 * child views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 * selectItem rewrites the check flags on the shared list and asks the view to redraw, which gives
 * single-choice selection.
 */
package com.zendevo.zendevo.module.doorbell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.CommentInfo;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
    private Context context = null;
	private List<CommentInfo> comments = null;

	public CommentAdapter(Context context, List<CommentInfo> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getView for a row.
		return this.comments != null ? this.comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.comments != null ? this.comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.checkImage = (ImageView) view.findViewById(R.id.image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		CommentInfo commentInfo = this.comments.get(position);
        if (commentInfo != null) {
        	holder.nameText.setText(commentInfo.getName());
        	if (commentInfo.isCheck()) {
        		holder.checkImage.setVisibility(View.VISIBLE);
        	} else {
        		holder.checkImage.setVisibility(View.GONE);
        	}
		}

		return view;
	}
	
	/**
	 * Checks only the entry at position and unchecks every other one. For example, position 2 in a
	 * list of four leaves items 0, 1 and 3 unchecked, and a position outside the list unchecks all
	 * of them. The flags live in the list passed to the constructor, so its owner sees the change
	 * too.
	 */
	public void selectItem(int position) {
		for (int i = 0; i < this.comments.size(); i++) {
			if (position == i) {
				this.comments.get(i).setCheck(true);
			} else {
				this.comments.get(i).setCheck(false);
			}
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView nameText;
		private ImageView checkImage;
	}
}
