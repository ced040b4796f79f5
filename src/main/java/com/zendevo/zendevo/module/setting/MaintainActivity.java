/*
 * Base station maintenance screen with two toggles, one for scheduled restart and one for quiet
 * upgrade. create binds the views, registers with ActivePlayerHolder and reads the current station
 * from an application extra. initContent then creates the config API and loads both settings, but
 * only when a station exists. A toggle click sends the toggle's new value. A failure puts the
 * toggle back and shows a popup. destroy undoes the registration.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.annotation.ApiMapping;
import com.zendevo.zendevo.common.net.CloudApiUrls;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.common.sdk.SimpleCallback;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.MaintainConfigModel;
import com.zendevo.zendevo.player.holder.ActivePlayerHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：基站：系统管理
 *
 */
public class MaintainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tb_schedule_restart)
    ToggleButton mTbScheduleRestart;
    @BindView(R.id.tb_automatic_upgrade)
    ToggleButton mTbAutomaticUpgrade;

    /**
     * When station is null, configApi is never created. The toggle cases in onClick return before
     * any call would use it.
     */
    private BaseStation station;
    private NvrMethodImpl configApi;

    @Override
    public void create() {
        setContentView(R.layout.activity_setting_maintain);
        ButterKnife.bind(this);
        ActivePlayerHolder.getInstance().register(this);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        initContent();
    }

    private void initContent() {
        // With no station, even the title is left unset.
        if (station == null) return;
        configApi = new NvrMethodImpl();
        mNavigateTitle.setText(getResources().getString(R.string.station_maintain));
        // Only loadMaintainConfig shows the progress indicator. The quiet upgrade request runs
        // without it.
        loadMaintainConfig();
        loadQuietUpgradeConfig();
    }


    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // The toggle has already flipped by the time this runs. A checked toggle sends 3 and
            // an unchecked one sends 0.
            case R.id.tb_schedule_restart:
                if (station == null) return;
                final int onOff;
                if (mTbScheduleRestart.isChecked()) {
                    onOff = 3;
                } else {
                    onOff = 0;
                }
                setScheduleRestart(onOff);
                break;
            // A checked toggle sends 1 and an unchecked one sends 0.
            case R.id.tb_automatic_upgrade:
                if (station == null) return;
                final int onOffQuiet;
                if (mTbAutomaticUpgrade.isChecked()) {
                    onOffQuiet = 1;
                } else {
                    onOffQuiet = 0;
                }
                setAutomaticUpgrade(onOffQuiet);
                break;

        }
    }

    /**
     * 设置系统管理定时重启方式
     */
    @ApiMapping(value = "setMaintainConfig")
    private void setScheduleRestart(final int onOff) {
        showProgress();
        // Sends onOff together with the fixed values 2 and 0 for the station's SDK handler.
        configApi.setDeviceTime(station.getSDKHandler(), onOff, 2, 0, new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideProgress(0);
            }

            @Override
            public void onFailure(Object obj, int code) {
                hideProgress(0);
                if (mTbScheduleRestart != null) {
                    // Puts the toggle back. onOff 3 (the user switched it on) leaves it unchecked,
                    // and onOff 0 checks it again.
                    mTbScheduleRestart.setChecked(onOff != 3);
                }
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onSuccessCode(Object obj, int code) {

            }
        });
    }

    /**
     * 设置静默升级方式
     */
    @ApiMapping(value = "setQuietUpgradeConfig")
    private void setAutomaticUpgrade(final int enable) {
        showProgress();
        configApi.setStringOptionPair(station.getSDKHandler(), Account.getInstance().getUserId(), enable, CloudApiUrls.defaultApiHost.substring(CloudApiUrls.defaultApiHost.indexOf("https://") + 8), new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                hideProgress(0);
            }

            @Override
            public void onFailure(Object obj, int code) {
                hideProgress(0);
                if (mTbAutomaticUpgrade != null) {
                    // Same rollback: enable 1 leaves the toggle unchecked, and 0 checks it again.
                    mTbAutomaticUpgrade.setChecked(enable != 1);
                }
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onSuccessCode(Object obj, int code) {

            }
        });
    }

    /**
     * 获取静默升级方式
     */
    @ApiMapping(value = "getQuietUpgradeConfig")
    private void loadQuietUpgradeConfig() {
        configApi.getCloudSchedule(station.getSDKHandler(), new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Does nothing if there is no result or the view has been unbound. An "enable" of
                // 1 checks the toggle, any other integer unchecks it, and a missing key leaves it
                // as it is.
                if (obj != null && mTbAutomaticUpgrade != null) {
                    JSONObject json = (JSONObject) obj;
                    try {
                        if (!json.isNull("enable")) {
                            int enable = json.getInt("enable");
                            mTbAutomaticUpgrade.setChecked((enable == 1));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Object obj, int code) {

            }

            @Override
            public void onSuccessCode(Object obj, int code) {

            }
        });
    }

    /**
     * 获取设置系统管理定时重启方式
     */
    @ApiMapping(value = "getMaintainConfig")
    private void loadMaintainConfig() {
        showProgress();
        configApi.getStorageStatus(station.getSDKHandler(), new SimpleCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Hidden before the null check, so the indicator closes even when no data comes
                // back.
                hideProgress(0);
                if (obj != null && mTbScheduleRestart != null) {
                    MaintainConfigModel model = new MaintainConfigModel();
                    JSONObject json = (JSONObject) obj;
                    try {
                        // Each field is copied only when present. A JSONException stops parsing
                        // but still lets the toggle update from the fields read so far.
                        if (!json.isNull("date")) {
                            model.date = json.getInt("date");
                        }
                        if (!json.isNull("hour")) {
                            model.hour = json.getInt("hour");
                        }
                        if (!json.isNull("minute")) {
                            model.minute = json.getInt("minute");
                        }
                        if (!json.isNull("second")) {
                            model.second = json.getInt("second");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Of the parsed fields, only date decides the toggle: a non-zero date means
                    // scheduled restart is on.
                    mTbScheduleRestart.setChecked((model.date != 0));
                }
            }

            @Override
            public void onFailure(Object obj, int code) {
                hideProgress(0);
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_to_obtain_info);
                }
            }

            @Override
            public void onSuccessCode(Object obj, int code) {

            }
        });

    }

    @Override
    public void destroy() {
        // Undoes the ActivePlayerHolder registration made in create.
        ActivePlayerHolder.getInstance().unregister(this);
    }
}
