/*
 * Lets the user pick how long the camera's white light stays on, from a fixed list of six
 * durations. initViews fills the list, attaches the click handler and starts
 * queryWhiteLightSettings. That read records the current enable and brightness values and marks
 * the current duration in the adapter. A tap converts the chosen entry to seconds and hands it to
 * setLightInterval, which resends the stored enable and brightness with the new interval.
 * Afterwards it marks the new duration on success, or the last known one on failure.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommentInfo;
import com.zendevo.zendevo.module.setting.adapter.CommentAdapter;

import java.util.ArrayList;

public class MotionZonesLightTimeActivity extends BaseActivity {
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.listview)
    ListView listview;
    private Camera camera;
    private CameraCommands commander;
    CommentAdapter adapter;
    /**
     * Option order matters: index 0 is the 30s entry, which the click handler treats specially.
     * Every other entry must be named as a whole number followed by min.
     */
    private ArrayList<CommentInfo> intervalOptions = new ArrayList<CommentInfo>();
    int enable;
    int brightness;
    /**
     * Set only when the read reply contains that tag, and setLightInterval refuses to send until
     * both flags are true.
     */
    private boolean enableKnown;
    private boolean brightnessKnown;
    /**
     * Last known interval in whole minutes, where 0 means the 30s option. It is used to restore
     * the selection after a failed set.
     */
    int lightInterval;

    @Override
    public void create() {
        camera = (Camera) ZendevoApplication.getInstance().getExtra("global_current_camera", false);
        commander = new EllaRaMethodImpl();
        setContentView(R.layout.activity_setmotion_zone_light_time);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        CommentInfo info30s = new CommentInfo();
        info30s.setName("30s");
        intervalOptions.add(info30s);
        CommentInfo res1min = new CommentInfo();
        res1min.setName("1min");
        intervalOptions.add(res1min);
        CommentInfo res3min = new CommentInfo();
        res3min.setName("3min");
        intervalOptions.add(res3min);
        CommentInfo res5min = new CommentInfo();
        res5min.setName("5min");
        intervalOptions.add(res5min);
        CommentInfo res10min = new CommentInfo();
        res10min.setName("10min");
        intervalOptions.add(res10min);
        CommentInfo res15min = new CommentInfo();
        res15min.setName("15min");
        intervalOptions.add(res15min);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // Interval is sent in seconds
                int value = 0;
                // For example, position 3 is 5min: the suffix is stripped to 5 and sent as 300.
                // Position 0 is sent as 30.
                if(which == 0){
                    value = 30;
                }else {
                    String item = intervalOptions.get(which).getName();
                    value = Integer.parseInt(item.replace("min","")) * 60;
                }
                setLightInterval(value);
            }
        });
        // The adapter is created after the list is filled and before the read starts, because the
        // reply marks the selection through it.
        adapter = new CommentAdapter(MotionZonesLightTimeActivity.this, intervalOptions);
        listview.setAdapter(adapter);
        navigateTitle.setText(R.string.timer_for_lights);
        queryWhiteLightSettings();
    }

    @Override
    public void destroy() {

    }

    @OnClick(R.id.btn_navigate_left)
    public void onViewClicked() {
        finish();
        // Applied right after finish so the screen leaves with the left-to-right slide animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    /**
     * Enable and brightness are kept because setWhiteLightBrightness sends all three values. Both
     * start at 0, and a set is refused until this read has supplied both of them.
     */
    public void queryWhiteLightSettings() {
        if (camera == null)
            return;
        showProgress();
        // onProgress carries the reply. onStart and onResult both hide the spinner and show the
        // read-failure popup.
        commander.sendCgiCommand(camera, "cmd=getWhiteLightBrightness", new TaskCallback() {
            @Override
            public void onProgress(Object msg) {
                MotionZonesLightTimeActivity.this.hideProgress("");
                String result = msg.toString();
                Logger.error("", "getWhiteLightBrightness" + result);
                try {
                    // Each tag is parsed on its own, so a reply missing enable or brightness
                    // leaves that flag false and later sets are refused. A non-numeric value
                    // throws into the catch and skips every tag after it.
                    if (result.contains("<enable>") && result.contains("</enable>")) {
                        int start = result.indexOf("<enable>");
                        int end = result.indexOf("</enable>");
                        String mLightOpen = result.substring(start + "<enable>".length(), end);
                        enable = Integer.parseInt(mLightOpen);
                        enableKnown = true;
                    }
                    if (result.contains("<brightness>") && result.contains("</brightness>")) {
                        int start2 = result.indexOf("<brightness>");
                        int end2 = result.indexOf("</brightness>");
                        String brightnessStr = result.substring(start2 + "<brightness>".length(), end2);
                        brightness = Integer.parseInt(brightnessStr);
                        brightnessKnown = true;

                    }
                    if (result.contains("<lightinterval>") && result.contains("</lightinterval>")) {
                        int start = result.indexOf("<lightinterval>");
                        int end = result.indexOf("</lightinterval>");
                        String interval = result.substring(start + "<lightinterval>".length(), end);
                         lightInterval = Integer.parseInt(interval);
                        // Seconds become whole minutes: 600 gives 10 and marks 10min, and 30 gives
                        // 0 and marks the first entry. A value between the listed options, such as
                        // 120, gives 2min, which names no listed entry.
                        lightInterval =lightInterval/60;
                        if (lightInterval==0){
                            adapter.selectItem(0);
                        }else {
                            adapter.setSelectedName(lightInterval+"min");
                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onStart() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }

            }

            @Override
            public void onResult(Object msg, int code) {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.failed_get_device_info);
                }
            }
        });
    }

    public void setLightInterval(final int interval) {
        if (camera == null)
            return;
        // A refused set shows only the set-failure popup, with no spinner and no command sent.
        if (!enableKnown || !brightnessKnown) {
            if (popwindow != null) {
                popwindow.show(ly_include, R.string.set_fail);
            }
            return;
        }
        showProgress();
        // The command carries the enable and brightness values exactly as read, together with the
        // new interval in seconds.
        String commandParam = "cmd=setWhiteLightBrightness&enable="+enable+"&brightness="+brightness+"&lightinterval="+interval;
        commander.sendCgiCommand(camera, commandParam, new TaskCallback() {
            @Override
            public void onProgress(Object msg) {
                MotionZonesLightTimeActivity.this.hideProgress("");
                String result = msg.toString();
                Logger.error("", "setWhiteLightBrightness" + result);
                // Success stores the new value in minutes, so 180 seconds becomes 3 and marks
                // 3min. onStart and onResult instead re-mark the previous lightInterval and show
                // the set-failure popup.
                lightInterval = interval/60 ;
                if (lightInterval==0){
                    adapter.selectItem(0);
                }else {
                    adapter.setSelectedName(lightInterval + "min");
                }
            }

            @Override
            public void onStart() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                if (lightInterval==0){
                    adapter.selectItem(0);
                }else {
                    adapter.setSelectedName(lightInterval + "min");
                }

            }

            @Override
            public void onResult(Object msg, int code) {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.show(ly_include, R.string.set_fail);
                }
                if (lightInterval==0){
                    adapter.selectItem(0);
                }else {
                    adapter.setSelectedName(lightInterval + "min");
                }
            }
        });
    }

}
