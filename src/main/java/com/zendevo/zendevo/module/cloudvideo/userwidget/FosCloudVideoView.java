/*
 * Wraps an ExoPlayer PlayerView that plays one HLS stream with autoplay on and the on-screen
 * controller off. setVideoURI and reload rebuild the player through initPlayer, which attaches an
 * inner listener. That listener maps the player's state codes onto a local playbackState and
 * forwards each callback to the outer eventListener set by setOnEventListener. play, pause,
 * seekTo, getDuration, getCurrentPosition and isPlaying act only when isPlayerReady accepts the
 * local state. A source error before local playback begins rebuilds the media source once with a
 * different extractor factory; while playing, it is reported to the outer listener as an end of
 * stream.
 */
package com.zendevo.zendevo.module.cloudvideo.userwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.j.g;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.q;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.r;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * 基于exoplayer
 * 播放hls
 */
public class FosCloudVideoView extends PlayerView {

    //exoplayer state
    private static final int EXO_PLAYER_STATE_IDLE = 1;
    private static final int EXO_PLAYER_STATE_BUFFERING = 2;
    private static final int EXO_PLAYER_STATE_READY = 3;
    private static final int EXO_PLAYER_STATE_ENDED = 4;

    //local state
    private static final int FOS_CLOUD_PLAYER_STATE_ERROR = -1;
    private static final int FOS_CLOUD_PLAYER_STATE_IDLE = 0;
    private static final int FOS_CLOUD_PLAYER_STATE_INVALID = 1;
    private static final int FOS_CLOUD_PLAYER_STATE_PREPARED = 2;
    private static final int FOS_CLOUD_PLAYER_STATE_PLAYING = 3;
    private static final int FOS_CLOUD_PLAYER_STATE_PAUSEED = 4;
    private static final int FOS_CLOUD_PLAYER_STATE_STOPED = 5;

    //base param
    private Context appContext;
    private SimpleExoPlayer player;
    private Uri videoUri;

    //local param
    private int playbackState;//player内部的state与exoplayer内部的state并不完全对应，见onPlayerStateChanged方法

    //external listener
    aa.a_2 eventListener;//需要传给外层的播放器状态会通过这个类回调

    /**
     * Extractor factory shared by the first media source and the retry source.
     */
    DefaultHlsExtractorFactory trackerFactory;

    /**
     * Reset to false by every initPlayer call, so each rebuild allows exactly one source-error
     * retry.
     */
    private boolean sourceRetried;

