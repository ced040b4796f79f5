/*
 * Lists members by email and lets the user pick one, then reports the chosen position when the
 * confirm text is tapped. The list click handler records the tapped position, clears every checked
 * flag in the adapter's map and sets the tapped row's flag. After each refresh, at most one row
 * shows the check image. The confirm handler dismisses the dialog first and calls the listener
 * only if a row was tapped; with no selection it just closes.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.Member;

import java.util.HashMap;
import java.util.List;

public class MemberDropDownDialog extends Dialog {

    private View contentView;
    /**
     * -1 means no row has been tapped yet, and the confirm button then reports nothing.
     */
    private int selectedIndex = -1;

    public MemberDropDownDialog(Context context, List<Member> members, OnMemberSelectedListener listener) {
        super(context, R.style.wifi_dialog);

        contentView = View.inflate(context, R.layout.member_drop_down_list, null);
        ListView dropDownList = contentView.findViewById(R.id.drop_down_list);
        final MemberAdapter adapter = new MemberAdapter(context, members);
        dropDownList.setAdapter(adapter);

        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // Resetting all flags first means the toggle below always sets the tapped row to
                // true, even for a row that was already checked; for example, tapping row 2 twice
                // leaves row 2 checked.
                adapter.initCheckedStates();
                if (adapter.getCheckedStates().get(position)) {
                    adapter.getCheckedStates().put(position, false);
                } else {
                    adapter.getCheckedStates().put(position, true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView tvCheckOk = contentView.findViewById(R.id.tv_check_ok);
        tvCheckOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal happens before the selection check, so confirm always closes the
                // dialog.
                dismiss();
                if (null != listener) {
                    if (-1 == selectedIndex) return;
                    listener.onMemberSelected(selectedIndex);
                }
            }
        });
        setContentView(contentView);
    }

    public interface OnMemberSelectedListener {
        void onMemberSelected(int position);
    }

    private class MemberAdapter extends BaseAdapter {

        private List<Member> members;
        private LayoutInflater inflater;

        /**
         * Maps each list position to whether its check image shows. getView unboxes the entry, so
         * every position needs one, which initCheckedStates provides.
         */
        private HashMap<Integer, Boolean> checkedStates;

        public MemberAdapter(Context context, List<Member> members) {
            this.inflater = LayoutInflater.from(context);
            this.members = members;
            checkedStates = new HashMap<Integer, Boolean>();
            initCheckedStates();
        }

        /**
         * A null list leaves the map empty.
         */
        private void initCheckedStates() {
            if (members == null) return;
            for (int i = 0; i < members.size(); i++) {
                checkedStates.put(i, false);
            }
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

        class ViewHolder {
            TextView textView;
            ImageView checkedImage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views are cached in a ViewHolder tag that recycled
            // rows reuse, so the check image visibility is set again on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.member_drop_down_item, null);
                holder.textView = convertView.findViewById(R.id.drop_down_text);
                holder.checkedImage = convertView.findViewById(R.id.drop_down_checked_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Member member = members.get(position);
            if (null != member) {
                holder.textView.setText(member.getEmail());
            }
            // INVISIBLE rather than GONE keeps the row layout the same whether the row is checked
            // or not.
            if (checkedStates.get(position)) {
                holder.checkedImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkedImage.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Returns the live map, so the dialog's click handler edits the same flags that getView
         * reads.
         */
        public HashMap<Integer, Boolean> getCheckedStates() {
            return this.checkedStates;
        }
    }
}
