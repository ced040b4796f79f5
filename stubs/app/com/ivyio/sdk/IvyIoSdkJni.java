// Stand-in for the device SDK (com.ivyio.sdk.IvyIoSdkJni, a native library that cannot be had
// here). Sessions (handles) connect and log in to the SimulatedDevice that their uid, address or
// MAC names; commands go to that device, and live view, talk and playback get plain frames: a
// moving test picture (RGBA, or a small H.264-shaped raw frame) and a 16-bit PCM tone.
package com.ivyio.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IvyIoSdkJni {
    /** checkHandle states. */
    static final int STATE_INIT = 0, STATE_OFFLINE = 1, STATE_ONLINE = 2, STATE_USR_OR_PWD_ERR = 6;
    /** login results. */
    static final int OK = 0, FAIL = 1, USR_OR_PWD_ERR = 3;
    static final int WIDTH = 320, HEIGHT = 180, FPS = 15;
    /** frameTag of the last frame of a playback. */
    static final int END_OF_PLAYBACK = 1178944080;

    private static final Map<Integer, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
    private static volatile boolean discovering = true;

    /** One handle: where it points, its login and its open streams. */
    static class Session {
        Url url;
        String uid, mac, usr, pwd;
        SimulatedDevice device;
        volatile int state = STATE_INIT;
        volatile boolean video, audio, talk, paused;
        volatile Playback playback;
        long videoFrames, audioFrames, nextVideo, nextAudio;
        long nextTalk;
        String recordPath;
        long recordStart;
    }

    /** An open playback: its length in frames and the next frame to hand out. */
    static class Playback {
        long startTime;
        int totalFrames;
        int frame;
    }

    public static void init() {
        SimulatedDevice.loadSetting();
    }

    public static void setLog(int level, String path, int type) {
    }

    public static String version() {
        return "1.0.0 (simulated)";
    }

    public static int create(Url url, String uid, String mac, String usr, String pwd, int mode) {
        Session s = new Session();
        s.url = url;
        s.uid = uid;
        s.mac = mac;
        s.usr = usr;
        s.pwd = pwd;
        int handle = NEXT_HANDLE.getAndIncrement();
        SESSIONS.put(handle, s);
        return handle;
    }

    public static int createEx(Url url, String uid, String name, String usr, String pwd, int dualChannel,
                               int heartBeatSec) {
        return create(url, uid, name, usr, pwd, dualChannel);
    }

    public static int createEx2(Url url, String uid, String name, String usr, String pwd, int dualChannel,
                                int msTimeout, int heartBeatSec, int vpnP2p) {
        return create(url, uid, name, usr, pwd, dualChannel);
    }

    public static void setCPUCount(int handle, int count) {
    }

    public static int checkHandle(int handle) {
        Session s = SESSIONS.get(handle);
        return s == null ? STATE_INIT : s.state;
    }

    public static void destroy(int handle) {
        SESSIONS.remove(handle);
    }

    /** Reaches the device and checks the session's user and password. */
    public static int login(int handle, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null) {
            return FAIL;
        }
        s.device = SimulatedDevice.find(s.uid, s.url, s.mac);
        if (s.device == null) {
            s.state = STATE_OFFLINE;
            return FAIL;
        }
        if (!s.device.checkLogin(s.usr, s.pwd)) {
            s.state = STATE_USR_OR_PWD_ERR;
            return USR_OR_PWD_ERR;
        }
        s.state = STATE_ONLINE;
        s.device.loggedIn();
        return OK;
    }

    /** Every user that logs in is an administrator (2). */
    public static int getPermissionLevel(int handle, IvyIoInteger level) {
        if (online(handle) == null) {
            return FAIL;
        }
        level.value = 2;
        return OK;
    }

    public static void logout(int handle) {
        Session s = SESSIONS.get(handle);
        if (s != null) {
            s.state = STATE_INIT;
            if (s.talk) {
                s.device.setTalkOpen(false);
            }
            s.video = s.audio = s.talk = false;
            s.playback = null;
        }
    }

    /** Lists every simulated device as found on the local network. */
    public static int discovery(DiscoveryNode[] nodes, int max) {
        int count = 0;
        for (SimulatedDevice d : SimulatedDevice.all()) {
            if (count >= Math.min(max, nodes.length)) {
                break;
            }
            DiscoveryNode n = new DiscoveryNode();
            n.type = d.type;
            n.uid = d.uid;
            n.mac = d.mac;
            n.name = d.name;
            n.ip = d.ip;
            n.mask = "255.255.255.0";
            n.dns = d.ip;
            n.port = d.port;
            n.version = d.firmwareVersion;
            nodes[count++] = n;
        }
        return count;
    }

    public static void stopDiscovery() {
        discovering = false;
    }

    public static void restartDiscovery() {
        discovering = true;
    }

    public static int getDiscoveryState() {
        return discovering ? 1 : 0;
    }

    public static int getModel(int handle, IvyIoInteger model, int timeout) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        model.value = s.device.model;
        return OK;
    }

    public static int devSdkVer(int handle) {
        return 1;
    }

    public static int getConnectionInfo(int handle, ConnectionInfo info) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        info.connectType = 0;
        info.ip = s.device.ip;
        info.port = s.device.port;
        return OK;
    }

    /** The oldest event the device has pushed (SimulatedDevice.pushEvent); FAIL when none. */
    public static int getEvent(int handle, Event event) {
        Session s = online(handle);
        Event next = s == null ? null : s.device.nextEvent();
        if (next == null) {
            return FAIL;
        }
        event.id = next.id;
        event.data = next.data;
        return OK;
    }

    public static int sendCommand(int handle, int cmd, String json, Response raw, int timeout) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        raw.resp = s.device.command(cmd, json);
        return OK;
    }

    public static int doCGI(int handle, String command, Response raw, int timeout) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        raw.resp = s.device.cgi(command);
        return OK;
    }

    // ----- live video, audio and talk -----

    /** Serves the stream type that args ask for (0 main, 1 sub). */
    public static int openVideo(int handle, OpenVideoArgs args, int channel, int type) {
        Session s = online(handle);
        if (s != null && args != null) {
            s.device.setStreamType(args.streamType);
        }
        return setStream(handle, 0, true);
    }

    public static int closeVideo(int handle, int channel, int type) {
        return setStream(handle, 0, false);
    }

    public static int openAudio(int handle, int codec, int channel, int type) {
        return setStream(handle, 1, true);
    }

    public static int closeAudio(int handle, int channel, int type) {
        return setStream(handle, 1, false);
    }

    public static int openTalk(int handle, int channel, int type) {
        return setStream(handle, 2, true);
    }

    public static int closeTalk(int handle, int channel, int type) {
        return setStream(handle, 2, false);
    }

    /** The device keeps what it receives while the session's talk channel is open. */
    public static int sendTalkData(int handle, byte[] data, int channel, int type) {
        Session s = online(handle);
        if (s == null || !s.talk || data == null) {
            return FAIL;
        }
        // 8 kHz 16-bit audio is taken at its own rate, 16 bytes a millisecond
        s.nextTalk = pace(s.nextTalk, data.length / 16);
        s.device.receiveTalk(data);
        return OK;
    }

    /** Decoded video (stream 0) as RGBA pixels; info gets the stream's bytes per second. */
    public static int getStreamData(int handle, int stream, FrameData frame, IvyIoInteger info, int format,
                                    int type) {
        Session s = online(handle);
        return s != null && s.video ? videoFrame(s, frame, info, true) : FAIL;
    }

    /** Raw video (stream 0) or audio (stream 1). */
    public static int getRawStreamData(int handle, int stream, FrameData frame, IvyIoInteger info, int type) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        if (stream == 1) {
            return s.audio ? audioFrame(s, frame) : FAIL;
        }
        return s.video ? videoFrame(s, frame, info, false) : FAIL;
    }

    public static int doorBellOpenVideo(int handle, int timeout) {
        return setStream(handle, 0, true);
    }

    public static int doorBellCloseVideo(int handle, int timeout) {
        return setStream(handle, 0, false);
    }

    public static int doorBellOpenAudio(int handle, int timeout) {
        return setStream(handle, 1, true);
    }

    public static int doorBellCloseAudio(int handle, int timeout) {
        return setStream(handle, 1, false);
    }

    public static int doorBellOpenTalk(int handle, int timeout) {
        return setStream(handle, 2, true);
    }

    public static int doorBellCloseTalk(int handle, int timeout) {
        return setStream(handle, 2, false);
    }

    public static int doorBellSendTalkData(int handle, byte[] data, int size) {
        return sendTalkData(handle, data, 0, 0);
    }

    /** Decoded video (stream type 0) or audio (1) of a doorbell. */
    public static int doorBellGetStreamData(int handle, int streamType, FrameData frame, IvyIoInteger length,
                                            int timeout) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        int ret = streamType == 1 ? (s.audio ? audioFrame(s, frame) : FAIL)
                : (s.video ? videoFrame(s, frame, null, true) : FAIL);
        length.value = ret == OK ? frame.dataLen : 0;
        return ret;
    }

    public static int doorBellGetRawStreamData(int handle, int streamType, FrameData frame, IvyIoInteger length) {
        int ret = getRawStreamData(handle, streamType == 1 ? 1 : 0, frame, null, 0);
        length.value = ret == OK ? frame.dataLen : 0;
        return ret;
    }

    public static int doorBellStartRecord(int handle, int type, String fileName) {
        return startRecord(handle, type, fileName, 0, 0);
    }

    public static int doorBellStopRecord(int handle) {
        return stopRecord(handle, 0);
    }

    /** Records the live video to path; stopRecord writes the raw frames of the time between. */
    public static int startRecord(int handle, int type, String path, int a, int b) {
        Session s = online(handle);
        if (s == null || path == null) {
            return FAIL;
        }
        s.recordPath = path;
        s.recordStart = System.currentTimeMillis();
        return OK;
    }

    public static int stopRecord(int handle, int type) {
        Session s = SESSIONS.get(handle);
        if (s == null || s.recordPath == null) {
            return FAIL;
        }
        long frames = Math.min(FPS * 600L, (System.currentTimeMillis() - s.recordStart) * FPS / 1000 + 1);
        String path = s.recordPath;
        s.recordPath = null;
        return writeRawFrames(path, (int) frames);
    }

    // ----- playback -----

    public static int getPlaybackRecordList(int handle, GetPlaybackListArgs args, PlaybackRecordListArgs out,
                                            int timeout, int type) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        long end = System.currentTimeMillis() / 1000, start = end - 24 * 3600;
        if (args instanceof GetPlaybackListArgsType0) {
            start = ((GetPlaybackListArgsType0) args).sTime;
            end = ((GetPlaybackListArgsType0) args).eTime;
        }
        // one minute recorded at the start of every hour
        List<Long> starts = new ArrayList<>();
        for (long t = (start / 3600 + 1) * 3600; t + 60 <= end; t += 3600) {
            starts.add(t);
        }
        int from = Math.min(args.startNo, starts.size());
        int count = Math.min(Math.max(args.cnt, 0), starts.size() - from);
        if (out instanceof PlaybackRecordListArgsArrayType0) {
            PlaybackRecordListArgsType0 page = new PlaybackRecordListArgsType0();
            page.totalCnt = starts.size();
            page.curCnt = count;
            page.list = new PlaybackRecordListInfoArgsType0[count];
            for (int i = 0; i < count; i++) {
                page.list[i] = new PlaybackRecordListInfoArgsType0();
                page.list[i].sTime = starts.get(from + i);
                page.list[i].eTime = starts.get(from + i) + 60;
            }
            ((PlaybackRecordListArgsArrayType0) out).list = new PlaybackRecordListArgsType0[]{page};
        } else if (out instanceof PlaybackRecordListArgsArrayType1) {
            PlaybackRecordListArgsType1 page = new PlaybackRecordListArgsType1();
            page.totalCnt = starts.size();
            page.curCnt = count;
            page.recordPath = new String[count];
            for (int i = 0; i < count; i++) {
                page.recordPath[i] = "/mnt/sd/record/" + starts.get(from + i) + ".mp4";
            }
            ((PlaybackRecordListArgsArrayType1) out).list = new PlaybackRecordListArgsType1[]{page};
        }
        return OK;
    }

    public static int openPlayback(int handle, OpenPlaybackArgs args, int timeout, int type) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        Playback p = new Playback();
        p.totalFrames = 60 * FPS;
        if (args instanceof OpenPlaybackArgsType0) {
            OpenPlaybackArgsType0 span = (OpenPlaybackArgsType0) args;
            p.startTime = span.sTime;
            p.totalFrames = (int) Math.max(FPS, Math.min(3600, span.eTime - span.sTime) * FPS);
        }
        s.paused = false;
        s.playback = p;
        return OK;
    }

    public static int openPlaybackEx(int handle, OpenPlaybackArgs args, PlaybackVideoInfo info, int timeout,
                                     int type) {
        int ret = openPlayback(handle, args, timeout, type);
        if (ret == OK) {
            Playback p = SESSIONS.get(handle).playback;
            info.totalFrame = p.totalFrames;
            info.totalTime = p.totalFrames * 1000 / FPS;
        }
        return ret;
    }

    public static int closePlayback(int handle, ClosePlaybackArgs args, int timeout, int type) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        s.playback = null;
        return OK;
    }

    public static int playbackPause(int handle, PlaybackPauseArgsType1 args, int timeout) {
        return setPaused(handle, true);
    }

    public static int playbackResume(int handle, PlaybackResumeArgsType1 args, int timeout) {
        return setPaused(handle, false);
    }

    public static int playbackSeek(int handle, PlaybackSeekArgs args, int timeout, int type) {
        Session s = online(handle);
        Playback p = s == null ? null : s.playback;
        if (p == null) {
            return FAIL;
        }
        if (args instanceof PlaybackSeekArgsType0) {
            long frame = (((PlaybackSeekArgsType0) args).time - p.startTime) * FPS;
            p.frame = (int) Math.max(0, Math.min(p.totalFrames - 1, frame));
        }
        return OK;
    }

    public static int getPlaybackStreamData(int handle, int stream, FrameData frame, IvyIoInteger info, int format,
                                            int type) {
        return playbackFrame(handle, stream, frame, info, true);
    }

    public static int getPlaybackRawStreamData(int handle, int stream, FrameData frame, IvyIoInteger info,
                                               int type) {
        return playbackFrame(handle, stream, frame, info, false);
    }

    /** The playback picture as YUV 4:2:0 planes. */
    public static int getPlaybackStreamYUV420P(int handle, byte[] y, byte[] u, byte[] v, IvyIoInteger ySize,
                                               IvyIoInteger uSize, IvyIoInteger vSize, IvyIoInteger width,
                                               IvyIoInteger height, IvyIoInteger keyFrame, IvyIoInteger type,
                                               IvyIoLong timeStamp, int channel) {
        FrameData frame = new FrameData();
        int ret = playbackFrame(handle, 0, frame, null, true);
        if (ret != OK || y.length < WIDTH * HEIGHT || u.length < WIDTH * HEIGHT / 4 || v.length < WIDTH * HEIGHT / 4) {
            return FAIL;
        }
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            int r = frame.data[i * 4] & 0xFF, g = frame.data[i * 4 + 1] & 0xFF, b = frame.data[i * 4 + 2] & 0xFF;
            y[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
        }
        java.util.Arrays.fill(u, 0, WIDTH * HEIGHT / 4, (byte) 128);
        java.util.Arrays.fill(v, 0, WIDTH * HEIGHT / 4, (byte) 128);
        ySize.value = WIDTH * HEIGHT;
        uSize.value = vSize.value = WIDTH * HEIGHT / 4;
        width.value = WIDTH;
        height.value = HEIGHT;
        keyFrame.value = frame.key;
        type.value = 0;
        timeStamp.value = frame.pts;
        return OK;
    }

    /** Copies a recorded file (the device's SD card) to hostPath. */
    public static int startDownLoadFosIPCRecord(int handle, String devPath, String hostPath, int timeout) {
        return online(handle) == null ? FAIL : writeRawFrames(hostPath, 60 * FPS);
    }

    public static int stopDownLoadFosIPCRecord(int handle, int timeout) {
        return online(handle) == null ? FAIL : OK;
    }

    // ----- pictures, files and audio processing -----

    /** Writes the current picture as a JPEG file. */
    public static int netSnapPicture(int handle, String fileName, int timeout) {
        Session s = online(handle);
        if (s == null || fileName == null) {
            return FAIL;
        }
        try (OutputStream out = new FileOutputStream(fileName)) {
            out.write(jpeg(s.videoFrames));
            return OK;
        } catch (IOException e) {
            return FAIL;
        }
    }

    /** Turns a raw key frame into a JPEG picture in out; size gets its length. */
    public static int keyFrame2Picture(int handle, byte[] videoData, byte[] out, IvyIoInteger size, int timeOutMs) {
        if (videoData == null || videoData.length < 9 || out == null) {
            return FAIL;
        }
        long frameNo = ByteBuffer.wrap(videoData, 5, 4).getInt();
        byte[] jpeg = jpeg(frameNo);
        if (jpeg.length > out.length) {
            return FAIL;
        }
        System.arraycopy(jpeg, 0, out, 0, jpeg.length);
        size.value = jpeg.length;
        return OK;
    }

    /** The recordings hold the raw frames already, so the conversion is a copy. */
    public static void ts2mp4(String fileIn, String fileOut, int flag) {
        try (InputStream in = new FileInputStream(fileIn); OutputStream out = new FileOutputStream(fileOut)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Echo cancellation: the simulated device sends no echo, so the audio passes unchanged. */
    public static int mstarAecChallenge(int handle, byte[] data, int count, byte[] dataOut, IvyIoInteger outCount,
                                        int type) {
        int n = Math.min(count, Math.min(data.length, dataOut.length));
        System.arraycopy(data, 0, dataOut, 0, n);
        outCount.value = n;
        return OK;
    }

    public static int AecSetHandle(int handle) {
        return OK;
    }

    public static int AecQuit() {
        return OK;
    }

    public static int AecOpenTalk() {
        return OK;
    }

    public static int AecCloseTalk() {
        return OK;
    }

    public static int AecOpenAudio() {
        return OK;
    }

    public static int AecCloseAudio() {
        return OK;
    }

    public static int AecRunAlTalk() {
        return OK;
    }

    public static int AecSendTalkData() {
        return OK;
    }

    // ----- helpers -----

    private static Session online(int handle) {
        Session s = SESSIONS.get(handle);
        return s != null && s.state == STATE_ONLINE ? s : null;
    }

    private static int setStream(int handle, int stream, boolean open) {
        Session s = online(handle);
        if (s == null) {
            return FAIL;
        }
        if (stream == 0) {
            s.video = open;
        } else if (stream == 1) {
            s.audio = open;
        } else {
            s.talk = open;
            s.device.setTalkOpen(open);
        }
        return OK;
    }

    private static int setPaused(int handle, boolean paused) {
        Session s = online(handle);
        if (s == null || s.playback == null) {
            return FAIL;
        }
        s.paused = paused;
        return OK;
    }

    private static int playbackFrame(int handle, int stream, FrameData frame, IvyIoInteger info, boolean decoded) {
        Session s = online(handle);
        Playback p = s == null ? null : s.playback;
        if (p == null || s.paused || p.frame >= p.totalFrames) {
            return FAIL;
        }
        if (stream == 1) {
            return audioFrame(s, frame);
        }
        // a recording is sent as fast as it is read: the app buffers it and paces the picture
        s.nextVideo = 0;
        int ret = videoFrame(s, frame, info, decoded);
        frame.pts = p.startTime * 1000 + p.frame * 1000L / FPS;
        if (++p.frame >= p.totalFrames) {
            frame.frameTag = END_OF_PLAYBACK;
        }
        return ret;
    }

    /** Waits for the next frame time (FPS a second), then hands out one video frame. */
    private static int videoFrame(Session s, FrameData frame, IvyIoInteger info, boolean decoded) {
        s.nextVideo = pace(s.nextVideo, 1000 / FPS);
        long frameNo = s.videoFrames++;
        frame.data = decoded ? picture(frameNo) : rawFrame(frameNo);
        frame.dataLen = frame.data.length;
        frame.fmt = 0;
        frame.key = frameNo % FPS == 0 ? 1 : 0;
        frame.type = 0;
        frame.frameTag = 0;
        frame.pts = System.currentTimeMillis();
        frame.video_w = WIDTH;
        frame.video_h = HEIGHT;
        frame.video_frameRate = FPS;
        frame.video_bitRate = frame.dataLen * 8 * FPS;
        if (info != null) {
            info.value = frame.dataLen * FPS;
        }
        return OK;
    }

    /**
     * 60 ms of a quiet 500 Hz tone, 8 kHz 16-bit mono PCM: 480 samples, the frame the app's
     * players and echo canceller work in.
     */
    private static int audioFrame(Session s, FrameData frame) {
        s.nextAudio = pace(s.nextAudio, 60);
        long first = s.audioFrames++ * 480;
        frame.data = new byte[960];
        for (int i = 0; i < 480; i++) {
            short sample = (short) (2000 * Math.sin(2 * Math.PI * 500 * (first + i) / 8000.0));
            frame.data[2 * i] = (byte) sample;
            frame.data[2 * i + 1] = (byte) (sample >> 8);
        }
        frame.dataLen = frame.data.length;
        frame.audio_samples = 480;
        frame.fmt = 0;
        frame.type = 1;
        frame.frameTag = 0;
        frame.pts = System.currentTimeMillis();
        return OK;
    }

    private static long pace(long due, long interval) {
        long now = System.currentTimeMillis();
        if (due > now) {
            try {
                Thread.sleep(due - now);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return due + interval;
        }
        return now + interval;
    }

    /** Eight colour bars with a white bar moving across them, RGBA. */
    static byte[] picture(long frameNo) {
        int[] bars = {0xFFFFFF, 0xFFFF00, 0x00FFFF, 0x00FF00, 0xFF00FF, 0xFF0000, 0x0000FF, 0x202020};
        int moving = (int) (frameNo * 4 % WIDTH);
        byte[] px = new byte[WIDTH * HEIGHT * 4];
        for (int x = 0; x < WIDTH; x++) {
            int rgb = Math.abs(x - moving) < 4 ? 0xFFFFFF : bars[x * bars.length / WIDTH];
            for (int y = 0; y < HEIGHT; y++) {
                int i = (y * WIDTH + x) * 4;
                px[i] = (byte) (rgb >> 16);
                px[i + 1] = (byte) (rgb >> 8);
                px[i + 2] = (byte) rgb;
                px[i + 3] = (byte) 0xFF;
            }
        }
        return px;
    }

    /** An H.264-shaped frame: start code, NAL header (IDR for key frames) and the frame number. */
    static byte[] rawFrame(long frameNo) {
        ByteBuffer b = ByteBuffer.allocate(64);
        b.put(new byte[]{0, 0, 0, 1, (byte) (frameNo % FPS == 0 ? 0x65 : 0x41)}).putInt((int) frameNo);
        return b.array();
    }

    private static byte[] jpeg(long frameNo) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(picture(frameNo)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int writeRawFrames(String path, int frames) {
        if (path == null) {
            return FAIL;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                out.write(rawFrame(i));
            }
            return OK;
        } catch (IOException e) {
            return FAIL;
        }
    }
}
