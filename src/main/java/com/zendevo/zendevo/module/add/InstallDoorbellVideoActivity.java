/*
 * Plays a looping doorbell installation video during setup and moves on to the next tip screen
 * when the user confirms. create binds the views and calls setupVideoPlayer. That method starts a
 * spinning loading image, sizes the player to 16:9 of the screen width, hides the spinner on the
 * first info event, restarts the video on completion and sets its source. start is called only
 * from onResume, the completion listener and a tap on the video. onPause saves the position, and
 * onResume seeks back to it.
 */
package com.zendevo.zendevo.module.add;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * Description:安装门铃的指导视频
 */

public class InstallDoorbellVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Milliseconds, saved in onPause and restored in onResume. It starts at 0, so the first resume
     * plays from the beginning.
     */
    private int playbackPosition = 0;

    @BindView(R.id.navigate_title)              TextView     mNavigateTitle;
    @BindView(R.id.vv_add_doorbell)             VideoView    mVvAddBpi;//指导视频
    @BindView(R.id.btn_navigate_left)           RelativeLayout btnNavigateLeft;
    @BindView(R.id.imgv_loading)                ImageView imgv_loading;

    @Override
    public void create() {
        setContentView(R.layout.activity_install_doorbell_video);
        ButterKnife.bind(this);
        setupVideoPlayer();
    }

    private void setupVideoPlayer() {
        mNavigateTitle.setText(getString(R.string.install_the_device));
        btnNavigateLeft.setVisibility(View.GONE);
        imgv_loading.setVisibility(View.VISIBLE);
        // A linear interpolator keeps the rotation at constant speed instead of easing at each
        // repeat.
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        loadAnimation.setInterpolator(new LinearInterpolator());
        imgv_loading.startAnimation(loadAnimation);
        //设置视频播放器宽高
        int screenWidth = DisplayUtils.getScreenWidth(this);
        // Height is screenWidth * 9 / 16 in integer math, so 1080 gives 607. The width fills the
        // parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 16);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVvAddBpi.setLayoutParams(lp);
        mVvAddBpi.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (null != imgv_loading) {
                    imgv_loading.setVisibility(View.GONE);
                    imgv_loading.clearAnimation();
                }
                return true;
            }
        });
        mVvAddBpi.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop.
                mVvAddBpi.start();//循环播放
            }
        });
        //设置播放地址
        mVvAddBpi.setVideoURI(Uri.parse("https://media.example/user-guide/how_to_install_the_doorbell_to_the_door.mp4"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seek and start are skipped if the video is already playing. On the first resume this
        // seeks to 0.
        if (null != mVvAddBpi && !mVvAddBpi.isPlaying()) {
            mVvAddBpi.seekTo(playbackPosition);
            mVvAddBpi.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != mVvAddBpi) {
            // The position is read after pausing, so it matches where playback stopped.
            if (mVvAddBpi.isPlaying()) {
                mVvAddBpi.pause();
            }
            playbackPosition = mVvAddBpi.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.confirm, R.id.vv_add_doorbell})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.confirm:
                ActivityNavigator.startActivity(this, AddRingBellTip1Activity.class, true);
                break;
            case R.id.vv_add_doorbell:
                // Tapping the video toggles between pause and play.
                if (mVvAddBpi.isPlaying()) {
                    mVvAddBpi.pause();
                } else {
                    mVvAddBpi.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // stopPlayback releases the player behind the VideoView, after pausing it.
        mVvAddBpi.pause();
        mVvAddBpi.stopPlayback();
        mVvAddBpi.destroyDrawingCache();
    }

    /**
     * Every key is consumed, so the back key cannot leave this screen. With the navigation button
     * hidden, confirm is the way on from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁止除了回到桌面之外的其它方式退出此界面
        return true;
    }
}
