/*
 * Shows one camera's live video in a tile, with loading and failure overlays, pinch zoom and
 * dragging of the video surface. connect() asks the presenter to open the stream, and the
 * presenter reports back through the CameraEventListener methods. onCameraChanged starts decoding
 * and arms a 30-second timeout, which the first bitmap or frame from the surface cancels. Pinch
 * steps run through setBitMapScale and drags through moveFrame, and both clamp against
 * originalBounds, which onLayout records. Child views are looked up only in onSizeChanged, so
 * every method that touches them depends on a size change having happened first.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.common.preference.PreferenceHelper;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.live.callback.CameraEventListener;
import com.zendevo.zendevo.module.live.presenter.MultiLiveVideoPresenter;
import com.ivyio.sdk.FrameData;

/**
 * Serves as its own click listener (retry tap), frame listener of the surface, gesture listener of
 * the drag detector and event sink of the presenter.
 */
public class MultiLiveVideoFrame extends FrameLayout implements View.OnClickListener,
        VideoSurfaceView.FrameListener, DragFlingDetector.GestureListener,
        CameraEventListener {

    private VideoSurfaceView surfaceView;

    private ImageView loadingImage;
    /**
     * Created in the constructor with this view registered on it, so presenter callbacks arrive
     * here for the life of the view.
     */
    private MultiLiveVideoPresenter streamController;
    private TextView deviceNameView;
    private ImageView failImage;
    private TextView failDescView;

    private Context context;

    private Camera camera;
    /**
     * Tile index reported to touchCallback on each ACTION_DOWN; set together with the callback by
     * setTouchCallback.
     */
    private int position;
    private TouchCallback touchCallback;

    /**
     * Receives every touch event after onTouchEvent's own handling and calls back onScroll and
     * onFling.
     */
    private DragFlingDetector gestureHelper;

    /**
     * originalBounds starts as an empty rect and only gets real values in onLayout; child views
     * are not resolved here.
     */
    public MultiLiveVideoFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureHelper = DragFlingDetector.create(context, this);
        originalBounds = new Rect();
        this.context = context;
        streamController = new MultiLiveVideoPresenter();
        streamController.setView(this);
    }

    public void setDeviceData(Camera camera) {
        this.camera = camera;
    }

    /**
     * Focus is requested so that a later loss of focus runs onFocusChanged, which turns zoom off
     * and restores the surface rect.
     */
    public void setFrameScaleable(boolean scaleable) {
        this.zoomEnabled = scaleable;
        requestFocusFromTouch();
    }

    public boolean getIsConnect() {
        if (camera == null) {
            return false;
        }
        return camera.getIsConnected();
    }

    /**
     * Reports whether the surface can currently be dragged on either axis, which follows the zoom
     * state rather than the flag set by setFrameScaleable.
     */
    public boolean getFrameScaleable() {
        return canDragVertical || canDragHorizontal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int width;
    private int height;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These are used as right and bottom coordinates with a left/top of 2, e.g. a 400x300 view
        // lays the surface out at 2..396 by 2..296.
        width = w - 4;
        height = h - 4;

        // Runs on every size change, and in a layout pass it comes before onLayout, which
        // dereferences the child views without null checks.
        initViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass puts the surface back at its unzoomed rect, discarding any zoom or
        // drag.
        this.surfaceView.layout(2, 2, width, height);
        // setLayoutParams requests another layout, so it is only called when the size actually
        // differs.
        if (surfaceView.getLayoutParams() == null || surfaceView.getLayoutParams().width != width
                || surfaceView.getLayoutParams().height != height) {
            surfaceView.setLayoutParams(new LayoutParams(width, height));
        }
        // 160-pixel square centred in the inner area, e.g. width 396 gives left 118 and right 278.
        loadingImage.layout((width - 160) / 2, (height - 160) / 2, (width - 160) / 2 + 160, (height - 160) / 2 + 160);
        failImage.layout((width - 160) / 2, (height - 160) / 2, (width - 160) / 2 + 160, (height - 160) / 2 + 160);
        deviceNameView.layout(20, height - 80, width, height);
        failDescView.setMinWidth(width);
        failDescView.setMinHeight(1);
        // Measures the message at its natural size with the minimum width just set, then forces
        // its bounds to start 80 pixels below the centre.
        failDescView.measure(0, 0);
        failDescView.layout(0, height / 2 + 80, width, height + 160);
        Log.e("dadadas", "loading_img_size160view_height=" + height + "view_width" + width);
        // Reference rect for all zoom and drag clamping; its height/width ratio fixes the
        // surface's aspect.
        originalBounds = new Rect(2, 2, width, height);
    }

    void initViews() {

        surfaceView = findViewById(R.id.multi_live_surface_view);
        loadingImage = findViewById(R.id.imgv_multi_loading);
        // Makes onBitmap and onFrameData arrive here, which is what cancels the connect timeout.
        surfaceView.setVideoSurfaceExtendsListener(this);

        failImage = findViewById(R.id.imgv_multi_conn_fail);
        // Tapping the failure image retries through onClick and connect(false).
        failImage.setOnClickListener(this);
        deviceNameView = findViewById(R.id.tv_multi_device_name);
        failDescView = findViewById(R.id.tv_multi_conn_fail_desc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgv_multi_conn_fail) {
            connect(false);
        }
    }

    private boolean canDragVertical = false;
    private boolean canDragHorizontal = false;

    private Rect originalBounds;

    /**
     * Set by setBitMapScale once zooming out leaves neither axis draggable.
     */
    private boolean needsReset = false;

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // On losing focus, pinch is turned off and the surface returns to originalBounds;
        // setFrameScaleable must be called again to re-enable zoom.
        if (!gainFocus) {
            if (this.surfaceView != null) {
                this.zoomEnabled = false;
                surfaceView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
            }
        }
    }

    private enum TouchMode {NONE, DRAG, ZOOM}

    private boolean zoomEnabled = false;
    private TouchMode touchMode = TouchMode.NONE;
    /**
     * Growth stops once the width passes three times the original width; shrinking stops at the
     * original size.
     */
    private float maxScale = 3.0f;
    private float minScale = 1.0f;

    /**
     * Finger spread at the previous zoom step and now; their ratio is the scale applied.
     */
    private double lastDistance;
    private double currentDistance;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so a second finger's down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallback != null) {
                    // The tile's position is reported before focus is taken, so the owner learns
                    // which tile was touched first.
                    touchCallback.onTouched(position);
                }
                Logger.error("", "===================" + position);
                requestFocusFromTouch();
                // Only ACTION_DOWN enters DRAG, so after a second finger goes down and lifts,
                // dragging stays off until a new gesture starts.
                touchMode = TouchMode.DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when exactly two pointers are down; a third finger does not
                // re-arm it.
                if (event.getPointerCount() == 2) {
                    touchMode = TouchMode.ZOOM;
                    lastDistance = getFingerDistance(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TouchMode.NONE;
                if (needsReset) {
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMode = TouchMode.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2 && zoomEnabled) {
                    currentDistance = getFingerDistance(event);
                    // Changes of 5 pixels or less are ignored; e.g. 200 to 220 gives scale 1.1,
                    // and lastDistance moves to 220 so the next step is relative to it.
                    if (Math.abs((float) (lastDistance - currentDistance)) > 5) {
                        scale = (float) (currentDistance / lastDistance);
                        setBitMapScale(scale);
                        lastDistance = currentDistance;
                    }
                }
                break;
        }
        if (gestureHelper != null) {
            gestureHelper.onTouchEvent(event);
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private float scale;

    // Grows or shrinks the surface around its position while keeping the frame's aspect ratio
    private void setBitMapScale(float scale) {
        // Zoom steps apply only in ZOOM mode, so a leftover two-finger move after the mode drops
        // does nothing.
        if (touchMode == TouchMode.ZOOM) {
            float width = surfaceView.getWidth();
            // Step per side is size × |1 − scale| / maxScale, e.g. width 394 at scale 1.1 gives
            // 394 × 0.1 / 3 ≈ 13 pixels added on each side.
            float vw = width * Math.abs(1 - scale) / maxScale;
            float vh = surfaceView.getHeight() * Math.abs(1 - scale) / maxScale;
            int scale1 = (int) vw;
            int scale2 = (int) vh;
            int left = surfaceView.getLeft();
            int top = surfaceView.getTop();
            int right = surfaceView.getRight();
            // Bottom is always derived from width and the original aspect, so the height is never
            // set on its own.
            int bottom = (int) ((right - left) * ((float) originalBounds.height() / originalBounds.width()) + top);


            if (scale > 1) {
                // The limit is checked before growing, so the last step can carry the width
                // slightly past three times the original.
                if (surfaceView.getWidth() <= originalBounds.width() * maxScale) {
                    left = surfaceView.getLeft() - scale1;
                    top = surfaceView.getTop() - scale2;
                    right = surfaceView.getRight() + scale1;
                    bottom = (int) ((right - left) * ((float) originalBounds.height() / originalBounds.width()) + top);
                    // An axis becomes draggable once the surface covers the original bounds on
                    // that axis; the vertical test uses the surface's current bottom, not the new
                    // one.
                    canDragVertical = (top <= originalBounds.top && surfaceView.getBottom() >= originalBounds.bottom);
                    canDragHorizontal = (left <= originalBounds.left && right >= originalBounds.right);
                }
            } else if (scale < 1) {
                // Shrinking happens only while the surface is still larger than the original on
                // both axes.
                if (surfaceView.getWidth() > originalBounds.width() * minScale && surfaceView.getHeight() > originalBounds.height() * minScale) {
                    left = surfaceView.getLeft() + scale1;
                    top = surfaceView.getTop() + scale2;
                    right = surfaceView.getRight() - scale1;
                    bottom = (int) ((right - left) * ((float) originalBounds.height() / originalBounds.width()) + top);

                    // If shrinking pulls the top edge inside the bounds, top is pinned and twice
                    // the step comes off the bottom instead; if that crosses the original bottom,
                    // it snaps there and vertical dragging ends.
                    if (canDragVertical && top >= originalBounds.top) {
                        top = originalBounds.top;
                        bottom -= scale2 * 2;
                        if (bottom < originalBounds.bottom) {
                            bottom = originalBounds.bottom;
                            canDragVertical = false;
                        }
                    }
                    // Mirror case for the bottom edge: it is pinned and the top moves down by
                    // twice the step, snapping to the original top and ending vertical drag if it
                    // overshoots.
                    if (canDragVertical && bottom <= originalBounds.bottom) {
                        bottom = originalBounds.bottom;
                        top += scale2 * 2;
                        if (top > originalBounds.top) {
                            top = originalBounds.top;
                            canDragVertical = false;
                        }
                    }

                    // Same pinning on the left edge, moving the right edge in by twice the step
                    // and ending horizontal drag when it reaches the original right.
                    if (canDragHorizontal && left >= originalBounds.left) {
                        left = originalBounds.left;
                        right -= scale1 * 2;
                        if (right <= originalBounds.right) {
                            right = originalBounds.right;
                            canDragHorizontal = false;
                        }
                    }

                    // Same pinning on the right edge, moving the left edge by twice the step and
                    // ending horizontal drag when it reaches the original left.
                    if (canDragHorizontal && right <= originalBounds.right) {
                        right = originalBounds.right;
                        left += scale1 * 2;
                        if (left >= originalBounds.left) {
                            left = originalBounds.left;
                            canDragHorizontal = false;
                        }
                    }

                    if (!canDragHorizontal && !canDragVertical) {
                        needsReset = true;
                    }
                }
            }
            // Applied even when neither branch changed the edges, which re-derives the bottom from
            // the aspect ratio.
            surfaceView.layout(left, top, right, bottom);
        }
    }


    /**
     * Euclidean distance between pointers 0 and 1; callers only use it with two pointers down.
     */
    private float getFingerDistance(MotionEvent event) {
        float distanceX = event.getX(0) - event.getX(1);
        float distanceY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    // Moves the zoomed surface without letting its edges enter the original bounds
    private void moveFrame(float distanceX, float distanceY) {
        // Distances are truncated to whole pixels, so moves under one pixel are dropped.
        int x = (int) distanceX;
        int left = surfaceView.getLeft() + x;
        int right = surfaceView.getRight() + x;
        int y = (int) distanceY;
        int top = surfaceView.getTop() + y;
        int bottom = (int) ((right - left) * ((float) originalBounds.height() / originalBounds.width()) + top);

        // An edge that would move inside the bounds is pinned there and the other edge follows it,
        // so the surface keeps its size.
        if (canDragHorizontal) {
            if (left >= originalBounds.left) {
                left = originalBounds.left;
                right = originalBounds.left + surfaceView.getWidth();
            }
            if (right <= originalBounds.right) {
                left = originalBounds.right - surfaceView.getWidth();
                right = originalBounds.right;
            }
        } else {
            // An axis that cannot be dragged keeps its current edges, so only the zoomed-past axes
            // move.
            left = surfaceView.getLeft();
            right = surfaceView.getRight();
        }
        if (canDragVertical) {
            if (top >= originalBounds.top) {
                top = originalBounds.top;
                bottom = originalBounds.top + surfaceView.getHeight();
            }
            if (bottom <= originalBounds.bottom) {
                top = originalBounds.bottom - surfaceView.getHeight();
                bottom = originalBounds.bottom;
            }
        } else {
            top = surfaceView.getTop();
            bottom = surfaceView.getBottom();
        }

        // Nothing is laid out unless at least one axis is draggable, so an unzoomed surface never
        // moves.
        if (canDragHorizontal || canDragVertical) {
            surfaceView.layout(left, top, right, bottom);
        }
    }


    @Override
    public void onFling(float velocityX, float velocityY, float dx, float dy) {
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // Only a one-finger gesture started by ACTION_DOWN moves the surface; pinches never drag.
        if (touchMode == TouchMode.DRAG) {
            moveFrame(distanceX, distanceY);
        }
    }

    private void startLoadingAnimation() {
        // A linear interpolator keeps the spinner turning at constant speed.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        if (loadingImage != null) {
            loadingImage.startAnimation(animation);
        }
    }

    /**
     * Hides the spinner, shows the tap-to-retry failure image with the message and marks the
     * camera disconnected.
     */
    public void showConnectError(int resId) {
        if (loadingImage != null) {
            loadingImage.setVisibility(GONE);
            loadingImage.clearAnimation();
        }
        if (failImage != null) {
            failImage.setVisibility(VISIBLE);
            failImage.setImageResource(R.drawable.a_sel_live_video_fail);
        }
        if (failDescView != null) {
            failDescView.setVisibility(VISIBLE);
            failDescView.setText(resId);
        }

        if (camera != null) {
            camera.setIsConnected(false);
        }
        invalidate();
    }

    /**
     * Runs on every decoded frame, so it repeats for the whole stream.
     */
    public void onConnected() {
        if (loadingImage != null) {
            loadingImage.setVisibility(GONE);
            loadingImage.clearAnimation();
        }

        if (camera != null) {
            camera.setIsConnected(true);
        }
    }

    @Override
    public void onStatusChanged(int connectStateResId) {

    }

    @Override
    public void onConnectError(int resComMSG) {
        // The timeout is cancelled first so it cannot show a second error later.
        this.handler.removeCallbacks(permissionErrorTask);
        showConnectError(resComMSG);
    }

    @Override
    public void onStreamError(int resComMSG) {
        this.handler.removeCallbacks(permissionErrorTask);
        if (loadingImage != null) {
            loadingImage.setVisibility(GONE);
            loadingImage.clearAnimation();
        }
        if (failDescView != null) {
            failDescView.setVisibility(VISIBLE);
            failDescView.setText(resComMSG);
        }

        if (camera != null) {
            camera.setIsConnected(false);
        }
        invalidate();
    }

    /**
     * Created with no looper argument, so it is bound to the thread that constructs the view.
     */
    private Handler handler = new Handler();

    // Runs when no video has arrived within the timeout after the stream was opened
    Runnable permissionErrorTask = new Runnable() {
        @Override
        public void run() {
            // Shows the permission error (which also cancels any further queued runs), then stops
            // the decoder when a camera is set.
            onConnectError(R.string.fs_setup_permission_err);
            if (camera == null) {
                return;
            }
            if (surfaceView != null) {
                surfaceView.stopDecoding();
                surfaceView.reset();
            }
        }
    };

    @Override
    public void onCameraChanged(Camera camera) {
        if (this.camera != null) {
            // Checks this view's camera but decodes with the handler number of the camera passed
            // in; repeated calls queue more runs, and removeCallbacks clears all of them.
            handler.postDelayed(permissionErrorTask, 30000);
            if (surfaceView != null) {
                surfaceView.setVisibility(VISIBLE);
                surfaceView.startDecoding(camera.getHandlerNO());
            }
        }
    }

    @Override
    public void showDeviceName(String deviceName) {
        if (loadingImage != null) {
            loadingImage.setVisibility(VISIBLE);
            startLoadingAnimation();
        }
        if (deviceNameView != null) {
            deviceNameView.setText(deviceName);
        }
        if (failImage != null) {
            failImage.setVisibility(GONE);
        }
        if (failDescView != null) {
            failDescView.setVisibility(GONE);
        }
    }


    @Override
    public void stopPlayback(Camera camera) {
        // Timeout cancelled and the decoder stopped before the presenter closes the camera.
        handler.removeCallbacks(permissionErrorTask);
        if (surfaceView != null) {
            surfaceView.stopDecoding();
            surfaceView.reset();
        }
        streamController.closeLiveVideo(camera);
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // The first frame proves the stream works, so the camera is marked connected and the
        // timeout dropped; later frames repeat this harmlessly.
        onConnected();
        handler.removeCallbacks(permissionErrorTask);
    }

    @Override
    public void onFrameData(FrameData frameData) {
        onConnected();
        handler.removeCallbacks(permissionErrorTask);
    }

    /**
     * Shared cameras need a share code saved under the key "device_share_code" plus the MAC
     * address, and a missing one is shown as a stream error. Other cameras are marked disconnected
     * until frames arrive, then opened with needForceMain passed through.
     */
    public void connect(boolean needForceMain) {
        if (camera == null) {
            return;
        }
        if (ESharedType.SHARED == camera.getShareType()) {
            PreferenceHelper permanentReader = new PreferenceHelper(context);
            String shareCode = permanentReader.getString("device_share_code" + camera.getMacAddr());
            if (TextUtils.isEmpty(shareCode)) {
                onStreamError(R.string.sharecode_error);
                return;
            }
            streamController.applyShareCode(camera, shareCode);

        } else {
            camera.setIsConnected(false);
            streamController.openLiveVideo(camera, needForceMain);
        }
    }

    /**
     * Hands the camera to the presenter's notifyCameraSelected before stopping the stream.
     */
    public void disconnect() {
        if (streamController != null) {
            if (camera != null) {
                streamController.notifyCameraSelected(camera);
            }
        }
        stopStream();
    }

    /**
     * Shared cameras are skipped; other cameras are switched to their current stream type.
     */
    public void startStream() {
        if (streamController != null) {
            if (camera != null && ESharedType.SHARED != camera.getShareType()) {
                streamController.switchStreamType(camera, camera.getStreamType());
            }
        }
    }

    public void stopStream() {
        if (streamController != null) {
            if (camera != null && ESharedType.SHARED != camera.getShareType()) {
                streamController.stopStream(camera);
            }
        }
    }

    /**
     * The position given here is what onTouched later reports.
     */
    public void setTouchCallback(TouchCallback callback, int position) {
        this.touchCallback = callback;
        this.position = position;
    }

    public interface TouchCallback {
        void onTouched(int position);
    }
}
