/*
 * Image view that turns a list of bitmaps into a frame animation, each frame added with
 * frameDuration, and later stops it and recycles those bitmaps. setFrames must run before
 * getCurrentDrawable or release do any work, since both use the animation it builds.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

public class AnimationControl extends AppCompatImageView {

    public AnimationControl(Context context) {
        this(context, null);
    }

    public AnimationControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    private int frameDuration = 500;
    private CountedAnimationDrawable animation;
    private List<Bitmap> frames;

    public void setFrames(List<Bitmap> frames) {
        // Each call builds a fresh animation and replaces the stored list.
        animation = new CountedAnimationDrawable();
        this.frames = frames;

        for (int i = 0; i < frames.size(); i++ ) {
            Drawable frame = new BitmapDrawable(getResources(),frames.get(i));
            animation.addFrame(frame, frameDuration);
        }

        this.setImageDrawable(animation);
        animation.setOneShot(false);
        animation.setLoopCount(0);
        animation.setOnFinishListener(new CountedAnimationDrawable.OnFinishListener() {
            @Override
            public void onFinished() {
            }
        });
        animation.start();
    }

    public Drawable getCurrentDrawable() {
        // Throws NullPointerException if setFrames has not run yet, as animation is still null.
        return animation.getCurrent();
    }

    public void release() {
        if (null != animation) {
            animation.stop();

            // After setFrames the bitmaps belong to this view: release recycles the caller's list,
            // so they must not be drawn afterwards. Frame callbacks are cleared first so no
            // drawable points back at this view.
            for (int i = 0; i < frames.size(); i++) {
                Drawable drawable = animation.getFrame(i);
                drawable.setCallback(null);
                Bitmap bitmap = frames.get(i);
                // The recycled check makes a repeated release skip bitmaps already freed.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            animation.setCallback(null);
        }
    }

}
