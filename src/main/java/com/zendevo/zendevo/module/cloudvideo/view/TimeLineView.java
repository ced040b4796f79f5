/*
 * Draws one day as a scrollable, zoomable time axis and reports drags to a listener. Everything is
 * laid out from two values: value, the epoch second under the middle line, and scaleMode.
 * secondsPerPixel turns the mode's span into seconds per pixel, xOf places any time relative to
 * value, and onDraw uses both to draw recording bars, the played part of the current section, time
 * ticks and the middle line. onTouchEvent feeds a ScaleGestureDetector for zoom and otherwise
 * moves value through moveBy. moveBy keeps value inside the day and no later than the newest
 * recording.
 */
package com.zendevo.zendevo.module.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zendevo.zendevo.entity.FosVideo;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A day of cloud recordings on a horizontal time axis. The line in the middle marks the value
 * (epoch seconds); dragging moves the day under it, pinching changes the scale. Recordings are
 * drawn as bars, and the section being played fills up with the play progress.
 */
public class TimeLineView extends View {

    /**
     * Drag callbacks: the value is the time under the middle line.
     */
    public interface OnScrollListener {
        /**
         * Called on every drag step without a time; getValue gives the current position.
         */
        void onScrolling();

        void onScrollStart(long time);

        void onScrollEnd(long time);
    }

