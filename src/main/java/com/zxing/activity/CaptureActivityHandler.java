/*
 * Two handlers share the scan: this one receives focus and decode results, and one on the decode
 * HandlerThread receives preview frames. The constructor sets up the reader, starts that thread
 * and asks for the first frame and focus. Each failed frame sends DECODE_FAILED back here, which
 * asks for the next frame, so only one frame is in flight at a time. A success sets running to
 * false, which ends both loops, and quitSynchronously ends them from outside.
 */
package com.zxing.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan for CaptureActivity: starts the preview, keeps the camera focusing, and decodes one
 * preview frame after another on a background thread until a code is read.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes: the camera manager is given AUTO_FOCUS and DECODE to send, and decode sends
     * the other two.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Once false, handleMessage ignores everything, so no frame or focus request follows a result
     * or a quit.
     */
    private boolean running = true;

    /**
     * Null formats decode every format ZXing knows; characterSet, when set, overrides the one in
     * hints.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> hints, String characterSet,
                                  CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        // A new EnumMap receives the caller's hints, and the formats and character set are added
        // on top of them.
        Map<DecodeHintType, Object> allHints = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            allHints.putAll(hints);
        }
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            allHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            allHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The hints are set before the decode thread starts, so every frame is read with them.
        reader.setHints(allHints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        cameraManager.startPreview();
        // These two requests start the frame and focus loops that handleMessage keeps going.
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        cameraManager.requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case AUTO_FOCUS:
                // Each focus result asks for the next one, keeping the camera focusing while
                // running is true.
                cameraManager.requestAutoFocus(this, AUTO_FOCUS);
                break;
            case DECODE_SUCCEEDED:
                // One code per scan: no further frame is asked for.
                running = false;
                activity.handleDecode(((Result) msg.obj).getText(), null);
                break;
            case DECODE_FAILED:
                // The next frame is requested only after a failed one, so frames never queue up on
                // the decode thread.
                cameraManager.requestPreviewFrame(decodeHandler, DECODE);
                break;
        }
    }

    /**
     * Runs on the decode thread.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        LuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                // Clears the reader's state after every frame, whether a code was found or not.
                reader.reset();
            }
        }
        if (result != null) {
            // These messages go to this handler's own looper, not to the decode thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    /**
     * Stops the preview and waits for the decode thread to end; no message reaches the activity
     * after this.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        // quit stops the decode looper; join waits at most half a second for a frame in progress
        // to finish.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops any result or focus message already queued, so none reaches the activity.
        removeCallbacksAndMessages(null);
    }
}
