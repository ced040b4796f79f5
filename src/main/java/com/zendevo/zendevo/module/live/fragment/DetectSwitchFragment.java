/*
 * Shows which alert detection types the current camera supports and whether each is switched on,
 * and opens the matching settings screen when a supported row is tapped. The host calls
 * setCameraHost. onCreateView then binds views, and onActivityCreated creates the EllaRaMethodImpl
 * controller and calls showDetectItems. showDetectItems shows or hides six rows using the camera's
 * capability checks, and for each visible row it starts an asynchronous request whose callbacks
 * write s_on or s_off into that row's switch text. For some cameras the motion switch joins a
 * motion request and a face detection request through motionConfigLoaded, faceConfigLoaded and
 * faceDetectEnable in refreshMotionSwitch. Callbacks null-check views because onDestroy unbinds
 * them.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import com.zendevo.zendevo.module.setting.alert.HumanDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.HumidityDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.IODetectionActivity;
import com.zendevo.zendevo.module.setting.alert.MotionDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.SoundDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.TemperatueDetectionActivity;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.TempAlarmConfig;

/**
 * 描述  在线播放设备摄像头detect显示
 */

public class DetectSwitchFragment extends BaseFragment {

    private CloudCameraListener host;
    /**
     * The camera whose capabilities and configs drive every row. While it is null, initDetectItems
     * and onclick do nothing.
     */
    private Camera camera;
    @BindView(R.id.tv_motion_detection)
    TextView tv_motion_detection;
    @BindView(R.id.tv_sound_detection)
    TextView tv_sound_detection;
    @BindView(R.id.tv_tem_detection)
    TextView tv_tem_detection;
    @BindView(R.id.tv_io_detection)
    TextView tv_io_detection;
    @BindView(R.id.tv_humidity_detection)
    TextView tv_humidity_detection;
    @BindView(R.id.tv_human_detection)
    TextView tv_human_detection;

    @BindView(R.id.tv_live_detect_motion_switch)
    TextView live_detect_motion_switch;

    @BindView(R.id.tv_live_detect_human_switch)
    TextView live_detect_human_switch;

    @BindView(R.id.tv_live_detect_sound_switch)
    TextView live_detect_sound_switch;

    @BindView(R.id.tv_live_detect_temperature_switch)
    TextView live_detect_temperature_switch;

    @BindView(R.id.tv_live_detect_humidity_switch)
    TextView live_detect_humidity_switch;

    @BindView(R.id.tv_live_detect_io_switch)
    TextView live_detect_io_switch;
    /**
     * Created in onActivityCreated. Every load method dereferences it, so showDetectItems must not
     * run between onCreateView and onActivityCreated.
     */
    CameraCommands controller;
    private Unbinder unbinder;

