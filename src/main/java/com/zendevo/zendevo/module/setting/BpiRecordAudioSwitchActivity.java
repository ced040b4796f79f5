/*
 * Lets the user switch sound recording with alarm videos on or off for one base station camera. It
 * reads the isEnable field of the station's reply and writes the choice with setDeviceOption2.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.cloudipc.R;

import org.json.JSONObject;

/**
 * Whether a base station camera records sound with its alarm videos: off (0) or on (1).
 */
public class BpiRecordAudioSwitchActivity extends BpiOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_record_audio_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.alarm_setting_audio_disable),
                getString(R.string.alarm_setting_audio_enable)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1};
    }

    @Override
    protected void loadValue() {
        api.getFifthOption(station.getSDKHandler(), channel, stationLoadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) throws Exception {
                // A reply without an integer isEnable throws a JSONException out of read.
                int status = ((JSONObject) reply).getInt("isEnable");
                bpiInfo.setRecordAudioStatus(status);
                return status;
            }
        }));
    }

    @Override
    protected void saveValue(int value) {
        // The kept status takes the choice before the station answers.
        bpiInfo.setRecordAudioStatus(value);
        api.setDeviceOption2(station.getSDKHandler(), channel, value, stationSaveCallback(value));
    }
}
