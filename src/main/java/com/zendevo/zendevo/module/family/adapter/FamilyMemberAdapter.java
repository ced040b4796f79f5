/*
 * List adapter for family members, using the platform two-line item to show name and email. Each
 * bind sets a click listener on the row. The listener sends a joined member to onMemberClick and
 * anyone else to onInvitationClick.
 */
package com.zendevo.zendevo.module.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.entity.Member;

import java.util.List;

/**
 * The family members: name and email. A tap on a member who has joined opens the member, a tap on
 * one still invited opens the invitation.
 */
public class FamilyMemberAdapter extends BaseAdapter {

    /** What a tap on a row asks for. */
    public interface OnMemberActionListener {
        void onInvitationClick(Member member);

        void onMemberClick(Member member);
    }

    /** The invite status of a member who accepted. */
    private static final int STATUS_JOINED = 1;

    private final Context context;
    private List<Member> members;
    private final OnMemberActionListener listener;

    /**
     * listener must not be null, because clicks call it without a check; members must not be null,
     * because getCount reads it directly.
     */
    public FamilyMemberAdapter(Context context, List<Member> members, OnMemberActionListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }

    public void updateMembers(List<Member> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final Member member = members.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(member.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(member.getEmail());
        // Set on every bind, so a recycled row acts on the member now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member whose status is not exactly 1, including any unknown value, opens the
                // invitation.
                if (member.getInviteStatus() == STATUS_JOINED) {
                    listener.onMemberClick(member);
                } else {
                    listener.onInvitationClick(member);
                }
            }
        });
        return convertView;
    }
}
