/*
 * Shows a live camera stream on a SurfaceView by pulling frames from the native SDK on a
 * background thread. startDecoding picks one of two paths. A hardware thread feeds encoded frames
 * into a MediaCodec that renders straight onto the view's surface. A software thread receives
 * decoded pixels, copies them into a bitmap and draws it stretched onto a locked canvas. The
 * hardware thread switches to the software thread when the codec cannot be set up, throws while
 * decoding, or misses buffers more than 1000 times without a rendered frame. Both threads loop
 * while running is true and share cameraHandle, bitmap, lastKeyFrame, currentFlow and
 * lastFrameTime with the UI side, which reads them for snapshots and the flow meter. The first
 * shown frame triggers one listener callback and starts a three-second task that zeroes the flow
 * readings once frames stop.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendevo.cloudipc.R;
import com.zendevo.zendevo.common.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.nio.ByteBuffer;
import java.util.Date;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private boolean running;
    /**
     * Native camera handle. Values of 0 or below make both decode loops sleep and retry, and
     * stopDecoding puts it back to 0.
     */
    private int cameraHandle = 0;
    private Canvas canvas;
    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    public int viewWidth;
    public int viewHeight;
    private FrameListener listener;
    /**
     * Gates the single first-frame callback. Whichever decode path shows a frame first clears it,
     * and reset sets it again.
     */
    public boolean firstFrame = true;
    private SoundPool soundPool;
    /**
     * Set only by the hardware path, to the latest frame whose key flag is 1; the software path
     * never updates it.
     */
    private FrameData lastKeyFrame;
    /**
     * 记录实时流量
     */
    private int currentFlow;
    /**
     * Ring of ten flow readings. getCurrFlowValue writes one slot per call and averages the
     * positive ones.
     */
    private int[] flowSamples = new int[]{
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
    };
    private int flowIndex = 0;
    /**
     * 最近一次收到视频数据的时间
     */
    public long lastFrameTime = 0;
    /**
     * Set by startDecoding so the first-frame callbacks can log the time to the first picture.
     */
    long startTime;

    public VideoSurfaceView(Context paramContext) {
        super(paramContext);
        this.running = false;
        this.bitmap = null;
        this.viewWidth = 0;
        this.viewHeight = 0;
        init(paramContext);
    }

    public VideoSurfaceView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.running = false;
        this.bitmap = null;
        this.viewWidth = 0;
        this.viewHeight = 0;
        init(paramContext);
    }

    public VideoSurfaceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.running = false;
        this.bitmap = null;
        this.viewWidth = 0;
        this.viewHeight = 0;
        init(paramContext);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only turns on the drawing cache. Decoding is started separately through startDecoding,
        // and both decode threads wait for the surface to become valid.
        setDrawingCacheEnabled(true);
    }

    /**
     * Created with no looper argument, so posted work runs on the thread that constructed the
     * view.
     */
    private Handler handler = new Handler();
    Runnable flowResetTask = new Runnable() {
        @Override
        public void run() {
            // Clears the flow readings when no frame has arrived for three seconds: a last frame
            // at time t is cleared by the first run at or after t + 3000. The task reposts itself
            // unconditionally, so it keeps running every three seconds until reset removes it.
            if (lastFrameTime != 0 && ((new Date()).getTime() - lastFrameTime >= 3000)) {
                currentFlow = 0;
                for (int i = 0; i < flowSamples.length; i++) {
                    flowSamples[i] = 0;
                }
            }
            handler.postDelayed(flowResetTask, 3000);
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Call with a positive handle once the surface exists, since the hardware branch takes the
     * holder's surface immediately. The hardware branch starts a thread only if none is recorded;
     * the software branch starts a new one on each call.
     */
    public void startDecoding(int cameraHandle) {
        this.cameraHandle = cameraHandle;
        running = true;
        startTime = System.currentTimeMillis();
        if (canUseHardDecode()) {//可用硬解
            if (mediaCodecThread == null) {
                mediaCodecThread = new MediaCodecThread(holder.getSurface());
                mediaCodecThread.start();
            }
        } else {//改为软解
            softDecodeThread = new SoftDecodeThread();
            softDecodeThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The width and height from the callback replace the values updateSize just read.
        // Resetting dstRect here makes the software path stretch frames to the new size, and
        // setFixedSize keeps the surface buffer equal to the view size.
        updateSize();
        viewWidth = width;
        viewHeight = height;
        dstRect.set(0, 0, viewWidth, viewHeight);
        if (this.holder != null) {
            this.holder.setFixedSize(viewWidth, viewHeight);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDecoding();
        if (mediaCodecThread != null) {
            mediaCodecThread.interrupt();
            mediaCodecThread = null;
        }
    }

    /**
     * Clearing running ends both decode loops. The software thread is joined before the bitmap is
     * recycled, so it is no longer copying pixels into that bitmap or drawing it. Interrupted
     * joins are ignored.
     */
    public void stopDecoding() {
        running = false;
        if (softDecodeThread != null) {
            try {
                softDecodeThread.join();
            } catch (InterruptedException e) {
            }
        }
        softDecodeThread = null;
        canvas = null;
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (mediaCodecThread != null) {
            try {
                mediaCodecThread.join();
            } catch (InterruptedException e) {
            }
        }
        mediaCodecThread = null;
        cameraHandle = 0;
        Logger.error("VideoSurfaceView", "关闭解码器+++++++++++++++++++++++");
    }

    /**
     * The SoundPool holds up to five streams on stream type 2, and the shutter sound is its only
     * sample; the snapshot methods play it by sample id 1.
     */
    private void init(Context paramContext) {
        holder = getHolder();
        holder.addCallback(this);
        canvas = new Canvas();
        srcRect = new Rect();
        dstRect = new Rect();
        soundPool = new SoundPool(5, 2/* AudioManager.STREAM_RING */, 5);
        soundPool.load(paramContext, R.raw.paizhao, 1);

        // Before layout, getWidth and getHeight return 0, so the real sizes arrive through
        // surfaceChanged.
        updateSize();
    }

    private void updateSize() {
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Maps the whole frame onto the whole view without keeping aspect ratio; a 1280x720 frame is
     * stretched to fill a 1080x1920 view. dstRect uses the view size at the time of the call and
     * is also recomputed when the surface changes size.
     */
    private void updateRects(int widthResolution, int heightResolution) {
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = widthResolution;
        srcRect.bottom = heightResolution;

        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = viewWidth;
        dstRect.bottom = viewHeight;
    }

    /**
     * Drops the bitmap reference without recycling it, rearms the first-frame callback and stops
     * the flow-reset task. The decode threads keep running.
     */
    public void reset() {
        bitmap = null;
        firstFrame = true;
        handler.removeCallbacks(flowResetTask);
    }

    /**
     * Each call stores currentFlow in the next of ten slots and returns the integer mean of the
     * positive slots. With slots 100, 200 and eight zeros it returns 300 / 2 = 150; with all slots
     * zero it returns 0. Negative readings are stored as 0, so they do not count.
     */
    public int getCurrFlowValue() {
        if (flowIndex >= 10) {
            flowIndex = 0;
        }
        if (currentFlow < 0) {//负数流量按0处理
            currentFlow = 0;
        }
        flowSamples[flowIndex] = currentFlow;
        int count = 0;
        int totalFlow = 0;
        for (int flow : flowSamples) {
            if (flow > 0) {
                count++;
                totalFlow += flow;
            }
        }
        flowIndex++;
        return count == 0 ? 0 : totalFlow / count;
    }

    /**
     * 截图，根据需要播放截图音效
     */
    public Bitmap takeSnapshot(boolean playSound) {
        // Only the software thread allocates bitmap, so during hardware decoding this returns
        // null. Otherwise it returns the live bitmap that the decode thread keeps writing into,
        // not a copy.
        if (playSound) {
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
        return (bitmap == null) ? null : bitmap;
    }

    /**
     * 截图，提供帧数据
     */
    public FrameData takeSnapshotData(boolean playSound) {
        // Returns the stored key-frame object as received from the SDK, or null under software
        // decoding or before any key frame has arrived.
        if (playSound) {
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
        return (lastKeyFrame == null) ? null : lastKeyFrame;
    }

    /**
     * 申请一块bitmap。处理内存不足时的异常。
     */
    private Bitmap allocateBitmap(int width, int height) {
        Bitmap ret = null;
        try {
            Logger.debug("VideoSurfaceView", "createBitmap start. width=" + width + ",height=" + height);
            // ARGB_8888 takes four bytes per pixel, so a 1920x1080 frame needs 8,294,400 bytes. On
            // OutOfMemoryError the method returns null and the caller drops that frame.
            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Logger.debug("VideoSurfaceView", "createBitmap end.");
        } catch (OutOfMemoryError exce) {
            Logger.error("VideoSurfaceView", "createBitmap OutOfMemoryError, run System.gc()");
        }
        return ret;
    }

    /**
     * 第一帧解码显示时调用
     */
    private void postFirstFrame() {
        // Called after every rendered hardware frame, but firstFrame lets only the first call act.
        // The flow task and the callback both run on the handler's thread, and the callback gets
        // lastKeyFrame, which is still null if no key frame has arrived yet.
        if (firstFrame && listener != null) {
            firstFrame = false;
            handler.post(flowResetTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("VideoSurfaceView", "第一帧硬解码出图时间" + (System.currentTimeMillis() - startTime));
                    listener.onFrameData(lastKeyFrame);
                }
            });
        }
    }

    /**
     * 是否可用硬解
     */
    private String[] softDecodeModels = new String[]{
            "HUAWEI P6-T00"
            , "samsung"
            , "H60-L01"
            , "Coolpad 8675"
            , "smartisan"
            , "Redmi 6 Pro"
    };

    /**
     * An entry rules out hardware decoding if Build.MODEL ends with it or Build.MANUFACTURER
     * equals it exactly, case included. A device whose manufacturer is reported as samsung
     * therefore always takes the software path.
     */
    private boolean canUseHardDecode() {
        Logger.debug("VideoSurfaceView", "Android OS Version:" + Build.VERSION.SDK_INT
                + "\nModel:" + Build.MODEL + "\nManufacturer:" + Build.MANUFACTURER);
        for (String model : softDecodeModels) {
            if (Build.MODEL.endsWith(model)) {
                return false;
            }
            if (Build.MANUFACTURER.equals(model)) {
                return false;
            }
        }
        return true;
    }

    //软解码线程：从SDK取解码后的视频数据并绘制到Surface
    private class SoftDecodeThread extends Thread {
        /**
         * Reused across reads, and replaced with a fresh object after an exception.
         */
        private FrameData frameData;

        @Override
        public void run() {
            Logger.debug("VideoSurfaceView", "SoftDecodeThread start.");
            // Polls every 50 ms until the surface is valid, and gives up if running is cleared in
            // the meantime.
            while (running) {
                if (holder.getSurface().isValid()) {
                    break;
                }
                Logger.error("VideoSurfaceView", "surface is invalid.");
                SystemClock.sleep(50);
            }

            while (running) {
                if (cameraHandle > 0) {
                    if (frameData == null) {
                        frameData = new FrameData();
                    }
                    // Cleared before each read so that a call which writes no data reads as no
                    // frame.
                    frameData.dataLen = 0;
                    long start = System.currentTimeMillis();
                    IvyIoInteger iInfo = new IvyIoInteger(0);
                    int result = EllaRaJNI.GetVideoData2(cameraHandle, frameData, 2, iInfo);
                    long cost = System.currentTimeMillis() - start;
                    Log.e("VideoSurfaceView", "测试耗时 软解GetVideoData2接口" + cost);
                    // A frame counts only when the call returns 0 and reports data; otherwise the
                    // loop sleeps 15 ms.
                    if (frameData.dataLen > 0 && result == 0) {
                        try {
                            // lockCanvas can return null, in which case drawing is skipped and the
                            // finally block posts nothing. The continue statements below still
                            // pass through finally, so a canvas that was locked is always posted.
                            canvas = holder.lockCanvas();
                            lastFrameTime = System.currentTimeMillis();
                            currentFlow = iInfo.intValue();
                            // For an ARGB_8888 bitmap, copyPixelsFromBuffer reads width × height ×
                            // 4 bytes from this buffer and throws if it holds fewer. The catch
                            // below turns that into a dropped frame.
                            ByteBuffer buffer = ByteBuffer.wrap(frameData.data);
                            if (buffer.capacity() > 0) {
                                if (bitmap == null) {
                                    bitmap = allocateBitmap(frameData.video_w, frameData.video_h);
                                    if (bitmap == null) {
                                        Logger.error("VideoSurfaceView", "bitmap init,bitmap is null.");
                                        continue;
                                    }
                                    updateRects(bitmap.getWidth(), bitmap.getHeight());
                                }

                                // A resolution change, say from 1280x720 to 1920x1080, recycles
                                // the old bitmap, allocates one of the new size and updates
                                // srcRect to match.
                                if (bitmap.getWidth() != frameData.video_w
                                        || bitmap.getHeight() != frameData.video_h) {
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                        bitmap = null;
                                    }
                                    bitmap = allocateBitmap(frameData.video_w, frameData.video_h);
                                    if (bitmap == null) {
                                        Logger.error("VideoSurfaceView", "resolution change,bitmap is null.");
                                        continue;
                                    }
                                    updateRects(bitmap.getWidth(), bitmap.getHeight());
                                }

                                // The callback receives whatever bitmap object is current when it
                                // runs; a later resolution change replaces that object.
                                if (listener != null && firstFrame) {
                                    firstFrame = false;
                                    handler.post(flowResetTask);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.debug("VideoSurfaceView", "第一帧软解码出图时间" + (System.currentTimeMillis() - startTime));
                                            listener.onBitmap(bitmap);
                                        }
                                    });
                                }
                                if (bitmap != null) {
                                    bitmap.copyPixelsFromBuffer(buffer);
                                    if (canvas != null) {
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                                    }
                                    cost = System.currentTimeMillis() - start;
                                    Log.e("VideoSurfaceView","测试耗时 软解结束" + cost);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("VideoSurfaceView", "soft decode thread exception.msg=" + e.getMessage());
                            // Forces a fresh FrameData on the next read.
                            frameData = null;
                        } finally {
                            try {
                                if (canvas != null) {
                                    holder.unlockCanvasAndPost(canvas);
                                } else {
                                    Logger.error("VideoSurfaceView", "canvas is null.");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.error("VideoSurfaceView", "unlockCanvasAndPost exception.msg=" + e.getMessage());
                            }
                        }
                    }else {//没有数据时，休眠15毫秒，预防死循环造成耗cpu
                        SystemClock.sleep(15);
                    }
                } else {
                    Logger.error("VideoSurfaceView", "cameraHandlerNo is invalid. cameraHandlerNo=" + cameraHandle);
                    SystemClock.sleep(15);
                }
            }
        }
    }

    /**
     * Written by startDecoding and by the hardware thread when it falls back; stopDecoding joins
     * whichever thread it holds.
     */
    private SoftDecodeThread softDecodeThread;

    //硬解码线程，失败时改为软解
    private class MediaCodecThread extends Thread {
        private Surface surface;
        /**
         * The codec belongs to this thread, which alone creates, starts, stops and releases it.
         */
        private MediaCodec mediaCodec;

        MediaCodecThread(Surface surface) {
            this.surface = surface;
        }

        @Override
        public void run() {
            Logger.debug("VideoSurfaceView", "MediaCodecLowThread thread start.");
            while (running) {
                if (holder.getSurface().isValid()) {
                    break;
                }
                Logger.error("VideoSurfaceView", "surface is invalid.");
                SystemClock.sleep(50);
            }

            String videoType = MediaFormat.MIMETYPE_VIDEO_AVC;
            // Probes the first frame to learn the codec type: fmt 0 selects AVC, 1 selects HEVC,
            // and any other value keeps AVC. The probed frame is not fed to the decoder.
            while (running) {
                IvyIoInteger iInfo = new IvyIoInteger(0);
                FrameData frameData = new FrameData();
                int result = EllaRaJNI.GetRawData3Ex(cameraHandle, frameData, iInfo);
                if (result == 0 && frameData.dataLen > 0) {
                    if (frameData.fmt == 0) {
                        videoType = MediaFormat.MIMETYPE_VIDEO_AVC;
                    } else if (frameData.fmt == 1) {
                        videoType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    }
                    break;
                } else {
                    SystemClock.sleep(50);
                }
            }

            //设备配置项
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(videoType, 1920, 1080);

            try {
                mediaCodec = MediaCodec.createDecoderByType(videoType);
                mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
                // Configuring with the view's surface makes the codec render decoded frames onto
                // it directly, so this path never fills bitmap.
                mediaCodec.configure(mediaFormat, surface, null, 0);
                mediaCodec.start();
                Logger.debug("VideoSurfaceView","decoder start.");
            } catch (Throwable e) {
                //初始化或配置失败
                Logger.error("VideoSurfaceView", "硬解码初始化或配置时异常，改为软解码，Exception=" + e.getMessage());
                e.printStackTrace();
                // On setup failure the codec is released, the software thread takes over, and this
                // thread ends.
                if (mediaCodec != null) {
                    mediaCodec.stop();
                    mediaCodec.release();
                    mediaCodec = null;
                }

                //改为软解码
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
                return;
            }

            boolean decodeFailed = false;
            // failCount is shared by input and output misses and is reset only when an output
            // buffer is rendered. So 1001 misses of either kind, without a rendered frame in
            // between, switch decoding to software.
            int failCount = 0;
            // Indices returned by dequeueInputBuffer address this array.
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();

            while (running) {
                if (cameraHandle <= 0) {
                    Logger.debug("VideoSurfaceView", "cameraHandlerNo is invalid. cameraHandlerNo=" + cameraHandle);
                    SystemClock.sleep(15);
                    continue;
                }
                try {//解码过程中的异常在此捕获
                    // A timeout of 0 makes both dequeue calls return at once, with a negative
                    // index when no buffer is ready.
                    int index = mediaCodec.dequeueInputBuffer(0);
                    long start = System.currentTimeMillis();
                    int length = 0;
                    if (index < 0) {
                        //取不到输入缓冲区，累积，超过1000次改用软解
                        failCount++;
                        if (failCount > 1000) {
                            Logger.debug("VideoSurfaceView", "dequeueInputBuffer<0 " + failCount + " times,change to soft decode.");
                            decodeFailed = true;
                            break;
                        }
                    } else {
                        IvyIoInteger iInfo = new IvyIoInteger(0);
                        FrameData frameData = new FrameData();
                        // The return code is not checked here; dataLen alone decides whether the
                        // frame is used.
                        EllaRaJNI.GetRawData3Ex(cameraHandle, frameData, iInfo);
                        long cost = System.currentTimeMillis() - start;
                        Log.e("VideoSurfaceView","测试耗时 硬解码GetRawData3Ex接口" + cost);
                        length = frameData.dataLen;
                        if (length > 0) {
                            boolean checkKey = frameData.key == 1;
                            if (checkKey) {
                                // Only frames flagged with key 1 are kept for takeSnapshotData.
                                lastKeyFrame = frameData;
                            }
                            lastFrameTime = System.currentTimeMillis();
                            currentFlow = iInfo.intValue();
                            inputBuffers[index].clear();
                            inputBuffers[index].put(frameData.data, 0, frameData.dataLen);
                        } else {//没有数据时，休眠15毫秒，预防死循环造成耗cpu
                            SystemClock.sleep(15);
                        }
                        // With no data the buffer is still queued with length 0, so it goes back
                        // to the codec rather than being held. Every input uses presentation time
                        // 0.
                        mediaCodec.queueInputBuffer(index, 0, length, 0, 0);
                    }

                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    index = mediaCodec.dequeueOutputBuffer(info, 0);
                    if (index < 0) {
                        // An empty output counts as a miss only when real data went in on this
                        // pass.
                        if (length > 0) {
                            //缓冲区取不到数据，累积，超过1000次改用软解
                            failCount++;
                            if (failCount > 1000) {
                                Logger.debug("VideoSurfaceView", "dequeueOutputBuffer<0 " + failCount + " times,change to soft decode.");
                                decodeFailed = true;
                                break;
                            }
                        }
                    } else {
                        // Passing true renders the buffer to the configured surface before
                        // releasing it.
                        mediaCodec.releaseOutputBuffer(index, true);
                        long cost = System.currentTimeMillis() - start;
                        Log.e("VideoSurfaceView","测试耗时 硬解码结束" + cost);
                        failCount = 0;
                        postFirstFrame();
                    }
                } catch (Throwable t) {
                    //解码异常，改为软解码
                    Logger.error("VideoSurfaceView", "硬解码数据播放异常，改为软解码，Throwable=" + t.getMessage());
                    decodeFailed = true;
                    break;
                }
            }

            // The codec is stopped and released on every exit from the loop, whether running was
            // cleared or decoding failed.
            try {
                //停止解码器
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            } catch (Throwable t) {
                Logger.error("VideoSurfaceView", "解码器释放时异常，Throwable=" + t.getMessage());
            }

            // A normal stop leaves decodeFailed false, so no software thread is started after
            // stopDecoding.
            if (decodeFailed) {
                //改为软解
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
            }
        }
    }

    private MediaCodecThread mediaCodecThread;

    /**
     * onBitmap comes from the software path and onFrameData from the hardware path, each once per
     * first frame and on the handler's thread.
     */
    public interface FrameListener {
        void onBitmap(Bitmap bitmap);

        void onFrameData(FrameData frameData);
    }

    public void setVideoSurfaceExtendsListener(FrameListener listener) {
        this.listener = listener;
    }
}
