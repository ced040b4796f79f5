/*
 * Offers four night vision choices whose values 0 to 3 index DEVICE_MODES. loadValue shows the
 * choice named by the intent's radio id without asking the camera, and saveValue sends that row's
 * two numbers with setCameraIntOption3.
 */
package com.zendevo.zendevo.module.setting;

import com.zendevo.cloudipc.R;

/**
 * The camera's night vision (infrared light): automatic (0), always on (1), always off (2) or on
 * its schedule (3). The camera has no read for it, so the screen starts from the choice the light
 * settings screen passes as the radio id "night_vision_switch".
 */
public class NightVisionScheduleActivity extends CameraOptionsActivity {
    /** The night vision mode and infrared switch the device takes for each choice. */
    private static final int[][] DEVICE_MODES = {{0, 0}, {1, 1}, {1, 0}, {2, 0}};

    @Override
    protected int getTitleRes() {
        return R.string.light_settings;
    }

    @Override
    protected CharSequence[] getLabels() {
        return new CharSequence[]{getString(R.string.setting_night_vision_auto), getString(R.string.s_on),
                getString(R.string.s_off), getString(R.string.schedule_mode)};
    }

    @Override
    protected int[] getValues() {
        return new int[]{0, 1, 2, 3};
    }

    @Override
    protected void loadValue() {
        // Any id other than on, off or schedule, including a missing extra, shows automatic.
        int radioId = getIntent().getIntExtra("night_vision_switch", R.id.rb_night_vision_auto);
        if (radioId == R.id.rb_night_vision_on) {
            // showValue also ends the progress indicator that was shown before loadValue ran.
            showValue(1);
        } else if (radioId == R.id.rb_night_vision_off) {
            showValue(2);
        } else if (radioId == R.id.rb_night_vision_schedule) {
            showValue(3);
        } else {
            showValue(0);
        }
    }

    @Override
    protected void saveValue(int value) {
        // Row value of DEVICE_MODES gives the pair, so value 2 (off) sends 1 and 0.
        api.setCameraIntOption3(camera.getHandlerNO(), DEVICE_MODES[value][0], DEVICE_MODES[value][1],
                saveCallback(value));
    }
}