    /**
     * Must be called before onActivityCreated for the rows to fill on creation. A later call needs
     * an explicit showDetectItems to refresh them.
     */
    public void setCameraHost(CloudCameraListener host, Camera camera) {
        this.host = host;
        this.camera = camera;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment
        // framework, which attaches it.
        View rootView = inflater.inflate(R.layout.live_video_more_detect_switch, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because setRowVisible finds rows through
        // getActivity().findViewById, which needs this fragment's view to be in the activity's
        // hierarchy.
        initController();
    }

    private void initController() {
        controller = new EllaRaMethodImpl();
        initDetectItems(camera);
    }

    /**
     * With no camera the rows keep whatever visibility and text the layout gives them.
     */
    private void initDetectItems(Camera camera) {
        if (camera == null) {
            return;
        }
        showDetectItems(camera);
    }

    /**
     * Public so the host can refresh the rows. The tv_motion_detection check skips all work before
     * binding and after unbind; each call re-sends a request for every visible row.
     */
    public void showDetectItems(Camera camera) {
        if (tv_motion_detection != null) {
            // The label switches between two strings depending on isPirDetectEnabled; the row
            // itself is shown either way.
            tv_motion_detection.setText(CommonUtils.isPirDetectEnabled(camera) ? R.string.live_video_detect_activity : R.string.live_video_detect_motion);

            Logger.debug("DetectSwitchFragment", "是否支持人体侦测-->" + CommonUtils.isReserve1Bit5(camera));
            // The motion row is always shown, so its state is always requested.
            setRowVisible(true, R.id.tr_live_detect_motion);
            setRowVisible(CommonUtils.isReserve1Bit5(camera), R.id.tr_live_detect_human);
            setRowVisible(CommonUtils.isAudioDetectEnabled(camera), R.id.tr_live_detect_sound);
            setRowVisible(CommonUtils.isTemperatureDetectEnabled(camera), R.id.tr_live_detect_temperature);
            setRowVisible(CommonUtils.isHumidityDetectEnabled(camera), R.id.tr_live_detect_humidity);
            setRowVisible(CommonUtils.isIoAlarmEnabled(camera), R.id.tr_live_detect_io);

        }


    }

    /**
     * Showing a row also starts its state request through the switch below; hiding it sends
     * nothing.
     */
    private void setRowVisible(boolean isShow, int id) {

        // The activity is null once the fragment is detached, and the lookups below need it.
        if (getActivity() == null) {
            return;
        }

        if (isShow) {
            // The lookup searches the whole activity, so these row ids must not repeat elsewhere
            // in it; the first match would be changed.
            getActivity().findViewById(id).setVisibility(View.VISIBLE);
            switch (id) {
                case R.id.tr_live_detect_motion:
                    loadMotionState(camera);
                    break;
                case R.id.tr_live_detect_sound:
                    loadSoundState(camera);
                    break;
                case R.id.tr_live_detect_io:
                    loadIoState(camera);
                    break;
                case R.id.tr_live_detect_temperature:
                    loadTemperatureState(camera);
                    break;
                case R.id.tr_live_detect_humidity:
                    loadHumidityState(camera);
                    break;
                case R.id.tr_live_detect_human:
                    loadHumanState(camera);
                    break;
            }
        } else {
            getActivity().findViewById(id).setVisibility(View.GONE);
        }


    }

    /**
     * Both checks mean a tap does nothing until the camera and its detect config are present.
     */
    @OnClick({R.id.tr_live_detect_motion, R.id.tr_live_detect_human, R.id.tr_live_detect_sound,
            R.id.tr_live_detect_temperature, R.id.tr_live_detect_humidity, R.id.tr_live_detect_io})
    public void onclick(View v) {
        if (camera == null) {
            return;
        }
        CameraDetectConfig detectConfig = camera.getDetectConfig();
        if (detectConfig == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tr_live_detect_motion:
                ProductAllInfo productAllInfo = camera.getProductAllInfo();
                if (productAllInfo == null) {
                    return;
                }
                // platform 1 keeps its motion settings in MotionDetectConfig1
                switch (productAllInfo.platType) {
                    // Each branch opens the same screen but checks a different config object
                    // first. A platType outside 0–4 and 100 matches no case, so the tap does
                    // nothing.
                    case 1:
                        if (detectConfig.getMotionDetectConfig1() == null) {
                            return;
                        }
                        // The settings screen receives the camera through this application-wide
                        // extra rather than the intent, so the key must match the one that screen
                        // reads.
                        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                        ActivityNavigator.startActivity(getActivity(), MotionDetectionActivity.class, false, true);
                        break;
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 100:
                        if (detectConfig.getMotionDetectConfig() == null) {
                            return;
                        }
                        ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                        ActivityNavigator.startActivity(getActivity(), MotionDetectionActivity.class, false, true);
                        break;
                }

                break;
            case R.id.tr_live_detect_sound:
                // Each row opens its screen only when the camera already holds the matching
                // config; a null config makes the tap a no-op.
                if (detectConfig.getAudioDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(getActivity(), SoundDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_io:
                if (detectConfig.getIoAlarmConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(getActivity(), IODetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_temperature:
                if (detectConfig.getTempDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(getActivity(), TemperatueDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_humidity:
                if (detectConfig.getHumidityDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(getActivity(), HumidityDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_human:
                if (detectConfig.getHumanDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putExtra("global_current_camera", camera);
                ActivityNavigator.startActivity(getActivity(), HumanDetectionActivity.class, false, true);
                break;
        }

    }

    /**
     * Set by the motion and face requests respectively. refreshMotionSwitch acts only when both
     * are true and then clears both.
     */
    private boolean motionConfigLoaded;
    private boolean faceConfigLoaded;

    /**
     * -1 means no value was parsed from the face detection reply; otherwise it holds the integer
     * found between the isEnable tags.
     */
    int faceDetectEnable = -1;

    private void loadMotionState(final Camera camera) {
        if (camera == null) {
            return;
        }

        CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
        ProductAllInfo productAllInfo = camera.getProductAllInfo();
        if (productAllInfo == null) {
            return;
        }
        // Chooses the request and config type by platType. Values other than those listed send no
        // request and leave the switch text as it is.
        switch (productAllInfo.platType) {
            case 1:
                controller.getCameraOption18(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }


                    @Override
                    public void onResult(Object data, int statusCode) {
                        if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onProgress(Object data) {
                        // The cast assumes this request delivers a MotionDetectConfig1; any other
                        // type would throw ClassCastException here.
                        MotionDetectConfig1 config = (MotionDetectConfig1) data;
                        if (config != null && live_detect_motion_switch != null) {
                            // Only enable equal to 1 counts as on; 0 or any other value shows
                            // s_off and deselects the view.
                            live_detect_motion_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                            live_detect_motion_switch.setSelected(1 == config.enable);
                        }
                    }
                });

                break;
            case 0:
            case 2:
            case 3:
            case 4:
            case 100:
                // such cameras also report face detection, which counts towards the motion switch
                if (CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
                    requestFaceDetectConfig();
                }
                // In the joined case every callback only sets motionConfigLoaded and defers to
                // refreshMotionSwitch. Otherwise onStart and onResult show off, and onProgress
                // applies the reply's own enable value.
                controller.getCameraOption19(camera, new TaskCallback() {
                    @Override
                    public void onStart() {
                        motionConfigLoaded = true;
                        if (CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
                            // In this path the reply data is not used. refreshMotionSwitch reads
                            // the motion config stored on the camera instead.
                            refreshMotionSwitch();
                        } else if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onResult(Object data, int statusCode) {
                        motionConfigLoaded = true;
                        if (CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
                            refreshMotionSwitch();
                        } else if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onProgress(Object data) {
                        motionConfigLoaded = true;
                        if (CommonUtils.isUidVersion7(camera.getIpcUid()) && CommonUtils.isReserve5Bit2(camera)) {
                            refreshMotionSwitch();
                        } else {
                            MotionDetectConfig config = (MotionDetectConfig) data;
                            if (config != null && live_detect_motion_switch != null) {
                                live_detect_motion_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                                live_detect_motion_switch.setSelected(1 == config.enable);
                            }
                        }
                    }
                });
                break;
        }

    }

    /**
     * Only onProgress updates the switch, so if no config arrives the text stays as the layout or
     * an earlier reply left it. The temperature, humidity and human loaders below follow the same
     * pattern.
     */
    private void loadSoundState(final Camera camera) {
        if (camera == null) {
            return;
        }
        CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
        controller.getCameraOption20(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object data, int statusCode) {

            }

            @Override
            public void onProgress(Object data) {
                // Cast and enable check work as in the motion case: only enable == 1 shows s_on.
                AudioDetectConfig config = (AudioDetectConfig) data;
                if (config != null && live_detect_sound_switch != null) {
                    live_detect_sound_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                    live_detect_sound_switch.setSelected(1 == config.enable);
                }

            }
        });
    }

    private void loadTemperatureState(final Camera camera) {
        if (camera == null) {
            return;
        }

        CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
        controller.getCameraOption22(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object data, int statusCode) {

            }

            @Override
            public void onProgress(Object data) {
                TempAlarmConfig config = (TempAlarmConfig) data;
                if (config != null && live_detect_temperature_switch != null) {
                    live_detect_temperature_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                    live_detect_temperature_switch.setSelected(1 == config.enable);
                }
            }
        });
    }

    private void loadHumidityState(final Camera camera) {
        if (camera == null) {
            return;
        }
        CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
        controller.getCameraOption23(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object data, int statusCode) {

            }

            @Override
            public void onProgress(Object data) {
                HumidityAlarmConfig config = (HumidityAlarmConfig) data;
                if (config != null && live_detect_humidity_switch != null) {
                    live_detect_humidity_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                    live_detect_humidity_switch.setSelected(1 == config.enable);
                }
            }
        });
    }

    private void loadHumanState(final Camera camera) {
        if (camera == null) {
            return;
        }
        CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
        controller.getHumanConfig(camera, new TaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Object data, int statusCode) {

            }

            @Override
            public void onProgress(Object data) {
                HumanDetectConfig config = (HumanDetectConfig) data;
                if (config != null && live_detect_human_switch != null) {
                    live_detect_human_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                    live_detect_human_switch.setSelected(1 == config.enable);
                }
            }
        });
    }

    private void loadIoState(final Camera camera) {
        if (camera == null) {
            return;
        }
        CameraDetectConfig cameraDetectConfig = camera.getDetectConfig();
        // A request is sent only when no IO config is cached on the camera. If one is cached, the
        // switch is set from it at once without contacting the camera.
        if (cameraDetectConfig == null || cameraDetectConfig.getIoAlarmConfig() == null) {
            controller.getCameraOption21(camera, new TaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(Object data, int statusCode) {

                }

                @Override
                public void onProgress(Object data) {
                    IOAlarmConfig config = (IOAlarmConfig) data;
                    if (config != null && live_detect_io_switch != null) {
                        live_detect_io_switch.setText(1 == config.enable ? R.string.s_on : R.string.s_off);
                        live_detect_io_switch.setSelected(1 == config.enable);
                    }
                }
            });
        } else {
            // This is the same object tested above, read again from the camera.
            IOAlarmConfig ioAlarmConfig = camera.getDetectConfig().getIoAlarmConfig();
            if (ioAlarmConfig == null || live_detect_io_switch == null) {
                return;
            }
            live_detect_io_switch.setText(1 == ioAlarmConfig.enable ? R.string.s_on : R.string.s_off);
            live_detect_io_switch.setSelected(1 == ioAlarmConfig.enable);
        }
    }


    /**
     * Unbinding happens in onDestroy, and it leaves every bound view field null. Replies that
     * arrive later pass their null checks and write nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Reads two theme attributes by index, 0 for the label colour and 1 for the switch colour,
     * defaulting to 0 when the theme lacks one. Unlike the loaders, it touches the bound views
     * without null checks, so it must only be called while they are bound.
     */
    public void applyTextColors() {
        if (getContext() == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(new int[]{
                R.attr.text_style_2_text_color,
                R.attr.text_style_5_text_color});
        int color1 = a.getColor(0, 0);
        int color5 = a.getColor(1, 0);


        tv_motion_detection.setTextColor(color1);
        live_detect_motion_switch.setTextColor(color5);

        tv_sound_detection.setTextColor(color1);
        live_detect_sound_switch.setTextColor(color5);

        tv_io_detection.setTextColor(color1);
        live_detect_io_switch.setTextColor(color5);

        tv_tem_detection.setTextColor(color1);
        live_detect_temperature_switch.setTextColor(color5);

        tv_humidity_detection.setTextColor(color1);
        live_detect_humidity_switch.setTextColor(color5);


        tv_human_detection.setTextColor(color1);
        live_detect_human_switch.setTextColor(color5);


        // The styled-attribute array must be recycled after its colours are read.
        a.recycle();

    }

    // Combines the motion and face detection states once both requests have answered.
    private void refreshMotionSwitch() {
        // The first of the two requests to report returns here; the second one to set its flag
        // performs the update.
        if (!motionConfigLoaded || !faceConfigLoaded) {
            return;
        }
        // The motion state comes from the config stored on the camera, not from the motion
        // request's reply. A missing detect config counts the same as a missing motion config.
        MotionDetectConfig motionDetectConfig = camera.getDetectConfig() == null ? null : camera.getDetectConfig().getMotionDetectConfig();

        if (live_detect_motion_switch == null) {
            // views are unbound; only the reset below applies
        } else if (faceDetectEnable != -1 && motionDetectConfig != null) {
            // Either source enabled turns the switch on. For example, motion enable 0 with
            // faceDetectEnable 1 shows s_on, and 0 with 0 shows s_off.
            if (1 == motionDetectConfig.enable || faceDetectEnable == 1) {
                live_detect_motion_switch.setText(R.string.s_on);
                live_detect_motion_switch.setSelected(true);
            } else {
                live_detect_motion_switch.setText(R.string.s_off);
                live_detect_motion_switch.setSelected(false);
            }
        } else if (faceDetectEnable == -1 && motionDetectConfig != null) {
            // No face value was parsed, so the motion config alone decides.
            if (1 == motionDetectConfig.enable) {
                live_detect_motion_switch.setText(R.string.s_on);
                live_detect_motion_switch.setSelected(true);
            } else {
                live_detect_motion_switch.setText(R.string.s_off);
                live_detect_motion_switch.setSelected(false);
            }
        } else if (faceDetectEnable != -1 && motionDetectConfig == null) {
            // No motion config, so the parsed face value alone decides: 1 is on, and any other
            // value is off.
            if (faceDetectEnable == 1) {
                live_detect_motion_switch.setText(R.string.s_on);
                live_detect_motion_switch.setSelected(true);
            } else {
                live_detect_motion_switch.setText(R.string.s_off);
                live_detect_motion_switch.setSelected(false);
            }
        }
        // Reset even when nothing was written, for example when both values are missing. Each
        // later pair of callbacks is then judged afresh, with the face value back at -1 unless a
        // new reply supplies it.
        faceDetectEnable = -1;
        motionConfigLoaded = false;
        faceConfigLoaded = false;
    }


    public void requestFaceDetectConfig() {
        if (camera == null) {
            return;
        }
        // The reply is treated as text and searched for isEnable tags, not decoded into a config
        // object.
        controller.sendCgiCommand(camera, "cmd=getFaceDetectConfig", new TaskCallback() {
            @Override
            public void onStart() {
                faceConfigLoaded = true;
                refreshMotionSwitch();
            }

            @Override
            public void onResult(Object data, int statusCode) {
                faceConfigLoaded = true;
                refreshMotionSwitch();

            }

            @Override
            public void onProgress(Object data) {
                // The flag is set before parsing, so a reply without the tags still lets
                // refreshMotionSwitch proceed with faceDetectEnable at -1.
                faceConfigLoaded = true;
                String dataStr = data.toString();
                Logger.error("", "getFaceDetectConfig" + dataStr);
                try {
                    if (dataStr.contains("<isEnable>") && dataStr.contains("</isEnable>")) {
                        // Takes the text between the tags and parses it. For example, a reply
                        // containing <isEnable>1</isEnable> yields 1. A non-numeric value throws
                        // NumberFormatException, which is caught, leaving the previous value.
                        faceDetectEnable = Integer.parseInt(dataStr.substring(dataStr.indexOf("<isEnable>") + "<isEnable>".length(), dataStr.indexOf("</isEnable>")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                refreshMotionSwitch();
            }
        });
    }

}
