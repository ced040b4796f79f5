/*
 * Offers three power frequency choices whose values are the PowerFrequency constants. It reads the
 * current one with getCameraIntOption12 and writes a pick with setPowerFrequency, both keyed by
 * the camera's handler number.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.entity.basestation.PowerFrequency;

/**
 * The camera's power line frequency, which keeps lamps from flickering in the picture: 50 Hz,
 * 60 Hz or outdoor.
 */
public class CameraPowerFrequencyActivity extends CameraOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_power_frequency_title;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.setting_power_frequency_50),
                getString(R.string.setting_power_frequency_60), getString(R.string.setting_power_frequency_outdoor)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{PowerFrequency.FREQUENCY_50, PowerFrequency.FREQUENCY_60, PowerFrequency.FREQUENCY_OUTDOOR};
    }

    @Override
    protected void loadValue() {
        api.getCameraIntOption12(camera.getHandlerNO(), loadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) {
                // A reply that is not an Integer throws here; loadCallback catches that and
                // reports a failed load.
                return (Integer) reply;
            }
        }));
    }

    @Override
    protected void saveValue(int value) {
        // saveCallback turns the reply into onSaved, which shows either value or the last shown
        // value again.
        api.setPowerFrequency(camera.getHandlerNO(), value, saveCallback(value));
    }
}
