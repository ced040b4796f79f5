/*
 * Lets the user turn a disturb-time window on or off and pick its start and end hour on two
 * wheels. Each change is sent to the server with ReportDisturbTimeRequest. The starting values
 * come from the UserDisturbTimeInfo in the "extra_disturb_info" extra, and disturbInfo is replaced
 * only after the server accepts a change. Every exit path (back, cancel, system back, confirm
 * after success) returns disturbInfo under the same key with result code 1. While a request is
 * pending, the toggle and the confirm button are disabled; a failure re-enables them, shows a
 * failure message and, for one error code, reports the device's time zone.
 */
package com.zendevo.zendevo.module.about;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.net.ApiRequest;
import com.zendevo.zendevo.common.net.RequestManager;
import com.zendevo.zendevo.common.net.ResponseListener;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.zendevo.common.userwidget.pickview.WheelView;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;
import com.zendevo.zendevo.request.ReportDisturbTimeRequest;
import com.zendevo.zendevo.request.ReportInfoRequest;

import java.util.Date;
import java.util.TimeZone;

public class ReportDisturbTimeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tb_report_disturb_enable)
    ToggleButton mTbReportDisturbEnable;
    @BindView(R.id.wv_from)
    WheelView mWvFrom;
    @BindView(R.id.wv_to)
    WheelView mWvTo;
    @BindView(R.id.bt_report_disturb_cancel)
    Button mBtReportDisturbCancel;
    @BindView(R.id.bt_report_disturb_confirm)
    Button mBtReportDisturbConfirm;
    @BindView(R.id.ll_report_time_setting)
    LinearLayout mReportTimeSetting;

    /**
     * Holds the last value the server accepted, or the incoming extra until then; it is null when
     * the caller passed no extra.
     */
    private UserDisturbTimeInfo disturbInfo;

    @Override
    public void create() {
        setContentView(R.layout.activity_report_disturb_time);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void destroy() {

    }

    private void initViews() {
        mNavigateTitle.setText(R.string.report_disturb_tittle);

        disturbInfo = getIntent().getParcelableExtra("extra_disturb_info");
        // Items are labeled with %02d:00 counting from 0. The code below passes a parsed hour
        // straight to setCurrentItem as the index, which works because item index and hour
        // coincide.
        mWvFrom.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d:00") {
            @Override
            public int getMaximumLength() {
                // A fixed width of five characters, the length of "00:00", is used for the wheel
                // text.
                return "00:00".length();
            }
        });
        mWvFrom.setLabel("");
        mWvFrom.setCyclic(false);
        mWvTo.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d:00") {
            @Override
            public int getMaximumLength() {
                return "00:00".length();
            }
        });
        mWvTo.setLabel("");
        mWvTo.setCyclic(false);
        // With no incoming info, the toggle and both wheels keep their initial state.
        if (disturbInfo != null) {
            mReportTimeSetting.setVisibility(disturbInfo.isOpen ? View.VISIBLE : View.GONE);
            mTbReportDisturbEnable.setChecked(disturbInfo.isOpen);
            if (!TextUtils.isEmpty(disturbInfo.startTime)) {
                // Example: a startTime of "22:00:00" splits to "22" and selects item 22. A
                // non-numeric hour would throw NumberFormatException here.
                mWvFrom.setCurrentItem(Integer.parseInt(disturbInfo.startTime.split(":")[0]));
            }
            if (!TextUtils.isEmpty(disturbInfo.endTime)) {
                mWvTo.setCurrentItem(Integer.parseInt(disturbInfo.endTime.split(":")[0]));
            }
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                closeWithResult();
                break;
            case R.id.tb_report_disturb_enable:
                // The toggle saves immediately with back false, so the page stays open. The window
                // is shown only while the toggle is checked, and the current wheel hours are sent
                // even when it is switched off.
                mReportTimeSetting.setVisibility(mTbReportDisturbEnable.isChecked() ? View.VISIBLE : View.GONE);
                saveDisturbTime(false);
                setControlsEnabled(false);
                break;
            case R.id.bt_report_disturb_confirm:
                // Confirm saves only when the hours differ, and it closes the page only once the
                // server accepts the change.
                if (isTimeValid()) {
                    saveDisturbTime(true);
                    setControlsEnabled(false);
                }
                break;
            case R.id.bt_report_disturb_cancel:
                closeWithResult();
                break;
            default:
                break;
        }

    }

    /**
     * Only equal hours are rejected. A window that crosses midnight, such as 22 to 06, passes, and
     * so does 0 to 24.
     */
    private boolean isTimeValid() {
        String from = String.format("%s:00:00", formatHour(mWvFrom.getCurrentItem()));
        String to = String.format("%s:00:00", formatHour(mWvTo.getCurrentItem()));
        if (from.equals(to)) {
            ToastUtil.showResource(R.string.time_is_illegal);
            return false;
        }
        return true;
    }

    /**
     * Each wheel index becomes an "HH:00:00" string; for example, index 7 gives "07:00:00".
     */
    private void saveDisturbTime(final boolean back) {
        String startTime = String.format("%s:00:00", formatHour(mWvFrom.getCurrentItem()));
        String endTime = String.format("%s:00:00", formatHour(mWvTo.getCurrentItem()));
        final UserDisturbTimeInfo info = new UserDisturbTimeInfo("", startTime, endTime, mTbReportDisturbEnable.isChecked());
        ReportDisturbTimeRequest request = new ReportDisturbTimeRequest(info);
        RequestManager.getInstance().enqueue(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(ApiRequest apiRequest, int errorCode, String errorMessage) {
                setControlsEnabled(true);
                // on this error code the local time zone is reported again
                if (errorCode == 0x11C0) {
                    syncTimeZone();
                }
                // When popwindow is null, a failure shows no message, and the only visible change
                // is that the controls are enabled again.
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onResponseSucceed(ApiRequest apiRequest, Object o) {
                setControlsEnabled(true);
                // disturbInfo is replaced only on success, so a failed change is never returned to
                // the caller.
                disturbInfo = info;
                if (back) {
                    closeWithResult();
                }
            }
        }, request).build());
    }

    /**
     * The cancel button is left enabled, so the user can still leave while a request is pending.
     */
    private void setControlsEnabled(boolean enable) {
        mTbReportDisturbEnable.setEnabled(enable);
        mBtReportDisturbConfirm.setEnabled(enable);
    }

    private void syncTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Integer division keeps only whole hours; for example, a raw offset of +5:30 (19800000
        // ms) reports 5.
        int tzVal = tz.getRawOffset() / 3600000;
        long savingTime = 0;
        if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
            // DST savings go in seconds: 3600000 ms becomes 3600.
            savingTime = tz.getDSTSavings() / 1000;
        }
        ReportInfoRequest request = new ReportInfoRequest(tzVal, (int) savingTime);
        // The null listener means the outcome of this request is ignored.
        RequestManager.getInstance().enqueue(RequestManager.newRequest(null, request).build());
    }

    private String formatHour(int hour) {
        if (hour < 10) {
            // Single-digit hours are padded, so 7 becomes "07", while 10 and 24 are returned as
            // they are.
            return "0" + hour;
        }
        return "" + hour;
    }

    @Override
    public void onBackPressed() {
        closeWithResult();
    }

    private void closeWithResult() {
        Intent intent = new Intent();
        intent.putExtra("extra_disturb_info", disturbInfo);
        // Result code 1 is used on every exit, even when nothing changed, so the caller must read
        // the extra to see the current state.
        setResult(1, intent);
        finish();
        // The slide animation is set right after finish so the page leaves to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
