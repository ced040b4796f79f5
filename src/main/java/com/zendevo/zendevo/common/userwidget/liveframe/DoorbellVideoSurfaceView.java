/*
 * Displays a camera's video stream on this SurfaceView by polling EllaRaJNI for frames on a
 * background thread. startDecoding picks a path. When supportsHardDecode accepts the device,
 * HardDecodeThread uses a first frame to choose H.264 or HEVC and configures a MediaCodec that
 * renders straight to the holder's surface; it starts SoftDecodeThread instead if setup or
 * decoding throws. Otherwise SoftDecodeThread copies each frame's bytes into a shared ARGB bitmap
 * and draws it on a locked canvas. Both threads share running, cameraHandle, lastFrameTime and
 * currentFlow with the view, and the first frame after startup or reset is reported once to the
 * FrameListener through the handler.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.AppGlobals;
import com.zendevo.zendevo.common.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Shows doorbell video for one camera handle. Frames come from EllaRaJNI and are either decoded by
 * MediaCodec straight onto this surface or drawn as bitmaps through a locked canvas. Which path
 * runs depends on supportsHardDecode().
 */
public class DoorbellVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Obtained from getHolder() in init, with this view registered as its callback; both decode
     * threads poll its surface for validity before reading frames.
     */
    private SurfaceHolder holder;
    private FrameListener listener;
    /**
     * Canvas locked by SoftDecodeThread for each drawn frame; the instance made in init is
     * replaced on the first lockCanvas.
     */
    private Canvas canvas;
    /**
     * Software path thread; HardDecodeThread also creates and stores one here when MediaCodec
     * setup or decoding throws.
     */
    private SoftDecodeThread softDecodeThread;
    /**
     * Hardware path thread; startDecoding creates it only when none is stored, and stopDecoding
     * and surfaceDestroyed clear it.
     */
    private HardDecodeThread mediaCodecLowThread;

    /**
     * True while the listener is still owed its first-frame callback; a decode thread sets it
     * false when posting that callback and reset sets it true again.
     */
    public boolean frameReady = true;
    /**
     * Loop flag read by both decode threads; startDecoding sets it and stopDecoding clears it,
     * which ends the loops so the joins can return.
     */
    private boolean running = false;

    /**
     * Passed to every EllaRaJNI read; while it is zero or less the decode loops sleep 15 ms and
     * retry instead of reading.
     */
    private int cameraHandle = 0;
    /**
     * ARGB_8888 bitmap sized to the latest software frame; recreated on a resolution change and
     * recycled by stopDecoding.
     */
    private Bitmap frameBitmap = null;

    /**
     * Latest key frame seen by the hardware path; returned by captureFrame and passed to
     * onFrameReady.
     */
    private FrameData lastFrame;

    /**
     * srcRect covers the whole video frame and dstRect the whole surface, so drawBitmap stretches
     * the frame to fill the surface without keeping its aspect ratio.
     */
    private Rect srcRect;
    private Rect dstRect;

    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    /**
     * Rate value reported with the latest frame that carried data, written by the decode threads.
     */
    private int currentFlow;
    /**
     * Ring of the last ten currentFlow samples taken by getCurrFlowValue; zero entries count as
     * empty slots.
     */
    private int[] flowSamples = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int sampleIndex = 0;
    private SoundPool soundPool;
    /**
     * Wall-clock milliseconds of the last frame with data; 0 means none yet, which flowResetTask
     * treats as nothing to time out.
     */
    public long lastFrameTime = 0;

    /**
     * Bound to the looper of the thread that builds the view, so listener callbacks and
     * flowResetTask run there rather than on a decode thread.
     */
    private Handler handler = new Handler();
    /**
     * Each entry is compared with the end of Build.MODEL and with the whole of Build.MANUFACTURER;
     * any match selects software decoding.
     */
    private String[] excludedModels = {
            "HUAWEI P6-T00",
            "samsung",
            "H60-L01",
            "Coolpad 8675",
            "smartisan",
            "Redmi 6 Pro"
    };

    public DoorbellVideoSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public DoorbellVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoorbellVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only enables the drawing cache; the decode threads wait for the surface to become valid
     * themselves, so startDecoding may be called before this.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setDrawingCacheEnabled(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Stores the handle and sets running before a thread starts, because both threads exit at once
     * while running is false.
     */
    public void startDecoding(int cameraHandle) {
        this.cameraHandle = cameraHandle;
        running = true;
        Logger.error("DoorbellVideoSurface", "门铃项目拿视频帧 start");
        // Start time that HardDecodeThread subtracts when logging how long the first frame took to
        // arrive.
        AppGlobals.lastSyncTime = System.currentTimeMillis();
        if (supportsHardDecode()) {
            if (mediaCodecLowThread == null) {
                // The surface is taken now even if it is not yet valid; the thread waits until it
                // is before decoding.
                mediaCodecLowThread = new HardDecodeThread(holder.getSurface());
                mediaCodecLowThread.start();
            }
        } else {
            // 软解码
            softDecodeThread = new SoftDecodeThread();
            softDecodeThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The callback size overrides the values read from the view, and the destination rect
        // follows it.
        updateSurfaceSize();
        surfaceWidth = width;
        surfaceHeight = height;
        // dstRect is set here as well because updateRects only runs when the software path creates
        // a bitmap.
        dstRect.set(0, 0, surfaceWidth, surfaceHeight);
        if (this.holder != null) {
            // Fixes the surface buffer to the reported size; for example a 1080x608 callback gives
            // a 1080x608 buffer that dstRect covers exactly.
            this.holder.setFixedSize(surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Decoding must stop before the surface goes away, since both threads draw to it.
        stopDecoding();
        if (mediaCodecLowThread != null){
            mediaCodecLowThread.interrupt();
            mediaCodecLowThread = null;
        }
    }

    /**
     * Clearing running first lets each loop finish its current pass; the joins then block the
     * caller until the threads end. The software thread is joined before the bitmap is recycled so
     * it cannot draw from it afterward. An interrupt during either join is ignored and teardown
     * continues, and the handle is zeroed last.
     */
    public void stopDecoding() {
        running = false;
        // 软解码的线程
        if (softDecodeThread != null) {
            try {
                softDecodeThread.join();
            } catch (InterruptedException e) {
            }
        }
        softDecodeThread = null;
        canvas = null;
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        // 硬解码的线程
        if (mediaCodecLowThread != null) {
            try {
                mediaCodecLowThread.join();
            } catch (InterruptedException e) {
            }
        }
        mediaCodecLowThread = null;
        cameraHandle = 0;
        Logger.error("DoorbellVideoSurface", "关闭解码器+++++++++++++++++++++++");
    }

    /**
     * Runs from every constructor. The shutter sound is the first sample loaded into the pool,
     * which SoundPool numbers 1, and the capture methods play that ID.
     */
    private void init(Context context) {
        holder = getHolder();
        holder.addCallback(this);
        canvas = new Canvas();
        srcRect = new Rect();
        dstRect = new Rect();
        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
        soundPool.load(context, R.raw.paizhao, 1);
        updateSurfaceSize();
    }

    /**
     * Before layout getWidth and getHeight return 0, so these values only become useful once
     * surfaceChanged overwrites them.
     */
    private void updateSurfaceSize() {
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
    }

    /**
     * Example: a 1280x720 frame on a 1080x1920 surface gives src (0,0,1280,720) and dst
     * (0,0,1080,1920).
     */
    private void updateRects(int videoWidth, int videoHeight) {
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = videoWidth;
        srcRect.bottom = videoHeight;
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = surfaceWidth;
        dstRect.bottom = surfaceHeight;
    }

    /**
     * Drops the bitmap reference without recycling it, re-arms the one-time listener callback and
     * cancels the repeating flowResetTask, which the next first-frame notification posts again.
     */
    public void reset() {
        frameBitmap = null;
        frameReady = true;
        handler.removeCallbacks(flowResetTask);
    }

    /**
     * Each call stores the current rate in the next ring slot, wrapping after ten, then averages
     * only the positive slots with integer division. Example: slots 100, 0 and 200 with the rest
     * zero give (100+200)/2 = 150; all zeros give 0. A negative rate is stored as 0 and so
     * ignored.
     */
    public int getCurrFlowValue() {
        if (sampleIndex >= 10) {
            sampleIndex = 0;
        }
        if (currentFlow < 0) {
            currentFlow = 0;
        }
        flowSamples[sampleIndex] = currentFlow;
        int sum = 0;
        int validSampleCount = 0;
        for (int tmpFlow : flowSamples) {
            if (tmpFlow > 0) {
                sum += tmpFlow;
                validSampleCount++;
            }
        }
        sampleIndex++;
        return (validSampleCount == 0) ? 0 : (sum / validSampleCount);
    }

    /**
     * Returns the bitmap the software thread writes into, not a copy, or null when no bitmap
     * exists, as on the hardware path; the shutter sound plays only when triggerBySelf is true.
     */
    public Bitmap captureBitmap(boolean triggerBySelf) {
        if (triggerBySelf) {
            soundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        if (frameBitmap != null) {
            return frameBitmap;
        } else {
            return null;
        }
    }

    /**
     * 抓拍一帧数据
     *
     * @param triggerBySelf 是否播放拍照音效
     * @return frame
     */
    public FrameData captureFrame(boolean triggerBySelf) {
        if (triggerBySelf) {
            soundPool.play(1, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        // Only the hardware path assigns lastFrame, so on the software path this stays null unless
        // an earlier hardware run stored a frame.
        if (lastFrame != null) {
            return lastFrame;
        } else {
            return null;
        }
    }

    /**
     * Returns null instead of throwing when memory runs out; the caller then skips that frame and
     * tries again on the next one.
     */
    private Bitmap createBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            Logger.debug("DoorbellVideoSurface", "createBitmap start. width=" + width + ",height=" + height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Logger.debug("DoorbellVideoSurface", "createBitmap end.");
        } catch (OutOfMemoryError e) {
            Logger.error("DoorbellVideoSurface", "createBitmap OutOfMemoryError, run System.gc()");
        }
        return bitmap;
    }

    /**
     * Once posted it repeats every 3000 ms. If a frame has been seen and none has arrived for 3
     * seconds, it zeroes currentFlow and every sample so getCurrFlowValue reports 0. Example: last
     * frame at t and a check at t+3500 resets; a check at t+2000 does not.
     */
    Runnable flowResetTask = new Runnable() {
        @Override
        public void run() {
            if (lastFrameTime != 0) {
                if ((new Date().getTime() - lastFrameTime) >= 3000) {
                    currentFlow = 0;
                    for (int i = 0; i < flowSamples.length; i++) {
                        flowSamples[i] = 0;
                    }
                }
            }
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * onBitmapReady comes from the software path and onFrameReady from the hardware path, each
     * once per arming of frameReady and on the handler's thread.
     */
    public interface FrameListener {
        void onBitmapReady(Bitmap bitmap);

        void onFrameReady(FrameData videoFrame);
    }

    /**
     * 硬解码准备，解码线程
     */
    private class HardDecodeThread extends Thread {

        private Surface outputSurface;
        private MediaCodec codec;

        HardDecodeThread(Surface outputSurface) {
            this.outputSurface = outputSurface;
        }

        /**
         * Waits for a valid surface, then polls raw frames every 50 ms until one carries data and
         * uses its fmt to pick the MIME type: 0 gives H.264, 1 gives HEVC, and any other value
         * keeps H.264. That probe frame is not fed to the codec.
         */
        @Override
        public void run() {
            Logger.debug("DoorbellVideoSurface", "MediaCodecLowThread thread start.");
            while (running && !holder.getSurface().isValid()) {
                Logger.error("DoorbellVideoSurface", "surface is invalid.");
                SystemClock.sleep(50);
            }
            String mime = MediaFormat.MIMETYPE_VIDEO_AVC;
            int width = 1920;
            int height = 1080;
            while (running) {
                IvyIoInteger outRate = new IvyIoInteger(0);
                FrameData frameData1 = new FrameData();
                int result = EllaRaJNI.doorBellGetRawStreamData(cameraHandle, 0, frameData1, outRate);
                Logger.debug("DoorbellVideoSurface", "EllaRaJNI.doorBellGetRawStreamData end. cameraHandlerNo=" + cameraHandle + ",result=" + result);
                if (result == 0 && frameData1.dataLen > 0) {
                    Logger.error("DoorbellVideoSurface", "门铃项目拿视频帧 time=" + (System.currentTimeMillis() - AppGlobals.lastSyncTime));
                    if (frameData1.fmt == 0) {
                        mime = MediaFormat.MIMETYPE_VIDEO_AVC;
                    } else if (frameData1.fmt == 1) {
                        mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    }
                    break;
                }
                SystemClock.sleep(50);
            }
            // Passing outputSurface to configure makes decoded frames render straight to the view,
            // so no bitmap exists on this path.
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            try {
                codec = MediaCodec.createDecoderByType(mime);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
                codec.configure(format, outputSurface, null, 0);
                codec.start();
                Logger.debug("DoorbellVideoSurface", "decoder start.");
            } catch (Throwable e) {
                // 硬解码初始化时出现异常，切换为软件解码
                Logger.error("DoorbellVideoSurface", "硬解码初始化或配置时异常，改为软解码，Exception=" + e.getMessage());
                e.printStackTrace();
                if (codec != null) {
                    codec.stop();
                    codec.release();
                    codec = null;
                }
                // The fallback thread shares running and cameraHandle, so stopDecoding can still
                // stop and join it once it is stored here.
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
                return;
            }
            ByteBuffer[] codecInputBuffers;
            // Input buffers are fetched once and then indexed by the value dequeueInputBuffer
            // returns.
            codecInputBuffers = codec.getInputBuffers();
            while (running) {
                if (cameraHandle <= 0) {
                    Logger.debug("DoorbellVideoSurface", "cameraHandlerNo is invalid. cameraHandlerNo=" + cameraHandle);
                    SystemClock.sleep(15);
                    continue;
                }
                try {
                    Logger.debug("DoorbellVideoSurface", "mediaCodec start");
                    // A timeout of -1 blocks until the codec frees an input buffer.
                    int inputBufferIndex = codec.dequeueInputBuffer(-1);
                    Logger.debug("DoorbellVideoSurface", "dequeueInputBuffer index=" + inputBufferIndex);
                    IvyIoInteger outIocRate = new IvyIoInteger(0);
                    Logger.debug("DoorbellVideoSurface", "EllaRaJNI.doorBellGetRawStreamData start. cameraHandlerNo=" + cameraHandle);
                    FrameData frameData2 = new FrameData();
                    int ret = EllaRaJNI.doorBellGetRawStreamData(cameraHandle, 0, frameData2, outIocRate);
                    int outLength = frameData2.dataLen;
                    Logger.error("DoorbellVideoSurface", "EllaRaJNI.doorBellGetRawStreamData end. cameraHandlerNo=" + cameraHandle + ",result=" + ret + ",outLength=" + outLength);
                    if (outLength > 0) {
                        if (frameData2.key == 1) {
                            // 关键帧数据
                            lastFrame = frameData2;
                        }
                        // Timestamp and rate change only on reads that return data, which lets
                        // flowResetTask detect a stalled stream.
                        lastFrameTime = System.currentTimeMillis();
                        currentFlow = outIocRate.intValue();
                        if (inputBufferIndex >= 0) {
                            ((Buffer) codecInputBuffers[inputBufferIndex]).clear();
                            codecInputBuffers[inputBufferIndex].put(frameData2.data, 0, frameData2.dataLen);
                        }
                    } else {
                        SystemClock.sleep(15);
                    }
                    // Presentation time 0 and flags 0 are passed for every buffer; outLength is 0
                    // when the read returned no data.
                    codec.queueInputBuffer(inputBufferIndex, 0, outLength, 0, 0);
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    // Timeout 0 polls without waiting, so at most one output buffer is rendered
                    // per pass and one not ready yet is picked up on a later pass.
                    int outputBufferIndex = codec.dequeueOutputBuffer(info, 0);
                    Logger.debug("DoorbellVideoSurface", "dequeueOutputBuffer index=" + outputBufferIndex);
                    if (outputBufferIndex >= 0) {
                        // Passing true renders the buffer onto outputSurface before returning it
                        // to the codec.
                        codec.releaseOutputBuffer(outputBufferIndex, true);
                        Logger.info("DoorbellVideoSurface", "mediaCodec end.");
                        notifyFrameReady();
                    }
                } catch (Throwable e) {
                    // Any error while decoding releases the codec and hands over to a new
                    // SoftDecodeThread; this thread then ends.
                    Logger.error("DoorbellVideoSurface", "硬解码数据播放异常，改为软解码，Throwable=" + e.getMessage());
                    try {
                        codec.release();
                    } catch (Throwable t) {
                        Logger.error("DoorbellVideoSurface", "解码器释放时异常，Throwable=" + t.getMessage());
                    }
                    codec = null;
                    softDecodeThread = new SoftDecodeThread();
                    softDecodeThread.start();
                    return;
                }
            }
            // Reached only once running turns false; stopping and releasing the codec frees it
            // before the next start.
            try {
                codec.stop();
                codec.release();
                codec = null;
            } catch (Throwable e) {
                Logger.error("DoorbellVideoSurface", "解码器释放时异常，Throwable=" + e.getMessage());
            }
        }
    }

    /**
     * Called from the decode thread; the listener runs later on the handler's thread and receives
     * lastFrame as it stands then, which is null if no key frame has arrived yet.
     */
    private void notifyFrameReady() {
        if (frameReady && listener != null) {
            frameReady = false;
            // Starts the 3-second flow timeout together with the first notification.
            handler.post(flowResetTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFrameReady(lastFrame);
                }
            });
        }
    }

    FileOutputStream dumpStream = null;

    /**
     * 线程，软解码
     */
    private class SoftDecodeThread extends Thread {

        /**
         * Reused across reads; set to null after an exception so the next pass allocates a fresh
         * one.
         */
        private FrameData frame;
        /**
         * Stays true for the life of this thread, so only its first pass waits for a key frame.
         */
        private boolean keyFrameSeen = false;

        @Override
        public void run() {
            Logger.debug("DoorbellVideoSurface", "SoftDecodeThread start.");
            while (running && !holder.getSurface().isValid()) {
                Logger.error("DoorbellVideoSurface", "surface is invalid.");
                SystemClock.sleep(50);
            }
            while (running) {
                if (cameraHandle <= 0) {
                    Logger.error("DoorbellVideoSurface", "cameraHandlerNo is invalid. cameraHandlerNo=" + cameraHandle);
                    SystemClock.sleep(15);
                    continue;
                }
                // Until the first key frame arrives, frames are read and dropped. After that every
                // frame is read below and drawn.
                while (running && !keyFrameSeen) {
                    IvyIoInteger outRate = new IvyIoInteger(0);
                    FrameData frameData1 = new FrameData();
                    int ret = EllaRaJNI.doorBellGetStreamData(cameraHandle, 0, frameData1, outRate, 2);
                    if (ret == 0 && frameData1.dataLen > 0 && frameData1.key == 1) {
                        keyFrameSeen = true;
                        break;
                    }
                    SystemClock.sleep(15);
                }
                if (frame == null) {
                    frame = new FrameData();
                }
                // Cleared so a read that fills nothing shows as empty instead of keeping the
                // previous frame's length.
                frame.dataLen = 0;
                long startTime = System.currentTimeMillis();
                IvyIoInteger outRate = new IvyIoInteger(0);
                Logger.debug("DoorbellVideoSurface", "EllaRaJNI.GetVideoData2 start. cameraHandlerNo=" + cameraHandle);
                int ret = EllaRaJNI.doorBellGetStreamData(cameraHandle, 0, frame, outRate, 2);
                Logger.debug("DoorbellVideoSurface", "GetVideoData2time" + (System.currentTimeMillis() - startTime));

                Logger.debug("DoorbellVideoSurface", "EllaRaJNI.GetVideoData2 end. cameraHandlerNo=" +
                        cameraHandle +
                        ",result=" + ret +
                        ",mediatype=" + frame.type +
                        ",decfmt=" + frame.fmt +
                        ",isKey=" + frame.key +
                        ",frameTag=" + frame.frameTag +
                        ",picWidth=" + frame.video_w +
                        ",picHeight=" + frame.video_h +
                        ",\nframeRate=" + frame.video_frameRate +
                        ",videobitRate=" + frame.video_bitRate +
                        ",channel=" + frame.channel +
                        ",sampale=" + frame.audio_samples +
                        ",pts=" + frame.pts +
                        ",len=" + frame.dataLen);

                if (frame.dataLen > 0 && ret == 0) {
                    try {
                        // lockCanvas can return null; drawing is then skipped, but the frame's
                        // bytes are still copied into frameBitmap.
                        canvas = holder.lockCanvas();
                        Logger.debug("DoorbellVideoSurface", "canvas locked.");
                        lastFrameTime = System.currentTimeMillis();
                        currentFlow = outRate.intValue();
                        ByteBuffer byteBuffer = ByteBuffer.wrap(frame.data);
                        // A zero-length data array skips the whole drawing step.
                        if (byteBuffer.capacity() > 0) {
                            if (frameBitmap == null) {
                                // The first bitmap is sized from the frame's own width and height,
                                // and the rects follow it.
                                frameBitmap = createBitmap(frame.video_w, frame.video_h);
                                if (frameBitmap == null) {
                                    Logger.error("DoorbellVideoSurface", "bitmap init,bitmap is null.");
                                    continue;
                                }
                                updateRects(frameBitmap.getWidth(), frameBitmap.getHeight());
                            }
                            // Example: a 640x360 bitmap and a frame reporting 1280x720 recycle the
                            // old bitmap, create a 1280x720 one and recompute the rects.
                            if (frameBitmap.getWidth() != frame.video_w || frameBitmap.getHeight() != frame.video_h) {
                                if (!frameBitmap.isRecycled()) {
                                    frameBitmap.recycle();
                                    frameBitmap = null;
                                }
                                frameBitmap = createBitmap(frame.video_w, frame.video_h);
                                if (frameBitmap == null) {
                                    Logger.error("DoorbellVideoSurface", "resolution change,bitmap is null.");
                                    continue;
                                }
                                updateRects(frameBitmap.getWidth(), frameBitmap.getHeight());
                            }

                            // The listener gets the shared bitmap reference, so by the time it
                            // runs the bitmap may already hold a later frame.
                            if (listener != null && frameReady) {
                                frameReady = false;
                                handler.post(flowResetTask);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onBitmapReady(frameBitmap);
                                    }
                                });
                            }

                            if (frameBitmap != null) {
                                // copyPixelsFromBuffer needs width*height*4 bytes for ARGB_8888,
                                // 3,686,400 for 1280x720; a shorter buffer throws and the catch
                                // below logs it.
                                frameBitmap.copyPixelsFromBuffer(byteBuffer);
                                if (canvas != null)
                                    canvas.drawBitmap(frameBitmap, srcRect, dstRect, null);
                                Logger.debug("DoorbellVideoSurface", "绘图time" + (System.currentTimeMillis() - startTime));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("DoorbellVideoSurface", "soft decode thread exception.msg=" + e.getMessage());
                        frame = null;
                    } finally {
                        // Runs on every exit from the try, including the continue statements, so a
                        // canvas that was locked is posted back before the next read.
                        try {
                            if (canvas != null) {
                                holder.unlockCanvasAndPost(canvas);
                                Logger.debug("DoorbellVideoSurface", "canvas unlocked and post.");
                            } else {
                                Logger.error("DoorbellVideoSurface", "canvas is null.");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("DoorbellVideoSurface", "unlockCanvasAndPost exception.msg=" + e.getMessage());
                        }
                    }
                } else {
                    // Empty or failed reads are retried after 15 ms instead of spinning.
                    SystemClock.sleep(15);
                }
            }
        }
    }

    /**
     * 是否支持硬解码（机型或厂商不在排除列表中）
     */
    private boolean supportsHardDecode() {
        Logger.debug("DoorbellVideoSurface", "Android OS Version:" + Build.VERSION.SDK_INT
                + "\nModel:" + Build.MODEL
                + "\nManufacturer:" + Build.MANUFACTURER);
        // A model whose name ends with an entry, or a manufacturer string equal to one, returns
        // false; both comparisons are case-sensitive.
        for (String excludeModelTag : excludedModels) {
            if (Build.MODEL.endsWith(excludeModelTag)) {
                return false;
            }
            if (Build.MANUFACTURER.equals(excludeModelTag)) {
                return false;
            }
        }
        return true;
    }


    /**
     * May be set before or after startDecoding; callbacks are skipped while it is null and
     * frameReady stays true, so the first frame after it is set is still reported.
     */
    public void setVideoSurfaceExtendsListener(FrameListener listener) {
        this.listener = listener;
    }
}
