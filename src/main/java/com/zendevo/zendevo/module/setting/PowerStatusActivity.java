/*
 * Shows a camera's battery state and external power source. create inflates the layout, binds the
 * views, registers the activity in the global activity stack and reads the current camera from the
 * application extras. initViews then sends two CGI commands through EllaRaMethodImpl. Each reply
 * arrives in onProgress as XML, and an integer is cut out from between a pair of tags and mapped
 * to a string resource. destroy removes the activity from the stack again, pairing with the add in
 * create.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;

public class PowerStatusActivity extends BaseActivity {

	@BindView(R.id.navigate_title)
	TextView navigateTitle;
	@BindView(R.id.battery_status)
	TextView batteryStatus;
	@BindView(R.id.external_power_status)
	TextView externalPowerStatus;
	private Camera camera;
	EllaRaMethodImpl commander;

	@Override
	public void create() {
		setContentView(R.layout.activity_power_status);
		ButterKnife.bind(this);
		AppGlobals.activityStack.add(this);
		// The camera can be null here; both queries then return at once and the status texts keep
		// their layout values.
		camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
		commander = new EllaRaMethodImpl();
		initViews();
	}

	private void initViews() {
		navigateTitle.setText(R.string.power_status);
		// The two queries run independently; each calls showProgress, and every callback of each
		// hides it again.
		queryBatteryState();
		queryPowerType();
	}

	@Override
	public void destroy() {
		AppGlobals.activityStack.remove(this);
	}

	@OnClick({ R.id.btn_navigate_left})
	public void onViewClicked() {
		finish();
	}

	/**
	 * 查询电池状，0=正常，1=低压
	 */
	public void queryBatteryState() {
		if (camera == null) {
			return;
		}
		showProgress();
		commander.sendCgiCommand(this.camera, "cmd=getBatteryPowerState", new TaskCallback() {

			@Override
			public void onStart() {
				// onStart and onResult only dismiss the progress indicator; the status text
				// changes only in onProgress.
				hideProgress("");
			}

			@Override
			public void onResult(Object object, int what) {
				hideProgress("");
			}

			@Override
			public void onProgress(Object object) {
				hideProgress("");
				String xml = object.toString();
				Logger.error("","getBatteryPowerState"+ xml);
				String start = "<BatteryState>";
				String end = "</BatteryState>";
				// -1 stands for "no usable value" and matches none of the branches below, so the
				// text stays unchanged.
				int state = -1;
				try {
					if (xml.contains(start) && xml.contains(end)) {
						// Takes the text between the end of the opening tag and the start of the
						// closing tag. For example, "<BatteryState>1</BatteryState>" yields "1",
						// so state becomes 1 and the text reads low voltage. A non-numeric body
						// makes parseInt throw, and the catch leaves state at -1.
						state = Integer.parseInt(xml.substring(xml.indexOf(start) + start.length(), xml.indexOf(end)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only codes 0 and 1 change the text; any other parsed value leaves it as it was.
				if (state == 0) {
					batteryStatus.setText(R.string.normal);
				} else if (state == 1) {
					batteryStatus.setText(R.string.low_voltage);
				}
			}
		});
	}

	/**
	 * 0:交流供电 1:直流供电 2:TypeC供电 3:异常供电
	 */
	public void queryPowerType() {
		if (camera == null) {
			return;
		}
		showProgress();
		commander.sendCgiCommand(this.camera, "cmd=getDoorBellPowerType", new TaskCallback() {
			@Override
			public void onStart() {
				hideProgress("");
			}

			@Override
			public void onResult(Object object, int what) {
				hideProgress("");
			}

			@Override
			public void onProgress(Object object) {
				hideProgress("");
				String xml = object.toString();
				Logger.error("","PowerType"+ xml);
				String start = "<PowerType>";
				String end = "</PowerType>";
				int state = -1;
				try {
					if (xml.contains(start) && xml.contains(end)) {
						// Same tag extraction as the battery query; for example,
						// "<PowerType>2</PowerType>" gives 2.
						state = Integer.parseInt(xml.substring(xml.indexOf(start) + start.length(), xml.indexOf(end)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Codes 0 to 3 each select a label; -1 or any other value leaves the current text
				// in place.
				if (state == 0) {
					externalPowerStatus.setText(R.string.ac_power);
				} else if (state == 1) {
					externalPowerStatus.setText(R.string.dc_power);
				} else if (state == 2) {
					externalPowerStatus.setText(R.string.type_c_ower);
				}else if (state == 3) {
					externalPowerStatus.setText(R.string.abnormal_power_supply);
				}
			}
		});
	}
}
