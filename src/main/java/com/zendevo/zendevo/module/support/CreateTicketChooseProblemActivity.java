/*
 * Lists the problem types from a string array in single-choice mode above a text box. The send
 * button checks that a type is chosen and a description is given, then sends both along with the
 * account's user ID and name. A progress indicator covers the request. Success shows a toast and
 * closes the screen. Failure hides the indicator with the server's message and leaves the screen
 * open, so the user can send again.
 */
package com.zendevo.zendevo.module.support;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.request.FeedBackSendEmailEntity;

/**
 * Opens a support ticket: the user picks what the problem is about and describes it, and it is
 * sent to support by email (FeedBackSendEmailEntity).
 */
public class CreateTicketChooseProblemActivity extends BaseActivity implements View.OnClickListener {
    private ListView lvProblems;
    private EditText etDetail;

    @Override
    public void create() {
        setContentView(R.layout.activity_create_ticket_choose_problem);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.ticket_title);
        lvProblems = (ListView) findViewById(R.id.lv_ticket_problem);
        // Single-choice mode is what lets getCheckedItemPosition report the picked row; without it
        // the position would stay INVALID_POSITION.
        lvProblems.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvProblems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.ticket_problem_types)));
        etDetail = (EditText) findViewById(R.id.et_ticket_detail);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_ticket_send).setOnClickListener(this);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so any click other than send comes from the back
        // button and closes the screen.
        if (v.getId() != R.id.btn_ticket_send) {
            finish();
            return;
        }
        int position = lvProblems.getCheckedItemPosition();
        // trim makes a description of only spaces count as empty.
        String detail = etDetail.getText().toString().trim();
        if (position == ListView.INVALID_POSITION) {
            ToastUtil.showResourceLong(R.string.ticket_choose_problem);
        } else if (TextUtils.isEmpty(detail)) {
            ToastUtil.showResourceLong(R.string.ticket_describe_problem);
        } else {
            // The problem is sent as the row's displayed text, not as its index.
            send(lvProblems.getItemAtPosition(position).toString(), detail);
        }
    }

    private void send(String problem, String detail) {
        showProgress();
        Account account = Account.getInstance();
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object result) {
                hideProgress("");
                ToastUtil.showResourceLong(R.string.ticket_sent);
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String msg) {
                // The screen stays open with the chosen type and description kept, so the user can
                // send again.
                hideProgress(msg);
            }
        }, new FeedBackSendEmailEntity(account.getUserId(), account.getUserName(), detail, problem)).build());
    }
}
