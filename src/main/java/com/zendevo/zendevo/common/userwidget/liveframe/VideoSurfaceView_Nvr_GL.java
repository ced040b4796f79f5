/*
 * Pulls pictures on its own thread and draws them with GL only when asked. startPlayback starts a
 * thread that polls the native SDK for frames, copies each into a shared bitmap under frameLock
 * and requests a render. onDrawFrame uploads that bitmap to a texture only when it has changed,
 * then draws it on a quad covering the view. The first picture after each start, and a copy when a
 * snapshot path is pending, are posted to the main thread for the live view.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Live video of one NVR channel, drawn with OpenGL ES 2. A thread pulls decoded pictures of the
 * stream that was opened for the channel and the GL thread draws the newest one over the whole
 * view. The first picture of a playback and snapshots go to the NvrLiveVideoView that holds it.
 */
public class VideoSurfaceView_Nvr_GL extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + " void main() { gl_Position = aPos; vTex = aTex; }";
    private static final String FRAGMENT_SHADER = "precision mediump float; uniform sampler2D uTex; varying vec2 vTex;"
            + " void main() { gl_FragColor = texture2D(uTex, vTex); }";
    /** x, y, u, v of the four corners, as a triangle strip. */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards frame and frameDirty, which the pull thread writes and the GL thread reads.
     */
    private final Object frameLock = new Object();
    private final FloatBuffer quad;
    private NvrLiveVideoView liveView;
    private Thread pullThread;
    /**
     * Volatile so the pull thread sees the false written by stopPlayback at its next loop check.
     */
    private volatile boolean playing;
    /**
     * Set before the thread starts, which makes it visible to that thread; after that only the
     * pull thread uses it.
     */
    private boolean firstFrame;
    private volatile String pendingSnapshot;
    /**
     * Last rate reported by the SDK; 0 while stopped.
     */
    private volatile int currentFlow;
    /**
     * One bitmap reused for every picture of the same size, replaced only when the size changes.
     */
    private Bitmap frame;
    private boolean frameDirty;
    private int program;
    private int texture;

    public VideoSurfaceView_Nvr_GL(Context context, AttributeSet attrs) {
        super(context, attrs);
        // glVertexAttribPointer reads from a direct buffer in native order; each float takes 4
        // bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Draws only after requestRender, which the pull thread calls for each new picture.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setLiveVideoView(NvrLiveVideoView liveView) {
        this.liveView = liveView;
    }

    /**
     * Starts pulling pictures of the device's open stream; the channel was chosen when the stream
     * was opened.
     */
    public void startPlayback(final int handle, int channel) {
        // Ends any earlier thread first, so two threads never write the same bitmap.
        stopPlayback();
        playing = true;
        firstFrame = true;
        pullThread = new Thread(new Runnable() {
            @Override
            public void run() {
                pullFrames(handle);
            }
        }, "nvr-video");
        pullThread.start();
    }

    public void stopPlayback() {
        playing = false;
        if (pullThread != null) {
            try {
                // Waits up to a second for the thread to see playing false and leave its loop.
                pullThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            pullThread = null;
        }
        currentFlow = 0;
    }

    /**
     * Drops a snapshot asked for and not yet taken.
     */
    public void stopFrameCallback() {
        pendingSnapshot = null;
    }

    /**
     * The next picture is handed to the live view to be saved at path.
     */
    public void requestSnapshot(String path) {
        pendingSnapshot = path;
    }

    /**
     * Bytes per second of the stream.
     */
    public int getCurrFlowValue() {
        return currentFlow;
    }

    private void pullFrames(int handle) {
        FrameData data = new FrameData();
        IvyIoInteger info = new IvyIoInteger(0);
        while (playing) {
            // Reset so that a call which fills nothing is seen as no picture.
            data.dataLen = 0;
            // On a nonzero result or an empty frame, the loop waits 15 ms and polls again rather
            // than spinning.
            if (EllaRaJNI.GetVideoData2(handle, data, 2, info) != 0 || data.dataLen <= 0) {
                try {
                    Thread.sleep(15);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread.
                    return;
                }
                continue;
            }
            currentFlow = info.intValue();
            int width = data.video_w;
            int height = data.video_h;
            Bitmap snapshot = null;
            Bitmap first = null;
            synchronized (frameLock) {
                // A 1280x720 picture reuses the bitmap until the size changes. The buffer read is
                // width * height * 4 bytes, 3686400 here, since ARGB_8888 takes 4 bytes per pixel.
                if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
                    frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                frame.copyPixelsFromBuffer(ByteBuffer.wrap(data.data, 0, width * height * 4));
                frameDirty = true;
                if (pendingSnapshot != null) {
                    // Copied inside the lock so the next picture cannot overwrite it before the
                    // main thread saves it.
                    snapshot = frame.copy(Bitmap.Config.ARGB_8888, false);
                }
                if (firstFrame) {
                    firstFrame = false;
                    first = frame.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
            requestRender();
            // Read once into a final local so both posted tasks use the same view.
            final NvrLiveVideoView view = liveView;
            if (view != null && first != null) {
                final Bitmap picture = first;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onConnectSuccess(picture);
                    }
                });
            }
            // Read again outside the lock; if stopFrameCallback has cleared it meanwhile, the copy
            // is not handed on.
            final String path = pendingSnapshot;
            if (view != null && snapshot != null && path != null) {
                // Cleared only when a copy is handed on, so one request yields one picture.
                pendingSnapshot = null;
                final Bitmap picture = snapshot;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onSnapshot(path, picture);
                    }
                });
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // One texture is made per surface and reused for every picture.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering with edge clamping; in GLES 2 the clamping also lets pictures whose
        // sides are not powers of two be sampled.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        synchronized (frameLock) {
            // A new surface has an empty texture: the last picture is uploaded again.
            frameDirty = frame != null;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Cleared to black, so the view is black until the first picture arrives.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        synchronized (frameLock) {
            if (frame == null) {
                return;
            }
            if (frameDirty) {
                // Uploads only when a new picture arrived or the surface was recreated. This runs
                // under the lock so the pull thread cannot rewrite the bitmap during the copy.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
                frameDirty = false;
            }
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        // Each vertex is 4 floats, 16 bytes: the position is read from offset 0 and the texture
        // coordinates from float 2.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        // Four vertices drawn as a strip make two triangles that cover the view from -1 to 1.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Returns the shader id so it can be attached to the program.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
