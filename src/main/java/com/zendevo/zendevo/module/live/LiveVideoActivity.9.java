package com.zendevo.zendevo.module.live;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarCardView;
import com.zendevo.zendevo.module.live.presenter.LiveVideoPresenter2;
import com.zendevo.zendevo.module.live.fragment.MoreFuncFragment;
import com.zendevo.zendevo.module.live.fragment.PtzOperFragment;
import com.zendevo.zendevo.module.live.userwidget.NightVisionCollapsingView;
import com.zendevo.zendevo.module.live.callback.CloudCameraListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LiveVideoActivity extends BaseFragmentActivity
        implements VideoSurfaceView.FrameListener,
        CalendarCardView.OnDateSelectListener,
        CloudCameraListener {

    LiveBroadcastReceiver broadcastReceiver;
    public boolean isPaused = false;
    private final int requestCode;
    @BindView(R.id.ib_flip)
    ImageButton ib_flip;
    @BindView(R.id.ib_mirror)
    ImageButton ib_mirror;
    @BindView(R.id.ib_rotation)
    ImageButton ib_rotation;
    private LiveVideoPresenter2 presenter;
    private MoreFuncFragment moreFuncFragment;
    private Camera camera;
    @BindView(R.id.nc_night_vision)
    NightVisionCollapsingView nc_night_vision;
    private boolean frameReceived = false;
    private String pendingArg;
    private String cloudServerInfoCommand = "getCloudServerInfo";

    private Handler handler = new Handler();

    /**
     * Starts at auto and is overwritten only by ircut events that carry a known mode.
     */
    int defaultIrModeId = R.id.rb_ir_auto;
    Runnable connectRunnable;

    private PtzOperFragment ptzFragment;
    /**
     * 事件处理类
     */
    private static class EventHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity alive.
         */
        WeakReference<LiveVideoActivity> activityRef;

        EventHandler(LiveVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 88:
                    activityRef.get().presenter.disconnect(activityRef.get().camera);
                    break;
                case 2052: //SD卡空间不足
                    ToastUtil.showResource(R.string.live_video_not_enough_sdsize);
                    // The toast is shown even when there is no camera; only the stop is skipped.
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                    }
                    break;
                case 42022: // ircut 的事件消息，json类型
                    handleIrcutEvent((String) msg.obj, activityRef.get());
                    break;
                case 42023: // Preset 事件消息
                    handlePresetEvent((String) msg.obj, activityRef.get());
                    break;
                case 42021: // 镜像翻转事件消息
                    handleMirrorFlipEvent((String) msg.obj, activityRef.get());
                    break;
                case 42024: // 不处理
                    break;
                case 42029: // GET_ALL_PRODUCT_INFO消息
                    handleAllProductInfoEvent((String) msg.obj, activityRef.get());
                    break;
                case 42033:
                case 42034:
                    // These events only store the payload. It is passed later as the second
                    // argument to handleStreamEvent when a stream type event arrives, so it holds
                    // the latest such payload, or null if none came first.
                    activityRef.get().pendingArg = (String) msg.obj;
                    break;
                case 42035:
                case 42036: // 码流类型事件消息
                    handleStreamTypeEvent((String) msg.obj, activityRef.get());
                    break;
                case 42025: // 到达预置点
                    handlePtzPresetReached((String) msg.obj, activityRef.get());
                    break;
                case 42026: // 当前巡航预置点状态变化
                    handlePtzCruiseMapState((String) msg.obj, activityRef.get());
                    break;
                case 42027: // 云台到达边界位置
                    ToastUtil.showLayout(R.layout.toast_ptz_to_edge);
                    break;
                case 2053:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                        // Recording is stopped on the camera's handler number before being started
                        // again, so these events restart the recording rather than start a second
                        // one.
                        activityRef.get().presenter.startRecording(activityRef.get().camera);
                    }
                    break;
                case 2054:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                        activityRef.get().presenter.startRecording(activityRef.get().camera);
                    }
                    break;
                case 2055:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                    }
                    break;
                case 2056:
                    if (activityRef.get().camera != null) {
                        activityRef.get().presenter.stopRecording(activityRef.get().camera.getHandlerNO());
                    }
                    break;
            }
        }

        /**
         * 日夜模式状态变化事件
         */
        private void handleIrcutEvent(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(IRCUT_EVENT_CHG):" + obj);
            // A missing field, an empty payload or a parse failure leaves the value at 0, which
            // reads as auto mode.
            int mode = 0, onoff = 0;
            if (!TextUtils.isEmpty(obj)) {
                try {
                    org.a.c_2 jobj = new org.a.c_2(obj);
                    if (!jobj.j("mode")) {
                        mode = jobj.d("mode");
                    }
                    if (!jobj.j("onoff")) {
                        onoff = jobj.d("onoff");
                    }
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
            }

            // Auto is the fallback for mode 0, unknown modes and mode 1 with onoff other than 0 or
            // 1. In that last case defaultIrModeId also keeps its previous value.
            int modeId = R.id.rb_nightvision_auto;
            switch (mode) {
                case 0:
                    activity.defaultIrModeId = R.id.rb_ir_auto;
                    break;
                case 1:
                    if (onoff == 0) {
                        activity.defaultIrModeId = R.id.rb_ir_off;
                        modeId = R.id.rb_nightvision_off;
                    } else if (onoff == 1) {
                        activity.defaultIrModeId = R.id.rb_ir_on;
                        modeId = R.id.rb_nightvision_open;
                    }
                    break;
                case 2:
                    activity.defaultIrModeId = R.id.rb_ir_schedule;
                    modeId = R.id.rb_nightvision_scheduled;
                    break;
                default:
                    break;
            }

            if (activity.nc_night_vision != null) {
                activity.nc_night_vision.setNightVisionStatus(modeId);
            }
        }

        /**
         * 预置点列表变化事件
         */
        private void handlePresetEvent(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PRESET_EVENT_CHG):" + obj);
            if (activity.ptzFragment != null) {
                // Each fragment gets its own list from a separate parse, so neither shares the
                // other's list.
                activity.ptzFragment.setPresetList(parsePointList(obj));
            }
            if (activity.moreFuncFragment != null) {
                activity.moreFuncFragment.setPresetList(parsePointList(obj));
            }
        }

        private ArrayList<String> parsePointList(String obj) {
            ArrayList<String> mPreNames = new ArrayList<>();
            try {
                org.a.c_2 jobj = new org.a.c_2(obj);
                if (!jobj.j("pointList")) {
                    org.a.a_2 ja = jobj.e("pointList");
                    for (int i = 0; i < ja.a(); i++) {
                        mPreNames.add(ja.h(i));
                    }
                }
            } catch (org.a.b_2 e) {
                // On an exception the names added so far are still returned, so the list can be
                // partial. It is never null.
                e.printStackTrace();
            }
            return mPreNames;
        }

        /**
         * 处理镜像翻转事件
         *
         * @param obj      json字符串
         * @param activity activity对象
         */
        private void handleMirrorFlipEvent(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(MIRRORFLIP_EVENT_CHG):" + obj);
            // An empty payload leaves all three buttons untouched. A parse failure clears all
            // three, because flip and mirror stay 0.
            if (!TextUtils.isEmpty(obj)) {
                int flip = 0, mirror = 0;
                try {
                    org.a.c_2 jsonObject = new org.a.c_2(obj);
                    if (!jsonObject.j("flip")) {
                        flip = jsonObject.d("flip");
                    }
                    if (!jsonObject.j("mirror")) {
                        mirror = jsonObject.d("mirror");
                    }
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
                activity.ib_flip.setSelected(1 == flip);
                activity.ib_mirror.setSelected(1 == mirror);
                // Rotation shows selected when either flip or mirror is 1, e.g. flip 1 and mirror
                // 0 selects flip and rotation only.
                activity.ib_rotation.setSelected(1 == flip || 1 == mirror);
            }
        }

        /**
         * 处理视频码流事件
         */
        private void handleStreamTypeEvent(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(STREAMTYPE_EVENT_CHG):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                try {
                    org.a.c_2 json = new org.a.c_2(obj);
                    // Without a streamType field handleStreamEvent is not called at all.
                    if (!json.j("streamType")) {
                        int type = json.d("streamType");
                        activity.handleStreamEvent(type, activity.pendingArg);
                    }
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理所有的产品信息事件
         */
        private void handleAllProductInfoEvent(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(GET_ALL_PRODUCT_INFO):" + obj);
            // The event is ignored unless a camera is set, since the flags are written onto it.
            if (activity.camera != null && !TextUtils.isEmpty(obj)) {
                try {
                    org.a.c_2 json = new org.a.c_2(obj);
                    if (!json.j("ambarellaFlag")) {
                        int flag = json.d("ambarellaFlag");
                        // Bit 0 of the flag sets HDR support either way, e.g. flag 5 (binary 101)
                        // gives 1 and flag 2 gives 0.
                        if ((flag & 1) == 0) {
                            activity.camera.setIsSupportHdr(0);
                        } else {
                            activity.camera.setIsSupportHdr(1);
                        }

                        // Bit 2 can only clear EPT support, never set it. With flag 5 the camera's
                        // EPT value is left as it was, and with flag 2 it becomes 0.
                        if ((flag & 4) == 0) {
                            activity.camera.setIsSupportEpt(0);
                        }
                    }
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理ptz巡航当前状态消息
         *
         * @param obj      json消息
         * @param activity 活动对象
         */
        private void handlePtzCruiseMapState(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PTZ_CURRENT_CRUISE_MAP_STATE):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                try {
                    String name = "";
                    int state = 0;
                    org.a.c_2 jobj = new org.a.c_2(obj);
                    // A missing name or state is passed on as an empty string or 0.
                    if (!jobj.j("name")) {
                        name = jobj.h("name");
                    }
                    if (!jobj.j("state")) {
                        state = jobj.d("state");
                    }
                    if (activity.moreFuncFragment != null) {
                        activity.moreFuncFragment.setCruiseState(state, name);
                    }
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理到达预置点事件
         *
         * @param obj      json消息
         * @param activity 视频界面活动实例
         */
        private void handlePtzPresetReached(String obj, LiveVideoActivity activity) {
            Logger.log("LiveVideoActivity", "event message(PTZ_PREST_POINT_REACHED):" + obj);
            if (!TextUtils.isEmpty(obj)) {
                try {
                    final org.a.c_2 jobj = new org.a.c_2(obj);
                    if (!jobj.j("name")) {
                        final String presetName = jobj.h("name");
                        // 延迟 2 秒后处理预置点名称
                        activity.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.applyStreamToViews(presetName);
                            }
                        }, 2000L);
                    }
                } catch (org.a.b_2 e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface ActionCallback {
        void onComplete();
    }

    public interface LoadCallback {
        void onSuccess();

        void onError(Exception e);

        void onCancel();
    }

    public enum ShowState {
        NONE, NOT_SHOW, ALREADY_SHOW
    }


}
