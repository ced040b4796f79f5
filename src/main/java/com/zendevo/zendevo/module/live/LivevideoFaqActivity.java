/*
 * Shows a static FAQ page titled with the connection wizard string; its only action, the left
 * navigation button, closes it.
 */
package com.zendevo.zendevo.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

public class LivevideoFaqActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.navigate_title)
	TextView navigate_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.livevideo_faq);
		// Binding has to follow setContentView, and initView has to follow binding, since it
		// writes to navigate_title.
		ButterKnife.bind(this);
		initView();
	}

	@Override
	public void destroy() {
		
	}

	private void initView() {
		navigate_title.setText(getResources().getString(R.string.connection_wizard_title));
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		default:
			break;
		}
	}

}
