/*
 * The header toggles whether the mode row is shown. When the row's checked button changes, the
 * header text is updated. Unless the change came from setNightVisionStatus or no camera is set,
 * the checked id is then mapped to an EInfraLedMode plus an on/off value and sent with
 * setInfraLedMode. setNightVisionData must supply the camera before a user's pick can be sent.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.sdk.TaskCallback;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EInfraLedMode;

/**
 * The live screen's night vision switch: a header with the current mode that expands into the
 * four modes (auto, on, off, schedule). Picking one sends it to the camera; the camera's own
 * ircut events set the shown mode through setNightVisionStatus.
 */
public class NightVisionCollapsingView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private final TextView header;
    private final RadioGroup modes;
    private final CameraCommands commands = new EllaRaMethodImpl();
    /**
     * Stays null until setNightVisionData is called, and while it is null a pick only changes the
     * header.
     */
    private Camera camera;
    /**
     * Set while a mode is checked from a camera event, so that it is not sent back to the camera.
     */
    private boolean fromDevice;

    public NightVisionCollapsingView(Context context) {
        this(context, null);
    }

    public NightVisionCollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        // Turns 48 dp into a minimum height in pixels, for example 144 px at density 3.0.
        header.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        header.setText(R.string.live_night_vision);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the row between shown and gone, using the same visibility test
                // as isExpanded.
                modes.setVisibility(isExpanded() ? GONE : VISIBLE);
            }
        });
        addView(header);
        modes = new RadioGroup(context);
        modes.setOrientation(HORIZONTAL);
        // Fixed resource ids let setNightVisionStatus and onCheckedChanged address each mode by
        // id.
        addMode(R.id.rb_nightvision_auto, R.string.live_night_vision_auto);
        addMode(R.id.rb_nightvision_open, R.string.s_on);
        addMode(R.id.rb_nightvision_off, R.string.s_off);
        addMode(R.id.rb_nightvision_scheduled, R.string.schedule_mode);
        // The row starts collapsed with nothing checked, and the listener is attached only after
        // all four buttons exist.
        modes.setVisibility(GONE);
        modes.setOnCheckedChangeListener(this);
        addView(modes);
    }

    private void addMode(int id, int textRes) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(textRes);
        modes.addView(button);
    }

    public void setNightVisionData(Camera camera) {
        this.camera = camera;
    }

    public void setNightVisionStatus(int modeId) {
        // The flag is raised only around check, which calls onCheckedChanged before it returns, so
        // a camera event updates the header without being sent back. Checking the id that is
        // already checked gives no callback, so the header stays as it was.
        fromDevice = true;
        modes.check(modeId);
        fromDevice = false;
    }

    public boolean isExpanded() {
        return modes.getVisibility() == VISIBLE;
    }

    public void collapse() {
        modes.setVisibility(GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio buttons sit inside this view, so they are found here. For -1, as when the
        // check is cleared, no button is found and the header keeps its text.
        RadioButton checked = (RadioButton) findViewById(checkedId);
        if (checked != null) {
            header.setText(getContext().getString(R.string.live_night_vision) + "  " + checked.getText());
        }
        // The header is updated even for camera events, and only the send is skipped.
        if (fromDevice || camera == null) {
            return;
        }
        // Mode 0 is auto, 1 is manual with the LED on (1) or off (0), and 2 follows the schedule.
        EInfraLedMode mode = EInfraLedMode.AUTO;
        // Traced picks: off gives MANUEL with 0, on gives MANUEL with 1, schedule gives SCHEDULE
        // with 0, and any other id stays AUTO with 0.
        int onOff = 0;
        if (checkedId == R.id.rb_nightvision_open) {
            mode = EInfraLedMode.MANUEL;
            onOff = 1;
        } else if (checkedId == R.id.rb_nightvision_off) {
            mode = EInfraLedMode.MANUEL;
        } else if (checkedId == R.id.rb_nightvision_scheduled) {
            mode = EInfraLedMode.SCHEDULE;
        }
        // The outcome comes back through the TaskCallback, and progress collapses the mode row.
        commands.setInfraLedMode(camera.getHandlerNO(), mode, onOff, new TaskCallback() {
            @Override
            public void onStart() {
                ToastUtil.showResource(R.string.live_night_vision_failed);
            }

            @Override
            public void onProgress(Object data) {
                collapse();
            }

            @Override
            public void onResult(Object data, int result) {
                ToastUtil.showResource(R.string.live_night_vision_failed);
            }
        });
    }
}
