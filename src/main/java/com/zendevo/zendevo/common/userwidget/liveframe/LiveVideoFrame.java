/*
 * Feeds each touch to a scale detector while scaling is allowed, and to a gesture detector, which
 * is skipped during a pinch. Pinching changes the zoom kept in scale, which is applied to the
 * first child as scale and translation. While zoomed, one-finger scrolls pan that child; at normal
 * size they can instead produce one direction report per touch. A lift or cancel always reaches
 * the listener as a release, whatever gesture it ended.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around the live video. It reports taps, the end of each touch and, on cameras that pan
 * and tilt, the direction of a swipe; while scaling is allowed, two fingers zoom the video up to
 * three times and one finger then moves it.
 */
public class LiveVideoFrame extends FrameLayout {
    private static final float MAX_SCALE = 3f;

    public enum LiveVideoFrameEvent {
        UP, DOWN, LEFT, RIGHT
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private LiveVideoFrameListener listener;
    private boolean allowScale;
    private boolean supportPtzSwipe;
    /**
     * Cleared on each down, so a touch reports at most one swipe direction.
     */
    private boolean swipeReported;
    private float scale = 1f;

    public LiveVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                swipeReported = false;
                // Returning true on down lets the detector follow the rest of the gesture into
                // taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // distanceX is the old position minus the new one, so it is negated to move
                    // the video with the finger.
                    moveVideo(-distanceX, -distanceY);
                } else if (supportPtzSwipe && !swipeReported && e1 != null && listener != null) {
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    // A swipe counts once it covers a tenth of the frame.
                    if (Math.max(Math.abs(dx), Math.abs(dy)) > Math.min(getWidth(), getHeight()) / 10f) {
                        // In a 1080x1920 frame the limit is 108 px. The larger of dx and dy
                        // decides the direction: dx 150, dy -40 gives RIGHT, and dx 30, dy -120
                        // gives UP.
                        swipeReported = true;
                        listener.onSwipe(Math.abs(dx) > Math.abs(dy)
                                ? (dx > 0 ? LiveVideoFrameEvent.RIGHT : LiveVideoFrameEvent.LEFT)
                                : (dy > 0 ? LiveVideoFrameEvent.DOWN : LiveVideoFrameEvent.UP));
                    }
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the last scale step, so it multiplies the current
                // zoom: a factor of 2.0 at 1.5 asks for 3.0.
                setVideoScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setLiveVideoExtendsListener(LiveVideoFrameListener listener) {
        this.listener = listener;
    }

    /**
     * Turning scaling off also puts the video back to its own size.
     */
    public void setAllowScaleOperate(boolean allowScale) {
        this.allowScale = allowScale;
        if (!allowScale) {
            setVideoScale(1f);
        }
    }

    public void setSupportPtzSwipe(boolean supportPtzSwipe) {
        this.supportPtzSwipe = supportPtzSwipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowScale) {
            scaleDetector.onTouchEvent(event);
        }
        // While a pinch is in progress, its fingers do not also count as taps, scrolls or swipes.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onRelease();
        }
        // Consumes every event so the frame keeps receiving the moves and the lift of a gesture.
        return true;
    }

    private void setVideoScale(float newScale) {
        // Only the first child is zoomed; with no child, the scale is left unchanged.
        View video = getChildAt(0);
        if (video == null) {
            return;
        }
        // Clamped between 1 and 3: 0.8 becomes 1 and 3.5 becomes 3.
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        video.setScaleX(scale);
        video.setScaleY(scale);
        // Re-clamps the present offset, since zooming out shrinks the allowed range; at scale 1
        // the offset returns to 0.
        moveVideo(0, 0);
    }

    /**
     * Moves the zoomed video, never so far that an edge of the frame shows past it.
     */
    private void moveVideo(float dx, float dy) {
        View video = getChildAt(0);
        // With the default center pivot, each side overhangs by width * (scale - 1) / 2: a 1000 px
        // wide video at 2x may shift 500 px either way.
        float maxX = video.getWidth() * (scale - 1) / 2;
        float maxY = video.getHeight() * (scale - 1) / 2;
        video.setTranslationX(Math.max(-maxX, Math.min(maxX, video.getTranslationX() + dx)));
        video.setTranslationY(Math.max(-maxY, Math.min(maxY, video.getTranslationY() + dy)));
    }

    public interface LiveVideoFrameListener {
        void onTap();

        /**
         * The finger left the frame's surface.
         */
        void onRelease();

        void onSwipe(LiveVideoFrameEvent event);
    }
}
