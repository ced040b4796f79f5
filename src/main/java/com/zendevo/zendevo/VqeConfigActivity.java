/*
 * Lets the user view and change three global integers: the AEC, AGC and audioSource fields show
 * and set AppGlobals.logLevel, networkType and refreshIntervalSeconds. Next applies the parsed
 * values and closes the screen; back closes it without changes.
 */
package com.zendevo.zendevo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;

public class VqeConfigActivity extends BaseActivity {

	@BindView(R.id.navigate_title)
	TextView navigateTitle;
	@BindView(R.id.AEC)
	EditText AEC;
	@BindView(R.id.AGC)
	EditText AGC;
	@BindView(R.id.audioSource)
	EditText audioSource;

	@Override
	public void create() {
		setContentView(R.layout.activity_vqe_config);
		ButterKnife.bind(this);
		navigateTitle.setText("VqeConfig");
		// Each value is shown as decimal text; e.g. logLevel 3 appears as "3".
		AEC.setText(AppGlobals.logLevel + "");
		AGC.setText(AppGlobals.networkType + "");
		audioSource.setText(AppGlobals.refreshIntervalSeconds + "");
	}

	@Override
	public void destroy() {

	}

	@OnClick(value = { R.id.btn_navigate_left, R.id.btn_setting_wizard_next })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_setting_wizard_next:
			// All three fields are read before any is applied, so an empty or non-numeric field
			// applies none of them and keeps the screen open.
			try {
				// parseInt also rejects surrounding spaces and values beyond int range, e.g.
				// "2147483648", which take the same no-change path.
				int aec = Integer.parseInt(AEC.getText().toString());
				int agc = Integer.parseInt(AGC.getText().toString());
				AppGlobals.refreshIntervalSeconds = Integer.parseInt(audioSource.getText().toString());
				AppGlobals.logLevel = aec;
				AppGlobals.networkType = agc;
			} catch (NumberFormatException e) {
				break;
			}
			finish();
			break;
		}
	}

}
