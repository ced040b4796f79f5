/*
 * Builds the settings screen of one base station camera and routes every action through a
 * BpiSettingPresenter, which answers through the BpiSettingView methods. createRows resolves the
 * station, channel and camera, then adds links to the video and alarm screens, the status light
 * and voice switches, a 0 to 100 volume bar, the firmware row and a remove button. It then asks
 * for the motion config, the firmware state and the three options. onResume refreshes the video
 * and alarm rows each time the screen comes back. An unknown station or channel leaves the screen
 * empty and presenter null.
 */
package com.zendevo.zendevo.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.EStreamType;
import com.zendevo.zendevo.module.setting.presenter.BpiSettingPresenter;
import com.zendevo.zendevo.module.setting.view.BpiSettingView;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * The settings of one camera of a base station: its video and alarm settings (each a screen of
 * their own), its status light, voice prompts and speaker volume, its firmware, and removing it
 * from the station. The station is the app-wide "global_current_station" extra and the camera's
 * channel the intent's "setting_bpi_channel".
 */
public class BpiSettingActivity extends SettingRowsActivity implements BpiSettingView {
    private BpiSettingPresenter presenter;
    private BaseStation station;
    private BpiInfo bpiInfo;
    private int channel;
    private TextView videoText;
    private TextView alarmText;
    private TextView firmwareText;
    private CompoundButton ledSwitch;
    private CompoundButton voiceSwitch;
    private SeekBar volumeBar;

    @Override
    protected int getTitleRes() {
        return R.string.setting_bpi_title;
    }

    @Override
    protected void createRows() {
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        if (station == null || channel < 0 || channel >= station.getBpiInfos().length) {
            return;
        }
        bpiInfo = station.getBpiInfos()[channel];
        presenter = new BpiSettingPresenter(this);
        // One map serves both links, so both child screens get this camera's channel as
        // "setting_bpi_channel".
        Map<String, Serializable> extras = Collections.<String, Serializable>singletonMap("setting_bpi_channel", channel);
        videoText = addLink(R.string.setting_video_settings, BpiVideoSettingActivity.class, extras);
        alarmText = addLink(R.string.setting_alarm_settings, BpiAlarmSettingActivity.class, extras);
        ledSwitch = addSwitch(R.string.setting_bpi_led, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip is sent at once, 1 for on and 0 for off.
                presenter.setDetectOption(station.getSDKHandler(), channel, isChecked ? 1 : 0);
            }
        });
        voiceSwitch = addSwitch(R.string.setting_bpi_voice, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setDetectState(station.getSDKHandler(), channel, isChecked ? 1 : 0);
            }
        });
        addRow(R.string.setting_bpi_volume, null);
        volumeBar = new SeekBar(this);
        volumeBar.setMax(100);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent only when the drag ends, so one move of the bar makes one write, with its
                // final value between 0 and 100.
                presenter.setRecordOption(station.getSDKHandler(), channel, seekBar.getProgress());
            }
        });
        rows.addView(volumeBar);
        firmwareText = addRow(R.string.setting_firmwareupgrade, null);
        addButton(R.string.s_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BpiSettingActivity.this).setMessage(R.string.setting_bpi_remove_tip)
                        .setPositiveButton(R.string.s_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress();
                                // Only a confirmed removal runs; onBpiRemoved closes the screen,
                                // and onRemoveFailed keeps it open with an error.
                                presenter.removeBpi(station, channel);
                            }
                        }).setNegativeButton(R.string.s_cancel, null).show();
            }
        });
        presenter.fetchMotionConfig(station, channel);
        presenter.checkFirmware(station, channel);
        refreshOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is null when createRows gave up on bad extras, and then nothing is fetched.
        if (presenter != null) {
            // The video and alarm screens may have changed what their rows show.
            presenter.fetchMainStreamType(station, channel);
            updateMotionConfig();
        }
    }

    @Override
    public void updateMotionConfig() {
        // The alarm row shows on or off from isEnable only once a motion config is kept; before
        // that it keeps its earlier text.
        if (bpiInfo.getDetecConfig() != null) {
            alarmText.setText(bpiInfo.getDetecConfig().isEnable == 1 ? R.string.s_on : R.string.s_off);
        }
    }

    @Override
    public void onRemoveFailed() {
        hideProgress(R.string.s_err_remove_device);
    }

    @Override
    public void onBpiRemoved() {
        hideProgress();
        finish();
    }

    @Override
    public void refreshOptions() {
        presenter.fetchLedEnableState(station.getSDKHandler(), channel);
        presenter.fetchVoiceEnableState(station.getSDKHandler(), channel);
        presenter.fetchAudioVolume(station.getSDKHandler(), channel);
    }

    @Override
    public void setLedState(boolean enabled) {
        ledSwitch.setChecked(enabled);
    }

    @Override
    public void setVoiceState(boolean enabled) {
        voiceSwitch.setChecked(enabled);
    }

    @Override
    public void setVolume(int volume) {
        // Setting progress from code does not reach onStopTrackingTouch, so showing the fetched
        // volume writes nothing back.
        volumeBar.setProgress(volume);
    }

    @Override
    public void refreshStreamType() {
        EStreamType type = bpiInfo.getStreamType();
        // 1080P maps to the best video label and VGA to best battery life; every other stream
        // type, including none, maps to optimized.
        videoText.setText(type == EStreamType.VIDEO_PARAM_1080P ? R.string.image_quality_best_video
                : type == EStreamType.VIDEO_PARAM_VGA ? R.string.image_quality_best_battery_life
                : R.string.image_quality_optimized);
    }

    @Override
    public void onFirmwareChecked() {
        // The firmware row shows the camera's app version, wrapped in the new-version text when an
        // update is available.
        firmwareText.setText(bpiInfo.getFirmwareState() == EFirmwareVersion.HASNEWVERSION
                ? getString(R.string.setting_firmware_new, bpiInfo.getAppver()) : bpiInfo.getAppver());
    }
}
