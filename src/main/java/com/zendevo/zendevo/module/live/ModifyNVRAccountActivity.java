/*
 * Lets the user change the password of the NVR held in the application extra "global_current_nvr";
 * the username field is fixed to "admin" and disabled. A save click checks the input, then
 * modifyAccount asks the NvrCommands SDK object to update the device. On success it stores the new
 * credentials on the local NVR, requests a device query and posts UpdateNvrPasswordEntity to the
 * server. The server response is acted on only while the resumed flag, kept by onResume and
 * onStop, is true. Back and the left button both close the screen.
 */
package com.zendevo.zendevo.module.live;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.NvrCommands;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.request.UpdateNvrPasswordEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

public class ModifyNVRAccountActivity extends BaseActivity implements
		View.OnClickListener {

	@BindView(R.id.et_username)
	CommonEditText et_username;
	@BindView(R.id.et_password1)
	CommonEditText et_password1;
	@BindView(R.id.et_password2)
	CommonEditText et_password2;
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	private NvrCommands nvrAccountApi;

	/**
	 * Read by the server response handlers; a response that arrives after onStop is ignored,
	 * leaving the progress indicator and the screen as they are.
	 */
	private boolean resumed = false;

	private NVR nvr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.live_video_modify_account);
		initView();
	}
	
	@Override
	public void destroy() {
		
	}

	private void initView() {
		ButterKnife.bind(this);
		nvrAccountApi = new NvrMethodImpl2();
		navigate_title.setText(R.string.nvr_setting_cameraInfo);
		et_username.setHint(getString(R.string.new_basestation_username));
		// With the name fixed to admin, only the password fields can be edited; this screen's
		// checkInput has no rule against the name admin.
		et_username.setText("admin");
		et_username.setEnabled(false);
		btn_navigate_right.setVisibility(View.GONE);

		// Can be null; onClick skips saving in that case.
		nvr = (NVR) ZendevoApplication.getInstance().getExtra(
				"global_current_nvr", false);
	}

	private void modifyAccount() {
		if (false == checkInput()) {
			return;
		}

		resumed = true;
		showProgress();

		final String username = et_username.getText().trim();
		final String password = et_password1.getText().trim();

		nvrAccountApi.updateNvr(nvr, username, password, new ValueCallback() {
			@Override
			public void onSuccess(Object result) {
				if(nvr == null){
					return;
				}
				
				// release() runs on the NVR before its stored username and password are replaced
				// with the new pair.
				nvr.release();
				nvr.setUserName(username);
				nvr.setPassword(password);
				
				// With a null callback, the outcome of the query is not handled here.
				nvrAccountApi.queryNvrDevice((BaseDevice) nvr, (ValueCallback) null);
				
				UpdateNvrPasswordEntity request = new UpdateNvrPasswordEntity(
						nvr, username, password);
				RequestManager.getInstance().enqueue(
						RequestManager.newRequest(new ResponseListener() {
							@Override
							public void onResponseSucceed(ApiRequest request,
									Object data) {
								if(resumed){
									// Waits one second before hiding progress and closing the
									// screen.
									SystemClock.sleep(1000);
									hideProgress(0);
									finish();
								}
							}

							@Override
							public void onResponseFailed(ApiRequest request,
									int errCode, String message) {
								if(resumed){
									// Map the server error code to a message
									switch (errCode) {
									case 1244:
										hideProgress(R.string.camera_list_loadding_err);
										break;

									case 66:
										hideProgress(R.string.fs_system_upgrade);
										break;

									case 30041:
										hideProgress(R.string.s_login_expired);
										Account.getInstance().cleanAccountInfo(
												ModifyNVRAccountActivity.this);
										ActivityNavigator.startActivity(ModifyNVRAccountActivity.this,
												LoginActivity.class, true);
										break;

									default:
										hideProgress(R.string.camera_list_update_dev_name_fail);
										break;
									}
								}
							}
						}, request).build());
			}
			
			@Override
			public void onSuccessCode(Object result, int errorCode) {
			}
			
			@Override
			public void onFailure(Object result, int errorCode) {
				// Hides progress with the update-failure message and also toasts the raw SDK error
				// code.
				hideProgress(R.string.camera_list_update_dev_name_fail);
				ToastUtil.show("change fali errorCode="+errorCode);
			}
		});

	}

	private boolean checkInput() {
		/* 从每个控件得到用户输入的东西 */
		String username = et_username.getText().trim();
		String pwd_first = et_password1.getText().trim();
		String pwd_second = et_password2.getText().trim();

		// Same order and password rules as the camera screen, minus the username pattern, so the
		// name only has to be non-empty.
		if (username.equals("")) {
			et_username.requestFocus();
			ToastUtil.showResourceLong(R.string.live_video_input_camera_username);
		} else if (pwd_first.equals("")) {
			et_password1.requestFocus();
			ToastUtil.showResourceLong(R.string.live_video_input_camera_password);
		} else if (!pwd_first.equals(pwd_second)) {
			et_password1.requestFocus();
			ToastUtil.showResourceLong(R.string.register_err_pwd_diffrent);
		} else if (!pwd_first
				.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
			ToastUtil.showLong(getResources().getString(R.string.live_video_pwd_format_err)+"\"");
		} else if (pwd_first.matches("^[0-9]{1,}$")
				|| pwd_first.matches("^[a-zA-Z]{1,}$")
				|| pwd_first.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
			ToastUtil.showLong(getResources().getString(R.string.s_cloud_pw_strength_weak));
		} else {
			return true;
		}

		return false;
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_save:
			// Saving is skipped when no NVR was found in the application extras.
			if(nvr == null){
				return;
			}
			modifyAccount();
			break;
		case R.id.btn_navigate_left:
			// Closes without starting another screen, after finishing the main-flow activities
			// through CommonUtils.
			ToastUtil.cancel();
			CommonUtils.finishMainActivities();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	public void onBackPressed() {
		// Does the same as the left button, without calling super.
		ToastUtil.cancel();
		CommonUtils.finishMainActivities();
		finish();
	}
}
