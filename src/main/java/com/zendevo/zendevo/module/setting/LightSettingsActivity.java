/*
 * Light settings screen for the current camera. While resumed, it runs an event listener on its
 * own thread and asks the camera for its white light config. Event messages come back through a
 * weakly held Handler. The handler turns JSON payloads into the id of a night-vision radio button
 * and stores that id in two activity fields. Tapping a row passes the matching stored id under
 * "night_vision_switch" to a schedule screen. The order that matters is create, then onResume
 * starting the listener, then onPause stopping it.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
import com.zendevo.zendevo.service.CameraEventListener;
import com.zendevo.zendevo.util.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：灯光设置
 */

public class LightSettingsActivity extends BaseActivity {

    /**
     * Both start as the auto radio id and keep it until a 42022 or 42053 event arrives.
     * nightVisionId goes to NightVisionScheduleActivity and nightVisionStateId goes to
     * WhiteLightScheduleActivity.
     */
    private int nightVisionId = R.id.rb_night_vision_auto;
    private int nightVisionStateId = R.id.rb_night_vision_auto;
    private EllaRaMethodImpl commandSender;
    private Camera currentCamera;
    private IrcutEventHandler eventHandler;
    private CameraEventListener eventListener;

    @Override
    public void create() {
        setContentView(R.layout.activity_light_settings);
        ButterKnife.bind(this);
        AppGlobals.activityStack.add(this);
        this.commandSender = new EllaRaMethodImpl();
        // Read from an application-wide extra and may be null. In that case onResume neither
        // starts the listener thread nor requests the white light config.
        this.currentCamera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        // The handler keeps only a weak reference, so queued messages do not keep a finished
        // activity reachable.
        this.eventHandler = new IrcutEventHandler(this);
        this.eventListener = new CameraEventListener();
        initTitleBar();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.light_settings));
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that called create.
     */
    private static class IrcutEventHandler extends Handler {

        WeakReference<LightSettingsActivity> activityRef;

        IrcutEventHandler(LightSettingsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already have been collected, and then the message is simply
            // dropped.
            LightSettingsActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // 42022 carries the night vision (IR-cut) state, 42053 the white light state
            switch (msg.what) {
                case 42022:
                    applyIrcutMode((String) msg.obj, activity);
                    return;
                case 42053:
                    applyIrcutState((String) msg.obj, activity);
                    return;
                default:
            }
        }

        /**
         * Missing or null fields stay 0, and malformed JSON keeps whatever was parsed before the
         * error. So an empty message selects auto. For example, {"mode":1,"onoff":1} selects on,
         * while {"mode":1,"onoff":2} or {"mode":5} leaves the previous id unchanged.
         */
        private void applyIrcutMode(String eventMsg, LightSettingsActivity activity) {
            Log.e("doIrcutEventChg1", "event message(IRCUT_EVENT_CHG):" + eventMsg);
            int mode = 0;
            int onOff = 0;
            if (!TextUtils.isEmpty(eventMsg)) {
                try {
                    JSONObject json = new JSONObject(eventMsg);
                    if (!json.isNull("mode")) {
                        mode = json.getInt("mode");
                    }
                    if (!json.isNull("onoff")) {
                        onOff = json.getInt("onoff");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            switch (mode) {
                case 0:
                    activity.nightVisionId = R.id.rb_night_vision_auto;
                    return;
                case 1:
                    if (onOff == 0) {
                        activity.nightVisionId = R.id.rb_night_vision_off;
                        return;
                    } else if (onOff == 1) {
                        activity.nightVisionId = R.id.rb_night_vision_on;
                        return;
                    } else {
                        return;
                    }
                case 2:
                    activity.nightVisionId = R.id.rb_night_vision_schedule;
                    return;
                default:
                    return;
            }
        }

        /**
         * Same parsing as applyIrcutMode, but for mode 1 the field is "state" and its mapping runs
         * the other way: state 1 selects off and state 0 selects on. So {"mode":1} with no state
         * selects on.
         */
        private void applyIrcutState(String eventMsg, LightSettingsActivity activity) {
            Log.e("doIrcutEventChg2", "event message(IRCUT_EVENT_CHG):" + eventMsg);
            int mode = 0;
            int state = 0;
            if (!TextUtils.isEmpty(eventMsg)) {
                try {
                    JSONObject json = new JSONObject(eventMsg);
                    if (!json.isNull("mode")) {
                        mode = json.getInt("mode");
                    }
                    if (!json.isNull("state")) {
                        state = json.getInt("state");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            switch (mode) {
                case 0:
                    activity.nightVisionStateId = R.id.rb_night_vision_auto;
                    return;
                case 1:
                    if (state == 1) {
                        activity.nightVisionStateId = R.id.rb_night_vision_off;
                        return;
                    } else if (state == 0) {
                        activity.nightVisionStateId = R.id.rb_night_vision_on;
                        return;
                    } else {
                        return;
                    }
                case 2:
                    activity.nightVisionStateId = R.id.rb_night_vision_schedule;
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a camera there is no handler number to listen on. The listener thread and the
        // config request are both skipped.
        if (this.currentCamera != null) {
            // The handler number and handler are set before start, so the new thread sees both
            // from its first run.
            this.eventListener.setHandlerNo(this.currentCamera.getHandlerNO());
            this.eventListener.setHandler(this.eventHandler);
            // A new thread is started on every resume. onPause calls stop on the same listener
            // object.
            new Thread(this.eventListener).start();
            loadWhiteLightConfig(this.currentCamera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, including when onResume skipped starting the thread because no
        // camera was present.
        this.eventListener.stop();
    }

    @Override
    public void destroy() {
        // Removes the entry that create added to the global activity stack.
        AppGlobals.activityStack.remove(this);
    }

    @OnClick
    public void onViewClicked(View view) {
        // A fresh map is built for each click and handed to ActivityNavigator for the started
        // screen.
        Map<String, Serializable> bundleParams = new HashMap<>();
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return;
            case R.id.ly_ir_led_schedule:
                // Sends the id last set by a 42022 event, or the auto id if none has arrived yet.
                bundleParams.put("night_vision_switch", this.nightVisionId);
                ActivityNavigator.startActivity(this, NightVisionScheduleActivity.class, false, bundleParams, true);
                return;
            case R.id.ly_white_wight_settings:
                // Sends the same key as the schedule row, but with the id taken from 42053 events.
                bundleParams.put("night_vision_switch", this.nightVisionStateId);
                ActivityNavigator.startActivity(this, WhiteLightScheduleActivity.class, false, bundleParams, true);
                return;
            default:
                return;
        }
    }

    public void loadWhiteLightConfig(Camera camera) {
        // The response only reaches the log through onProgress. onStart and onResult do nothing,
        // so the screen does not change.
        this.commandSender.sendCgiCommand(camera, "cmd=getWhiteLightConfig", new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Object value) {
                Logger.error("", "getWhiteLightConfig" + value.toString());
            }

            @Override
            public void onResult(Object value, int operateID) {
            }
        });
    }
}
