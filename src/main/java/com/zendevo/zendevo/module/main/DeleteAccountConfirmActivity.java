/*
 * First step of account deletion. Back and cancel both just close the screen, and continue opens
 * DeleteAccountActivity. The activity joins the global stack in create and leaves it in destroy.
 */
package com.zendevo.zendevo.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;

public class DeleteAccountConfirmActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void create() {
		setContentView(R.layout.activity_delete_account_confirm);
		// Binding runs before the stack registration; it attaches the button listeners through the
		// generated binder.
		ButterKnife.bind(this);
        AppGlobals.activityStack.add(this);
        setupViews();
	}
	
	 
    private void setupViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.delete_account);
    }

    @OnClick
	@Override
	public void onClick(View v) {
		// Any id other than the three buttons falls to the default case and does nothing.
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;

		case R.id.btn_delete_account_cancel:
			finish();
			break;

		case R.id.btn_delete_account_continue:
			// This screen does not finish itself here; only ActivityNavigator decides what happens
			// to it.
			ActivityNavigator.startActivity(this,DeleteAccountActivity.class,false,true);
			break;

		default:
			break;
		}
	}
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
        // Removes the entry added to the stack in create.
        AppGlobals.activityStack.remove(this);
	}
}
