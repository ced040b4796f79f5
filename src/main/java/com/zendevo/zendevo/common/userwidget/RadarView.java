/*
 * Draws a radar made of concentric rings and a crosshair, plus, while running, a rotating sweep
 * and small blips that appear at random, grow and fade. startScan sets running and invalidates.
 * From then on onDraw invalidates itself every frame, advancing sweepAngle and aging the blips,
 * until stopScan clears running and the blips. XML attributes tune the ring count, colors, blip
 * limit and speeds, while the ring color is taken from the app theme.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;

import java.util.ArrayList;
import java.util.Iterator;

public class RadarView extends View {

    private int defaultColor = Color.parseColor("#e4e4e4");

    private Paint ringPaint;
    private Paint sweepPaint;
    private Paint blipPaint;

    private int lineColor;
    private int ringCount = 3;
    private int blipColor = defaultColor;
    private int sweepColor = defaultColor;
    private float sweepAngle; // measured in degrees

    private int maxBlips = 4;

    private boolean showRings = true;
    private boolean showBlips = true;

    private float sweepSpeed = 3; // seconds per revolution at 60 frames per second

    private float blipSpeed = 3; // how many second until blip fades away

    private boolean running = false;

    private ArrayList<Blip> blips = new ArrayList<>();

    public RadarView(Context context) {
        super(context);
        initPaints();
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {

            // Indexes are positions in R.styleable.RadarView. A ring count below 1
            // or a speed of 0 or less falls back to 3, which keeps the divisions in drawRings and
            // onDraw away from zero.
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RadarView);

            lineColor = attributes.getColor(0, defaultColor);
            ringCount = attributes.getInt(1, ringCount);
            if (ringCount < 1) {
                ringCount = 3;
            }
            blipColor = attributes.getColor(8, defaultColor);
            sweepColor = attributes.getColor(3, defaultColor);
            maxBlips = attributes.getInt(4, maxBlips);
            showRings = attributes.getBoolean(5, true);
            showBlips = attributes.getBoolean(6, true);
            sweepSpeed = attributes.getFloat(7, sweepSpeed);
            if (sweepSpeed <= 0) {
                sweepSpeed = 3;
            }
            blipSpeed = attributes.getFloat(2, blipSpeed);
            if (blipSpeed <= 0) {
                blipSpeed = 3;
            }

            attributes.recycle();
        }
    }

    private void initPaints() {
        // Init ring paint
        ringPaint = new Paint();
        // The ring color follows the theme: themeStyle 0 picks light_reverse_90 and any other
        // value picks dark_reverse_90, replacing whatever lineColor readAttributes set.
        lineColor = getResources().getColor(AppGlobals.appSetting.themeStyle == 0 ? R.color.light_reverse_90 : R.color.dark_reverse_90);
        ringPaint.setColor(lineColor);
        ringPaint.setStrokeWidth(1.f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        // Init blip paint
        blipPaint = new Paint();
        blipPaint.setStyle(Paint.Style.FILL);
        blipPaint.setAntiAlias(true);

        // Init sweep paint
        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 240 dp, e.g. 720 px at density 3.
        int defaultSize = dpToPx(getContext(), 240);
        int specWidthSize = measureWidth(widthMeasureSpec, defaultSize);
        int specHeightSize = measureHeight(heightMeasureSpec, defaultSize);
        setMeasuredDimension(specWidthSize, specHeightSize);
    }

    private int measureWidth(int widthMeasureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY keeps the parent's size. Otherwise the default plus padding is used, capped by
        // the parent's size under AT_MOST, so 720 + 20 padding under AT_MOST 600 gives 600. The
        // suggested minimum still wins if it is larger.
        if (specMode != MeasureSpec.EXACTLY) {
            defaultSize += getPaddingLeft();
            defaultSize += getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {
                specWidthSize = Math.min(defaultSize, specWidthSize);
            } else {
                specWidthSize = defaultSize;
            }
        }
        return Math.max(specWidthSize, getSuggestedMinimumWidth());
    }

    private int measureHeight(int heightMeasureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            defaultSize += getPaddingTop();
            defaultSize += getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {
                specHeightSize = Math.min(defaultSize, specHeightSize);
            } else {
                specHeightSize = defaultSize;
            }
        }
        return Math.max(specHeightSize, getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // The radar fits the smaller side of the padded area and is centered in it; a 700 x 500
        // area gives radius 250.
        int smallestSide = Math.min(width, height);
        int radius = smallestSide / 2;

        int centerX = getPaddingLeft() + width / 2;
        int centerY = getPaddingTop() + height / 2;

        drawRings(canvas, centerX, centerY, radius);

        if (showRings) {
            drawCrosshair(canvas, centerX, centerY, radius);
        }

        // Rings and blips are drawn before drawSweep, because drawSweep rotates the canvas and
        // leaves it rotated for the rest of this pass.
        if (running) {
            if (showBlips) {
                drawBlips(canvas, centerX, centerY, radius);
            }
            drawSweep(canvas, centerX, centerY, radius);
            // Each frame adds 360 / sweepSpeed / 60 degrees. The default of 3 gives 2 degrees a
            // frame, or 180 frames per turn, which is 3 seconds at 60 frames per second. The
            // invalidate that follows requests the next frame, so the loop runs only while running
            // is set.
            sweepAngle = (sweepAngle + ((360.f / sweepSpeed) / 60.f)) % 360.f;
            invalidate();
        }
    }

    /**
     * Renders the concentric rings
     */
    private void drawRings(Canvas canvas, int centerX, int centerY, int radius) {
        for (int i = 0; i < ringCount; i++) {
            // Ring radii step down by radius / ringCount using integer division: radius 120 with 3
            // rings gives 120, 80 and 40, and radius 100 gives 100, 67 and 34.
            int ringRadius = radius - ((radius / ringCount) * i);
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        }
    }

    /**
     * Draws crosshair onto canvas
     */
    private void drawCrosshair(Canvas canvas, int centerX, int centerY, int radius) {
        canvas.drawLine(centerX - radius, centerY, centerX + radius, centerY, ringPaint);
        canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius, ringPaint);
    }

    /**
     * Randomly spawns at random positions within the radius
     */
    private void spawnBlip(int centerX, int centerY, int radius) {
        // At most maxBlips are alive at once, and each frame has a 1 in 20 chance (rand of 0 out
        // of 0 to 19) of adding one.
        if (blips.size() < maxBlips) {
            // random chance of spawning
            int rand = (int) (Math.random() * 20);
            // Picks x below radius - 20, then y below sqrt((radius - 20)² - x²), so the point lies
            // inside a circle 20 px smaller than the radar; radius 120 and x 60 allow y up to 80.
            // Random signs then mirror the point into any quadrant.
            if (rand == 0) {
                // Generate random position
                int x = (int) (Math.random() * (radius - 20));
                int maxY = (int) Math.sqrt(1.0 * (radius - 20) * (radius - 20) - x * x);
                int y = (int) (Math.random() * maxY);

                int dirX = (int) (Math.random() * 2) == 0 ? -1 : 1;
                int dirY = (int) (Math.random() * 2) == 0 ? -1 : 1;

                // New blips take sweepColor and start at radius 0 and alpha 255.
                blips.add(new Blip(centerX + (x * dirX), centerY + (y * dirY), 0, sweepColor));
            }
        }
    }

    /**
     * Performs a Collection.remove() on all blips that have reached their
     * effective lifetime after each step of animation. i.e. alpha < 0 or
     * radius > 20
     */
    private void removeFadedBlips() {
        Iterator<Blip> iterator = blips.iterator();
        while (iterator.hasNext()) {
            Blip blip = iterator.next();
            // Either limit ends a blip; removing through the iterator avoids a
            // ConcurrentModificationException during the walk.
            if (blip.radius > 20 || blip.alpha < 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Draws all blips onto canvas
     */
    private void drawBlips(Canvas canvas, int centerX, int centerY, int radius) {
        spawnBlip(centerX, centerY, radius);

        for (Blip blip : blips) {
            blipPaint.setColor(blip.getColor2());
            canvas.drawCircle(blip.x, blip.y, blip.radius, blipPaint);

            // alpha is stored as float [0, 255]; grow the blip and fade it out,
            // the steps scaled by blipSpeed
            blip.radius += (1f/3f) / blipSpeed;
            // With the default blipSpeed of 3, the radius grows by 1/9 and alpha falls by about
            // 1.42 per frame, so both limits are reached after about 180 frames, which is
            // blipSpeed seconds at 60 frames per second.
            blip.alpha -= 4.25f / blipSpeed;
        }

        // Removal happens after the draw loop, since removing inside the for-each would break its
        // iteration.
        removeFadedBlips();
    }

    /**
     * Draws sweep onto canvas
     */
    private void drawSweep(Canvas canvas, int centerX, int centerY, int radius) {
        // Builds a new shader each frame. It is transparent for the first 0.6 of the turn, then
        // rises to alpha 0xa8 at 0.99 and is opaque at the end, giving one bright edge with a
        // fading tail. It uses blipColor, while blips use sweepColor.
        SweepGradient shader = new SweepGradient(centerX, centerY, new int[]{0x00000000, fadeColor(blipColor, 0x00), fadeColor(blipColor, 0xa8), fadeColor(blipColor, 0xff), fadeColor(blipColor,
                0xff)}, new float[]{0f, 0.6f, 0.99f, 0.998f, 1f});
        sweepPaint.setShader(shader);
        // SweepGradient starts at 3 o'clock; -90 moves the start to 12 o'clock, and sweepAngle
        // turns it clockwise.
        canvas.rotate(-90 + sweepAngle, centerX, centerY);
        canvas.drawCircle(centerX, centerY, radius, sweepPaint);
    }

    /**
     * Sets running flag to true, will render widget on next available frame
     */
    public void startScan() {
        // Repeated calls are ignored; invalidate starts the self-repeating onDraw loop.
        if (running) return;
        running = true;
        invalidate();
    }

    /**
     * Sets running flag to false, and clears blip array
     */

    public void stopScan() {
        // Clearing running stops onDraw from requesting new frames, and the angle and blips start
        // from zero on the next startScan.
        if (!running) return;
        running = false;
        // Clear blip list
        blips.clear();
        sweepAngle = 0f;
    }

    private static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the RGB of color and replaces its alpha with a value from 0 to 255.
     */
    private static int fadeColor(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * x and y are absolute canvas pixels; alpha is a float so that small decrements each frame add
     * up.
     */
    private static class Blip {
        int x;
        int y;
        float radius;
        float alpha = 255;

        int colorValue;

        public Blip(int x, int y, float radius, int color) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            colorValue = color;
        }

        public int getColor2() {
            return fadeColor(colorValue, (int) alpha);
        }
    }
}
