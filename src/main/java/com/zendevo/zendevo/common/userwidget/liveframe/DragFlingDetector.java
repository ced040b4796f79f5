/*
 * Turns a stream of touch events into drag deltas and one closing fling for a listener.
 * ACTION_DOWN records the start point and opens a velocity tracker. ACTION_MOVE reports nothing
 * until the finger has moved at least the system touch slop, then reports each step. ACTION_UP
 * reports a fling if the tracked speed reaches the system minimum. The tracker lives from DOWN
 * until UP or CANCEL and is recycled at either.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

abstract class DragFlingDetector {

    GestureListener listener;

    /**
     * Builds the concrete detector and attaches the listener that every callback uses; the slop
     * and fling thresholds are read from the context during construction.
     */
    public static DragFlingDetector create(Context context, GestureListener listener) {
        DragFlingDetector dragFlingDetector = new DragFlingDetectorImpl(context);
        dragFlingDetector.listener = listener;
        return dragFlingDetector;
    }

    public interface GestureListener {
        /**
         * @param dX x方向增量
         * @param dY y方向增量
         */
        void onScroll(float dX, float dY);

        /**
         * @param e2 触点位置
         * @param vX x方向上的速度
         * @param vY y方向上的速度
         */
        void onFling(float e2, float y, float vX, float vY);
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    private static class DragFlingDetectorImpl extends DragFlingDetector {

        private VelocityTracker velocityTracker;
        float lastX;
        float lastY;
        private boolean dragging;
        final float touchSlop;
        final float minFlingVelocity;

        /**
         * Both thresholds are scaled to screen density, so they are in pixels and pixels per
         * second for this device.
         */
        public DragFlingDetectorImpl(Context context) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            minFlingVelocity = vc.getScaledMinimumFlingVelocity();
            touchSlop = vc.getScaledTouchSlop();
        }

        float getEventX(MotionEvent e) {
            return e.getX();
        }

        float getEventY(MotionEvent e) {
            return e.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(e);
                    lastX = getEventX(e);
                    lastY = getEventY(e);
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float x = getEventX(e);
                    float y = getEventY(e);
                    float dX = (x - lastX);
                    float dY = (y - lastY);

                    if (!dragging) {
                        // Until dragging starts, lastX and lastY stay at the down point, so this
                        // measures total travel. With a slop of 8 px, a move of dX 6, dY 8 has
                        // length 10 and starts the drag, and that first onScroll carries the whole
                        // 6,8 including the slop distance. Once true, dragging stays set until the
                        // next DOWN.
                        dragging = Math.sqrt(dX * dX + dY * dY) >= touchSlop;
                    }

                    // Only forward the scroll event if we are dragging
                    if (dragging) {
                        listener.onScroll(dX, dY);
                        lastX = x;
                        lastY = y;
                        // Moves made before the slop is crossed are not added, so the tracker
                        // holds the down point and then only drag moves.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(e);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A tap that never crossed the slop ends here without a fling.
                    if (dragging && velocityTracker != null) {
                        // Compute velocity using points from the built list of points, based on where our finger has been
                        lastX = getEventX(e);
                        lastY = getEventY(e);
                        velocityTracker.addMovement(e);
                        // Units of 1000 make the velocities pixels per second, the same unit as
                        // the minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        // Check that we have reached a minimum velocity
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // Either axis alone can qualify; if the minimum were 150, vX 900 with vY
                        // 50 would pass.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The velocities are passed with their sign flipped, alongside the
                            // lift-off point, so a finger moving right at 1200 px/s is reported as
                            // vX -1200.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // Every event is reported as consumed, including actions that no case handles.
            return true;
        }
    }
}
