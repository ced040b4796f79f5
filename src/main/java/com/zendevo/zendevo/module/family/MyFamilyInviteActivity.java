/*
 * Invite screen. The send button checks the name, then the email, and shows a toast for the first
 * failure; if both pass, it enqueues an InviteShareUserEntity request with a progress indicator.
 * Any other click finishes the screen.
 */
package com.zendevo.zendevo.module.family;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.request.InviteShareUserEntity;

/**
 * Invites a family member by name and email (InviteShareUserEntity, as MyFamilyActivity sends it
 * again). The name follows the member-name rule: 1 to 20 letters or digits.
 */
public class MyFamilyInviteActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etEmail;

    @Override
    public void create() {
        setContentView(R.layout.activity_my_family_invite);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.my_family_title);
        etName = (EditText) findViewById(R.id.et_invite_name);
        etEmail = (EditText) findViewById(R.id.et_invite_email);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_invite_send).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // Any click other than send, here the back button, finishes the screen.
        if (v.getId() != R.id.btn_invite_send) {
            finish();
            return;
        }
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // The checks run in order, so only the first failure is shown. The name must be 1 to 20
        // ASCII letters or digits: "Ann Lee" fails on the space, and a 21-character name fails on
        // length.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showResourceLong(R.string.my_family_invite_name_not_empty);
        } else if (!name.matches("[0-9a-zA-Z]{1,20}")) {
            ToastUtil.showResourceLong(R.string.my_family_invite_name_invalid);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.showResourceLong(R.string.account_format_is_incorrect);
        } else {
            invite(name, email);
        }
    }

    private void invite(String name, String email) {
        // On success the progress indicator is hidden and the screen finishes. On failure it is
        // hidden with the server's error summary and the screen stays open for another try.
        showProgress();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                hideProgress("");
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorSummary) {
                hideProgress(errorSummary);
            }
        }, new InviteShareUserEntity(name, email)).build());
    }
}
