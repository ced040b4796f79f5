/*
 * Lets the user set one channel's recording mode on a base station, either mode 0 or mode 1, where
 * mode 1 also carries a duration chosen on a seek bar. Values come from a cached BpiInfo, or are
 * requested through RecordModePresenter, which answers through the RecordModeView callbacks. Every
 * change goes out through sendRecordMode, which locks the controls until onRecordModeSet or
 * onSetFailed unlocks them. The presenter is registered with ActivePlayerHolder in loadData and
 * unregistered in destroy.
 */
package com.zendevo.zendevo.module.setting;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.RecordMode;
import com.zendevo.zendevo.module.setting.presenter.RecordModePresenter;
import com.zendevo.zendevo.module.setting.view.RecordModeView;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.zendevo.zendevo.player.holder.ActivePlayerHolder;

public class RecordModeSettingActivity extends BaseActivity implements View.OnClickListener, RecordModeView {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tb_manage_subs_mode_1)
    ToggleButton mTbManageSubsMode1;
    @BindView(R.id.tb_manage_subs_mode_2)
    ToggleButton mTbManageSubsMode2;
    @BindView(R.id.record_duration_progress)
    SeekBar mRecordDurationProgress;
    @BindView(R.id.tv_record_duration_progress)
    SeekbarTextView mTvRecordDurationProgress;
    @BindView(R.id.ll_record_duration_progress)
    LinearLayout mProgressContainer;
    private RecordModePresenter presenter;

    private BaseStation station;
    /**
     * An index into station.getBpiInfos(). It is -1 when the intent lacks the extra, and then
     * nothing is loaded or sent.
     */
    private int channel;
    /**
     * A cache held on the station object and updated with each mode shown or confirmed, so
     * reopening the screen can skip the request.
     */
    private BpiInfo bpiInfo;

    @Override
    public void create() {
        setContentView(R.layout.activity_record_mode_setting);
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.manage_subscription_tittle);
        // The listener is attached before loadData, so progress set while loading also reaches it.
        initSeekBarListener();
        loadData();
        mRecordDurationProgress.setProgressTintList(ColorStateList.valueOf(Color.parseColor(AppGlobals.appSetting.variableColorNor)));
    }

    private void loadData() {
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        presenter = new RecordModePresenter(this);
        ActivePlayerHolder.getInstance().register(presenter);
        // Without a valid channel and a current station nothing loads, and the toggles keep their
        // layout defaults.
        if (channel >= 0 && station != null) {
            bpiInfo = station.getBpiInfos()[channel];
            // A cached mode is shown at once. Otherwise the presenter fetches it and answers
            // through showRecordMode or showLoadError.
            if (bpiInfo.getRecordMode() != null) {
                showRecordMode(bpiInfo.getRecordMode());
            } else {
                presenter.getRecordMode(station, channel);
            }
        }
    }

    @Override
    public void showRecordMode(RecordMode recordMode) {
        // Mode 0 checks the first toggle and mode 1 the second. Any other value checks neither
        // toggle.
        mTbManageSubsMode2.setChecked(recordMode.getMode() == 1);
        mTbManageSubsMode1.setChecked(recordMode.getMode() == 0);
        mProgressContainer.setVisibility(recordMode.getMode() == 1 ? View.VISIBLE : View.GONE);
        // This inverts progressToSeconds: a 30 second duration puts the bar at 20.
        mRecordDurationProgress.setProgress(recordMode.getDuration() - 10);
        // Set after the bar, so it overrides any label the change listener has just written. Any
        // mode other than 1 gets an empty label.
        mTvRecordDurationProgress.setProgress(recordMode.getDuration() - 10, recordMode.getMode() == 1 ? recordMode.getDuration() + "s" : "");
        if (bpiInfo != null) {
            bpiInfo.setRecordMode(recordMode);
        }
    }

    @Override
    public void showLoadError() {
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.failed_to_obtain_info);
        }
    }

    @Override
    public void onRecordModeSet(RecordMode recordMode) {
        // Unlocks what sendRecordMode locked, then rebuilds the label from the bar's current
        // position.
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        mTvRecordDurationProgress.setProgress(mRecordDurationProgress.getProgress(), progressToSeconds(mRecordDurationProgress.getProgress()) + "s");
        if (bpiInfo != null) {
            bpiInfo.setRecordMode(recordMode);
        }
    }

    @Override
    public void onSetFailed() {
        // The controls are unlocked, but the toggles keep the state the user set. Only the message
        // reports the failure.
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.set_fail);
        }
    }

    private void initSeekBarListener() {
        mRecordDurationProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress alike, so the label follows
                // every change.
                mTvRecordDurationProgress.setProgress(progress, progressToSeconds(progress) + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A request goes out only when the drag ends, not on each step, and it is always
                // mode 1 with the seconds at the release position.
                sendRecordMode(1, progressToSeconds(seekBar.getProgress()));
            }
        });
    }

    @OnClick({R.id.btn_navigate_left, R.id.tb_manage_subs_mode_1, R.id.tb_manage_subs_mode_2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_manage_subs_mode_1:
                // The two toggles act as a pair, so the other toggle is set to the opposite state.
                // Checking toggle 1 sends mode 0 with duration 0. Unchecking it sends mode 1 with
                // the bar's seconds, so a bar at 5 sends 15.
                mTbManageSubsMode2.setChecked(!mTbManageSubsMode1.isChecked());
                mProgressContainer.setVisibility(mTbManageSubsMode1.isChecked() ? View.GONE : View.VISIBLE);
                sendRecordMode(mTbManageSubsMode1.isChecked() ? 0 : 1, mTbManageSubsMode1.isChecked() ? 0 : progressToSeconds(mRecordDurationProgress.getProgress()));
                break;
            case R.id.tb_manage_subs_mode_2:
                // This mirrors the case above: a checked toggle 2 sends mode 1 with the bar's
                // seconds, and an unchecked one sends mode 0 with 0.
                mTbManageSubsMode1.setChecked(!mTbManageSubsMode2.isChecked());
                mProgressContainer.setVisibility(mTbManageSubsMode2.isChecked() ? View.VISIBLE : View.GONE);
                sendRecordMode(mTbManageSubsMode2.isChecked() ? 1 : 0, mTbManageSubsMode2.isChecked() ? progressToSeconds(mRecordDurationProgress.getProgress()) : 0);
                break;
            default:
                break;
        }
    }

    private void sendRecordMode(int mode, int duration) {
        // Returns before locking anything, so without a station or channel the controls stay
        // usable and nothing is sent.
        if (station == null || channel < 0) {
            return;
        }
        showProgress();
        // The controls are disabled so that a second request can't start before the presenter
        // reports success or failure.
        mTbManageSubsMode1.setEnabled(false);
        mTbManageSubsMode2.setEnabled(false);
        mRecordDurationProgress.setEnabled(false);
        presenter.setRecordMode(station.getSDKHandler(), channel, mode, duration);
    }

    @Override
    public void destroy() {
        // presenter is null if create never reached loadData. Otherwise this balances the register
        // call made there.
        if (presenter != null) {
            ActivePlayerHolder.getInstance().unregister(presenter);
        }
    }

    // The seek bar starts at 0 for a 10 second duration
    private int progressToSeconds(int progress) {
        // For example, progress 20 gives 30 seconds.
        return progress + 10;
    }
}