    /**
     * Seconds shown across the whole width for scale modes 0 (default), 1 (small) and 2.
     */
    private static final long[] SPANS = {6 * 3600, 10 * 60, 3600};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint videoPaint = new Paint();
    private final Paint playPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private OnScrollListener scrollListener;
    private Map<String, List<FosVideo>> videoMap;
    /**
     * Epoch seconds of local midnight of the day shown. It stays 0 until set, and setCurrentTime
     * treats 0 as meaning today.
     */
    private long dayStart;
    private long value;
    /**
     * -1 means there is no section. onDraw draws the played bar only when the start is positive
     * and the end is later than the start.
     */
    private long sectionStart = -1;
    private long sectionEnd = -1;
    private float progress;
    /**
     * At -1 or 0 there is no limit from recordings, and drags may go up to the current time
     * instead.
     */
    private long latestVideoEnd = -1;
    private int scaleMode = 0;
    private float lastX;
    private boolean dragging;
    /**
     * The fraction of a second left over from earlier drag steps. Keeping it lets slow drags of
     * under one second per event still add up.
     */
    private float pendingSeconds;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp: a line width of 1 dp and text of 10 dp, both scaled by the screen
        // density.
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(density);
        textPaint.setTextSize(10 * density);
        videoPaint.setColor(Color.parseColor("#4d09ebff"));
        playPaint.setColor(Color.parseColor("#09ebff"));
        setNormalStyle();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers zooms in one step (0 -> 2 -> 1), pinching zooms out.
                if (detector.getScaleFactor() > 1.2f && scaleMode != 1) {
                    scaleMode = scaleMode == 0 ? 2 : 1;
                } else if (detector.getScaleFactor() < 0.8f && scaleMode != 0) {
                    scaleMode = scaleMode == 1 ? 2 : 0;
                } else {
                    // Returning false means the detector keeps measuring from the last accepted
                    // span. A slow pinch can therefore still pass 1.2 or 0.8 later in the same
                    // gesture.
                    return false;
                }
                invalidate();
                return true;
            }
        });
        // Until a caller picks a time, the line starts at midnight of today.
        setCurrentTime(0);
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setCloudVideoMap(Map<String, List<FosVideo>> map) {
        this.videoMap = map;
        invalidate();
    }

    public void setLastestVideoEndTime(long endTime) {
        this.latestVideoEnd = endTime;
    }

    /**
     * Seconds after midnight of the day shown.
     */
    public void setCurrentTime(long secondsOfDay) {
        // dayStart is set here only the first time. Later calls stay on the day chosen by
        // setSelectedTime.
        if (dayStart == 0) {
            dayStart = startOfDay(System.currentTimeMillis() / 1000);
        }
        value = dayStart + secondsOfDay;
        invalidate();
    }

    public void setSelectedTime(long time) {
        // Moves to the day that contains time, so later setCurrentTime offsets count from that
        // midnight.
        dayStart = startOfDay(time);
        value = time;
        invalidate();
    }

    public void setTimeRange(long start, long end) {
        sectionStart = start;
        sectionEnd = end;
        // A new section starts its played bar again from zero.
        progress = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are kept here; onDraw clamps them when drawing.
        this.progress = progress;
        invalidate();
    }

    public long getValue() {
        return value;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public boolean isSmallScale() {
        return scaleMode == 1;
    }

    public boolean isNoVideoArea() {
        // findVideo counts both the start and the end second as inside a recording and scans every
        // list in the map.
        return findVideo(value) == null;
    }

    /**
     * True when the middle line stands on a recording, so a seek snaps to that recording.
     */
    public boolean isSnapEnabled() {
        return !isNoVideoArea();
    }

    public void setFullScreenStyle() {
        linePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
    }

    public void setNormalStyle() {
        linePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.GRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first. Moves with more than one finger are then
        // ignored for dragging, so zooming does not also scroll.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, lastX jumps to the finger that stays down, so the
                // next move does not produce a jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    return true;
                }
                // Dragging right moves to earlier times. At scale 0 on a 1080-pixel view, one
                // pixel is 21600 / 1080 = 20 seconds, so a dx of 10 moves back 200 seconds.
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (!dragging) {
                    dragging = true;
                    // onScrollStart receives the value from before the first move is applied.
                    if (scrollListener != null) scrollListener.onScrollStart(value);
                }
                moveBy(-dx * secondsPerPixel());
                if (scrollListener != null) scrollListener.onScrolling();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // onScrollEnd receives the value after it was clamped by moveBy.
                    if (scrollListener != null) scrollListener.onScrollEnd(value);
                }
                return true;
            default:
                // Every event is consumed, so the view keeps receiving the rest of the gesture.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float center = width / 2f;
        float perPixel = secondsPerPixel();
        // The visible range reaches half the width in seconds on each side of value.
        long left = value - (long) (center * perPixel);
        long right = value + (long) (center * perPixel);
        if (videoMap != null) {
            for (List<FosVideo> videos : videoMap.values()) {
                for (FosVideo video : videos) {
                    // A recording is drawn when it overlaps the visible range at all; its bar may
                    // extend past the edges.
                    if (video.getEndTime() >= left && video.getStartTime() <= right) {
                        canvas.drawRect(xOf(video.getStartTime(), center, perPixel), height / 2f,
                                xOf(video.getEndTime(), center, perPixel), height, videoPaint);
                    }
                }
            }
        }
        if (sectionStart > 0 && sectionEnd > sectionStart) {
            // progress is clamped to 0 to 1. For a section 100 seconds long at progress 0.25, the
            // bar ends 25 seconds after sectionStart.
            long played = sectionStart + (long) ((sectionEnd - sectionStart) * Math.min(1f, Math.max(0f, progress)));
            canvas.drawRect(xOf(sectionStart, center, perPixel), height * 0.8f, xOf(played, center, perPixel), height, playPaint);
        }
        // Each span is split into six ticks: 3600 seconds at scale 0, 100 at scale 1 and 600 at
        // scale 2.
        long step = SPANS[scaleMode] / 6;
        // The first tick is aligned to a whole step after midnight: with left at midnight plus
        // 5000 and a step of 3600, it falls at midnight plus 3600. When left is before midnight,
        // the negative remainder moves the first tick to midnight itself.
        for (long t = left - (left - dayStart) % step; t <= right; t += step) {
            float x = xOf(t, center, perPixel);
            canvas.drawLine(x, 0, x, height / 4f, linePaint);
            // The label is wrapped into 0 to 86399 seconds, so ticks outside the day still read as
            // clock times.
            long seconds = ((t - dayStart) % 86400 + 86400) % 86400;
            canvas.drawText(String.format("%02d:%02d", seconds / 3600, seconds / 60 % 60), x + 2, height / 2f - 4, textPaint);
        }
        // The middle line is drawn last so that it stays on top of the bars.
        canvas.drawLine(center, 0, center, height, playPaint);
    }

    private void moveBy(float seconds) {
        pendingSeconds += seconds;
        // The fraction is carried over: 0.7 pending plus 0.6 gives 1.3, so value moves 1 second
        // and 0.3 is kept.
        long whole = (long) pendingSeconds;
        pendingSeconds -= whole;
        long next = value + whole;
        // The upper limit is the newest recording's end when that is known; otherwise it is the
        // current time.
        long last = latestVideoEnd > 0 ? latestVideoEnd : System.currentTimeMillis() / 1000;
        // The line stays inside the day shown and does not pass the last recording.
        value = Math.max(dayStart, Math.min(next, Math.min(last, dayStart + 86399)));
        invalidate();
    }

    private float secondsPerPixel() {
        // Before layout the width is 0, and one second per pixel is used so that nothing divides
        // by zero.
        return getWidth() == 0 ? 1 : (float) SPANS[scaleMode] / getWidth();
    }

    private float xOf(long time, float center, float perPixel) {
        // This is the inverse of secondsPerPixel, measured from value at the center.
        return center + (time - value) / perPixel;
    }

    private FosVideo findVideo(long time) {
        if (videoMap == null) {
            return null;
        }
        for (List<FosVideo> videos : videoMap.values()) {
            for (FosVideo video : videos) {
                if (time >= video.getStartTime() && time <= video.getEndTime()) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * Calendar.getInstance uses the default time zone, so midnight here is local midnight.
     */
    private static long startOfDay(long epochSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
