/*
 * Shows every camera full screen in a paged grid. create() sets up a full-screen, keep-screen-on
 * window, binds the views, copies and sorts the global camera list, and shows the return button
 * with a five-second auto-hide. Playback follows the lifecycle: onResume hands the sorted list to
 * the video group and starts playing, and onPause stops it. The video group calls back into the
 * listener methods, which move the page dots, rebuild them when the page count changes and toggle
 * the return button on touch. The handler, hideRunnable and controlsVisible together hold the
 * auto-hide timer state.
 */
package com.zendevo.zendevo.module.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.userwidget.liveframe.MultiLiveVideoGroup;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.entity.Camera;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 多路设备窗口全屏预览
 */
public class MultiDeviceLiveVideoActivity extends BaseActivity implements MultiLiveVideoGroup.LiveVideoExtendsListener {

    @BindView(R.id.vp_multi_live_video_window)
    MultiLiveVideoGroup vp_multi_live_video_window;
    @BindView(R.id.ib_multi_full_screen_return)
    ImageView ib_multi_full_screen_return;
    @BindView(R.id.ll_page_dot)
    LinearLayout ll_page_dot;

    /**
     * Runs hideRunnable. onTouchUp removes any pending hide before posting a new one, so repeated
     * touches restart the five-second delay rather than stacking hides.
     */
    private Handler handler = new Handler();
    /**
     * The activity's own copy, so sorting it leaves the order of AppGlobals.cameras untouched.
     */
    ArrayList<Camera> cameras = new ArrayList<Camera>();
    /**
     * One dot per page, or null when there are zero or one pages; onPageSelected skips the dots
     * while this is null.
     */
    private ImageView[] dotViews;

    private int currentPage = 0;

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideTopBar();
        }
    };
    /**
     * Result of the last toggleTopBar(), which is true only when that touch just showed the
     * button.
     */
    boolean controlsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The content view must be set before ButterKnife.bind, and bind must come before
        // setupWindow, which uses the bound return button.
        setContentView(R.layout.multi_device_live_video_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppGlobals.activityStack.add(this);
        ButterKnife.bind(this);
        loadCameras();
        setupWindow();
    }


    /**
     * 加载数据：所有摄像机，并排序
     **/
    private void loadCameras() {
        for (Camera camera : AppGlobals.cameras) {
            cameras.add(camera);
        }

        // Sorts by Camera's natural ordering, which Camera must supply by implementing Comparable.
        Collections.sort(cameras);
    }

    private void setupWindow() {
        vp_multi_live_video_window.setLiveVideoExtendsListener(this);
        showTopBar();
        // Hides the return button 5000 ms after opening unless a touch restarts the timer.
        handler.postDelayed(hideRunnable, 5000);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the view defers loading until the main thread's queue reaches it, after
        // onResume returns. Each resume reloads the list and restarts the playback that onPause
        // stopped.
        vp_multi_live_video_window.post(new Runnable() {
            @Override
            public void run() {
                vp_multi_live_video_window.setVideoData(cameras);
                vp_multi_live_video_window.startPlaying();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        vp_multi_live_video_window.stopPlaying();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void destroy() {
        AppGlobals.activityStack.remove(this);
    }

    @OnClick
    public void onClick(View v){
        if(v.getId()==R.id.ib_multi_full_screen_return){
            ActivityNavigator.finishActivity(this);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The button is set GONE only when the fade-out ends, so it stays visible, and isShown() stays
     * true, while the fade runs.
     */
    private void hideTopBar() {
        if (ib_multi_full_screen_return != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
            ib_multi_full_screen_return.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_multi_full_screen_return.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Mirror of hideTopBar(). The view becomes VISIBLE before the fade-in starts, so the fade is drawn.
     */
    private void showTopBar() {
        if (ib_multi_full_screen_return != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_fade_in);
            ib_multi_full_screen_return.setVisibility(View.VISIBLE);
            ib_multi_full_screen_return.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ib_multi_full_screen_return.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Returns whether the button is now shown. Example: if the button is visible, a touch down
     * hides it, cancels the pending hide and returns false. If it is gone, the touch shows it and
     * returns true, leaving the hide to onTouchUp. It also returns false when the field is null.
     */
    private boolean toggleTopBar() {
        if (ib_multi_full_screen_return != null) {
            if (ib_multi_full_screen_return.isShown()) {
                hideTopBar();
                handler.removeCallbacks(hideRunnable);
                return false;
            } else {
                showTopBar();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        Logger.error("", "=================: " + position);
        currentPage = position;
        //改变小圆点
        if (dotViews != null) {
            // On every pass the selected dot gets the selected drawable and each other dot the
            // unselected one. Example: with three dots and position 1, dot 1 is selected and dots
            // 0 and 2 are unselected. A position at or past dotViews.length throws.
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[position].setBackgroundResource(R.drawable.live_nvr_slider_selected);
                if (position != i) {
                    dotViews[i].setBackgroundResource(R.drawable.live_nvr_slider_unselected);
                }
            }
        }
    }

    @Override
    public void onPageCountChanged(int pageCount) {
        buildPageDots(pageCount);
    }

    @Override
    public void onTouchDown() {
        controlsVisible = toggleTopBar();
    }

    /**
     * Re-arms the five-second hide only when the preceding touch down showed the button; if that
     * touch hid it, nothing is scheduled.
     */
    @Override
    public void onTouchUp() {
        if (controlsVisible) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000);
        }

    }

    /**
     * Example: pageCount 3 clears the row, creates three dots with the first one selected, adds
     * each with a 15-pixel left margin and shows the row. pageCount 1 or 0 hides the row instead.
     */
    private void buildPageDots(int pageCount) {
        if (pageCount <= 1) {
            ll_page_dot.setVisibility(View.GONE);
            dotViews = null;
            return;
        }

        // Old dots are removed first, so a new page count does not append to the previous set.
        ll_page_dot.removeAllViews();
        dotViews = new ImageView[pageCount];
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(15, 0, 0, 0);
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
            dotViews[i] = iv;
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.drawable.live_nvr_slider_selected);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.live_nvr_slider_unselected);
            }
            ll_page_dot.addView(dotViews[i], mParams);
            ll_page_dot.setVisibility(View.VISIBLE);
        }

    }

}
