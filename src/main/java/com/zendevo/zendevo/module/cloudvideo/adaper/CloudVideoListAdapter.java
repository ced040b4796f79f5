/*
 * Binds cloud recordings to a ListView in the reverse of the supplied order and highlights one
 * selected row. Each row shows a type label, a start time and a duration in seconds. The selected
 * row gets a tinted play icon; other rows get a per-type icon chosen by theme. Selecting a row
 * also scrolls the list, jumping or smooth-scrolling depending on distance. The selected row's
 * time text can be overwritten in place until that row is next rebound.
 */
package com.zendevo.zendevo.module.cloudvideo.adaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.entity.FosVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudVideoListAdapter extends BaseAdapter {
    /**
     * Holds its own copy in reversed order, so every position used by this adapter (selection,
     * indexOfVideo) counts in that reversed order.
     */
    private List<FosVideo> videos = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Row index drawn highlighted, or -1 for none.
     */
    private int selectedPosition = -1;
    /**
     * Previous selection; the scroll logic in setSelectedPosition uses it to measure the distance
     * travelled.
     */
    private int lastSelectedPosition = -1;
    /**
     * Largest index jump, in rows, that is still animated rather than jumped.
     */
    private int scrollThreshold = 50;
    private ListView listView;

    /**
     * Copies and reverses the given list; for example [a, b, c] is shown as c, b, a.
     */
    public CloudVideoListAdapter(Context context, List<FosVideo> videos, ListView listView) {
        inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.videos.addAll(videos);
        Collections.reverse(this.videos);
    }

    /**
     * Replaces the contents with a reversed copy and refreshes the list. The selected index is
     * kept as a number, so it may now point at a different recording.
     */
    public void setVideos(List<FosVideo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        Collections.reverse(this.videos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public FosVideo getVideo(int position) {
        return videos != null ? videos.get(position) : null;
    }

    /**
     * Redraws the rows so the highlight moves, then scrolls to the row. For example, with nothing
     * selected before, selecting 5 jumps straight there. Then selecting 20 (distance 15, within
     * 50) smooth-scrolls, and selecting 80 (distance 60) jumps. Passing -1 skips the refresh and
     * scroll but resets the baseline, so the next selection jumps.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        if (selectedPosition != -1) {
            notifyDataSetChanged();
            if (lastSelectedPosition == -1 || (Math.abs(lastSelectedPosition - selectedPosition) > scrollThreshold)) {
                // Jump directly when nothing was selected before or the target is far away
                listView.setSelection(position);
            } else {
                listView.smoothScrollToPosition(position);
            }
        }
        // Recorded even for -1, so the next call measures distance from this value.
        lastSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Resets both indexes so the next selection jumps instead of animating.
     */
    public void clearSelection() {
        this.lastSelectedPosition = selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Standard holder pattern: a new row caches its child views in its tag, and a recycled row
        // reads them back.
        CloudVideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cloud_video_list_item, null);
            holder = new CloudVideoViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_cloud_video_type_icon);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_cloud_video_type);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_cloud_video_time);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_cloud_video_duration);
            convertView.setTag(holder);
        } else {
            holder = (CloudVideoViewHolder) convertView.getTag();
        }
        // Because rows are recycled, both branches below set every field (selected state, icon,
        // type text, time, duration). Otherwise a row would keep values from the item it showed
        // before.
        FosVideo video = videos.get(position);

        if (null != video) {

            // The selected row swaps the type icon for a play icon. Marking its text views
            // selected lets their state-based styling show the highlight.
            if (selectedPosition == position) {
                holder.typeText.setSelected(true);
                holder.timeText.setSelected(true);
                holder.durationText.setSelected(true);
                holder.icon.setBackgroundResource(R.drawable.history_list_play);
                // Tints the play icon with the colour string from the global app settings, parsed
                // by Color.parseColor.
                DrawableCompat.setTint(holder.icon.getBackground(), Color.parseColor(AppGlobals.appSetting.variableColorNor));
                // The start time is scaled by 1000 in long arithmetic before formatting as
                // hours:minutes:seconds.
                String sTime = DateUtil.formatDate("HH:mm:ss", video.getStartTime() * 1000L);
                holder.timeText.setText(sTime);
                // The subtraction runs before the string concatenation, so a start of 100 and an
                // end of 130 shows "30s".
                holder.durationText.setText(video.getEndTime() - video.getStartTime() + "s");

                // The selected row picks only the label here; its icon is already the play icon.
                switch (video.getVideoType()) {
                    case IO:
                        holder.typeText.setText(R.string.live_video_detect_io);
                        break;
                    case LIVE:
                        holder.typeText.setText(R.string.cloud_video_normal);
                        break;
                    case SOUND:
                        holder.typeText.setText(R.string.enable_sound_detection);
                        break;
                    case MOTION:
                        holder.typeText.setText(R.string.enable_motion_detection);
                        break;
                    case HUMAN:
                        holder.typeText.setText(R.string.human_detection);
                        break;
                    case FACE:
                        holder.typeText.setText(R.string.face_detection);
                        break;
                    case HUMIDITY:
                        holder.typeText.setText(R.string.humidity_detection);
                        break;
                    case TEMPERATURE:
                        holder.typeText.setText(R.string.temperature_detection);
                        break;
                    case DoorBellAlarm:
                        holder.typeText.setText(R.string.doorber_call);
                        break;
                    case DoorBellLeave:
                    case LEAVING:
                        holder.typeText.setText(R.string.doorbell_message);
                        break;
                    case CrossLine:
                        // This case uses a literal label instead of a string resource.
                        holder.typeText.setText("越线侦测");
                        break;
                    // Types not listed fall back to the motion-detection label.
                    default:
                        holder.typeText.setText(R.string.enable_motion_detection);
                        break;
                }

            } else {
                holder.typeText.setSelected(false);
                holder.timeText.setSelected(false);
                holder.durationText.setSelected(false);
                // Shared fallback icon for the non-zero theme, used by DoorBellAlarm, CrossLine
                // and unknown types.
                int other = R.drawable.dm_history_list_other_detection;
                switch (video.getVideoType()) {
                    case IO:
                        // A themeStyle of 0 selects the lm_ drawable; any other value selects the
                        // dm_ variant.
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_io_detection:R.drawable.dm_history_list_io_detection);
                        holder.typeText.setText(R.string.live_video_detect_io);
                        break;
                    case LIVE:
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_normalized_detection:R.drawable.dm_history_list_normalized_detection);
                        holder.typeText.setText(R.string.cloud_video_normal);
                        break;
                    case SOUND:
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_sound_detection:R.drawable.dm_history_list_sound_detection);
                        holder.typeText.setText(R.string.enable_sound_detection);
                        break;
                    case MOTION:
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_motion_detection:R.drawable.dm_history_list_motion_detection);
                        holder.typeText.setText(R.string.enable_motion_detection);
                        break;
                    case HUMAN:
                        holder.typeText.setText(R.string.human_detection);
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_human_detection:R.drawable.dm_history_list_human_detection);
                        break;
                    case FACE:
                        holder.typeText.setText(R.string.face_detection);
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_face_detection:R.drawable.dm_history_list_face_detection);
                        break;
                    case HUMIDITY:
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_humidity_detection:R.drawable.dm_history_list_humidity_detection);
                        holder.typeText.setText(R.string.humidity_detection);
                        break;
                    case TEMPERATURE:
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_temperature_detection:R.drawable.dm_history_list_temperature_detection);
                        holder.typeText.setText(R.string.temperature_detection);
                        break;
                    case DoorBellAlarm:
                        holder.typeText.setText(R.string.doorber_call);
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_other_detection:other);
                        break;
                    case DoorBellLeave:
                    case LEAVING:
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_doorbell_message:R.drawable.dm_history_list_doorbell_message);
                        holder.typeText.setText(R.string.doorbell_message);
                        break;
                    case CrossLine:
                        holder.typeText.setText("越线侦测");
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_other_detection:other);
                        break;
                    default:
                        holder.typeText.setText(R.string.enable_motion_detection);
                        holder.icon.setBackgroundResource(
                                AppGlobals.appSetting.themeStyle==0?R.drawable.lm_history_list_other_detection:other);
                        break;
                }

                // Same time and duration formatting as the selected branch.
                long time = video.getStartTime() * 1000L;
                String sTime = DateUtil.formatDate("HH:mm:ss", time);
                holder.timeText.setText(sTime);
                holder.durationText.setText(video.getEndTime() - video.getStartTime() + "s");
            }
        }

        return convertView;
    }

    /**
     * Uses FosVideo.equals through List.indexOf and returns a position in the reversed display
     * order, or -1 when absent or the list is empty.
     */
    public int indexOfVideo(FosVideo fosVideo) {
        return videos != null && videos.size() > 0 ? videos.indexOf(fosVideo) : -1;
    }

    private class CloudVideoViewHolder {
        ImageView icon;
        TextView timeText, typeText, durationText;
    }

    /**
     * Empties the data without calling notifyDataSetChanged, so the ListView is not redrawn until
     * something else triggers a refresh.
     */
    public void clearVideos() {
        videos.clear();
    }

    /**
     * Overwrites only the visible time text of the selected row, leaving the data untouched. The
     * next getView for that row, for example after notifyDataSetChanged, writes the recording's
     * start time back. Returns quietly when nothing is selected or the index is past the end.
     */
    public void updateSelectedTime(String selectedTime) {
        if (null == videos) return;
        if (-1 == selectedPosition || selectedPosition >= videos.size()) return;
        FosVideo temp = videos.get(selectedPosition);
        if (null == temp) return;
        // For an on-screen row this is the attached view; otherwise it is a freshly built,
        // unattached view.
        View view = getChildViewAt(selectedPosition, listView);
        Object tag = view.getTag();
        if (null == tag) return;
        CloudVideoViewHolder holder = (CloudVideoViewHolder) tag;
        holder.timeText.setText(selectedTime);
    }

    /**
     * Maps an adapter position to the ListView child showing it, since children are indexed from
     * the first visible row.
     */
    private View getChildViewAt(int position, ListView listView) {
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // For example, with the first visible row at 10 and 6 children, rows 10 to 15 are on
        // screen. Position 12 maps to child 2, and position 20 falls outside and gets a newly
        // built view.
        int lastVisiblePosition = firstVisiblePosition + listView.getChildCount() - 1;
        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            // We can't get the view currently since it is not shown on the screen.
            return listView.getAdapter().getView(position, null, listView);
        } else {
            // The view is showing on the screen.
            int index = position - firstVisiblePosition;
            return listView.getChildAt(index);
        }
    }

}