    public FosCloudVideoView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here; appContext, which initPlayer builds the player
     * from, is set on this path.
     */
    public FosCloudVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.appContext = context;
        this.player = null;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setUseController(false);
    }

    public FosCloudVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * set url
     *
     * @param uri video uri path, hls
     */
    public void setVideoURI(Uri uri) {
        // A null uri keeps the previous one, so the call just rebuilds the player for the last
        // stream; if none was ever set, initPlayer does nothing.
        if (uri != null) {
            videoUri = uri;
        }
        initPlayer();
        requestLayout();
        invalidate();
    }

    /**
     * 停止播放并释放资源
     */
    public void stop() {
        // Unlike releasePlayer, this also resets playbackState to IDLE, so a later rebuild starts
        // from IDLE rather than the old state.
        if (null != player) {
            player.stop(); // 停止
            player.release(); // 去除资源
            player = null;
            playbackState = FOS_CLOUD_PLAYER_STATE_IDLE;
        }
    }

    /**
     * 创建播放器并播放hls。如果出现source错误且当前不在播放状态，则换用另一个hls extractor factory重新播放一次
     */
    private void initPlayer() {
        if (null != videoUri) {
            // playbackState is left as it was here and only changes when the new player's listener
            // reports a state.
            releasePlayer();
            sourceRetried = false;
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(appContext).build();
            com.google.android.exoplayer2.j.a_2.c_2 videoTrackSelectionFactory =
                    new com.google.android.exoplayer2.j.a_2.c_2(bandwidthMeter);
            com.google.android.exoplayer2.j.c_2 trackSelector =
                    new com.google.android.exoplayer2.j.c_2(videoTrackSelectionFactory);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(appContext)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .build();

            //内部listener，处理状态后转给外层的listener
            player.addListener(new aa.a_2() {
                @Override
                public void a(boolean playWhenReady, int exoPlayerState) {
                    Log.e("FosCloudVideoView", "onPlayerStateChanged. playWhenReady:"
                            + playWhenReady + ",player state:" + exoPlayerState);
                    // BUFFERING and IDLE both map to local IDLE, so isPlayerReady is false while
                    // buffering and control calls are ignored; ENDED maps to STOPED, which
                    // isPlayerReady still accepts.
                    switch (exoPlayerState) {
                        case EXO_PLAYER_STATE_BUFFERING:
                            playbackState = FOS_CLOUD_PLAYER_STATE_IDLE;
                            break;
                        case EXO_PLAYER_STATE_ENDED:
                            playbackState = FOS_CLOUD_PLAYER_STATE_STOPED;
                            break;
                        case EXO_PLAYER_STATE_IDLE:
                            playbackState = FOS_CLOUD_PLAYER_STATE_IDLE;
                            break;
                        case EXO_PLAYER_STATE_READY:
                            // When READY arrives again while the local state is PAUSEED after
                            // pause(), it stays PAUSEED instead of dropping to PREPARED. After a
                            // buffering pass the state is already IDLE, so READY gives PREPARED
                            // and PLAYING has to be set again by play().
                            if (FOS_CLOUD_PLAYER_STATE_PLAYING != playbackState
                                    && FOS_CLOUD_PLAYER_STATE_PAUSEED != playbackState) {
                                playbackState = FOS_CLOUD_PLAYER_STATE_PREPARED;
                            }
                            break;
                        default:
                            break;
                    }

                    // The outer listener gets the raw player state code, not the local one, and
                    // only after playbackState has been updated.
                    if (null != eventListener) {
                        eventListener.a(playWhenReady, exoPlayerState);
                    }
                }

                @Override
                public void a(k_2 error) {
                    // A code-0 error has three outcomes: while PLAYING it becomes a synthetic
                    // (false, 4) state callback; otherwise the first such error since the last
                    // initPlayer rebuilds the source; a second one sets ERROR and forwards the
                    // error object. Any other code goes straight to ERROR and is forwarded.
                    if (error.a == 0) {//source error
                        if (FOS_CLOUD_PLAYER_STATE_PLAYING == playbackState) {
                            //playing, report as ended
                            playbackState = FOS_CLOUD_PLAYER_STATE_STOPED;
                            if (null != eventListener) {
                                // 4 is EXO_PLAYER_STATE_ENDED, so the outer listener sees the same
                                // call as a normal end of stream and never receives this error.
                                eventListener.a(false, EXO_PLAYER_STATE_ENDED);
                            }
                        } else if (!sourceRetried) {
                            //not playing, prepare again with another extractor factory
                            sourceRetried = true;
                            trackerFactory = new DefaultHlsExtractorFactory(2, true);
                            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, Util.getUserAgent
                                    (appContext, "ExoPlayerInfo"), null);
                            DrmSessionManager extractorsFactory = DrmSessionManager.getDummyDrmSessionManager();

                            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(item -> extractorsFactory)
                                    .setAllowChunklessPreparation(true)
                                    .setExtractorFactory(trackerFactory)
                                    .createMediaSource(MediaItem.fromUri(videoUri));

                            // The same player instance is prepared again, so its listener stays
                            // attached and sourceRetried stays true, which limits this path to one
                            // pass per initPlayer.
                            player.setPlayWhenReady(true);//播放
                            player.prepare(hlsMediaSource);
                        } else {
                            playbackState = FOS_CLOUD_PLAYER_STATE_ERROR;
                            if (null != eventListener) {
                                eventListener.a(error);
                            }
                        }
                    } else {
                        playbackState = FOS_CLOUD_PLAYER_STATE_ERROR;
                        if (null != eventListener) {
                            eventListener.a(error);
                        }
                    }
                }

                @Override
                public void a(q trackGroups, g trackSelections) {
                    Log.e("FosCloudVideoView", "onTracksChanged. TrackGroupArray size=" + trackGroups
                            .b + ",TrackSelectionArray size=" + trackSelections.a);
                }

                @Override
                public void a(Timeline timeline, int reason) {
                    // nothing
                }

            });
            //play hls
            setPlayer(player);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, Util.getUserAgent
                    (appContext, "ExoPlayerInfo"), null);
            // Created only when null, so once a retry has replaced the field, every later rebuild
            // uses the retry factory too.
            if (null == trackerFactory) {
                trackerFactory = new DefaultHlsExtractorFactory();
            }
            DrmSessionManager extractorsFactory = DrmSessionManager.getDummyDrmSessionManager();

            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManagerProvider(item -> extractorsFactory)
                    .setAllowChunklessPreparation(true)
                    .setExtractorFactory(trackerFactory)
                    .setLoadErrorHandlingPolicy(new r() {
                        @Override
                        public long a(int dataType, long loadDurationMs, IOException exception, int errorCount) {
                            return super.a(dataType, loadDurationMs, exception, errorCount);
                        }
                    }).createMediaSource(MediaItem.fromUri(videoUri));

            // Playback starts on its own once the player is ready, but playbackState only reaches
            // PREPARED; isPlaying stays false and pause() does nothing until play() has set
            // PLAYING.
            player.setPlayWhenReady(true);//播放
            player.prepare(hlsMediaSource);
        }
    }

    /**
     * 设置外层的播放器事件listener，播放器的状态和错误会转给它
     *
     * @param listener 外层listener
     */
    public void setOnEventListener(aa.a_2 listener) {
        this.eventListener = listener;
    }

    /**
     * 释放当前播放器
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 播放
     */
    public void play() {
        // Needs a local state of PREPARED, PLAYING, PAUSEED or STOPED; while buffering or after an
        // error the call is ignored and the state is unchanged.
        if (isPlayerReady()) {
            player.setPlayWhenReady(true);//play
            playbackState = FOS_CLOUD_PLAYER_STATE_PLAYING;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Works only from PLAYING, so pausing a stream that started on its own but never went
        // through play() is ignored.
        if (isPlayerReady() && FOS_CLOUD_PLAYER_STATE_PLAYING == playbackState) {
            player.setPlayWhenReady(false);//pause
            playbackState = FOS_CLOUD_PLAYER_STATE_PAUSEED;
        }
    }

    /**
     * Rebuilds from the stored uri, restoring the retry allowance but keeping the current
     * extractor factory.
     */
    public void reload() {
        this.initPlayer();
    }

    public int getDuration() {
        // -1 means not ready. The duration in milliseconds is cast from long to int, so values
        // above Integer.MAX_VALUE (about 24.8 days) wrap around.
        return isPlayerReady() ? (int) player.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // Returns 0 when not ready, so this value alone cannot tell "not ready" from "at the
        // start".
        return isPlayerReady() ? (int) player.getCurrentPosition() : 0;
    }

    public void seekTo(int position) {
        // Position is in milliseconds, the same unit getCurrentPosition returns.
        if (isPlayerReady()) {
            player.seekTo((long) position);
        }
    }

    public boolean isPlaying() {
        return isPlayerReady() && FOS_CLOUD_PLAYER_STATE_PLAYING == playbackState;
    }

    /**
     * Accepts PREPARED, PLAYING, PAUSEED and STOPED, so seekTo and getDuration still act after the
     * stream has ended.
     */
    private boolean isPlayerReady() {
        return player != null
                && playbackState != FOS_CLOUD_PLAYER_STATE_ERROR
                && playbackState != FOS_CLOUD_PLAYER_STATE_IDLE
                && playbackState != FOS_CLOUD_PLAYER_STATE_INVALID;
    }

    public void setMute(boolean isMute) {
        // Applies only to the current player; a player built later by initPlayer does not get this
        // volume, so mute has to be set again after setVideoURI or reload.
        if (player != null) {
            if (isMute) {
                player.setVolume(0.0F);
            } else {
                player.setVolume(1.0F);
            }
        }
    }

    public Bitmap captureFrame() {
        // Returns null when there is no video surface view; otherwise the surface must be a
        // TextureView, or the cast below throws ClassCastException.
        View v = this.getVideoSurfaceView();
        if (null == v) {
            return null;
        }

        // 获取TextureView
        TextureView tv = (TextureView) v;

        return tv.getBitmap();
    }
}
