/*
 * Hosts the slide-out menu layout and sends clicks on its rows to one external listener. Each
 * constructor inflates main_slide_view, registers this view as the listener on every menu row and
 * adds the layout as a child. setOnClickListener is overridden to store the listener instead of
 * attaching it to the frame. onClick passes the clicked row on so the receiver can branch on its
 * id, so setOnClickListener must be called before any row can be clicked.
 */
package com.zendevo.zendevo.module.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zendevo.cloudipc.R;

public class SettingSlideMenuView extends FrameLayout implements View.OnClickListener {
	public View.OnClickListener clickListener;

	public SettingSlideMenuView(Context context) {
		super(context);
		initViews();
	}

	public SettingSlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SettingSlideMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		View v = inflate(getContext(), R.layout.main_slide_view, null);
		v.findViewById(R.id.ly_header_view).setOnClickListener(this);

		v.findViewById(R.id.ly_camera_roll).setOnClickListener(this);
		v.findViewById(R.id.ly_message).setOnClickListener(this);
		v.findViewById(R.id.ly_cloud_service).setOnClickListener(this);
		v.findViewById(R.id.ly_order).setOnClickListener(this);
		v.findViewById(R.id.ly_forum).setOnClickListener(this);
		v.findViewById(R.id.ly_mall).setOnClickListener(this);
		v.findViewById(R.id.ly_support).setOnClickListener(this);
		v.findViewById(R.id.ly_faq).setOnClickListener(this);

		v.findViewById(R.id.ly_setting).setOnClickListener(this);
		v.findViewById(R.id.ly_add_device).setOnClickListener(this);
		v.findViewById(R.id.ly_sign_out).setOnClickListener(this);

        v.findViewById(R.id.ly_my_coupon).setOnClickListener(this);
		addView(v);
	}

	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View v) {
		clickListener.onClick(v);
	}
}
