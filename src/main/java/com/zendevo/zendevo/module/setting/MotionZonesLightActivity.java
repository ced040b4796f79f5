/*
 * Shows a motion-zone light screen for the current camera, where a three-step slider sets the
 * camera's PIR sensitivity and a row shows the light timer. create reads the camera from the
 * application's shared extras, binds the views and calls initViews. initViews picks either the
 * floodlight or the spotlight view from CommonUtils.isReserve7Bit3 and starts the sensitivity
 * read, while onResume refreshes the timer text on each return. Slider releases and device replies
 * both pass through applyLightLevel, so the slider and the visible light view stay on the same
 * level.
 */
package com.zendevo.zendevo.module.setting;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.view.MotionZonesFloodlightView;
import com.zendevo.zendevo.module.setting.view.MotionZonesLightListener;
import com.zendevo.zendevo.module.setting.view.MotionZonesSpotlightView;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;

public class MotionZonesLightActivity extends BaseActivity implements MotionZonesLightListener {


    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.customize_the_area_tip)
    TextView customizeTheAreaTip;
    @BindView(R.id.tv_light_time)
    TextView tv_light_time;

    /**
     * Null when no camera was stored under the shared key; queryPirSensitivity, setPirSensitivity
     * and queryWhiteLightBrightness then return at once, and neither light view is made visible.
     */
    private Camera camera;
    private EllaRaMethodImpl commander;
    String tag = "MotionZonesLightActivity";
    /**
     * Last sensitivity level confirmed by the device, used to roll the slider back when a set
     * fails. It stays 0 until a read or set succeeds.
     */
    int pirSensitivity;
    @BindView(R.id.floodlight)
    MotionZonesFloodlightView floodlight;
    @BindView(R.id.spotlight)
    MotionZonesSpotlightView spotlight;

    @Override
    public void create() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        commander = new EllaRaMethodImpl();
        setContentView(R.layout.activity_motion_zones_light);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        navigateTitle.setText(R.string.motion_zone_for_light);
        // Tints the slider from the app-wide color setting; Color.parseColor requires a valid
        // color string there.
        seekbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(AppGlobals.appSetting.variableColorNor)));
        if (camera != null) {
            // Exactly one of the two light views is made visible, and later setScale calls use the
            // same test to decide which view they reach.
            if (CommonUtils.isReserve7Bit3(camera)) {
                floodlight.setVisibility(View.VISIBLE);
                floodlight.setup(camera, this);
            } else {
                spotlight.setVisibility(View.VISIBLE);
                spotlight.setup(camera, this);
            }
        }
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0..100 maps to one of three levels
                int index;
                // For example, progress 30 falls in 26..75 and gives index 1. While the user
                // drags, only the light view's scale follows and nothing is sent to the camera.
                if (i <= 25) {
                    index = 0;
                } else if (i <= 75) {
                    index = 1;
                } else {
                    index = 2;
                }
                if (CommonUtils.isReserve7Bit3(camera)) {
                    floodlight.setScale(index);
                } else {
                    spotlight.setScale(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the same thresholds are applied again. applyLightLevel then snaps the
                // slider to 0, 50 or 100 and the level is sent, so a release at 80 gives index 2
                // and progress 100.
                int i = seekBar.getProgress();
                int index = 0;
                if (i <= 25) {
                    index = 0;
                } else if (i <= 75) {
                    index = 1;
                } else {
                    index = 2;
                }
                applyLightLevel(index);
                setPirSensitivity(index);
            }
        });

        queryPirSensitivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the timer text reflects a value just saved in
        // MotionZonesLightTimeActivity.
        queryWhiteLightBrightness();
    }

    @Override
    public void destroy() {

    }

    public void queryPirSensitivity() {
        if (camera == null)
            return;
        showProgress();
        // The reply is read in onProgress. onStart and onResult both route to showGetError, which
        // hides the spinner and shows the read-failure popup.
        commander.sendCgiCommand(camera, "cmd=getPirSensitivity", new TaskCallback() {
            @Override
            public void onProgress(Object msg) {
                String result = msg.toString();
                MotionZonesLightActivity.this.hideProgress("");
                Logger.error("", "getPirSensitivity" + result);
                try {
                    // Takes the text between the first pair of sensitivity tags as an integer. If
                    // a tag is missing the UI is left unchanged, and a non-numeric value is
                    // swallowed by the catch.
                    if (result.contains("<sensitivity>") && result.contains("</sensitivity>")) {
                        int start = result.indexOf("<sensitivity>");
                        int end = result.indexOf("</sensitivity>");
                        String mSensitivity = result.substring(start + "<sensitivity>".length(), end);
                        pirSensitivity = Integer.parseInt(mSensitivity);
                        applyLightLevel(pirSensitivity);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {
                showGetError();
            }

            @Override
            public void onResult(Object msg, int code) {
                showGetError();
            }
        });
    }

    private void applyLightLevel(int index) {
        // Levels map 0 to progress 0 and 1 to progress 50. Any other value, including replies such
        // as 5 or -1, maps to 100.
        int progress = 0;
        if (index == 0)
            progress = 0;
        else if (index == 1)
            progress = 50;
        else
            progress = 100;

        seekbar.setProgress(progress);
        if (CommonUtils.isReserve7Bit3(camera)) {
            floodlight.setScale(index);
        } else {
            spotlight.setScale(index);
        }
    }

    public void setPirSensitivity(final int sensitivity) {
        if (camera == null)
            return;
        // The level index 0..2 is sent as the sensitivity value, which is the same scale the read
        // path feeds into applyLightLevel.
        String commandParam = "cmd=setPirSensitivity&sensitivity=" + sensitivity;
        commander.sendCgiCommand(camera, commandParam, new TaskCallback() {
            @Override
            public void onProgress(Object msg) {
                String result = msg.toString();
                Logger.error("", "setPirSensitivity" + result);
                // Only a reply in onProgress records the new level. onStart and onResult roll the
                // slider and the light view back to the last recorded level and show the
                // set-failure popup.
                pirSensitivity = sensitivity;
            }

            @Override
            public void onStart() {
                applyLightLevel(pirSensitivity);
                showSetError();
            }

            @Override
            public void onResult(Object msg, int code) {
                applyLightLevel(pirSensitivity);
                showSetError();
            }
        });
    }

    public void queryWhiteLightBrightness() {
        if (camera == null)
            return;
        commander.sendCgiCommand(camera, "cmd=getWhiteLightBrightness", new TaskCallback() {
            @Override
            public void onProgress(Object msg) {
                String result = msg.toString();
                Logger.error("", "getWhiteLightBrightness" + result);
                try {
                    if (result.contains("<lightinterval>") && result.contains("</lightinterval>")) {
                        int start = result.indexOf("<lightinterval>");
                        int end = result.indexOf("</lightinterval>");
                        String interval = result.substring(start + "<lightinterval>".length(), end);
                        // Interval is in seconds; anything under a minute is the 30s option
                        int lightInterval = Integer.parseInt(interval)/60;
                        // Integer division truncates: 180 gives 3 and shows 3min, 90 gives 1 and
                        // shows 1min, and 30 gives 0 and shows 30s.
                        if(lightInterval ==0){
                            tv_light_time.setText("30s");
                        }else {
                            tv_light_time.setText(lightInterval + "min");
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {

                showGetError();
            }

            @Override
            public void onResult(Object msg, int code) {

                showGetError();
            }

        });


    }


    @OnClick({R.id.btn_navigate_left, R.id.ly_light_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_light_time:
                // The camera is put back under the shared key before navigating, because the next
                // screen reads it from there in its create.
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(MotionZonesLightActivity.this, MotionZonesLightTimeActivity.class, false);
                break;
            default:
                break;
        }
    }


    @Override
    public void showGetError() {
        hideProgress("");
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.failed_get_device_info);
        }
    }

    @Override
    public void showSetError() {
        hideProgress("");
        if (popwindow != null) {
            popwindow.show(ly_include, R.string.set_fail);
        }
    }
}
