package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl2;
import com.zendevo.zendevo.common.sdk.ValueCallback;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.NVRSDPlayBackInfo;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The recordings of the first channel of the NVR in the app-wide "global_current_nvr" extra, one
 * day at a time. selectedDate is the day shown, which the NVR calendar views read.
 */
public class NVRPlayBackActivity extends SettingRowsActivity {
    public static CustomDateCalendar selectedDate;
    /** All record types. */
    private static final int RECORD_TYPE_ALL = 2;

    private final NvrMethodImpl2 api = new NvrMethodImpl2();
    private NVR nvr;
    private TextView dateText;
    private LinearLayout recordRows;

    @Override
    protected int getTitleRes() {
        return R.string.setting_nvr_playback_title;
    }

    @Override
    protected void createRows() {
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
        recordRows = new LinearLayout(this);
        recordRows.setOrientation(LinearLayout.VERTICAL);
        rows.addView(recordRows);
        showDay(0);
    }

    /** Moves the shown day by step days and lists its recordings. */
    private void showDay(int step) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(selectedDate.year, selectedDate.month - 1, selectedDate.day);
        day.add(Calendar.DAY_OF_MONTH, step);
        selectedDate = new CustomDateCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        dateText.setText(DateFormat.getDateInstance().format(day.getTime()));
        recordRows.removeAllViews();
        if (nvr == null) {
            return;
        }
        long start = day.getTimeInMillis() / 1000;
        showProgress();
        api.getNvrRecordList(nvr, RECORD_TYPE_ALL, start, start + 24 * 3600 - 1, 0, new ValueCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                recordRows.removeAllViews();
                DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
                for (PlaybackRecordListInfoArgsType0 record : ((NVRSDPlayBackInfo) result).getVideoArr()) {
                    TextView row = new TextView(NVRPlayBackActivity.this);
                    row.setPadding(16, 16, 16, 16);
                    row.setText(time.format(new Date(record.sTime * 1000)) + " - " + time.format(new Date(record.eTime * 1000)));
                    recordRows.addView(row);
                }
            }

            @Override
            public void onSuccessCode(Object result, int code) {
                hideProgress();
            }

            @Override
            public void onFailure(Object result, int code) {
                hideProgress(R.string.failed_get_device_info);
            }
        });
    }
}
