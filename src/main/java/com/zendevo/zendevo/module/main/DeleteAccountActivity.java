/*
 * Last step of account deletion. The screen shows a confirmation built from a tip string plus the
 * current user name. On confirm, it sends a deletion request for that same user name. Success
 * hides the progress and passes the activity to showLoadingDialogIfNeeded. Failure shows a
 * network-error popup when one is available. Fields are bound in create before setupViews uses
 * them.
 */
package com.zendevo.zendevo.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.request.DeleteAccountEmailRequest;
import com.zendevo.zendevo.util.CommonUtils;

/**
 * 删除账号界面
 */
public class DeleteAccountActivity extends BaseActivity implements View.OnClickListener {

	
    /**
     * Filled by the generated binder; it must stay non-private for that assignment.
     */
    @BindView(R.id.tv_delete_account_confirm1)
	TextView tv_delete_account_confirm1;
    @BindView(R.id.ly_support)
	View ly_support;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void create() {
		setContentView(R.layout.activity_delete_account);
		ButterKnife.bind(this);
        // Added to the global activity stack; destroy removes it.
        AppGlobals.activityStack.add(this);
        setupViews();
	}
	
    private void setupViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.delete_account);
        String s = getString(R.string.delete_account_send_email_tip1);
        String dot = getString(R.string.over_point);
        // Concatenates tip, space, user name and the trailing punctuation. For user name "user1"
        // the text becomes "<tip> user1<dot>".
        s = s + " " +  Account.getInstance().getUserName() + dot;

        // The support layout is always hidden on this screen.
        ly_support.setVisibility(View.GONE);

        
		tv_delete_account_confirm1.setText(s);
    }

    /**
     * The binder attaches the listeners that reach this method. The switch picks the action by
     * view id, and any other id does nothing.
     */
    @OnClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;

		case R.id.btn_delete_account_confirm:
			 showProgress();
	         // Deletion is requested for the current user name. Success signs out through
	         // showLoadingDialogIfNeeded, which closes this screen and opens the login screens.
	         DeleteAccountEmailRequest deleteAccountEmailRequest = new DeleteAccountEmailRequest(Account.getInstance().getUserName());
			 RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
						@Override
						public void onResponseSucceed(ApiRequest request, Object result) {
							// Progress is hidden first in both callbacks, so the spinner never
							// outlives the request.
							hideProgress(0);
							CommonUtils.showLoadingDialogIfNeeded(DeleteAccountActivity.this, false);
						}
						@Override
						public void onResponseFailed(ApiRequest apiRequest, int resultCode, String resultString) {
							hideProgress(0);
							// popwindow and ly_include come from BaseActivity. The popup is
							// skipped when no popwindow exists, so the failure then has no visible
							// message.
							if (popwindow != null) {
								popwindow.show(ly_include,R.string.network_error);
							}
						}
					},deleteAccountEmailRequest).build());
			break;

		default:
			break;
		}
	}
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Undoes the activity-stack registration made in create.
	 */
	@Override
	public void destroy() {
        AppGlobals.activityStack.remove(this);
	}
}
