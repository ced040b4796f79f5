/*
 * Holds one android.hardware.Camera together with the screen and preview sizes it was opened with.
 * openDriver must run first, then startPreview; after that, requestPreviewFrame and
 * requestAutoFocus each arm a single callback that reports back through a Handler message. The
 * framing rect is computed lazily in screen pixels and mapped into upright preview pixels, and
 * buildLuminanceSource uses that mapping to crop each rotated frame. closeDriver stops the preview
 * and releases the camera, and the state-changing methods are synchronized on the manager.
 */
package com.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.zendevo.zendevo.entity.ECaptureType;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera with android.hardware.Camera, shows its preview on a SurfaceHolder in
 * portrait, and hands single preview frames to the decoder. The framing rect is the square on
 * screen that is scanned.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    /**
     * Tracks whether camera.startPreview has run, so start and stop are not repeated and frame or
     * focus requests are ignored while stopped.
     */
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    /**
     * Both rects are cached; a change of screen size, preview size or capture type sets them to
     * null so the next call recomputes them.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;
    private int captureType = ECaptureType.CAPTURE_UID.ordinal();

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The coupon scan centres its frame on the screen; the device scans keep it in the upper part,
     * so the bar under it has room.
     */
    public void setCapture_type(int captureType) {
        this.captureType = captureType;
        // Cleared so the next getFramingRect uses the new vertical position.
        framingRect = null;
        framingRectInPreview = null;
    }

    /**
     * Opens the camera, sizes its preview to the screen and starts it on the given holder.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null on a device with no back-facing camera, hence the
            // IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        screenResolution = getScreenResolution();
        // screenResolution must be set before findPreviewSize, which compares preview shapes
        // against it.
        cameraResolution = findPreviewSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only where it is listed as supported, since setParameters throws on an
        // unsupported mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // The activity is portrait and the sensor landscape.
        camera.setDisplayOrientation(90);
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped first so the one-shot and focus callbacks are cleared before
            // the camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback and cancelling focus means no frame or focus message
            // arrives after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.cancelAutoFocus();
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width in arg1, its
     * height in arg2 and its bytes in obj.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Nothing is armed while stopped, so the handler gets no message and another request is
        // needed after startPreview.
        if (camera == null || !previewing) {
            return;
        }
        // A one-shot callback delivers one frame and is then removed; each further frame needs
        // another call.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (handler != null && cameraResolution != null) {
                    // arg1 and arg2 carry the landscape preview size, not the screen size, in the
                    // order buildLuminanceSource takes them.
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends message what to handler when the focus pass ends, so the caller can start the next one.
     */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    // The 1500 ms delay spaces the focus passes out whatever the result; success
                    // is not looked at.
                    handler.sendEmptyMessageDelayed(what, 1500);
                }
            });
        } catch (RuntimeException e) {
            // A camera with fixed focus refuses autoFocus; the frames are decoded as they come.
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * The scanned square on screen, 5/8 of the screen width. Null until the camera is open.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && screenResolution != null) {
            // Example: a 1080x1920 screen gives size 675 and left 202, with top 415 for the device
            // scans or 622 for the coupon scan; integer division rounds each value down.
            int size = screenResolution.x * 5 / 8;
            int left = (screenResolution.x - size) / 2;
            int top = captureType == ECaptureType.CAPTURE_COUPON.ordinal()
                    ? (screenResolution.y - size) / 2 : (screenResolution.y - size) / 3;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of a preview frame turned upright (height by width).
     */
    synchronized Rect getFramingRectInPreview() {
        Rect rect = getFramingRect();
        if (framingRectInPreview == null && rect != null && cameraResolution != null) {
            // Example: with a 1280x720 preview on that screen, the rect 202,415-877,1090 becomes
            // 134,276-584,726, each edge scaled and rounded down on its own.
            Rect r = new Rect(rect);
            // The upright frame is cameraResolution.y wide and cameraResolution.x high.
            r.left = r.left * cameraResolution.y / screenResolution.x;
            r.right = r.right * cameraResolution.y / screenResolution.x;
            r.top = r.top * cameraResolution.x / screenResolution.y;
            r.bottom = r.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = r;
        }
        return framingRectInPreview;
    }

    /**
     * Turns a landscape preview frame upright and cuts the framing rect out of it.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // Only the first width*height bytes, the Y plane of the NV21 preview frame, are read;
        // chroma is ignored.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: source pixel (x, y) lands in row x, column
                // height-1-y of a frame that is height wide and width high.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped to match the upright frame, the crop is the preview framing
        // rect, and false means the frame is not mirrored.
        return new PlanarYUVLuminanceSource(rotated, height, width, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point getScreenResolution() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        manager.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * The supported preview size whose landscape shape is closest to the portrait screen turned
     * sideways, the larger one on a tie.
     */
    private Point findPreviewSize(List<Camera.Size> sizes) {
        // Long side over short side, so the ratio compares with width/height of the landscape
        // preview sizes whichever way the display reports itself.
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // Example on a 1080x1920 screen: 1280x720 and 1920x1080 both differ by exactly 0, and
            // the tie goes to 1920x1080.
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
