/*
 * Lists one day's recordings of an NVR as tappable rows and plays a tapped one in an embedded
 * video view. showDay is the hub: the previous and next buttons move the day by one, and the
 * calendar's day taps reset it. Each showDay call normalises selectedDate, updates the date row
 * and the calendar, then asks the NVR for that day's records. play stops the view, opens the
 * record's span on the NVR, seeks to its start and starts the view on the NVR's SDK handle.
 * playbackOpen remembers that a span was opened, so play and destroy call getNvrChannelState
 * first.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.NVRSDPlayBackInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.setting.view.SDVideoSurfaceView;
import com.zendevo.zendevo.sync.DeviceException;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The recordings of the first channel of the NVR in the app-wide "global_current_nvr" extra, one
 * day at a time, chosen in the calendar (mode 3) or a day before or after; a tapped recording
 * plays from the NVR. selectedDate is the day shown, which the NVR calendar views read.
 */
public class NVRPlayBackActivity extends SettingRowsActivity implements CalendarCardView.OnDateSelectListener {
    /**
     * Static so the calendar views can read it; it is reset to a new CustomDateCalendar each time
     * the screen builds its rows.
     */
    public static CustomDateCalendar selectedDate;
    /** All record types. */
    private static final int RECORD_TYPE_ALL = 2;
    /** The channel whose recordings are listed and played. */
    private static final int CHANNEL = 0;

    private final NvrMethodImpl2 api = new NvrMethodImpl2();
    private NVR nvr;
    private TextView dateText;
    private CalendarCardView calendar;
    private SDVideoSurfaceView videoView;
    private LinearLayout recordRows;
    /** Whether a recording is open on the NVR. */
    private boolean playbackOpen;

    @Override
    protected int getTitleRes() {
        return R.string.setting_nvr_playback_title;
    }

