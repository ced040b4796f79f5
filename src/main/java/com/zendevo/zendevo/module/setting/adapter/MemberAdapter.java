/*
 * Shows each shared member's name and email with a delete button. The button hands the member to
 * OnMemberRemoveListener. The adapter never removes a row itself, so the list changes only when
 * the caller passes a new one to setData.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.Member;

import java.util.List;

/**
 * The people a camera is shared with; each row's button asks to take that person off the share.
 */
public class MemberAdapter extends ActionRowAdapter<Member> {

    public interface OnMemberRemoveListener {
        void removeMember(Member member);
    }

    private final OnMemberRemoveListener listener;

    public MemberAdapter(Context context, List<Member> members, OnMemberRemoveListener listener) {
        super(context);
        this.listener = listener;
        setData(members);
    }

    @Override
    protected void bindRow(int position, final Member member, TextView title, TextView detail, Button action) {
        title.setText(member.getName());
        detail.setText(member.getEmail());
        action.setText(R.string.s_delete);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeMember(member);
            }
        });
    }
}
