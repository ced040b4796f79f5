/*
 * Lists the signed-in owner's family members and handles their invitations. Members are fetched
 * with QueryFamilyMemberRequest on every onResume and given to FamilyMemberAdapter, which reports
 * taps back through OnMemberActionListener. A member tap opens MemberManagementActivity with the
 * member as a serialized extra. An invitation tap opens a dialog that resends the invite or, after
 * a confirmation, cancels it with CancelShareUserRequest. Adding is blocked once nine members are
 * listed.
 */
package com.zendevo.zendevo.module.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.module.family.adapter.FamilyMemberAdapter;
import com.zendevo.zendevo.request.CancelShareUserRequest;
import com.zendevo.zendevo.request.InviteShareUserEntity;
import com.zendevo.zendevo.request.QueryFamilyMemberRequest;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class MyFamilyActivity extends BaseActivity implements FamilyMemberAdapter.OnMemberActionListener {

    /**
     * Passed to the adapter at construction and replaced by each successful query; its size
     * decides whether another member may be added.
     */
    private List<Member> members = new ArrayList<>();
    private FamilyMemberAdapter adapter;
    @BindView(R.id.tv_owner_name)
    TextView tv_owner_name;
    // 我的家
    @BindView(R.id.lv_my_family_member_list)
    ListView lv_my_family_member_list;
    // 标题
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    // 成员邀请dialog
    private Dialog invitationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.myfamily_view);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        navigate_title.setText(R.string.my_family_title);
        btn_navigate_right.setVisibility(View.GONE);
        // Shows the nickname, or the user name when the nickname is null or empty.
        tv_owner_name.setText(TextUtils.isEmpty(Account.getInstance().getNickName()) ? Account.getInstance().getUserName() : Account.getInstance().getNickName());
        adapter = new FamilyMemberAdapter(this, members, this);
        lv_my_family_member_list.setAdapter(adapter);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onBackPressed() {
        // Outside registration, both the back key and the title's back button go to MainActivity
        // through ActivityNavigator; during registration the default back behaviour applies.
        if (!AppGlobals.isRegistering) {
            ActivityNavigator.startActivity(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes after returning from screens started here,
        // such as MemberManagementActivity, which closes itself after a save or a delete.
        loadMembers();
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_navigate_left:
                onBackPressed();
                break;

            case R.id.tv_add_my_family_member:
                // 家庭成员数量已达上限
                if (9 <= members.size()) {
                    // Nine or more listed members block inviting: 9 members show the limit dialog,
                    // while 8 open MyFamilyInviteActivity.
                    showMemberLimitDialog();
                } else {
                    ActivityNavigator.startActivity(this, MyFamilyInviteActivity.class, false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示邀请Dialog
     */
    private void showInvitationDialog(final Member member) {
        if (member == null) {
            return;
        }
        if (invitationDialog == null) {
            invitationDialog = new Dialog(MyFamilyActivity.this, R.style.myDialog);
            invitationDialog.setContentView(R.layout.myfamily_invitation_dialog);
        }

        // The reused dialog keeps its views, so these lookups return the same widgets each time
        // and setOnClickListener replaces the previous member's handlers.
        TextView tv_invitaion_dialog_send_again = (TextView) invitationDialog.findViewById(R.id.tv_invitation_dialog_send_again);
        TextView tv_invitaion_dialog_remove = (TextView) invitationDialog.findViewById(R.id.tv_invitation_dialog_remove);
        TextView tv_content = (TextView) invitationDialog.findViewById(R.id.tv_invitation_dialog_content);
        tv_content.setText(member.getName() + " (" + member.getEmail() + " )");

        // 重新发送
        tv_invitaion_dialog_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invitationDialog != null) {
                    invitationDialog.dismiss();
                }
                // Resending sends a new invitation request built from the member's stored name and
                // email.
                sendInvitation(member.getName(), member.getEmail());
            }
        });

        // 撤销邀请
        tv_invitaion_dialog_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invitationDialog != null) {
                    invitationDialog.dismiss();
                }
                confirmRemoveInvitation(member);
            }
        });
        invitationDialog.show();
    }

    /**
     * 获取家庭成员
     */
    private void loadMembers() {
        // 获得家庭成员列表
        QueryFamilyMemberRequest request = new QueryFamilyMemberRequest("");
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                // The old list is cleared first. A null response therefore leaves the list empty;
                // otherwise the response list replaces it and is passed to the adapter.
                members.clear();
                if (response != null) {
                    members = (List<Member>) response;
                }
                if (adapter != null) {
                    adapter.updateMembers(members);
                }
            }

            // A failed query leaves the list and the adapter as they were.
            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorSummary) {

            }
        }, request).build());
    }

    /**
     * 重新发送邀请
     */
    private void sendInvitation(String name, String email) {
        // No request is sent without an email. Progress is hidden with an empty message whatever
        // the result.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        showProgress();

        InviteShareUserEntity inviteShareUserEntity = new InviteShareUserEntity(name, email);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                hideProgress("");
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorSummary) {
                hideProgress("");
            }
        }, inviteShareUserEntity).build());
    }

    /**
     * 删除家庭成员
     */
    private void deleteMember(final Member member) {
        if (member == null) {
            return;
        }

        showProgress();

        // Cancels sharing by user id. On success the member is removed from the local list instead
        // of querying the server again.
        CancelShareUserRequest request = new CancelShareUserRequest(member.getUserId());
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(ApiRequest request, Object response) {
                hideProgress("");
                members.remove(member);
                if (adapter != null) {
                    adapter.updateMembers(members);
                }
            }

            @Override
            public void onResponseFailed(ApiRequest request, int errorCode, String errorSummary) {
                hideProgress("");
            }
        }, request).build());
    }

    @Override
    public void onInvitationClick(Member member) {
        if (member != null) {
            showInvitationDialog(member);
        }
    }

    @Override
    public void onMemberClick(Member member) {
        Intent intent = new Intent(MyFamilyActivity.this, MemberManagementActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one MemberManagementActivity reads in populateMember.
        bundle.putSerializable("member_management", member);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 确认是否撤销家庭成员邀请
     */
    private void confirmRemoveInvitation(final Member member) {
        if (member == null) {
            return;
        }

        // A new confirm dialog is built for each call. Its title formats the member's name and
        // email into the removal prompt, and OK runs deleteMember.
        final Dialog dialog = new Dialog(MyFamilyActivity.this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);

        cancel.setText(R.string.s_cancel);
        title.setText(getString(R.string.my_family_remove_invitation_title, member.getName() + " (" + member.getEmail() + " )"));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * 显示邀请家庭成员数量限制
     */
    private void showMemberLimitDialog() {
        final Dialog dialog = new Dialog(MyFamilyActivity.this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);

        // With cancel hidden and cancelable turned off, the back key and taps outside are ignored,
        // so only OK closes the dialog.
        cancel.setVisibility(View.GONE);
        dialog.setCancelable(false);
        ok.setText(R.string.s_ok);
        title.setText(R.string.my_family_member_reach_limit);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