    @Override
    protected void createRows() {
        // May be null; then showDay still shows dates but never requests records, so no row exists
        // to tap and play.
        nvr = (NVR) ZendevoApplication.getInstance().getExtra("global_current_nvr", false);
        selectedDate = new CustomDateCalendar();
        dateText = addRow(R.string.setting_nvr_playback_day, null);
        addButton(R.string.setting_nvr_playback_previous, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDay(-1);
            }
        });
        addButton(R.string.setting_nvr_playback_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDay(1);
            }
        });
        calendar = new CalendarCardView(this, this, 3);
        rows.addView(calendar);
        videoView = new SDVideoSurfaceView(this);
        rows.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppGlobals.baseStationCount * 9 / 16));
        recordRows = new LinearLayout(this);
        recordRows.setOrientation(LinearLayout.VERTICAL);
        rows.addView(recordRows);
        // Step 0 shows the day selectedDate already holds and loads its records.
        showDay(0);
    }

    /** Heard after each build of the calendar, with the month it shows. */
    @Override
    public void onDateClicked(CustomDateCalendar month) {
    }

    /** A tapped day, which may be one of the month before or after. */
    @Override
    public void onMonthOffsetChanged(CustomDateCalendar date, int step) {
        // A new object is built from the tapped day's fields, then showDay(0) runs it through
        // Calendar and reloads.
        selectedDate = new CustomDateCalendar(date.year, date.month, date.day);
        showDay(0);
    }

    /** Moves the shown day by step days and lists its recordings. */
    private void showDay(int step) {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so day is local midnight and start below is the first
        // second of the day.
        day.clear();
        // CustomDateCalendar months count from 1 and Calendar months from 0, hence the minus one
        // here and the plus one below.
        day.set(selectedDate.year, selectedDate.month - 1, selectedDate.day);
        // Calendar.add rolls over month and year ends: the last day of a month plus one step
        // becomes day 1 of the next month.
        day.add(Calendar.DAY_OF_MONTH, step);
        selectedDate = new CustomDateCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        dateText.setText(DateFormat.getDateInstance().format(day.getTime()));
        // the calendar shows the month of the day shown
        CalendarCardView.displayDate = new CustomDateCalendar(selectedDate.year, selectedDate.month, selectedDate.day);
        calendar.refreshCalendar();
        recordRows.removeAllViews();
        if (nvr == null) {
            return;
        }
        // Seconds since the epoch; the request covers start through start plus 86399, the last
        // second of a 24-hour day.
        long start = day.getTimeInMillis() / 1000;
        showProgress();
        api.getNvrRecordList(nvr, RECORD_TYPE_ALL, start, start + 24 * 3600 - 1, 0, new ValueCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                // Cleared again here so the rows match this reply even if an earlier request's
                // rows were added in the meantime.
                recordRows.removeAllViews();
                DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
                for (final PlaybackRecordListInfoArgsType0 record : ((NVRSDPlayBackInfo) result).getVideoArr()) {
                    TextView row = new TextView(NVRPlayBackActivity.this);
                    row.setPadding(16, 16, 16, 16);
                    // sTime and eTime are in seconds, so they are multiplied by 1000 for Date and
                    // shown as short local times joined by a dash.
                    row.setText(time.format(new Date(record.sTime * 1000)) + " - " + time.format(new Date(record.eTime * 1000)));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play(record);
                        }
                    });
                    recordRows.addView(row);
                }
            }

            @Override
            public void onSuccessCode(Object result, int code) {
                hideProgress();
            }

            @Override
            public void onFailure(Object result, int code) {
                // Ends the progress with a failure message and leaves the record list empty.
                hideProgress(R.string.failed_get_device_info);
            }
        });
    }

    /**
     * Closes the recording that plays, opens the tapped one on the NVR from its start and shows it
     * in the video view.
     */
    private void play(final PlaybackRecordListInfoArgsType0 record) {
        // Stopped first, so the view is idle while the new span is requested.
        videoView.stopPlay();
        showProgress();
        try {
            // Runs only after an earlier span was opened here; the first play skips this call.
            if (playbackOpen) {
                api.getNvrChannelState(nvr, CHANNEL, null);
            }
            api.getNvrPlaybackList(nvr, CHANNEL, record.sTime, record.eTime, new ValueCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Set as soon as the span opens and before the seek, so destroy still calls
                    // getNvrChannelState even if the seek fails.
                    playbackOpen = true;
                    PlaybackSeekArgsType0 seek = new PlaybackSeekArgsType0();
                    seek.time = record.sTime;
                    api.seekNvrPlayback(nvr, CHANNEL, seek, new ValueCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            hideProgress();
                            // The view plays from the NVR's SDK handler, and only once the seek
                            // has succeeded.
                            videoView.playHandle = nvr.getSDKHandler();
                            videoView.startPlay();
                        }

                        @Override
                        public void onSuccessCode(Object result, int code) {
                        }

                        @Override
                        public void onFailure(Object result, int code) {
                            hideProgress(R.string.sd_playback_fail_to_play);
                        }
                    });
                }

                @Override
                public void onSuccessCode(Object result, int code) {
                }

                @Override
                public void onFailure(Object result, int code) {
                    hideProgress(R.string.sd_playback_fail_to_play);
                }
            });
        } catch (DeviceException e) {
            // Either NVR call above may throw; the error is logged and the progress ends with the
            // play failure message.
            Logger.error("NVRPlayBackActivity", "play: " + e.getMessage());
            hideProgress(R.string.sd_playback_fail_to_play);
        }
    }

    @Override
    public void destroy() {
        // Stops the view, then calls getNvrChannelState if a span was opened; a DeviceException
        // there is only logged, since the screen is going away.
        videoView.stopPlay();
        if (playbackOpen) {
            try {
                api.getNvrChannelState(nvr, CHANNEL, null);
            } catch (DeviceException e) {
                Logger.error("NVRPlayBackActivity", "close playback: " + e.getMessage());
            }
        }
    }
}
