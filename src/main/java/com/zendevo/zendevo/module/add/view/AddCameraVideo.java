/*
 * A FrameLayout that holds one looping VideoView it builds itself. The activity passed to
 * setActivity is needed for the portrait sizing in play and for the tap toggle; without it a tap
 * does nothing. A tap only requests a new orientation. The sizing methods, each of which tells the
 * FullScreenListener, are left for the activity to call when the change arrives.
 */
package com.zendevo.zendevo.module.add.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zendevo.zendevo.util.DisplayUtils;

/**
 * The how-to-add video on the add screens. A tap on the video switches between full screen
 * (landscape) and the 16:9 strip in portrait, and tells the listener so the screen can hide its
 * title bar.
 */
public class AddCameraVideo extends FrameLayout {
    private static final String VIDEO_URL = "https://media.example/user-guide/add_camera.mp4";

    /** Told when the video enters or leaves full screen. */
    public interface FullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    private final VideoView videoView;
    private Activity activity;
    private FullScreenListener fullScreenListener;

    public AddCameraVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The VideoView is built in code rather than inflated, and it fills this frame, centred.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Restarting on completion loops the video.
        videoView.setOnCompletionListener(mp -> videoView.start());
        videoView.setOnClickListener(v -> toggleFullScreen());
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickFullScreen(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /** Shows the strip and starts the video from the beginning. */
    public void play() {
        setVisibility(View.VISIBLE);
        // Without an activity, the strip keeps whatever size its layout gave it.
        if (activity != null) {
            setViewPortrait(activity);
        }
        videoView.setVideoURI(Uri.parse(VIDEO_URL));
        videoView.start();
    }

    /** Fills the screen, as the activity turns to landscape. */
    public void setViewLandscape(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (fullScreenListener != null) {
            fullScreenListener.onEnterFullScreen();
        }
    }

    /** Back to a 16:9 strip across the screen width. */
    public void setViewPortrait(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int width = DisplayUtils.getScreenWidth(activity);
        // The height is computed in integers for 16:9, so a screen 1080 pixels wide gives 1080 * 9
        // / 16 = 607.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16);
        if (fullScreenListener != null) {
            fullScreenListener.onExitFullScreen();
        }
    }

    private void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before this view has layout params, as before it is added to a parent, the size change
        // is skipped.
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** The activity's configuration change then calls setViewLandscape or setViewPortrait. */
    private void toggleFullScreen() {
        if (activity == null) {
            return;
        }
        // Any requested orientation other than landscape, including unspecified, counts as
        // portrait, so the first tap turns to landscape.
        boolean landscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
