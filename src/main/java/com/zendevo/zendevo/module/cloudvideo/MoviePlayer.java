/*
 * Plays one cloud recording at a time in a FosCloudVideoView and reports playback to a
 * PlaybackListener. playUrl starts playback, and pause stores the position in a static field and
 * stops the view. resume reloads the view and seeks back to a point near that position. A Runnable
 * on a main-thread Handler reposts itself to push position and duration every second until
 * clearCallbacks removes it. The two a callbacks start playback on a ready state, stop the loop on
 * an ended state, and on an error set the static hasError flag, which blocks progress reports and
 * resume.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.k_2;

class MoviePlayer implements aa.a_2 {

    private final FosCloudVideoView videoView;
    /**
     * The Handler is created during field initialization on the constructing thread's looper. The
     * constructor rejects any thread other than the main one, so every player that is built posts
     * to the main looper.
     */
    private final Handler handler = new Handler();
    private PlaybackListener listener;

    /**
     * This flag is true after playUrl or pause. resume acts only once per such call and clears it.
     */
    private boolean resumePending = false;
    /**
     * The field is static, so one stored position is shared by all instances. pause writes it, and
     * resume and saveState read it.
     */
    private static int savedPosition = 0;
    /**
     * The flag is static, so it is shared by all instances. The error callback sets it, playUrl
     * resets it, and both the progress loop and resume check it.
     */
    static boolean hasError = false;

    @TargetApi(11)
    MoviePlayer(FosCloudVideoView videoView) {
        if (!isMainThread()) { // UI thread
            throw new IllegalThreadStateException();
        }
        this.videoView = videoView;
        this.videoView.setOnEventListener(this);
    }

    void saveState(Bundle outState) {
        outState.putInt("video-position", savedPosition);
    }

    void playUrl(String videoUrl) {
        // Removes any progress loop still posted from earlier playback, so only the loop posted
        // below runs.
        clearCallbacks();

        resumePending = true;
        videoView.setVisibility(View.VISIBLE);
        try {
            hasError = false;
            if (listener != null) {
                listener.onStart();
            }
            handler.post(progressUpdater);
            videoView.setVideoURI(Uri.parse(videoUrl));

        } catch (Exception e) {
            Logger.logException("MoviePlayer", "Exception播放云录像视频失败", e);
        }
    }

    public void resume() {
        try {
            if (resumePending) {
                resumePending = false;
                if (!hasError) {
                    if (listener != null) {
                        listener.onStart();
                    }
                    handler.post(progressUpdater);

                    videoView.reload();

                    // restart a little before the saved position
                    videoView.seekTo(savedPosition - 3000);
                    // The listener gets the saved position, not the seek target. For example, a
                    // pause at 45000 ms seeks to 42000 but reports 45000.
                    int dur = videoView.getDuration();
                    if (listener != null) {
                        listener.onProgress(savedPosition, dur);
                    }
                }

            }

        } catch (Exception e) {
            // Any failure on the reload path is reported to the listener as an error and logged.
            if (null != listener)
                listener.onError();
            Logger.error("MoviePlayer", e.getMessage());
        }
    }

    public void pause() {

        resumePending = true;
        clearCallbacks();
        if (listener != null) {
            listener.onPause();
        }
        if (videoView != null) {
            // The position is captured before stop so that resume can seek back to it.
            savedPosition = videoView.getCurrentPosition();
            videoView.stop();
        }
    }

    void stopUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    void startUpdates() {
        handler.post(progressUpdater);
    }

    void clearCallbacks() {
        handler.removeCallbacks(progressUpdater);
        // Passing null removes every callback and message on this handler, not only the progress
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

    void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying() && !hasError) {
                if (listener != null) {
                    int pos = videoView.getCurrentPosition();
                    int dur = videoView.getDuration();
                    listener.onProgress(pos, dur);
                }
            }

            // The loop reposts itself every 1000 ms no matter what, so it keeps running while
            // paused or in error, just without reports, until clearCallbacks or stopUpdates
            // removes it.
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 3: // ready
                // A ready state without playWhenReady is ignored.
                if (playWhenReady) {
                    if (videoView != null)
                        videoView.play();

                    if (listener != null) {
                        listener.onPrepared();
                    }

                    Logger.debug("MoviePlayer", "onPrepared,MediaPlayer:"
                            + "Duration=");

                }
                break;
            case 4: // ended
                // The loop is stopped first, so no progress report follows onCompletion.
                clearCallbacks();
                if (listener != null) {
                    listener.onCompletion();
                }

                Logger.debug("MoviePlayer", "onCompletion,MediaPlayer:"
                        + "Duration=");

                break;
            default:
                break;
        }
    }

    @Override
    public void a(k_2 error) {
        clearCallbacks();
        // The flag is set before onError, so resume will not restart playback until playUrl resets
        // it.
        hasError = true;
        if (listener != null) {
            listener.onError();
        }

        if (videoView != null)
            videoView.stop();

        Logger.debug("MoviePlayer", "onError what=" + error.getMessage() + ",extra=" + error.a);
    }

    public void releaseVideo() {
        if (videoView != null) {
            videoView.setVideoURI(null);
        }
    }
}
