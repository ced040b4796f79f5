/*
 * Plays a looping guide video from a remote URI in a 16:9 area, with a spinning loading image
 * shown until the player reports an info event. create binds the views and runs initVideo, which
 * sets the layout, the listeners and the video URI. onPause records the playback position in
 * savedPosition, and onResume seeks back to it and restarts. Taps on the video toggle pause, the
 * left button finishes, and confirm opens AddRingBellTypeActivity. destroy pauses and stops
 * playback.
 */
package com.zendevo.zendevo.module.add;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.DisplayUtils;

public class AddRingbellTipVideoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.vv_add_doorbell)
    VideoView mVvAddBpi;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout btnNavigateLeft;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;

    /**
     * Playback position in milliseconds, written in onPause; it is 0 until the first pause.
     */
    private int savedPosition = 0;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_ringbell_tip_video);
        ButterKnife.bind(this);
        initVideo();
    }

    private void initVideo() {
        mNavigateTitle.setText(getString(R.string.add_device));

        imgv_loading.setVisibility(View.VISIBLE);
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        imgv_loading.startAnimation(loadingAnimation);

        // 16:9 video area across the full screen width
        int width = DisplayUtils.getScreenWidth(this);
        // For example, a 1080-pixel-wide screen gives a height of 1080 * 9 / 16 = 607 pixels,
        // because integer division drops the fraction.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVvAddBpi.setLayoutParams(layoutParams);
        mVvAddBpi.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info code hides the spinner, not only the start of rendering; the null check
                // guards against the field having already been cleared.
                if (imgv_loading != null) {
                    imgv_loading.setVisibility(View.GONE);
                    imgv_loading.clearAnimation();
                }
                // Returning true marks the info event as handled.
                return true;
            }
        });
        mVvAddBpi.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop.
                mVvAddBpi.start();
            }
        });

        String url = "https://media.example/user-guide/chime_type_description.mp4";
        // Setting the URI opens the video; playback begins through the start calls in onResume or
        // on a tap.
        mVvAddBpi.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mVvAddBpi != null) {
            // Only restarts when the video is not already playing, so a repeated onResume does not
            // seek back in the middle of playback.
            if (!mVvAddBpi.isPlaying()) {
                mVvAddBpi.seekTo(savedPosition);
                mVvAddBpi.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVvAddBpi != null) {
            if (mVvAddBpi.isPlaying()) {
                mVvAddBpi.pause();
            }
            // Read after pausing, so the stored position is where playback stopped.
            savedPosition = mVvAddBpi.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    @OnClick({R.id.vv_add_doorbell, R.id.btn_navigate_left, R.id.confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.vv_add_doorbell:
                // A tap on the video toggles between pause and play.
                if (mVvAddBpi.isPlaying()) {
                    mVvAddBpi.pause();
                } else {
                    mVvAddBpi.start();
                }
                break;
            case R.id.confirm:
                ActivityNavigator.startActivity(this, AddRingBellTypeActivity.class, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // stopPlayback releases the underlying MediaPlayer.
        mVvAddBpi.pause();
        mVvAddBpi.stopPlayback();
        mVvAddBpi.destroyDrawingCache();
    }
}
