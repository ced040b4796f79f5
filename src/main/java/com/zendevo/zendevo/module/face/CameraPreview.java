/*
 * Shows the camera preview on a SurfaceView and keeps the newest raw frame so it can be read as a
 * Bitmap. open and close own the Camera. The surface callbacks start and stop the preview as the
 * surface comes and goes. onPreviewFrame stores each frame, and getFrame turns the stored frame
 * into a Bitmap through JPEG.
 */
package com.zendevo.zendevo.module.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendevo.zendevo.common.log.Logger;

import java.io.ByteArrayOutputStream;

/**
 * The front camera's preview. The latest frame is kept and can be read as a Bitmap.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Told of the preview's frames and of the faces found in them. */
    public interface FramePreviewListener {
        /** A new frame; true when it was used up. */
        boolean onFrame(Bitmap bitmap);

        /** Faces were found in a frame; true when they were handled. */
        boolean onFaces(Bitmap bitmap, FaceDetector.Face[] faces);
    }

    private Camera camera;
    /**
     * Written by each preview callback and read by getFrame, so the newest frame replaces the last
     * one.
     */
    private byte[] lastFrame;
    private int frameWidth;
    private int frameHeight;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Opens the front camera (or the first one). */
    void open() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Starts at 0 so that a device without a front camera opens camera 0; when there are
        // several front cameras, the loop leaves the last one in id.
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
            }
        }
        try {
            camera = Camera.open(id);
            camera.setPreviewCallback(this);
            // If the surface already exists, surfaceCreated will not fire again, so the preview is
            // started here; otherwise the holder callback starts it once the surface appears.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                surfaceCreated(getHolder());
            }
        } catch (RuntimeException e) {
            Logger.error("CameraPreview", "open: " + e.getMessage());
        }
    }

    void close() {
        if (camera != null) {
            // Clearing the callback before release stops frames from arriving for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error("CameraPreview", "preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is kept, so a new surface restarts the preview through surfaceCreated without
        // reopening.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read from the camera with each frame, so frameWidth and frameHeight describe
        // the data stored next.
        Camera.Size size = cam.getParameters().getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        lastFrame = data;
    }

    /** The latest frame, or null before the first one. */
    Bitmap getFrame() {
        // Reads the field once, so this conversion uses one array even if a new frame arrives
        // meanwhile.
        byte[] frame = lastFrame;
        if (frame == null) {
            return null;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Assumes NV21, the default preview format, since no other format is set here. The frame
        // is compressed to JPEG at quality 90 over the whole frame and then decoded back to a
        // Bitmap.
        new YuvImage(frame, ImageFormat.NV21, frameWidth, frameHeight, null)
                .compressToJpeg(new Rect(0, 0, frameWidth, frameHeight), 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
