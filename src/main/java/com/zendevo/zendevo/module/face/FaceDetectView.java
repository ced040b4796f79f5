/*
 * Stacks a CameraPreview and a face-outline view, then runs a repeating task on the view's own
 * queue. Each run takes the newest frame and offers it to the listener, then searches it for
 * faces. initialize must run before prepare, and it must run before startDetection does anything.
 * release stops the loop and frees the camera.
 */
package com.zendevo.zendevo.module.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The camera preview for taking a face photo. While detection runs, the latest frame is searched
 * for faces (android.media.FaceDetector) every detectInterval ms, after detectDelay ms and until
 * timeout ms when timeoutEnabled; frames and faces go to the listener.
 */
public class FaceDetectView extends FrameLayout {

    /** How detection runs. Times are in milliseconds. */
    public static class DetectConfig {
        /**
         * Length of the Face array, and so the most faces one search can report.
         */
        public int maxFaceCount = 1;
        public boolean detectEnabled = true;
        public long detectInterval = 200;
        /**
         * Factor applied to the frame before the face search; the reported faces are in the scaled
         * size.
         */
        public float scale = 1f;
        public long detectDelay = 1000;
        public boolean timeoutEnabled = false;
        public long timeout = 60000;
    }

    private final DetectConfig detectConfig = new DetectConfig();
    private CameraPreview preview;
    private PathDrawView faceRectView;
    private CameraPreview.FramePreviewListener listener;
    private boolean initialized;
    private long startTime;

    /**
     * Reposts itself every detectInterval ms until the timeout passes. For example, with the
     * defaults and timeoutEnabled set, it first runs 1000 ms after start and stops rescheduling
     * about 60000 ms after start.
     */
    private final Runnable detectTask = new Runnable() {
        @Override
        public void run() {
            if (detectConfig.timeoutEnabled && System.currentTimeMillis() - startTime > detectConfig.timeout) {
                return;
            }
            detect();
            postDelayed(this, detectConfig.detectInterval);
        }
    };

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Adds the preview and the face outline over it. */
    public void initialize() {
        preview = new CameraPreview(getContext());
        faceRectView = new PathDrawView(getContext());
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(faceRectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initialized = true;
    }

    /** Opens the camera. */
    public void prepare() {
        preview.open();
    }

    public DetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void setFramePreViewListener(CameraPreview.FramePreviewListener listener) {
        this.listener = listener;
    }

    public Clearable getFaceRectView() {
        return faceRectView;
    }

    public void startDetection() {
        if (preview == null) {
            return;
        }
        preview.open();
        startTime = System.currentTimeMillis();
        // Removing the task before posting keeps a repeated startDetection from running two loops
        // at once.
        removeCallbacks(detectTask);
        postDelayed(detectTask, detectConfig.detectDelay);
    }

    public void stopDetection() {
        removeCallbacks(detectTask);
    }

    /** The latest preview frame, or null before the camera delivered one. */
    public Bitmap getCurrentBitmap() {
        return preview == null ? null : preview.getFrame();
    }

    public void release() {
        stopDetection();
        if (preview != null) {
            preview.close();
        }
    }

    private void detect() {
        Bitmap frame = getCurrentBitmap();
        // onFrame returning true takes the frame and skips the face search; with detectEnabled
        // false, only frames are delivered.
        if (frame == null || listener == null || listener.onFrame(frame) || !detectConfig.detectEnabled) {
            return;
        }
        // FaceDetector needs an even width, so the low bit is cleared; a scaled width of 641
        // becomes 640.
        int width = (int) (frame.getWidth() * detectConfig.scale) & ~1;
        int height = (int) (frame.getHeight() * detectConfig.scale);
        // FaceDetector only accepts RGB_565 bitmaps, hence the copy.
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, false).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[detectConfig.maxFaceCount];
        // found counts the filled entries; the remaining slots of faces stay null.
        int found = new FaceDetector(width, height, faces.length).findFaces(scaled, faces);
        if (found > 0) {
            // The listener gets the unscaled frame, but face positions refer to the scaled bitmap.
            // With scale 0.5, a midpoint at x 100 lies at x 200 in frame.
            listener.onFaces(frame, faces);
        }
    }
}
