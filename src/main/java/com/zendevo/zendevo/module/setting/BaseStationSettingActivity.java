/*
 * Builds the base station's settings screen and routes every action through a
 * StationSettingPresenter, whose results come back through the StationSettingView methods.
 * createRows registers the screen in AppGlobals.activityStack and adds the firmware and clock
 * rows, one row per present camera, the maintenance link, and the restart and delete buttons. It
 * then asks for device info and the station time. Deleting takes two steps: checkDeleteCamera
 * answers with success or failure, either answer opens a confirmation, and only then does
 * deleteStation run. Without a station the screen stays empty and is never registered.
 */
package com.zendevo.zendevo.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.module.setting.presenter.StationSettingPresenter;
import com.zendevo.zendevo.module.setting.view.StationSettingView;
import com.zendevo.zendevo.util.ActivityNavigator;

import java.io.Serializable;
import java.util.Collections;

/**
 * The settings of the base station in the app-wide "global_current_station" extra: its firmware
 * and clock, a row per camera (opening that camera's settings), maintenance, restarting and
 * deleting the station.
 */
public class BaseStationSettingActivity extends SettingRowsActivity implements StationSettingView {
    private StationSettingPresenter presenter;
    private BaseStation station;
    private TextView firmwareText;
    private TextView timeText;

    @Override
    protected int getTitleRes() {
        return R.string.setting;
    }

    @Override
    protected void createRows() {
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        if (station == null) {
            return;
        }
        // Registered so that onDeleteStationDone can close this screen together with the other
        // station screens; destroy removes it again.
        AppGlobals.activityStack.add(this);
        presenter = new StationSettingPresenter(this);
        firmwareText = addRow(R.string.setting_firmwareupgrade, null);
        // Tapping the clock row sets the station's time; showSystemTime or onSystemTimeFailed
        // reports the outcome.
        timeText = addRow(R.string.setting_station_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.syncSystemTime(station);
            }
        });
        BpiInfo[] bpiInfos = station.getBpiInfos();
        // The loop index is the camera's channel even when entries are skipped: for entries A,
        // null, C, rows appear for channels 0 and 2. Entries whose isOnline is -1 get no row.
        for (int i = 0; bpiInfos != null && i < bpiInfos.length; i++) {
            if (bpiInfos[i] != null && bpiInfos[i].isOnline() != -1) {
                addBpiRow(i, bpiInfos[i]);
            }
        }
        addLink(R.string.station_maintain, MaintainActivity.class, null);
        addButton(R.string.setting_station_restart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.setting_station_restart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        presenter.rebootSystem(station);
                    }
                });
            }
        });
        addButton(R.string.s_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                presenter.checkDeleteCamera(station);
            }
        });
        presenter.fetchDeviceInfo(station);
        presenter.getSystemTime(station.getSDKHandler());
    }

    /** The camera's row opens its settings, with its channel as "setting_bpi_channel". */
    private void addBpiRow(int channel, BpiInfo bpiInfo) {
        // addLink returns the row's detail view, and the camera's name goes there, because all
        // camera rows share one title.
        TextView detail = addLink(R.string.setting_bpi_title, BpiSettingActivity.class,
                Collections.<String, Serializable>singletonMap("setting_bpi_channel", channel));
        detail.setText(bpiInfo.getDeviceName());
    }

    /**
     * Shows the message with OK and Cancel; only OK runs onOk, and Cancel just closes the dialog.
     */
    private void confirm(int messageRes, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(this).setMessage(messageRes).setPositiveButton(R.string.s_ok, onOk)
                .setNegativeButton(R.string.s_cancel, null).show();
    }

    @Override
    public void onRebootSuccess() {
        hideProgress(R.string.bs_is_restarting);
    }

    @Override
    public void onRebootFailed() {
        hideProgress(R.string.set_fail);
    }

    @Override
    public void onStationQueried() {
    }

    @Override
    public void onStationInUse(String macAddr) {
    }

    @Override
    public void showSystemTime(String time) {
        timeText.setText(time);
        // This answers a sync, so the success message goes with the new time.
        hideProgress(R.string.fs_sync_time_to_cam_succ);
    }

    @Override
    public void onSystemTimeFailed() {
        hideProgress(R.string.fs_sync_time_to_cam_fail);
    }

    /** The station may be deleted: the user confirms first. */
    @Override
    public void onDeleteCheckSuccess() {
        confirmDelete(R.string.setting_station_delete_tip);
    }

    /** The cloud advises against deleting; the user may still go on. */
    @Override
    public void onDeleteCheckFailed() {
        confirmDelete(R.string.delete_camera_check_tip);
    }

    private void confirmDelete(int messageRes) {
        // The progress from the check is hidden before the dialog and shown again only if the user
        // confirms.
        hideProgress();
        confirm(messageRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress();
                presenter.deleteStation(station);
            }
        });
    }

    /** Every screen of the station closes and the device list opens again. */
    @Override
    public void onDeleteStationDone() {
        hideProgress();
        for (android.app.Activity activity : AppGlobals.activityStack) {
            activity.finish();
        }
        ActivityNavigator.startActivity(this, MainActivity.class, true);
    }

    @Override
    public void onDeleteStationError(int errorCode) {
        hideProgress(R.string.s_err_remove_device);
    }

    @Override
    public void onFirmwareChecked() {
        // A station without device info shows an empty version, or the new-version text around an
        // empty version.
        String version = station.getDevInfoModel() != null ? station.getDevInfoModel().firmwareVersion : "";
        firmwareText.setText(station.getFirmwareState() == EFirmwareVersion.HASNEWVERSION
                ? getString(R.string.setting_firmware_new, version) : version);
    }

    @Override
    public void showDeviceTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }
}
