/*
 * Paints, on each draw, a mask around CameraManager's framing rect, corner marks and an optional
 * error line, and draws nothing until the manager has a rect. The first draw after a manager or
 * listener is set posts one callback that reports the height left under the frame and signals that
 * scanning can start. Setters only store values and invalidate, so onDraw picks up the change.
 */
package com.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: a mask around the framing rect, its corner marks, and an error
 * line under it after a failed scan.
 */
public final class ViewfinderView extends View {

    private static final int CORNER_COLOR = 0xFF2FA8E1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * Alpha 0x60 over black; setMaskColor replaces it.
     */
    private int maskColor = 0x60000000;
    private boolean showError;
    private String errorText = "";
    /**
     * Set by the first draw for the current manager and listener, so the posted callback runs once
     * per setup.
     */
    private boolean frameShown;
    private ScanFindViewListener scanFindViewListener;
    private RemainingHeightListeners remainingHeightListeners;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Reset so the listeners are called again for the new manager's frame.
        frameShown = false;
        invalidate();
    }

    /**
     * The device scans mask the preview with the theme's background so the hint above and the
     * buttons below stand out; the coupon scan keeps a see-through dark mask.
     */
    public void setMaskColor(Context context, boolean themed) {
        if (themed) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            int background = a.getColor(0, Color.BLACK);
            a.recycle();
            // Keeps the theme background's RGB and sets the alpha byte to E0, so a white
            // background gives 0xE0FFFFFF; black is used if the theme defines no background.
            maskColor = (background & 0x00FFFFFF) | 0xE0000000;
        } else {
            maskColor = 0x60000000;
        }
        invalidate();
    }

    public void setError(boolean show, String text) {
        showError = show;
        errorText = text;
        invalidate();
    }

    public void drawViewfinder() {
        // Only schedules a redraw; every draw reads the frame afresh from the manager.
        invalidate();
    }

    public void setScanFindViewListener(ScanFindViewListener listener) {
        this.scanFindViewListener = listener;
        frameShown = false;
        invalidate();
    }

    public void setRemainingHeightListeners(RemainingHeightListeners listener) {
        this.remainingHeightListeners = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        // No manager, or a camera not yet opened, means no rect, so nothing is drawn and
        // frameShown stays false.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Top and bottom rects span the full width and the two side rects only the frame's height,
        // so they never overlap and the translucent mask is not darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Four L-shaped corners, each 1/8 of the frame long.
        int length = frame.width() / 8;
        // Example: a 675 px frame gives corners 84 px long and max(4, 8) = 8 px thick; narrow
        // frames keep at least 4 px.
        int thick = Math.max(4, frame.width() / 80);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        if (showError && errorText != null && errorText.length() > 0) {
            paint.setColor(Color.RED);
            // 14 sp is scaled by scaledDensity so the text follows the user's font size; the
            // baseline sits two text heights under the frame.
            paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(errorText, frame.centerX(), frame.bottom + paint.getTextSize() * 2, paint);
        }

        // The first frame drawn for a camera starts the scan line and sizes the bar under it.
        if (!frameShown) {
            frameShown = true;
            // Example: a view 1920 px high with the frame ending at 1090 reports 830.
            final int remaining = height - frame.bottom;
            // Posted rather than called directly, so the listeners run after this draw pass and
            // can change layout outside onDraw.
            post(new Runnable() {
                @Override
                public void run() {
                    if (remainingHeightListeners != null) {
                        remainingHeightListeners.getRemainingHeight(remaining);
                    }
                    if (scanFindViewListener != null) {
                        scanFindViewListener.onStartSucc();
                    }
                }
            });
        }
    }

    public interface ScanFindViewListener {
        /**
         * The framing rect is on screen.
         */
        void onStartSucc();
    }

    public interface RemainingHeightListeners {
        /**
         * Pixels from the framing rect's bottom edge to this view's bottom edge.
         */
        void getRemainingHeight(int remainHeight);
    }
}
