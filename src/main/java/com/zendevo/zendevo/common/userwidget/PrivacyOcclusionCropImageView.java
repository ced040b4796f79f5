/*
 * Keeps the mask area in grid units and turns it into view pixels only for drawing and hit tests,
 * through toView, so the area stays valid at any view size. onTouchEvent runs a small state
 * machine. ACTION_DOWN decides whether a corner is grabbed or the whole area is moved, ACTION_MOVE
 * turns the finger's pixel change into grid units and applies it, and any other action ends the
 * drag. Edits change area in place, while loadedArea holds the last loaded copy; getAreaInfo
 * writes the result back in the device's order.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendevo.zendevo.entity.PriacyOcclusionInfo;

import java.util.ArrayList;

/**
 * Camera snapshot with one privacy mask area on it, which is dragged by its inside and sized by
 * its corners. The device keeps the area in a 10000 by 10000 grid over the picture.
 */
public class PrivacyOcclusionCropImageView extends AppCompatImageView {
    /**
     * Each axis is scaled to this range on its own, so grid units are square in pixels only when
     * the view is.
     */
    private static final float GRID = 10000f;

    public enum CropMode {
        /** Width and height change on their own. */
        RATIO_FREE,
        /** A corner drag keeps the area's shape. */
        RATIO_KEEP
    }

    private final Paint fillPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area in grid units, null when there is none. */
    private RectF area;
    /** The area as last loaded, to tell whether it was edited. */
    private RectF loadedArea = new RectF();
    private CropMode cropMode = CropMode.RATIO_KEEP;
    /**
     * Index of the grabbed corner, numbered as at moveCorner, or -1 when none is grabbed.
     */
    private int dragCorner = -1;
    /**
     * True while the whole area is dragged; ACTION_DOWN never sets it together with a grabbed
     * corner.
     */
    private boolean moving;
    /**
     * Last touch position in view pixels, so each move applies only the change since the previous
     * event.
     */
    private float lastX;
    private float lastY;

    public PrivacyOcclusionCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the picture over the whole view, so 0 to 10000 on each axis lines up
        // with the picture's edges.
        setScaleType(ScaleType.FIT_XY);
        fillPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    /**
     * Loads the device's area: x1 to x2 across, y1 to y2 down, in grid units.
     */
    public void setArea(int x1, int x2, int y1, int y2) {
        // RectF takes left, top, right, bottom, so the device's x1, x2, y1, y2 order is rearranged
        // here; the values are not checked or clamped.
        area = new RectF(x1, y1, x2, y2);
        // A separate copy, so later edits to area leave loadedArea as loaded.
        loadedArea = new RectF(area);
        invalidate();
    }

    /**
     * Adds an area of half the picture in its middle, when there is none.
     */
    public void addArea() {
        if (area == null) {
            // 2500 to 7500 on both axes.
            area = new RectF(GRID / 4, GRID / 4, GRID * 3 / 4, GRID * 3 / 4);
            invalidate();
        }
    }

    public void deleteArea() {
        // loadedArea is kept, so the area as loaded can still be compared after a delete.
        area = null;
        invalidate();
    }

    /**
     * Puts the current area into info as its only entry, all zeros when there is none; info may be
     * null, and then a new one is returned.
     */
    public PriacyOcclusionInfo getAreaInfo(PriacyOcclusionInfo info) {
        if (info == null) {
            info = new PriacyOcclusionInfo();
        }
        RectF r = getFrameRect();
        // A fresh list replaces whatever entries info held, so exactly one entry results.
        info.setArea(new ArrayList<PriacyOcclusionInfo.AreaBean>());
        // The casts truncate, e.g. 2500.7 becomes 2500; the values go in the same x1, x2, y1, y2
        // order that setArea takes.
        info.area.add(new PriacyOcclusionInfo.AreaBean((int) r.left, (int) r.right, (int) r.top, (int) r.bottom));
        return info;
    }

