/*
 * Edits or removes one family member passed in the intent extra "member_management". Save checks
 * the name and sends a ModifyShareUserRequest. Remove first asks for confirmation in a dialog and
 * then sends a DeleteMemberRequest. A successful request closes the screen; a failed one keeps it
 * open and passes the server's error summary to hideProgress.
 */
package com.zendevo.zendevo.module.family;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.request.DeleteMemberRequest;
import com.zendevo.zendevo.request.ModifyShareUserRequest;

public class MemberManagementActivity extends BaseActivity {
    // 成员名字
    @BindView(R.id.et_member_name)
    CommonEditText et_member_name;
    // 邮箱
    @BindView(R.id.tv_member_email)
    TextView tv_member_email;
    // 家庭成员管理
    private Member member;
    // 标题
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // ButterKnife.bind must follow setContentView so the views exist, and must come before
        // populateMember, which uses them.
        setContentView(R.layout.member_management_view);
        ButterKnife.bind(this);
        populateMember();
    }

    private void populateMember() {
        navigate_title.setText(R.string.my_family_member_status_default);
        btn_navigate_right.setVisibility(View.GONE);

        // Without the extra the fields stay empty, and save and remove do nothing because both
        // check member first.
        member = (Member) getIntent().getSerializableExtra("member_management");
        if (member != null) {
            tv_member_email.setText(member.getEmail());
            et_member_name.setText(member.getName());
        }
    }

    @Override
    public void destroy() {

    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;

            case R.id.btn_member_save:
                if (validateName() && member != null) {
                    updateMemberName(member.getUserId(), et_member_name.getText());
                }
                break;

            case R.id.btn_member_remove:
                if (member != null) {
                    confirmDelete(member);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 验证输入名字
     */
    private boolean validateName() {
        // The name is trimmed before the checks. "  Bob " passes, an empty name gets the
        // empty-name error, and "Bob Lee" fails because the pattern allows only 1 to 20 ASCII
        // letters or digits with no spaces.
        String name = et_member_name.getText().trim();
        if (name.equals("")) {
            et_member_name.setInputErrorEditStyle(R.string.my_family_invite_name_not_empty);
            return false;
        } else if (!name.matches("[0-9a-zA-Z]{1,20}")) {
            et_member_name.setInputErrorEditStyle(R.string.my_family_invite_name_invalid);
            return false;
        }
        return true;
    }

    /**
     * 修改成员名字
     */
    private void updateMemberName(String userId, String memberName) {
        // Nothing happens for an empty id or name, and no progress is shown.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(memberName)) {
            return;
        }
        showProgress();
        ModifyShareUserRequest request = new ModifyShareUserRequest(userId, memberName);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                // On success the screen closes; MyFamilyActivity reloads its members in onResume
                // once it is visible again.
                hideProgress("");
                finish();
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorSummary) {
                hideProgress(errorSummary);
            }
        }, request).build());
    }

    /**
     * 删除家庭成员
     */
    private void deleteMember(final Member member) {
        if (member == null) {
            return;
        }

        showProgress();
        // Removal is keyed by the user id alone.
        DeleteMemberRequest request = new DeleteMemberRequest(member.getUserId());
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
        }, request).build());
    }

    /**
     * 确认是否需要删除
     */
    private void confirmDelete(final Member member) {
        if (member == null) {
            return;
        }

        // A new dialog is built for each tap. Only OK leads to the delete request; cancel just
        // dismisses it.
        final Dialog dialog = new Dialog(MemberManagementActivity.this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog_with_tip);
        dialog.show();

        TextView cancel = (TextView) dialog.findViewById(R.id.btn_dialog_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.btn_dialog_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_dialog_content);

        cancel.setText(R.string.s_cancel);
        ok.setText(R.string.s_delete);
        title.setText(R.string.member_management_delete_dialog_title);
        content.setText(R.string.member_management_delete_dialog_content);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and deleteMember then shows its own
                // progress.
                dialog.dismiss();
                deleteMember(member);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
