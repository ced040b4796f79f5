/*
 * Lets a signed-in user change the account password. create inflates the layout, binds views
 * through the generated binder, and sets the title and the listeners that clear error marks on the
 * two new-password fields. On submit, validateInput must pass before a
 * ModifyAccountPasswordRequest with the old and new passwords is queued on RequestManager. A zero
 * result wipes saved credentials, marks that a new login is required, opens the login screen,
 * finishes stopped activities and clears the account. Code 20030 flags the old-password field, and
 * other results or request failures show the shared popup.
 */
package com.zendevo.zendevo.module.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.request.ModifyAccountPasswordRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.PasswordCrypto;

import java.util.concurrent.Semaphore;

/**
 * 修改账号密码
 */
public class ModifyAccountPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The generated binder fills these fields during create and sets them back to null in its
	 * unbind.
	 */
	@BindView(R.id.et_account_old_password)
	CommonEditText et_account_old_password;
	@BindView(R.id.et_account_new_password)
	CommonEditText et_account_new_password;
	@BindView(R.id.et_account_reenter_new_password)
	CommonEditText et_account_reenter_new_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void destroy() {

	}

	@Override
	public void create() {
		// The layout must be set before ButterKnife.bind, because the binder finds views by id in
		// it. Binding must come before setupListeners, which uses the bound fields.
		setContentView(R.layout.modify_account_password);
		ButterKnife.bind(this);
		setupListeners();
	}

	// /////////////////////////////Setup Action
	// Listeners///////////////////////////////////////////////////

	private void setupListeners() {
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.modify_account_change_password);
		// When either new-password field changes between empty and non-empty, the error marks on
		// both are cleared, so a mismatch warning from validateInput goes away as soon as the user
		// edits.
		et_account_new_password.setEditExpandFuncListener( new CommonEditText.OnEditExpandListener() {
			
			@Override
			public void onTextPresenceChanged(boolean hasText) {
				et_account_new_password.clearAlarm();
				et_account_reenter_new_password.clearAlarm();
			}
			
			@Override
			public void onFocusLost(String text) {
			}
			
			// Gaining focus clears only the other field's mark, so this field's own error stays
			// visible.
			@Override
			public void onFocusGained() {
				et_account_reenter_new_password.clearAlarm();
			}
		});
		et_account_reenter_new_password.setEditExpandFuncListener( new CommonEditText.OnEditExpandListener() {
			
			@Override
			public void onTextPresenceChanged(boolean hasText) {
				et_account_new_password.clearAlarm();
				et_account_reenter_new_password.clearAlarm();
			}
			
			@Override
			public void onFocusLost(String text) {
			}
			
			@Override
			public void onFocusGained() {
				et_account_new_password.clearAlarm();
			}
		});
	}

	@Override
	@OnClick
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_submit_account:
			// When validation fails, nothing is sent and no progress is shown; validateInput has
			// already marked the field at fault.
			if (validateInput()) {
				showProgress();
				String oldPassword = et_account_old_password.getText();
				String newPassword = et_account_new_password.getText();
				ModifyAccountPasswordRequest request = new ModifyAccountPasswordRequest(oldPassword, newPassword);
				RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

					@Override
					public void onResponseSucceed(ApiRequest request, Object response) {
						hideProgress(0);
						// Only an Integer response is acted on; any other type just hides the
						// progress.
						if (response instanceof Integer) {
							int resultCode = (Integer) response;
							if (resultCode == 0) {
								// The username-keyed entries are cleared only when a username is
								// known. These are the preference whose key is the encrypted
								// username and the gesture password.
								if (!TextUtils.isEmpty(Account.getInstance().getUserName())) {
									new PreferenceHelper(ModifyAccountPasswordActivity.this)
											.remove(PasswordCrypto.encrypt(Account.getInstance().getUserName()));
									new PreferenceHelper(ModifyAccountPasswordActivity.this).setGesturePassword(Account.getInstance().getUserName(), "");
								}
								new PreferenceHelper(ModifyAccountPasswordActivity.this).setLoginPassword("");
								new PreferenceHelper(ModifyAccountPasswordActivity.this).setReloginRequired(true);
								ZendevoApplication.getInstance().putExtra("is_from_forget_pwd_to_login", true);
								CommonUtils.logoutPushServer((Semaphore) null);
								ActivityNavigator.startActivity(ModifyAccountPasswordActivity.this, LoginActivity.class, true);
								// Every activity in AppGlobals.stoppedActivities is finished and
								// the list emptied after the login screen is started.
								for (Activity act : AppGlobals.stoppedActivities) {
									act.finish();
								}
								AppGlobals.stoppedActivities.clear();
								Account.getInstance().cleanAccountInfo(ZendevoApplication.getInstance());
							} else if (resultCode == 20030) {
								// old password is wrong
								et_account_old_password.requestFocus();
								et_account_old_password.showErrorBackground();
								ToastUtil.showCustomTip(ModifyAccountPasswordActivity.this,getString(R.string.old_password_error));
							} else {
								// Any other non-zero result code shows the same popup as a request
								// failure.
								popwindow.show(ly_include, R.string.camera_list_update_dev_name_fail);
							}
						}
					}

					@Override
					public void onResponseFailed(ApiRequest request, int errorCode, String errorMsg) {
						hideProgress(0);
						popwindow.show(ly_include, R.string.camera_list_update_dev_name_fail);
					}
				}, request).build());
				
			}
			break;
		}
	}

	/**
	 * 验证输入的新账号密码格式是否正确
	 * @return 密码格式不正确 或者 两次密码不一致 返回 False,其他 返回true
	 */
	private boolean validateInput() {
		String newPassword = et_account_new_password.getText();
		String reNewPassword = et_account_reenter_new_password.getText();
		// Accepts 6 to 50 characters drawn from letters, digits and the listed symbols. It then
		// rejects passwords made only of digits, only of letters or only of symbols. For example,
		// "abc123" passes, "123456" and "abcdef" fail as single-class passwords, and "ab1" fails
		// on length.
		if (!newPassword.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}") || newPassword.matches("^[0-9]{1,}$")
				|| newPassword.matches("^[a-zA-Z]{1,}$")
				|| newPassword.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
			et_account_new_password.requestFocus();
			et_account_new_password.setInputErrorEditStyle(R.string.password_regex);
			return false;
		}
		// Checked only after the format passes, so a mismatch message never replaces a format
		// error.
		if (!newPassword.equals(reNewPassword)) {
			et_account_new_password.showErrorBackground();
			et_account_reenter_new_password.requestFocus();
			et_account_reenter_new_password.setInputErrorEditStyle(R.string.register_err_pwd_diffrent);
			return false;
		}
		// On success, the new-password field's error mark is cleared before returning true.
		et_account_new_password.clearAlarm();
		return true;
	}
}
