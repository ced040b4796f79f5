/*
 * Decodes a raw resource with Movie and, if that gives nothing usable, loads it as an ordinary
 * drawable instead. onDraw stretches a still image over the whole view. For a movie, it picks the
 * frame from the time elapsed since the first draw, scales it to fit or cover the view, and
 * centers it. It then asks for the next frame, so the animation runs as long as the view is drawn.
 * setDisplaySize fixes the measured size; otherwise normal measuring applies.
 */
package com.zendevo.zendevo.common.userwidget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a box of a given size. A resource that is no GIF is drawn as
 * a still drawable.
 */
public class GifView extends View {

    public enum GifImageType {
        /** The whole picture inside the box. */
        FIT,
        /** The box filled, the picture cut to it. */
        COVER
    }

    private Movie movie;
    private Drawable still;
    private long movieStart;
    /**
     * -1 means no fixed size; both sides must be above zero to be used.
     */
    private int displayWidth = -1;
    private int displayHeight = -1;
    private GifImageType imageType = GifImageType.FIT;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie does not draw on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(int resId) {
        release();
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            movie = null;
        }
        // Movie gives null, or a zero width, for data it cannot read as a GIF.
        if (movie == null || movie.width() <= 0) {
            movie = null;
            still = ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme());
        }
        // Zero makes the next draw restart the animation from its first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
        invalidate();
    }

    /**
     * Drops the picture; the view stays empty until the next setGifImage.
     */
    public void release() {
        movie = null;
        still = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (displayWidth > 0 && displayHeight > 0) {
            setMeasuredDimension(displayWidth, displayHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (still != null) {
            still.setBounds(0, 0, getWidth(), getHeight());
            still.draw(canvas);
            return;
        }
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF with no timing reports 0; using 1000 ms keeps the modulo below from dividing by
        // zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // For example, 2500 ms after the first draw, a 1000 ms GIF is shown at time 500.
        movie.setTime((int) ((now - movieStart) % duration));
        float sx = (float) getWidth() / movie.width();
        float sy = (float) getHeight() / movie.height();
        // A 200x100 movie in a 100x100 view gives sx 0.5 and sy 1. FIT uses 0.5 and shows 100x50;
        // COVER uses 1 and shows 200x100, cut by the clip.
        float scale = imageType == GifImageType.COVER ? Math.max(sx, sy) : Math.min(sx, sy);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Centers the scaled picture; in the COVER case above, the x shift is (100 - 200) / 2 =
        // -50.
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requests the next frame straight away, so a movie keeps redrawing while it is shown.
        postInvalidateOnAnimation();
    }
}
