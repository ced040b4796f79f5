/*
 * Each button keeps its move code as its tag, and this view is the touch listener for all four
 * buttons. A press sends that code for the camera's handle through setCameraIntPair2, and a
 * release or cancel sends 0. setCamera must be called first, and until then touches are not
 * consumed.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.sdk.CameraCommands;
import com.zendevo.zendevo.common.sdk.EllaRaMethodImpl;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.entity.Camera;

/**
 * Pan and tilt buttons: holding one moves the camera that way, letting go stops it. The move codes
 * are those of the swipe gestures on the live video (up 3, down 2, left 5, right 4, stop 0).
 */
public class LiveVideoPtzOperView extends LinearLayout implements View.OnTouchListener {

    /**
     * One command instance serves every button.
     */
    private final CameraCommands commands = new EllaRaMethodImpl();
    private Camera camera;

    public LiveVideoPtzOperView(Context context) {
        this(context, null);
    }

    public LiveVideoPtzOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Buttons are added from left to right as left, up, down and right, and the 1f weight
        // gives each one an equal share of the width.
        addButton("\u25C0", 5);
        addButton("\u25B2", 3);
        addButton("\u25BC", 2);
        addButton("\u25B6", 4);
    }

    private void addButton(String arrow, int moveCode) {
        Button button = new Button(getContext());
        button.setText(arrow);
        button.setTag(moveCode);
        button.setOnTouchListener(this);
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setCamera(Activity activity, Camera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false before a camera is set leaves the touch to the button's own handling.
        if (camera == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press on a camera that is not connected only shows a notice. Because it still
                // returns true, the release that follows still sends stop (0).
                if (!camera.getIsConnected()) {
                    ToastUtil.showResource(R.string.live_video_conn_device);
                    return true;
                }
                // Pressed state is set by hand because this listener consumes the touch, so the
                // button's own press handling never runs.
                v.setPressed(true);
                commands.setCameraIntPair2(camera.getHandlerNO(), (Integer) v.getTag());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                commands.setCameraIntPair2(camera.getHandlerNO(), 0);
                return true;
            default:
                // Moves are consumed without sending anything, so the camera keeps moving until up
                // or cancel arrives.
                return true;
        }
    }
}
