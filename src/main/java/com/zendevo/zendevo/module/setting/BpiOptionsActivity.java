/*
 * Base for option screens about one camera of a base station, sharing the camera lookup and the
 * motion detection handling. readExtras resolves the station and channel, and refuses the screen
 * when either is missing or the channel is past the station's cameras. loadMotionConfig fetches
 * the camera's motion detection, keeps the parsed config on the BpiInfo and passes it to a
 * subclass MotionReader. saveMotionConfig sends a full config and holds the matching change in
 * pendingChange, which onSaved applies only when the save succeeded. Subclasses therefore save
 * from the config their load kept.
 */
package com.zendevo.zendevo.module.setting;

import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.sdk.NvrMethodImpl;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.util.parser.MotionConfigParser;

/**
 * A choice screen for one camera of a base station: the station comes from the app-wide
 * "global_current_station" extra and the camera's channel from the intent's "setting_bpi_channel".
 */
public abstract class BpiOptionsActivity extends SettingOptionsActivity {
    protected BaseStation station;
    protected int channel = -1;
    protected BpiInfo bpiInfo;
    protected final NvrMethodImpl api = new NvrMethodImpl();
    /** The change to the kept motion detection that waits for the station's answer. */
    private Runnable pendingChange;

    @Override
    protected boolean readExtras() {
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().getExtra("global_current_station", false);
        // Valid channels run from 0 to the camera count minus one; -1, the default, is refused.
        if (station == null || channel < 0 || channel >= station.getBpiInfos().length) {
            return false;
        }
        bpiInfo = station.getBpiInfos()[channel];
        return true;
    }

    /** Reads the camera's motion detection, keeps it on the camera and shows what reader takes from it. */
    protected void loadMotionConfig(final MotionReader reader) {
        api.getExtraOption(station.getSDKHandler(), channel, stationLoadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) {
                // The reply is read as text and parsed, and the parsed config replaces whatever
                // the camera kept before.
                MotionDetectConfig1 config = MotionConfigParser.parse(reply.toString());
                bpiInfo.setDetecConfig(config);
                return reader.read(config);
            }
        }));
    }

    /**
     * Writes the motion detection with the given sensitivity, switch, schedule and alarm type; the
     * camera's kept config (read when the screen opened) takes them once the station accepts them.
     */
    protected void saveMotionConfig(final int level, final int isEnable, final long[] schedules, final int alarmType,
                                    int value) {
        final MotionDetectConfig1 config = bpiInfo.getDetecConfig();
        // The change waits in a runnable, so a rejected save leaves the kept config as it was.
        pendingChange = new Runnable() {
            @Override
            public void run() {
                config.sensitivity[0] = level;
                config.isEnable = isEnable;
                config.schedules = schedules;
                config.alarmType = alarmType;
            }
        };
        api.setMotionDetectConfig(station.getSDKHandler(), channel, level, isEnable, schedules, alarmType, config,
                stationSaveCallback(value));
    }

    @Override
    protected void onSaved(boolean success, int value) {
        if (success && pendingChange != null) {
            pendingChange.run();
        }
        // Cleared either way, so a later save's result never applies this change.
        pendingChange = null;
        super.onSaved(success, value);
    }

    /** Takes the shown value out of a motion detection config. */
    protected interface MotionReader {
        int read(MotionDetectConfig1 config);
    }
}
