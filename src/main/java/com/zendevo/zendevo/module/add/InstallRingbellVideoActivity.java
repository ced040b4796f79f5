/*
 * Plays an installation guide video on a loop in a 16:9 box, with a spinning loader until the
 * player reports info, and lets the user leave for MainActivity only after ticking an agreement
 * box. create sets the layout, binds views with ButterKnife and configures the VideoView. onPause
 * and onResume share playPosition so playback continues where it stopped, and destroy stops
 * playback. Clicks from the bound views all arrive at onClick, which dispatches on the view id.
 */
package com.zendevo.zendevo.module.add;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CommonUtils;
import com.zendevo.zendevo.util.DisplayUtils;

public class InstallRingbellVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.vv_add_doorbell)
    VideoView mVvAddBpi;
    @BindView(R.id.chk_scannext_agree)
    CheckedTextView chkScannextAgree;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;//视频加载图标

    /**
     * Milliseconds from getCurrentPosition, saved in onPause and passed to seekTo in onResume; 0
     * means play from the start.
     */
    private int playPosition = 0;

    @Override
    public void create() {

        setContentView(R.layout.activity_install_ringbell_video);
        // Binding must precede setupVideo, which dereferences every bound field.
        ButterKnife.bind(this);
        setupVideo();

    }

    private void setupVideo() {

        mNavigateTitle.setText(getString(R.string.install_the_device));
        imgv_loading.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(interpolator);
        imgv_loading.startAnimation(operatingAnim);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        // Integer division keeps a 16:9 ratio: a width of 1080 gives 1080*9/16 = 9720/16 = 607
        // (607.5 truncated).
        int screenHeight = screenWidth * 9 / 16;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVvAddBpi.setLayoutParams(lp);


        // Any info event, not only the start of rendering, hides the loader; the null check covers
        // a callback arriving after the field has been cleared. Returning true marks the event as
        // handled.
        mVvAddBpi.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (imgv_loading != null) {
                    imgv_loading.setVisibility(View.GONE);
                    imgv_loading.clearAnimation();
                }
                return true;
            }
        });

        mVvAddBpi.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //循环播放方式
                mVvAddBpi.start();
            }
        });
        // setVideoURI only loads the source; playback is started elsewhere, by a start call.
        mVvAddBpi.setVideoURI(Uri.parse("https://media.example/user-guide/how_to_install_powerkit.mp4"));


    }

    @Override
    public void destroy() {

        mVvAddBpi.pause();
        // stopPlayback releases the underlying MediaPlayer, so the view cannot resume after
        // destroy.
        mVvAddBpi.stopPlayback();
        mVvAddBpi.destroyDrawingCache();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a stopped player is moved back to the saved position, so a resume without a
        // preceding pause does not jump backwards.
        if (mVvAddBpi != null && !mVvAddBpi.isPlaying()) {//判断是否在播放
            mVvAddBpi.seekTo(playPosition);
            mVvAddBpi.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVvAddBpi != null) {
            if (mVvAddBpi.isPlaying()) {
                mVvAddBpi.pause();
            }
            // The position is read after pausing, so the saved value matches the frame left on
            // screen.
            playPosition = mVvAddBpi.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vv_add_doorbell: {
                if (mVvAddBpi.isPlaying())
                    mVvAddBpi.pause();
                else
                    mVvAddBpi.start();
                break;
            }
            case R.id.btn_navigate_left: {
                finish();
                break;
            }

            case R.id.chk_scannext_agree: {
                // The checkbox state is flipped by hand here. The confirm button mirrors it,
                // enabled exactly while the box is checked.
                chkScannextAgree.setChecked(!chkScannextAgree.isChecked());
                if (chkScannextAgree.isChecked()) {
                    confirm.setEnabled(true);
                } else {
                    confirm.setEnabled(false);
                }
                break;
            }
            case R.id.confirm: {
                // CommonUtils finishes its tracked main activities first, then MainActivity is
                // started with ActivityNavigator's true flag.
                CommonUtils.finishMainActivities();
                ActivityNavigator.startActivity(this, MainActivity.class, true);
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
