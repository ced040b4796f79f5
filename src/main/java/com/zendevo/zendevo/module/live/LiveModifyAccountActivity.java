/*
 * Lets the user set the login username and password stored on the camera held in the application
 * extra "global_current_camera". A save click runs checkInput, then modifyAccount sends the pair
 * through the CameraCommands SDK object. The SDK's onResult callback reports error codes, while
 * onProgress, once the camera answers and the screen is resumed, pushes the updated camera to the
 * server with UpdateCameraRequest and closes the screen on success. The resumed flag is shared
 * between the lifecycle methods and these callbacks. Back and the left navigation button both
 * return to MainActivity.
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
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.request.UpdateCameraRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

public class LiveModifyAccountActivity extends BaseActivity implements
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
	private CameraCommands accountApi;

	/**
	 * True between onResume and onStop, and forced true when a save starts; onProgress ignores
	 * results while it is false.
	 */
	private boolean resumed = false;
	/**
	 * Static, so it is shared by every instance and outlives this screen; initView reloads it on
	 * each create.
	 */
	public static Camera currentCamera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// The layout must be set before initView, because binding looks the views up in it.
		setContentView(R.layout.live_video_modify_account);
		initView();
	}

	private void initView() {
		ButterKnife.bind(this);
		// accountApi only exists after create has run, and modifyAccount depends on it.
		accountApi = new EllaRaMethodImpl();
		navigate_title.setText(R.string.live_video_username_password_title);
		et_username.setHint(getString(R.string.live_video_hint_camera_username));
		btn_navigate_right.setVisibility(View.GONE);

		currentCamera = (Camera) ZendevoApplication.getInstance().getExtra(
				"global_current_camera", false);
	}

	private void modifyAccount() {
		if (false == checkInput()) {
			return;
		}

		resumed = true;
		showProgress();

		final String username = et_username.getText().trim();
		final String password = et_password1.getText().trim();

		accountApi.setCameraStringPair(currentCamera, username, password,
				new TaskCallback() {

					@Override
					public void onStart() {
						hideProgress(R.string.camera_list_update_dev_name_fail);
					}

					@Override
					public void onResult(Object result, int errCode) {
						Camera cameraObj = (Camera) result;
						if (null == cameraObj) {
							return;
						}
						// Map the SDK error code to a message
						switch (errCode) {
						// Example: errCode 3 shows the wrong-user-or-password message and then
						// logs the camera out; any code not listed, 0 included, shows the generic
						// login failure.
						case 11:
							hideProgress(R.string.s_login_timeout);
							break;
						case 6:
							hideProgress(R.string.s_err_login_refused);
							break;
						case 14:
							hideProgress(R.string.s_camera_outline);
							break;
						case 3:
							hideProgress(R.string.s_err_userorpwd);
							// After the message, logoutCamera is called with a null callback,
							// so its outcome is not handled here.
							accountApi.logoutCamera(cameraObj, null);
							break;
						case 8:
							hideProgress(R.string.s_exceed_max_user);
							break;
						case 16:
							hideProgress(R.string.fs_setup_permission_err);
							break;

						default:
							hideProgress(R.string.s_login_fail);
							break;
						}
					}

					@Override
					public void onProgress(Object result) {
						final Camera ret = (Camera) result;
						if (null == ret) {
							return;
						}
						if (true == resumed) {
						} else {
							return;
						}

						// Replaces the current progress indicator with a fresh one for the server
						// step.
						hideProgress(0);
						showProgress();

						// Capability bits are copied only when set: a bit of 1 turns the matching
						// flag on, and a 0 leaves whatever the camera already had.
						if (1 == CommonUtils.getReserve0Bit4(ret)) {
							ret.setSupportRichMedia(CommonUtils.getReserve0Bit4(ret));
						}
						if (1 == CommonUtils.getReserve0Bit3(ret)) {
							ret.setSupportStore(CommonUtils.getReserve0Bit3(ret));
						}

						UpdateCameraRequest request = new UpdateCameraRequest(
								ret);
						RequestManager.getInstance().enqueue(
								RequestManager.newRequest(
										new ResponseListener() {

											@Override
											public void onResponseSucceed(
													ApiRequest request,
													Object ret) {
												// Waits one second on the callback's thread before
												// hiding progress and closing the screen.
												SystemClock.sleep(1000);
												hideProgress(0);
												finish();
											}

											@Override
											public void onResponseFailed(
													ApiRequest request,
													int errCode, String message) {
												// Map the server error code to a message
												switch (errCode) {
												case 1244:
													hideProgress(R.string.camera_list_loadding_err);
													break;

												case 66:
													hideProgress(R.string.fs_system_upgrade);
													break;

												case 30041:
													// An expired session clears the saved account and
													// sends the user to the login screen.
													hideProgress(R.string.s_login_expired);
													Account.getInstance()
															.cleanAccountInfo(
																	LiveModifyAccountActivity.this);
													ActivityNavigator
															.startActivity(LiveModifyAccountActivity.this,
																	LoginActivity.class,
																	true);
													break;

												default:
													hideProgress(R.string.camera_list_update_dev_name_fail);
													break;
												}
											}
										}, request).build());
					}
				});
	}

	/**
	 * Checks run in order and only the first failing rule shows a message; every failing branch
	 * falls through to return false.
	 */
	private boolean checkInput() {
		/* 从每个控件得到用户输入的东西 */
		String username = et_username.getText().trim();
		String pwd_first = et_password1.getText().trim();
		String pwd_second = et_password2.getText().trim();

		if (username.equals("")) {
			et_username.requestFocus();
			ToastUtil.showResourceLong(R.string.live_video_input_camera_username);
		} else if (!username.matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
			// Reached when the name fails a case-insensitive pattern: 1 to 20 letters, digits or _
			// - @ $ *, not starting with the word admin. "admin" and "ADMIN-x" fail, but "admin1"
			// passes because no word boundary follows the n.
			et_username.requestFocus();
			ToastUtil.showResourceLong(R.string.security_username_tip);
		} else if (pwd_first.equals("")) {
			et_password1.requestFocus();
			ToastUtil.showResourceLong(R.string.live_video_input_camera_password);
		} else if (!pwd_first.equals(pwd_second)) {
			et_password1.requestFocus();
			ToastUtil.showResourceLong(R.string.register_err_pwd_diffrent);
		} else if (!pwd_first
				.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
			ToastUtil.showLong("" + getResources().getString(R.string.live_video_pwd_format_err));
		} else if (pwd_first.matches("^[0-9]{1,}$")
				|| pwd_first.matches("^[a-zA-Z]{1,}$")
				|| pwd_first.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
			// A password made of only one kind of character, such as "123456", "abcdef" or
			// "!!!!!!", is refused as weak; "abc123" passes.
			ToastUtil.showLong(getResources().getString(R.string.s_cloud_pw_strength_weak));
		} else {
			return true;
		}

		return false;
	}

	private void backToMain() {
		// Finishes the main-flow activities through CommonUtils, then starts MainActivity afresh.
		CommonUtils.finishMainActivities();
		ActivityNavigator.startActivity(LiveModifyAccountActivity.this,
				MainActivity.class, true);
	}

	@Override
	@OnClick
	public void onClick(View v) {
		// Both ids reach here through the binder's debouncing listeners.
		switch (v.getId()) {
		case R.id.btn_modify_save:
			modifyAccount();
			break;
		case R.id.btn_navigate_left:
			backToMain();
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
		// super is not called, so returning to MainActivity replaces the default back behaviour.
		ToastUtil.cancel();
		backToMain();
	}

	@Override
	public void destroy() {
	}
}
