/*
 * Reads the on/off state from the camera's audio detection config and saves it as a CGI command.
 * The kept config is updated only once the camera accepts the change.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.AudioDetectConfig;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.module.setting.CameraOptionsActivity;

/**
 * The camera's sound detection alarm: off (0) or on (1).
 */
public class SoundDetectionActivity extends CameraOptionsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.live_video_detect_sound;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.s_off), getString(R.string.s_on)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1};
    }

    @Override
    protected void loadValue() {
        api.getCameraOption20(camera, loadCallback(new ReplyReader() {
            @Override
            public int read(Object reply) {
                return ((AudioDetectConfig) reply).enable;
            }
        }));
    }

    @Override
    protected void saveValue(int value) {
        // Value 1 sends "cmd=setAudioAlarmConfig&isEnable=1". The command holds only the switch,
        // so no other audio setting is sent.
        api.sendCgiCommand(camera, "cmd=setAudioAlarmConfig&isEnable=" + value, saveCallback(value));
    }

    @Override
    protected void onSaved(boolean success, int value) {
        // Only a successful save changes the kept config, and only if one was read; the base
        // screen's handling runs afterwards either way.
        if (success && camera.getDetectConfig().getAudioDetectConfig() != null) {
            camera.getDetectConfig().getAudioDetectConfig().enable = value;
        }
        super.onSaved(success, value);
    }
}
