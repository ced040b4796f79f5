/*
 * Plays recorded SD-card video on a SurfaceView. A fetch thread reads frames from the native
 * playback handle into a bounded queue sized from available memory. It pauses and resumes the
 * native stream as the queue crosses fill thresholds. A decode thread drains the queue: either it
 * feeds encoded frames to a MediaCodec decoder that renders straight to the surface, or it copies
 * pixel frames into a Bitmap drawn on the canvas. The volatile flags running, fetching and
 * cacheReady coordinate the threads, and progress and first-frame events reach the listener
 * through a Handler bound to the thread that built the view.
 */
package com.zendevo.zendevo.module.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.module.setting.presenter.AudioPlayer;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Android api读取并显示sd卡录像的控件，支持硬解码和软解码
 *
 */

public class SDVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 视频播放过程中的事件回调
     */
    public interface PlayListener {
        /**
         * 首帧已显示
         */

        void onFirstFrame();

        /**
         * 缓冲进度，100表示缓冲就绪
         *
         */
        void onProgress(int progress);
    }

    /**
     * Static, so every instance shares it. The fetch thread sleeps this long per read in image
     * mode, and the hardware decode thread pads each pass up to it; zero turns pacing off.
     */
    public static int frameIntervalMs;// 每帧的最短间隔，单位:毫秒

    /**
     * The fetch loop spins without sleeping while this is zero or negative. It is also handed to
     * the audio player when that player is first created, so it should be set before startPlay.
     */
    public int playHandle = 0;// 播放句柄
    /**
     * Cleared by stopPlay and releaseThreads to end both decode loops, which then get joined.
     */
    private volatile boolean running = false;// 是否在运行状态
    public int viewWidth = 0; // 视图宽度pixel
    public int viewHeight = 0; // 视图高度pixel
    /**
     * The decode threads check this before polling, sleeping 300 ms per check, so queued frames
     * stay put while paused.
     */
    private boolean paused = false;// 是否暂停播放

    private SurfaceHolder surfaceHolder;
    private int maxIdleCount = 4000;// 阻塞情况的最长等待时间，单位:帧
    private int idleCount = 0;
    /**
     * srcRect always spans the whole bitmap and dstRect the whole view, so frames are stretched to
     * fill the view without keeping aspect ratio.
     */
    private Rect srcRect, dstRect; // bitmap的源区域和显示区域
    /**
     * stopPlay sets this back to true so the next playback fires the first-frame callbacks and
     * starts audio again.
     */
    public boolean firstFrame = true;// 是否为首帧
    private FrameData currentFrame = new FrameData();
    private SoftDecodeThread softDecodeThread;
    private HardDecodeThread hardDecodeThread;
    private FrameFetchThread frameFetchThread;
    /**
     * Created lazily by the fetch thread from the first frame's size. It is set to null by
     * startPlay, stopPlay and a failed hardware decoder setup, so every consumer checks for null
     * on each pass.
     */
    private BlockingQueue<FrameData> frameQueue;// 解码前的原始数据缓存队列
    /**
     * Computed once in init and divided by the first frame's byte length to size the queue.
     */
    private int cacheSize;// 缓存的字节数，大小为最大运行的内从的2/3
    private Canvas canvas;// 画布
    private Bitmap bitmap;// 位图
    /**
     * Written by the fetch thread from every frame read; the hardware decode thread reads it once,
     * when the first frame arrives, to pick the MIME type. Other values fall back to AVC.
     */
    public int codecType;// 编码器的类型：0，h264；1，h265
    /**
     * Matched against the end of Build.MODEL or exactly against Build.MANUFACTURER.
     */
    private String unsupportedModels[] = {"HUAWEI P6-T00", "H60-L01", "Coolpad 8675", "smartisan", "HM 2A"};// 使用软解码的机型
    private AudioPlayer playController;// 播放控制器
    private volatile boolean fetching = false;// 是否继续读取sd卡数据状态
    private PlayListener playListener;// 播放事件回调接口
    private Handler handler = new Handler();
    /**
     * Also selects the decode path: true uses the raw read and the MediaCodec thread, false uses
     * the image read and the canvas thread. It is switched to false at runtime when MediaCodec
     * setup fails.
     */
    private boolean useRawData = true;// true:使用采集前的数据；false：直接使用图片数据

    /**
     * Incremented for each frame a decode thread polls. Its gap to totalFrameCount decides whether
     * buffering can finish before the queue reaches its threshold.
     */
    private long currFrameCount = 0;
    private long totalFrameCount = 0;
    private volatile boolean cacheReady = false;// 缓冲区数据是否已经就绪
    /**
     * Example: cacheSize 120,000,000 bytes with 60,000-byte frames gives 2000 frames. Anything
     * above 4000 is capped at 4000.
     */
    private int queueCapacity = 0;// 缓存队列的最大容量
    private boolean started = false;// 标记是否已调用startPlay，主要避免SurfaceView构的未调用start时调用surfaceCreated()

    /**
     * Overrides the played-frame counter that the decode threads increment and that buffering
     * compares with the total.
     */
    public void setCurrFrameCount(long currFrameCount) {
        this.currFrameCount = currFrameCount;
    }

    /**
     * 视频帧数据抓取的线程
     * 读取视频数据到队列
     *
     */
    class FrameFetchThread extends Thread {
        /**
         * Set when the queue passes 3/4 of capacity and the native stream is paused, and cleared
         * when it drops below 1/40 and the stream is resumed. resumePlay reads it so it does not
         * resume the stream while the queue is still draining.
         */
        private volatile boolean queueFull = false;// 内存缓存的数据队列是否已占满
        /**
         * Out-parameter passed to every native read.
         */
        IvyIoInteger status = new IvyIoInteger(0);
        int fetchCount = 0;
        FrameData fetchedFrame;

        @Override
        public void run() {

            // Runs until stopPlay clears fetching. A fresh FrameData is allocated each pass as the
            // target the native read fills.
            while (fetching) {
                fetchedFrame = new FrameData();

                if (playHandle <= 0)
                    continue;

                int ret = 0;

                fetchedFrame.dataLen = 0;
                // The raw read yields encoded data for MediaCodec. The image read yields pixel
                // data for the canvas thread and is paced here, because the canvas thread draws
                // each frame as soon as it polls it.
                if (useRawData) {
                    ret = EllaRaJNI.GetRawPBData3(playHandle, fetchedFrame, status);
                } else {
                    ret = EllaRaJNI.GetVideoPBData(playHandle, fetchedFrame, 2, status);
                    try {
                        Thread.sleep(frameIntervalMs);// 按帧间隔控制读取速度
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Zero means a frame was read; any other return sleeps 10 ms and tries again.
                if (0 == ret) {
                    fetchCount++;
                    // Fields and bytes are copied into a new object, so the queued frame owns its
                    // data independently of the read target.
                    FrameData frameData = new FrameData();
                    frameData.dataLen = fetchedFrame.dataLen;
                    frameData.video_w = fetchedFrame.video_w;
                    frameData.video_h = fetchedFrame.video_h;
                    frameData.frameTag = fetchedFrame.frameTag;
                    codecType = fetchedFrame.fmt;

                    if (null != fetchedFrame.data) {
                        if (null == frameQueue) {

                            // The capacity comes from the first frame with data and never changes
                            // afterwards, even if later frames are larger.
                            queueCapacity = (int) (cacheSize / (fetchedFrame.data.length));// 根据缓冲内存大小/帧大小，计算内存可以容纳下的最大帧数
                            if (queueCapacity > 4000) {
                                queueCapacity = 4000;
                            }

                            frameQueue = new LinkedBlockingQueue<FrameData>(queueCapacity);// 按可容纳的最大帧数创建缓存队列
                        }
                        frameData.data = new byte[fetchedFrame.data.length];
                        System.arraycopy(fetchedFrame.data, 0, frameData.data, 0, fetchedFrame.data.length);
                    }

                    // offer does not block: when the queue is full the frame is discarded. Frames
                    // without data are queued too once the queue exists, but frames read before it
                    // exists are dropped.
                    if (frameQueue != null) {
                        frameQueue.offer(frameData);

                        final int qSize = frameQueue.size();
                        // With capacity 2000 the stream pauses above 1500 queued frames and
                        // resumes below 50 (checked below).
                        if (qSize > queueCapacity * 3 / 4 && !queueFull) {// 数据已达到3/4了
                            queueFull = true;
                            EllaRaJNI.PausePBVideo(playHandle);
                            Logger.error("", "HardGetVideoData EllaRaJNI.PausePBVideo 暂停播放: " + ret);
                        }

                        // While not ready, buffering continues as long as fewer than capacity/20
                        // frames are queued and more than that many remain in the recording.
                        // Example: capacity 2000 gives a threshold of 100; 40 queued reports 40%,
                        // but if only 80 frames remain it is ready at once. When capacity is below
                        // 20 the threshold is 0, the first test never holds, and buffering ends
                        // immediately without the division in onProgress.
                        if (!cacheReady) {
                            if (qSize < queueCapacity / 20 && totalFrameCount - currFrameCount > queueCapacity / 20) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (playListener != null) {// 回调给播放界面，告知缓存进度
                                            playListener.onProgress(qSize * 100 / (queueCapacity / 20));
                                        }
                                    }
                                });
                                // Skips the resume check below for this pass.
                                continue;
                            } else {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (playListener != null) {// 回调给播放界面，告知缓存进度
                                            playListener.onProgress(100);
                                        }
                                    }
                                });
                                cacheReady = true;
                            }
                        }
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }//end if-0==ret

                // The resume threshold is capacity/40, far below the 3/4 pause mark, so the stream
                // does not toggle on every frame.
                if (queueFull&&frameQueue!=null)
                    if (frameQueue.size() < queueCapacity / 40) {
                        queueFull = false;
                        EllaRaJNI.ResumePBVideo(playHandle);
                        Logger.error("", "HardGetVideoData EllaRaJNI.ResumePBVideo 继续播放: " + ret);
                    }

            }
        }
    }

    /**
     * 软解码播放线程：从缓存队列取出图片数据并绘制到surface
     *
     */
    private class SoftDecodeThread extends Thread {

        private FrameData frame = new FrameData();

        @Override
        public void run() {
            // Each pass first waits for a valid surface, returning as soon as running is cleared.
            while (running) {

                while (!surfaceHolder.getSurface().isValid()) {
                    Logger.error("SDVideoSurfaceView", "surface不可用");
                    SystemClock.sleep(5);
                    if (!running)
                        return;
                }

                if (paused) {
                    try {
                        Thread.sleep(300);// 暂停时的等待间隔
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Nothing is drawn until buffering marks the cache ready. An empty poll simply
                // loops again.
                if (cacheReady && frameQueue != null) {
                    frame = frameQueue.poll();

                    if (frame != null) {
                        // Every polled frame is counted, including frames without data.
                        currFrameCount++;
                        if (1178944080 == frame.frameTag) {// 特殊处理，播放读取到结束标志时第这里再补一把
                            currFrameCount = totalFrameCount;
                        }
                        if (null != frame.data && frame.data.length > 0) {
                            currentFrame = frame;
                            boolean readyShow = false;
                            try {
                                idleCount = 0;

                                canvas = surfaceHolder.lockCanvas();

                                ByteBuffer buffer = ByteBuffer.wrap(frame.data);
                                readyShow = buffer != null && buffer.capacity() > 0;

                                // 若分辨率有变，则重新创建图片对象
                                if (readyShow) {
                                    // The bitmap is rebuilt only when the frame dimensions change,
                                    // and the rectangles are reset to the new size.
                                    if (bitmap == null || bitmap.getWidth() != frame.video_w || bitmap.getHeight() != frame.video_h) {
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                        bitmap = null;
                                        bitmap = createBitmap(frame.video_w, frame.video_h);
                                        updateRects(bitmap.getWidth(), bitmap.getHeight());
                                    }
                                }


                                // Fires the callbacks and starts audio before the first frame is
                                // drawn.
                                if (firstFrame) {// 首帧通知
                                    firstFrame = false;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (playListener != null) {// 回调给播放界面，告知缓存进度
                                                playListener.onProgress(100);
                                            }
                                        }
                                    });

                                    if (playController != null)
                                        playController.startPlaying();
                                    if (playListener != null)
                                        playListener.onFirstFrame();
                                }

                                // copyPixelsFromBuffer needs at least video_w × video_h × 4 bytes
                                // for ARGB_8888; for example, 640×360 needs 921,600 bytes.
                                if ((readyShow) && (bitmap != null)) {
                                    bitmap.copyPixelsFromBuffer(buffer); //复制位图
                                    canvas.drawBitmap(bitmap, srcRect, dstRect, null); //绘制位图
                                }
                            } catch (final Exception e) {
                                if (frame != null) {
                                    if (frame.data != null) {
                                        frame.data = null;
                                    }
                                    frame = null;
                                }
                                e.printStackTrace();
                            } finally {
                                // Posting in finally releases the surface lock even when drawing
                                // throws.
                                if (canvas != null)
                                    surfaceHolder.unlockCanvasAndPost(canvas);
                            }
                            frame = null;
                        } else {
                            // Frames without data cost a 5 ms sleep.
                            SystemClock.sleep(5);
                            idleCount++;
                            if (idleCount >= maxIdleCount) {
                                idleCount = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 使用Android MediaCodec硬解码并播放的线程
     *
     */
    class HardDecodeThread extends Thread {

        private MediaCodec codec;// 解码器
        private FrameData frame = new FrameData();
        /**
         * Retried on the next pass before anything new is polled, and not counted a second time.
         */
        private FrameData pendingFrame;// 未能送入解码器、需重试的帧
        private long startTime = 0;

        @Override
        public void run() {
            Logger.debug("SDVideoSurfaceView", "MediaCodecLowThread thread start.");

            // Waits for the surface because the codec is configured to render into it.
            while (running && !surfaceHolder.getSurface().isValid()) {
                Logger.error("SDVideoSurfaceView", "surface is invalid.");
                SystemClock.sleep(50);
            }

            String codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
//初始化
            while (running) {
                if (frameQueue != null && frameQueue.size() > 0) {
                    if (codecType == 0) {
                        codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
                    } else if (codecType == 1) {
                        codecMime = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    }
                    break;
                }
                SystemClock.sleep(50);
            }

            // The format always states 1920×1080, whatever the stream size.
            MediaFormat format = MediaFormat.createVideoFormat(codecMime, 1920, 1080);
            try {
                codec = MediaCodec.createDecoderByType(codecMime);// 根据编码器的类型创建解码器实例
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);// 设置input buffer的大小
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
                codec.configure(format, surfaceHolder.getSurface(), null, 0);// 配置解码器实例：视频格式设置，视频输出surface,crypto,
                // decode stream flag
                codec.start();
                Logger.debug("SDVideoSurfaceView", "decoder start.");
            } catch (Throwable e) {
                Logger.error("SDVideoSurfaceView", "硬解码初始化或配置时异常，改为软解码，Exception=" + e.getMessage());
                e.printStackTrace();
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
                codec = null;

                frame = new FrameData();
                cacheReady = true;
                if (frameQueue != null) {
                    frameQueue.clear();
                    frameQueue = null;
                }
                softDecodeThread = new SoftDecodeThread();
                useRawData = false;
                softDecodeThread.start();
                currFrameCount = 0;
                return;
            }

//开始
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            while (running) {
                try {

                    if (paused) {
                        SystemClock.sleep(300);
                        continue;
                    }

                    if (cacheReady && frameQueue != null) {
                        startTime = System.currentTimeMillis();
                        // A frame the codec had no input buffer for is retried before polling.
                        boolean retry = pendingFrame != null;
                        frame = retry ? pendingFrame : frameQueue.poll();
                        pendingFrame = null;

                        if (frame != null) {
                            if (!retry)
                                currFrameCount++;
                            if (frame.data != null) {
                                Logger.error("", "frameData.frameTag : " + frame.frameTag);
                                if (1178944080 == frame.frameTag) {// 特殊处理，播放读取到结束标志时第这里再补一把
                                    currFrameCount = totalFrameCount;
                                }

                                // A timeout of 0 makes this non-blocking; it returns a negative
                                // index when no input buffer is free.
                                int index = codec.dequeueInputBuffer(0);
                                if (index >= 0) {
                                    idleCount = 0;
                                    ByteBuffer buffer = inputBuffers[index];
                                    buffer.clear();
                                    buffer.put(frame.data, 0, frame.data.length);
                                    currentFrame = frame;
                                    // The size queued is dataLen, not the array length;
                                    // presentation time and flags are both 0.
                                    codec.queueInputBuffer(index, 0, frame.dataLen, 0, 0);
                                } else {
                                    pendingFrame = frame;
                                }

                                final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                // One output buffer is polled per pass, without blocking, and
                                // rendered to the surface when released with true.
                                int outIndex = codec.dequeueOutputBuffer(info, 0);
                                if (outIndex >= 0) {
                                    codec.releaseOutputBuffer(outIndex, true); // 渲染到surface
                                    if (firstFrame) {
                                        firstFrame = false;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (playListener != null) {// 回调给播放界面，告知缓存进度
                                                    playListener.onProgress(100);
                                                }
                                            }
                                        });
                                        if (playController != null)
                                            playController.startPlaying();
                                        if (playListener != null)
                                            playListener.onFirstFrame();
                                    }
                                } else {
                                    int flags = frame.dataLen;
                                }

                            }

                            // Pads each pass to the frame interval. Example: interval 66 ms and 6
                            // ms of work gives a 60 ms sleep.
                            int processTime = (int) (System.currentTimeMillis() - startTime);
                            if (processTime < frameIntervalMs) {
                                Thread.sleep(frameIntervalMs - processTime);
                            }
                        }

                    }
                } catch (Throwable e) {
                    Logger.error("SDVideoSurfaceView", "硬解码数据播放异常，Throwable = " + e.getMessage());
                    break;
                }
            }
            // Wrapped in try because stop or release can throw once the codec is in an error
            // state.
            try {
                codec.stop();
                codec.release();
            } catch (Throwable e) {
                Logger.error("SDVideoSurfaceView", "解码器释放时异常，Throwable = " + e.getMessage());
            }
        }
    }

    /**
     * stopPlay clears this listener, so it has to be set again for each playback.
     */
    public void setOnPlayFail(PlayListener listener) {
        this.playListener = listener;
    }

    public long getCurrFrameCount() {
        return currFrameCount;
    }

    /**
     * Used by the buffering check and by the end-tag handling. stopPlay resets it to 0.
     */
    public void setTotalFrameCount(long totalFrameCount) {
        this.totalFrameCount = totalFrameCount;
    }

    /**
     * 构造SDVideoSurfaceView控件.
     *
     * @param context
     */
    public SDVideoSurfaceView(Context context) {
        super(context);
        init();
    }

    public SDVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SDVideoSurfaceView(Context context, AttributeSet attrs, int a) {
        super(context, attrs, a);
        init();
    }

    /**
     * 创建位图对象
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @return 创建的位图，内存不足时为null
     */
    private Bitmap createBitmap(int width, int height) {

        // Returns null when memory runs out, after asking for garbage collection and finalization;
        // callers must cope with null.
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 32bit色图片格式
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
        }
        return bmp;
    }

    /**
     * 设置位图的源区域和显示区域
     */
    private void updateRects(int width, int height) {
        // Example: a 1280×720 bitmap in a 1080×608 view gives src (0,0,1280,720) and dst
        // (0,0,1080,608).
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = width;
        srcRect.bottom = height;

        // 图片铺满整个视图
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = viewWidth;
        dstRect.bottom = viewHeight;
    }

    /**
     * 初始化视图.
     *
     */
    private void init() {
        // Before layout, getWidth and getHeight usually return 0; surfaceChanged supplies the real
        // size later.
        surfaceHolder = getHolder();// 获取当前视图的SurfaceHolder
        surfaceHolder.addCallback(this);
        canvas = new Canvas();// 创建一个画布
        srcRect = new Rect();// 图片显示矩形
        dstRect = new Rect();// 图片显示矩形
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Example: maxMemory of 268,435,456 bytes gives a cacheSize of 178,956,970.
        Runtime rt = Runtime.getRuntime();
        cacheSize = (int) ((rt.maxMemory()) * 2 / 3);//计算为最大运行的内存的2/3
        Logger.debug("SDVideoSurfaceView", "cacheSize------------->>>" + cacheSize);
    }

    /**
     * 开始播放视频
     *
     */
    public void startPlay() {
        // Resets state, picks the decode path from the device list, discards the old queue, then
        // starts the decoder, audio and fetch thread. Threads are created only when their field is
        // null, so a thread still running is reused. Setting started lets later surface callbacks
        // restart the decoder.
        started = true;
        paused = false;
        running = true;
        idleCount = 0;
        fetching = true;
        cacheReady = false; // 重置
        useRawData = isHardDecodeSupported();
        currFrameCount = 0;
        queueCapacity = 0;

        // 清空所有缓存
        if (frameQueue != null) {
            frameQueue.clear();
            frameQueue = null;
        }

        if (useRawData) {// 启动硬解码线程
            if (hardDecodeThread == null) {
                hardDecodeThread = new HardDecodeThread();
                hardDecodeThread.start();
            }
        } else {// 启动软解码方线程
            if (softDecodeThread == null) {
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
            }
        }

        // 启动播放控制器
        initPlayController();

        // The fetch thread starts last, after its consumers already exist.
        if (frameFetchThread == null) {
            frameFetchThread = new FrameFetchThread();//向队列中加
            frameFetchThread.start();
        }
    }

    /**
     * 初始化播放控制器。
     *
     */
    private void initPlayController() {
        // An existing player is reused, so it keeps the handle it was built with until stopPlay
        // releases it.
        if (playController == null) {
            playController = new AudioPlayer(playHandle);
        }
        playController.startTrack();
        playController.startReceiving();
    }

    /**
     * 结束播放视频，并释放资源
     *
     */
    public void stopPlay() {
        // The flags are cleared first so every loop exits; each thread is then joined before its
        // field is nulled.
        started = false;
        running = false;
        fetching = false;
        currentFrame = null;
        firstFrame = true;
        cacheReady = false;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        // 释放软解码的线程
        if (softDecodeThread != null) {
            // Retries the join after each interruption until the thread has ended.
            while (true) {
                try {
                    softDecodeThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        softDecodeThread = null;
        canvas = null;

        // 释放硬解码的线程
        if (hardDecodeThread != null) {
            while (true) {
                try {
                    hardDecodeThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        hardDecodeThread = null;

        // 释放数据读取线程
        if (frameFetchThread != null) {
            while (true) {
                try {
                    frameFetchThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        frameFetchThread = null;

        releasePlayController();
        playListener = null;

        // 清空所有缓存
        frameQueue = null;
        currFrameCount = 0;
        totalFrameCount = 0;
    }

    /**
     * 释放播放控制器
     *
     */
    private void releasePlayController() {
        if (playController != null) {
            playController.release();
            playController = null;
        }
    }

    /**
     * 暂停播放视频
     *
     */
    public void pausePlay() {
        // Pauses both audio and the native stream; the decode threads then idle on the paused
        // flag.
        paused = true;
        if (playController != null) {
            playController.pauseTrack();
        }
        EllaRaJNI.PausePBVideo(playHandle);
        Logger.error("", "pauseDraw EllaRaJNI.PausePBVideo 暂停播放: ");

    }

    /**
     * 重置缓存大小,以重新缓存,
     *
     */
    public void resetBuffer() {
        // Keeps the queue object, so its capacity is unchanged; the fetch thread then buffers
        // again and reports progress until the threshold is met.
        cacheReady = false;
        if (frameQueue != null) {
            frameQueue.clear();
        }
        if (playController != null) {
            playController.clearQueue();
        }
    }

    /**
     * 播放暂停方继续播放视频
     *
     */
    public void resumePlay() {
        // Audio always resumes. The native stream is not resumed while the fetch thread holds it
        // paused for a full queue; that thread resumes it once the queue drains.
        paused = false;
        if (playController != null) {
            playController.resumeTrack();
        }
        FrameFetchThread fetchThread = frameFetchThread;
        if (fetchThread != null && fetchThread.queueFull)
            return;
        EllaRaJNI.ResumePBVideo(playHandle);
        Logger.error("", "resumeDraw EllaRaJNI.ResumePBVideo 继续播放: ");

    }

    /**
     * 释放所有的解码线程
     *
     */
    public void releaseThreads() {
        // Stops only the decode threads. fetching stays set, so the fetch thread and its queue
        // keep running across surface loss.
        running = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        if (softDecodeThread != null) {
            while (true) {
                try {
                    softDecodeThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        softDecodeThread = null;
        canvas = null;

        if (hardDecodeThread != null) {
            while (true) {
                try {
                    hardDecodeThread.join();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        hardDecodeThread = null;
    }


    /**
     * 重启音视频线程重新播放音视频
     *
     */
    private void restartThreads() {
        // releaseThreads nulls both thread fields, so a fresh decoder thread of the current mode
        // is always started.
        releaseThreads();

        running = true;
        idleCount = 0;
        if (useRawData) {
            if (hardDecodeThread == null) {
                hardDecodeThread = new HardDecodeThread();
                hardDecodeThread.start();
            }
        } else {
            if (softDecodeThread == null) {
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (started)
            restartThreads();//重启线程
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The rectangles are recomputed here only when a bitmap exists; otherwise the canvas
        // thread sets them when it creates the bitmap.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (bitmap != null) {
            viewWidth = width;
            viewHeight = height;
            updateRects(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The decode threads are stopped here because the hardware decoder renders into this
        // surface and the canvas thread locks it.
        if (started) {
            releaseThreads();
        }
    }


    /**
     * Checks only the device list, not real codec support. false selects image reads and canvas
     * drawing.
     */
    private boolean isHardDecodeSupported() {

        Logger.debug("SDVideoSurfaceView", "Android OS Version:" + Build.VERSION.SDK_INT + "\nModel:" + Build.MODEL + "\nManufacturer:"
                + Build.MANUFACTURER);

        for (String str : unsupportedModels) {
            if (Build.MODEL.endsWith(str)) {
                return false;
            }
            if (Build.MANUFACTURER.equals(str)) {
                return false;
            }
        }
        return true;
    }

}
