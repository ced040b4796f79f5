/*
 * Expandable list of captured faces. Each group is a Roll with a title, and each child is a
 * FaceDetectMessage[] row laid out as four equal square slots. Selection lives on the messages
 * themselves through their checked flags. selectMode switches what a photo tap does, from opening
 * the photo to toggling its check. Bulk operations walk every message through allMessages.
 */
package com.zendevo.zendevo.module.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.Roll;

import java.util.ArrayList;
import java.util.List;

/**
 * Captured faces by day: one group per date (Roll), each child a row of up to four photos. A tap
 * opens a photo; a long press starts selecting, after which taps pick or drop photos.
 */
public class FamilyMemberAdapter extends BaseExpandableListAdapter {

    /** Told when a photo is opened. */
    public interface OnItemClickListener {
        void onItemClick(FaceDetectMessage message);
    }

    private static final int PHOTOS_PER_ROW = 4;

    /** Set by the screens once the list has been filled for the first time. */
    public static boolean initialized = false;

    private final Context context;
    private List<Roll> rolls;
    private final ThumbnailLoader loader = new ThumbnailLoader();
    private OnItemClickListener listener;
    /**
     * Turned on by a long press or by setAllSelected(true), and turned off only by clearSelection.
     */
    private boolean selectMode;

    public FamilyMemberAdapter(Context context, List<Roll> rolls, ExpandableListView listView) {
        this.context = context;
        this.rolls = rolls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<Roll> rolls) {
        this.rolls = rolls;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Photos not yet decoded are skipped while the screen is hidden. */
    public void pause() {
        loader.pause();
    }

    public void release() {
        loader.release();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Drops the selection and leaves select mode. */
    public void clearSelection() {
        setAllSelected(false);
        selectMode = false;
    }

    public void setAllSelected(boolean selected) {
        for (FaceDetectMessage message : allMessages()) {
            message.set_isChecked(selected);
        }
        // Selecting all enters select mode, but deselecting all leaves the mode on; clearSelection
        // is what leaves it.
        if (selected) {
            selectMode = true;
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        List<FaceDetectMessage> all = allMessages();
        // Compares counts over the same flattened list. An empty list is never "all selected", so
        // a select-all control cannot be checked with nothing in it.
        return !all.isEmpty() && getSelectedMessages().size() == all.size();
    }

    /** The message ids of the selected photos. */
    public List<String> getSelectedMessages() {
        List<String> selected = new ArrayList<>();
        for (FaceDetectMessage message : allMessages()) {
            if (message.is_isChecked()) {
                selected.add(message.getMessageId());
            }
        }
        return selected;
    }

    /**
     * Flattens rolls, then rows, then photos in display order. The list is rebuilt on each call,
     * and every row must be a FaceDetectMessage[] for the cast to hold.
     */
    private List<FaceDetectMessage> allMessages() {
        List<FaceDetectMessage> all = new ArrayList<>();
        for (Roll roll : rolls) {
            for (Object row : roll.getRollFiles()) {
                for (FaceDetectMessage message : (FaceDetectMessage[]) row) {
                    all.add(message);
                }
            }
        }
        return all;
    }

    @Override
    public int getGroupCount() {
        return rolls.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts rows, not photos: a roll whose rows hold 4, 4 and 2 photos has three children.
        return rolls.get(groupPosition).getRollFiles().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rolls.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rolls.get(groupPosition).getRollFiles().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items, because taps are handled by each photo's own
        // listeners.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(rolls.get(groupPosition).get_title());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            // Each slot is square, with width/4 as its height: 1080 px wide gives 270 px slots.
            // Zero width with weight 1 splits the row evenly.
            int size = context.getResources().getDisplayMetrics().widthPixels / PHOTOS_PER_ROW;
            for (int i = 0; i < PHOTOS_PER_ROW; i++) {
                ImageView photo = new ImageView(context);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setPadding(2, 2, 2, 2);
                row.addView(photo, new LinearLayout.LayoutParams(0, size, 1));
            }
        }
        FaceDetectMessage[] messages = (FaceDetectMessage[]) getChild(groupPosition, childPosition);
        for (int i = 0; i < PHOTOS_PER_ROW; i++) {
            ImageView photo = (ImageView) row.getChildAt(i);
            if (i >= messages.length) {
                // INVISIBLE keeps the empty slot's width, so a short last row stays aligned with
                // full rows above it.
                photo.setVisibility(View.INVISIBLE);
                continue;
            }
            final FaceDetectMessage message = messages[i];
            photo.setVisibility(View.VISIBLE);
            // In select mode, unchecked photos are dimmed to half opacity and checked ones stay
            // full.
            photo.setAlpha(selectMode && !message.is_isChecked() ? 0.5f : 1f);
            loader.load(message.getPicFilePath(), photo);
            // Listeners are set on every bind because a recycled slot must act on the message
            // shown now, not on an earlier one.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        message.set_isChecked(!message.is_isChecked());
                        // Redrawing applies the new alpha and lets getSelectedMessages and
                        // isAllSelected reflect the change.
                        notifyDataSetChanged();
                    } else if (listener != null) {
                        listener.onItemClick(message);
                    }
                }
            });
            photo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectMode = true;
                    message.set_isChecked(true);
                    notifyDataSetChanged();
                    // Returning true consumes the long press, so no click follows and unchecks the
                    // photo again.
                    return true;
                }
            });
        }
        return row;
    }
}
