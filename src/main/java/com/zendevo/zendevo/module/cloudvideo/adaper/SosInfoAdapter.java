/*
 * Shows an array of SOS contacts in a RecyclerView, each row a swipe layout whose delete, edit and
 * call buttons pass the row's contact id, name or number to the hosting SosActivity. A shared set
 * records rows that are swiped open. Opening a row closes the rows already recorded, and each
 * button click first closes recorded rows that report themselves open.
 */
package com.zendevo.zendevo.module.cloudvideo.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.entity.SosInfo;
import com.zendevo.zendevo.module.cloudvideo.SosActivity;

import java.util.HashSet;
import java.util.Set;

public class SosInfoAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private SosInfo[] sosInfos;
	private Context context;
	private RecyclerView recyclerView;
	/**
	 * Rows currently swiped open. The listener adds a row on Open and removes it on any other
	 * state.
	 */
	private Set<SwipeListLayout> swipeLayouts = new HashSet<SwipeListLayout>();

	public SosInfoAdapter(RecyclerView recyclerView, SosInfo[] sosInfos, Context context) {
		this.recyclerView = recyclerView;
		this.sosInfos = sosInfos;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(inflater.inflate(R.layout.item_sos_info, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		viewHolder.nameView.setText(sosInfos[position].getName());
		viewHolder.numberView.setText(sosInfos[position].getNumber());
		// Hides the divider under the last contact only; other rows must set it visible again
		// because holders are recycled.
		if (sosInfos.length - 1 == position) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public int getItemCount() {
		return sosInfos != null ? sosInfos.length : 0;
	}

	/**
	 * Swaps the array without notifying the RecyclerView, so a refresh call must follow for the
	 * change to show.
	 */
	public void setSosInfos(SosInfo[] sosInfos) {
		this.sosInfos = sosInfos;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		SwipeListLayout swipeLayout;
		View divider;
		TextView nameView;
		TextView numberView;
		TextView deleteButton;
		ImageView editButton;
		ImageView callButton;

		public ViewHolder(View itemView) {
			super(itemView);

			divider = itemView.findViewById(R.id.line);
			nameView = (TextView) itemView.findViewById(R.id.tv_sos_name);
			numberView = (TextView) itemView.findViewById(R.id.tv_sos_number);
			deleteButton = (TextView) itemView.findViewById(R.id.tv_sos_contact_delete);
			editButton = (ImageView) itemView.findViewById(R.id.iv_sos_edit);
			callButton = (ImageView) itemView.findViewById(R.id.iv_sos_call);
			swipeLayout = (SwipeListLayout) itemView.findViewById(R.id.sll_sos_contact_item);

			deleteButton.setOnClickListener(this);
			editButton.setOnClickListener(this);
			callButton.setOnClickListener(this);
			// Each row gets its own listener bound to its layout, so state changes can add or
			// remove that exact layout in the shared set.
			swipeLayout.setOnSwipeStatusListener(new SwipeItemListener(swipeLayout));
		}

		@Override
		public void onClick(View v) {
			// Each action closes open rows first. The context must be a SosActivity, or the cast
			// throws ClassCastException. getLayoutPosition indexes the current array, so the array
			// must match what is displayed.
			switch (v.getId()) {
			case R.id.tv_sos_contact_delete:
				closeOpenLayouts();
				((SosActivity) SosInfoAdapter.this.context).deleteSosInfo(sosInfos[getLayoutPosition()].getId());
				break;
			case R.id.iv_sos_edit:
				closeOpenLayouts();
				SosInfo sosInfo = sosInfos[getLayoutPosition()];
				((SosActivity) SosInfoAdapter.this.context).showEditDialog(sosInfo.getName(), sosInfo.getNumber(),
						sosInfo.getId());
				break;
			case R.id.iv_sos_call:
				closeOpenLayouts();
				((SosActivity) SosInfoAdapter.this.context).dialPhone(sosInfos[getLayoutPosition()].getNumber());
				break;
			}
		}
	}

	/**
	 * Closes, with animation, each recorded layout whose getStatus is true and drops it from the
	 * set.
	 */
	public void closeOpenLayouts() {
		if (swipeLayouts.size() > 0) {
			for (SwipeListLayout l : swipeLayouts) {
				if (l.getStatus()) {
					l.setState(SwipeListLayout.SwipeState.Close, true);
					swipeLayouts.remove(l);
				}
			}
		}
	}

	private class SwipeItemListener implements SwipeListLayout.SwipeStatusListener {
		private SwipeListLayout layout;

		SwipeItemListener(SwipeListLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onSwipeStateChanged(SwipeListLayout.SwipeState state) {
			// Only one row stays open: opening a row closes and forgets every recorded row before
			// recording this one.
			if (state == SwipeListLayout.SwipeState.Open) {
				if (swipeLayouts.size() > 0) {
					// close all open items
					for (SwipeListLayout l : swipeLayouts) {
						l.setState(SwipeListLayout.SwipeState.Close, true);
						swipeLayouts.remove(l);
					}
				}
				swipeLayouts.add(layout);
			} else {
				// Any non-Open state removes the layout, so closed rows are not closed again
				// later.
				swipeLayouts.remove(layout);
			}
		}

		@Override
		public void onSwipeStart() {

		}

		@Override
		public void onSwipeEnd() {

		}
	}
}
