/*
 * Lists the sensors of the camera stored in the application extras under "global_current_camera".
 * create sets the layout and binds the views, then wires a SensorPresenter and a SensorAdapter.
 * The presenter fetches the list and hands it back through showSensors. The handler given to the
 * adapter turns a message with what 1874 and a SensorModel into a presenter command for that
 * sensor's id.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.SensorModel;
import com.zendevo.zendevo.entity.SensorsModel;
import com.zendevo.zendevo.module.setting.adapter.SensorAdapter;
import com.zendevo.zendevo.module.setting.presenter.SensorPresenter;
import com.zendevo.zendevo.module.setting.view.SensorView;

public class SensorsActivity extends BaseActivity implements View.OnClickListener, SensorView
{
	@BindView(R.id.sensor_list)
	ListView mListView;
	@BindView(R.id.ly_navigate_rightshare)
	RelativeLayout ly_navigate_rightshare;

	SensorAdapter adapter;

	SensorPresenter presenter;
	Camera camera;
	Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			// sensor delete request from the list
			if (msg.what == 1874) {
				SensorModel sensor = (SensorModel) msg.obj;
				// The sensor id is appended to the command, so id 5 gives
				// "cmd=delRfSensorDev&sensorId=5".
				presenter.requestSensorList(camera, "cmd=delRfSensorDev&sensorId=" + sensor.getSensorId());
			}
		}
	};

	@Override public void create() {
		setContentView(R.layout.activity_sensors);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout.
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {
		ly_navigate_rightshare.setVisibility(View.VISIBLE);
		camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
		presenter = new SensorPresenter();
		presenter.setView(this);
		adapter = new SensorAdapter(this, handler);
		mListView.setAdapter(adapter);
		// Without a current camera nothing is fetched and the list stays empty.
		if (camera != null)
		{
			presenter.fetchSensorInfo(camera, "cmd=getRfSensorDevList");
		}
	}

	@Override public void destroy() {
		presenter.clearView();
	}

	@Override public void showSensors(SensorsModel result) {
		adapter.setData(result.sensorModelList);
	}

	@Override
	@OnClick({R.id.ly_navigate_rightshare, R.id.btn_navigate_left}) public void onClick(View view) {
		// Only the left button has a case, so clicks on the share layout arrive here and do
		// nothing.
		switch (view.getId())
		{
		case R.id.btn_navigate_left:
			finish();
			break;
		}
	}
}
