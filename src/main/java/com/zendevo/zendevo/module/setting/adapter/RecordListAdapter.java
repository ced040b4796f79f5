/*
 * Lists SD card records with the file name as title, marks the selected row, and shows progress
 * for the record being downloaded. One adapter-wide downloading flag disables every row's button.
 * A click sets that flag and marks the record before calling RecordClickListener. Nothing in this
 * class clears the flag, so the caller must call setDownloading(false) when its download ends.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.SDPlaybackParam;

/**
 * The records of a camera's SD card. The selected row is the one playing; a row's button
 * downloads its record, and while one download runs no other can start.
 */
public class RecordListAdapter extends ActionRowAdapter<SDPlaybackParam> {

    public interface RecordClickListener {
        void onRecordClick(SDPlaybackParam param);
    }

    private RecordClickListener recordClickListener;
    /**
     * -1 matches no position, so no row is marked selected.
     */
    private int selected = -1;
    private boolean downloading = false;

    public RecordListAdapter(Context context) {
        super(context);
    }

    public void setRecordClickListener(RecordClickListener listener) {
        this.recordClickListener = listener;
    }

    public void clear() {
        items.clear();
        // Resets the selection so an old index does not mark a row of the next list; downloading
        // is left as it is.
        selected = -1;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        notifyDataSetChanged();
    }

    @Override
    protected void bindRow(int position, final SDPlaybackParam param, TextView title, TextView detail, Button action) {
        // Keeps the part after the last '/': "/rec/a.mp4" gives "a.mp4". With no '/', lastIndexOf
        // is -1, so the substring starts at 0 and the whole string stays.
        title.setText(param.videoSource.substring(param.videoSource.lastIndexOf('/') + 1));
        title.setSelected(position == selected);
        // Only a record marked as downloading shows its progress, for example 42 as "42 %"; other
        // rows show no progress text.
        detail.setText(param.isDownloading ? param.progress + " %" : "");
        action.setText(R.string.setting_record_download);
        action.setEnabled(!downloading);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClickListener != null && !downloading) {
                    param.isDownloading = true;
                    // The flag is set before the listener runs, so every button redraws disabled
                    // and a second tap cannot start another download.
                    setDownloading(true);
                    recordClickListener.onRecordClick(param);
                }
            }
        });
    }
}