    /**
     * The area as last loaded, in grid units; empty when none was.
     */
    public RectF getTempFrameRect() {
        // Returns the field itself, not a copy, so a change made by the caller alters it.
        return loadedArea;
    }

    /**
     * The current area in grid units; empty when there is none.
     */
    public RectF getFrameRect() {
        // A copy, so callers cannot change the area being edited.
        return area == null ? new RectF() : new RectF(area);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (area != null) {
            RectF r = toView(area);
            canvas.drawRect(r, fillPaint);
            canvas.drawRect(r, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to the parent, and the view then gets no later events
        // of that gesture.
        if (area == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = toView(area);
                // Corners are checked first, so a touch near a corner resizes even when it is also
                // inside the area.
                dragCorner = cornerAt(r, x, y);
                moving = dragCorner < 0 && r.contains(x, y);
                lastX = x;
                lastY = y;
                // A touch outside both the corners and the area returns false and lets the parent
                // handle the gesture.
                return dragCorner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                // Pixel changes become grid units for each axis, e.g. a 54 px move on a 1080 px
                // wide view is 500 units.
                float dx = (x - lastX) * GRID / getWidth();
                float dy = (y - lastY) * GRID / getHeight();
                if (moving) {
                    // The move is cut so the area stops at the grid edges without changing size;
                    // e.g. left 200 and dx -500 gives dx -200.
                    dx = Math.max(-area.left, Math.min(GRID - area.right, dx));
                    dy = Math.max(-area.top, Math.min(GRID - area.bottom, dy));
                    area.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    moveCorner(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // UP, CANCEL and any other action end the drag, so the next move needs a new
            // ACTION_DOWN.
            default:
                dragCorner = -1;
                moving = false;
                return true;
        }
    }

    /**
     * Corners are numbered 0 top left, 1 top right, 2 bottom right, 3 bottom left.
     */
    private void moveCorner(float dx, float dy) {
        // left and top tell which two edges the grabbed corner moves.
        boolean left = dragCorner == 0 || dragCorner == 3;
        boolean top = dragCorner == 0 || dragCorner == 1;
        if (cropMode == CropMode.RATIO_KEEP) {
            // The corner moves along the area's diagonal.
            float ratio = area.height() / area.width();
            // The vertical finger movement is ignored here; for top left and bottom right dy has
            // the sign of dx, for the other two the opposite. E.g. ratio 0.5 and dx 400 at corner
            // 1 give dy -200, so the top right corner moves out and up.
            dy = (left == top ? dx : -dx) * ratio;
        }
        // The smallest side is 500 units, a twentieth of the grid; each edge stays between the
        // grid border and that distance from the opposite edge.
        float min = GRID / 20;
        if (left) {
            // E.g. right 3000 and left 2400 with dx 300 give left 2500, held at right minus 500.
            area.left = Math.max(0, Math.min(area.right - min, area.left + dx));
        } else {
            area.right = Math.min(GRID, Math.max(area.left + min, area.right + dx));
        }
        if (top) {
            area.top = Math.max(0, Math.min(area.bottom - min, area.top + dy));
        } else {
            area.bottom = Math.min(GRID, Math.max(area.top + min, area.bottom + dy));
        }
    }

    private int cornerAt(RectF r, float x, float y) {
        // 24 dp in pixels; a touch within this distance of a corner on both axes grabs it, and the
        // first corner in order wins when several are in reach.
        float reach = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < reach && Math.abs(corners[i][1] - y) < reach) {
                return i;
            }
        }
        return -1;
    }

    private RectF toView(RectF grid) {
        // Scale factors from grid units to pixels, worked out from the current size on every call.
        float sx = getWidth() / GRID;
        float sy = getHeight() / GRID;
        return new RectF(grid.left * sx, grid.top * sy, grid.right * sx, grid.bottom * sy);
    }
}
