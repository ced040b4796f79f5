/*
 * Lets the user pick one of three stream modes for a base station channel. The mode is read from
 * the streamMode field of a JSON reply and written with setFifthOption; on success it is also
 * stored in bpiInfo.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.basestation.EStreamType;

import org.json.JSONObject;

/**
 * The main stream of a base station camera: 1080P (0, best video), 720P (1) or VGA (2, longest
 * battery life).
 */
public class ImageQualityActivity extends BpiOptionsActivity {
    /**
     * Indexed by the saved value, so its order must match getValues: value 1 maps to
     * VIDEO_PARAM_720P.
     */
    private static final EStreamType[] STREAM_TYPES = {EStreamType.VIDEO_PARAM_1080P,
            EStreamType.VIDEO_PARAM_720P, EStreamType.VIDEO_PARAM_VGA};

    @Override
    protected int getTitleRes() {
        return R.string.setting_image_quality_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.image_quality_best_video),
                getString(R.string.image_quality_optimized), getString(R.string.image_quality_best_battery_life)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1, 2};
    }

    @Override
    protected void loadValue() {
        api.getTenthOption(station.getSDKHandler(), channel, stationLoadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) throws Exception {
                // A missing field throws, and stationLoadCallback reports that as a failed load.
                return ((JSONObject) reply).getInt("streamMode");
            }
        }));
    }

    @Override
    protected void saveValue(int value) {
        api.setFifthOption(station.getSDKHandler(), channel, value, stationSaveCallback(value));
    }

    @Override
    protected void onSaved(boolean success, int value) {
        if (success) {
            // bpiInfo is updated only after a successful write, and before super shows the value
            // again.
            bpiInfo.setStreamType(STREAM_TYPES[value]);
        }
        super.onSaved(success, value);
    }
}
