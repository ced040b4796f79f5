/*
 * Runs device SDK requests on one background thread and reports each outcome on the thread that
 * built the object. A send method packs a request into a Message with a numeric what code, putting
 * arguments in a Bundle or in arg1/arg2, and appends it to the history list for its kind (video,
 * audio, talk, playback, station video, per-channel, NVR playback) under that list's lock. Then,
 * under the pendingMsgs lock, it either hands the message to syncHandler or parks it until run has
 * built the handler. On the worker, handleMessage dispatches on the code, makes one blocking SDK
 * call, posts a MessageTask with the result and the caller's SyncCallback to callbackHandler, and
 * then trims that kind's history. Shared state is the history lists, pendingMsgs and syncHandler
 * inherited from SyncThreadBase, plus a cancel flag that lets a playback close cut short an open
 * still waiting for its device.
 */
package com.zendevo.zendevo.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.zendevo.zendevo.base.BaseDevice;
import com.zendevo.zendevo.common.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.ClosePlaybackArgs;
import com.ivyio.sdk.ClosePlaybackArgsType0;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.OpenVideoArgsType1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Worker thread with its own Looper that runs blocking SDK calls one at a time, in queue order. It
 * covers IPC cameras (EllaRaJNI), stations and NVR devices (FosNVRJNI) and NVR playback
 * (IvyIoSdkJni), and posts each result to callbackHandler. Every send method also records its
 * message in a history list, so superseded open/close requests can be trimmed after a request
 * runs.
 */
public class SyncSDKThread extends SyncThreadBase {
    /**
     * Set by sendCancelPBVideoMsg on the caller's thread and read by the playback-open wait loop
     * on the worker. That wait loop is the only place that clears it, right after it has aborted
     * one waiting open. After construction, every read and write of it happens inside cancelLock.
     */
    private boolean isCancelAll = false;
    private Object cancelLock = new Object();//保护isCancelAll的锁
	/**
	 * Created by the field initializer, so it binds to the Looper of whichever thread constructs
	 * this object, and every result callback runs on that thread, never on the worker. If the
	 * constructing thread has no prepared Looper, the no-argument Handler constructor throws.
	 */
	private Handler callbackHandler = new Handler();
	/**
	 * Key handed to the package-private constructor; nothing in this class reads it after it is
	 * stored.
	 */
	public String threadKey;
	
	/**
	 * Only stores the key. The Looper and syncHandler do not exist until the thread is started and
	 * run executes, so any request sent before that is parked in pendingMsgs.
	 */
	SyncSDKThread(String key){
		threadKey=key;
	}
	
    @Override
    public void run() {
        // Must come before the new Handler below, because the no-argument Handler constructor
        // binds to the current thread's Looper and throws when there is none.
        Looper.prepare(); // 1、初始化Looper
        Logger.info("SyncSDKThread", "SyncVideoThread start working instance==" + this);
        // Building syncHandler and flushing pendingMsgs under the same lock that every send method
        // takes before testing syncHandler means a sender either sees null and parks its message,
        // or sees the handler only after the backlog has been handed over. A direct send can
        // therefore never overtake a message parked earlier.
        synchronized (pendingMsgs) {
            syncHandler = new Handler() {
                // 2、绑定handler到当前线程的Looper对象
                public void handleMessage(Message msg) {  // 3、定义处理消息的方法
                    // A fresh map per message becomes the map of the MessageTask posted back, so
                    // one request's result and callback never mix with another's.
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    // Stays -1 on any path that never reaches an SDK call, such as the
                    // playback-open wait running out, and that -1 is what the callback then
                    // receives.
                    int re = -1;
                    Bundle b ;
                    switch (msg.what) {
                        // IPC live-video open queued by sendOpenVideoMsg; the stream type travels
                        // under the key mStreamType and goes into OpenVideoArgsType0.
                        case 1000:
                            int mStreamType;
                            Camera camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            mStreamType = msg.getData().getInt("mStreamType");
                            Logger.debug("SyncSDKThread", "EllaRaJNI.OpenVideo before handlerNO==" + camera.getHandlerNO() + ",mStreamType==" + mStreamType);
                            OpenVideoArgsType0 openVideoArgs = new OpenVideoArgsType0();
                            openVideoArgs.streamType = mStreamType;
                            long start = System.currentTimeMillis();
                            // Blocks the worker until the SDK returns; every later message,
                            // including a close sent meanwhile, waits behind this call.
                            re = EllaRaJNI.OpenVideo(camera.getHandlerNO(), openVideoArgs, 30000);
                            Logger.debug("SyncSDKThread", "EllaRaJNI.OpenVideo after result==" + re + ",uid==" + camera.getIpcUid() + " ,time==" + (System.currentTimeMillis() - start));
                            // The result is boxed because the posted task casts the map entry back
                            // to Integer before passing it to the callback.
                            result.put("re", new Integer(re));
                            // The callback is copied into the result only when the sender supplied
                            // one; otherwise the posted task looks it up, gets null and calls
                            // nothing.
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                // Runs later on callbackHandler's thread, so SyncCallback methods
                                // are never called from the worker; the task reads its values from
                                // the map it was given, not from this frame.
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.openVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // Trimming holds videoMsgs, the lock the two IPC video send methods
                            // hold while appending, so the list cannot grow while it is walked
                            // backwards.
                            synchronized (videoMsgs) {
                                pruneVideoMsgs(msg);
                            }
                            break;
                        // IPC live-video close; same flow as the open, reporting through
                        // closeVideoResult and trimming the same videoMsgs history.
                        case 1001:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseVideo before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.CloseVideo(camera.getHandlerNO(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseVideo after result==" + re + ",uid==" + camera.getIpcUid());
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.closeVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (videoMsgs) {
                                pruneVideoMsgs(msg);
                            }
                            break;
                        // IPC audio open. The audio stream type is read from the mStreamType key
                        // that sendOpenAudioMsg fills, the same key name the video open uses, but
                        // each request has its own Bundle so the two never collide.
                        case 1002:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            int mAudioStreamType = msg.getData().getInt("mStreamType");
                            long time = System.currentTimeMillis();
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenAudio before handlerNO==" + camera.getHandlerNO() + ",mStreamType=" + mAudioStreamType + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.OpenAudio(camera.getHandlerNO(), mAudioStreamType, 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenAudio after result==" + re + ",uid==" + camera.getIpcUid() + " ,time==" + (System.currentTimeMillis() - time));
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.openAudioResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }

                            // Audio requests keep their own history, so trimming audio never
                            // touches queued video or talk requests.
                            synchronized (audioMsgs) {
                                pruneAudioMsgs(msg);
                            }
                            break;
                        // IPC audio close, reported through closeAudioResult and trimmed against
                        // audioMsgs.
                        case 1003:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseAudio before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.CloseAudio(camera.getHandlerNO(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseAudio after result==" + re + ",uid==" + camera.getIpcUid());
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.closeAudioResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }

                            synchronized (audioMsgs) {
                                pruneAudioMsgs(msg);
                            }
                            break;
                        // IPC two-way talk open; the elapsed time around the blocking call is only
                        // written to the log.
                        case 1004:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            long start2 = System.currentTimeMillis();
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenTalk before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.OpenTalk(camera.getHandlerNO(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenTalk after result==" + re + ",uid==" + camera.getIpcUid() + " ,time==" + (System.currentTimeMillis() - start2));
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.openTalkResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // pruneTalkMsgs acts only on codes 1004 and 1005, so the station talk
                            // requests handled further down are left to pruneNvrTalkMsgs.
                            synchronized (talkMsgs) {
                                pruneTalkMsgs(msg);
                            }
                            break;
                        // IPC talk close, reported through closeTalkResult.
                        case 1005:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseTalk before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.CloseTalk(camera.getHandlerNO(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseTalk after result==" + re + ",uid==" + camera.getIpcUid());
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.closeTalkResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (talkMsgs) {
                                pruneTalkMsgs(msg);
                            }
                            break;
                        // IPC playback open. It first waits for CheckHandle on the camera handle
                        // to report state 2 and only then calls OpenPBVideo with the
                        // OpenPlaybackArgs found under the requestArgs key. A cancel or the wait
                        // running out ends the request with -1.
                        case 1006:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            msg.getData().getBoolean("newDevice");
                            OpenPlaybackArgs openPlaybackArgs = (OpenPlaybackArgs) msg.getData().getSerializable("requestArgs");
                            // First check happens before any sleep, so a handle that is already in
                            // state 2 opens without delay.
                            int handlerState = EllaRaJNI.CheckHandle(camera.getHandlerNO());
                            boolean canWork = (handlerState == 2);
                            int failTime = 0;
                            // failTime grows by 100 per sleep and the loop runs while it is 0,
                            // 100, and so on up to 300000: at most 3001 polls, about five minutes
                            // of sleeping plus the CheckHandle calls, during which the worker
                            // handles nothing else.
                            while (!canWork && failTime <= 1000 * 60 * 5) {
                                // The flag is the only way to end this wait early. The close that
                                // sendCancelPBVideoMsg queues cannot run until this handler
                                // returns, so the flag is read directly under cancelLock on every
                                // poll.
                                synchronized (cancelLock) {
                                    if (isCancelAll) {
                                        Logger.error("SyncSDKThread", "EllaRaJNI.OpenPBVideo cancel CheckHandle isCancelAll=" + isCancelAll);
                                        // Cancelled: report -1 through openPbVideoResult, trim the
                                        // playback history as a normal open would, then clear the
                                        // flag so it aborts only this one open.
                                        re = -1;
                                        result.put("re", re);
                                        if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                            result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                                        }
                                        if (callbackHandler != null) {
                                            callbackHandler.post(new MessageTask(result) {
                                                @Override
                                                public void run() {
                                                    SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                                    if (callback != null) {
                                                        callback.openPbVideoResult((Integer) map.get("re"));
                                                    }
                                                }
                                            });
                                        }
                                        synchronized (pbVideoMsgs) {
                                            prunePbVideoMsgs(msg);
                                        }
                                        isCancelAll = false;
                                        // Leaves handleMessage entirely, so the normal result post
                                        // further down is skipped and the caller receives exactly
                                        // one callback for this open.
                                        return;
                                    }
                                }
                                // SystemClock.sleep keeps sleeping through thread interrupts, so
                                // only the flag or the failTime bound ends this wait.
                                SystemClock.sleep(100);
                                failTime += 100;
                                // Re-polls after each sleep; canWork changes only here and at the
                                // first check before the loop.
                                handlerState = EllaRaJNI.CheckHandle(camera.getHandlerNO());
                                canWork = (handlerState == 2);
                            }
                            // If the loop ran out without reaching state 2, no SDK call is made
                            // and re is still the -1 it started with, which the callback receives.
                            if (canWork) {
                                Logger.info("SyncSDKThread", "EllaRaJNI.OpenPBVideo before mac=" + camera.getMacAddr() + ",handlerNO=" + camera.getHandlerNO());
                                re = EllaRaJNI.OpenPBVideo(camera.getHandlerNO(), openPlaybackArgs, 30000);
Logger.info("SyncSDKThread", "EllaRaJNI.OpenPBVideo after mac=" + camera.getMacAddr() + ",result=" + re);
                            } else {
                                Logger.info("SyncSDKThread", "EllaRaJNI.OpenPBVideo is not online " + "and EllaRaJNI.CheckHandle re=" + canWork + ",mac=" + camera.getMacAddr());
                            }
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.openPbVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (pbVideoMsgs) {
                                prunePbVideoMsgs(msg);
                            }
                            break;
                        // IPC playback close, passing a freshly constructed ClosePlaybackArgs with
                        // whatever its constructor sets.
                        case 1007:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            ClosePlaybackArgs closePlaybackArgs = new ClosePlaybackArgs();
                            Logger.info("SyncSDKThread", "EllaRaJNI.ClosePBVideoXh before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.ClosePBVideo(camera.getHandlerNO(), 30000, closePlaybackArgs);
                            Logger.info("SyncSDKThread", "EllaRaJNI.ClosePBVideoXh after result==" + re + ",uid==" + camera.getIpcUid());
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.closePbVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (pbVideoMsgs) {
                                prunePbVideoMsgs(msg);
                            }
                            break;
                        // Pause of IPC playback; unlike the other camera calls, PausePBVideo takes
                        // only the handle.
                        case 1008:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.PausePBVideo before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.PausePBVideo(camera.getHandlerNO());
                            Logger.info("SyncSDKThread", "EllaRaJNI.PausePBVideo after result==" + re + ",uid==" + camera.getIpcUid());
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.pausePbVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // prunePbVideoMsgs removes older entries after a pause only when the
                            // newest history entry is also a pause.
                            synchronized (pbVideoMsgs) {
                                prunePbVideoMsgs(msg);
                            }
                            break;
                        // Resume of IPC playback; prunePbVideoMsgs has no branch for code 1009, so
                        // a resume leaves the playback history as it is.
                        case 1009:
                            camera = (Camera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.ResumePBVideo before handlerNO==" + camera.getHandlerNO() + ",uid==" + camera.getIpcUid());
                            re = EllaRaJNI.ResumePBVideo(camera.getHandlerNO());
                            Logger.info("SyncSDKThread", "EllaRaJNI.ResumePBVideo after result==" + re + ",uid==" + camera.getIpcUid());
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.resumePbVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (pbVideoMsgs) {
                                prunePbVideoMsgs(msg);
                            }
                            break;
                        // Station video open queued by sendOpenNvrVideoMsg; the stream flag and
                        // video, qc and ch modes come from the Bundle, the channel from arg1.
                        case 1013:
                            b = msg.getData();
                            BaseStation baseStation = (BaseStation) b.getSerializable("mStationInfo");
                            int mStreamType2 = b.getInt("isMainStream");
                            int videoMode = b.getInt("videoMode");
                            int qcMode = b.getInt("qcMode");
                            int chMode = b.getInt("chMode");
                            // The channel number becomes a one-bit mask: channel 0 gives 1,
                            // channel 3 gives 8. Java uses only the low five bits of an int shift
                            // count, so channel 32 gives 1 again and channel 31 a negative mask.
                            int reDecChs = (1 << msg.arg1);
                            // The mask is stored on the station before the SDK call and whatever
                            // the call returns; the close case later reads it back to decide
                            // whether, and what, to close.
                            if (baseStation != null) {
                                baseStation.setIsOpenedVideoChannel(reDecChs);
                            }
                            start2 = System.currentTimeMillis();
                            Logger.error("SyncSDKThread", "BPI openVideo before handler==" + baseStation.getSDKHandler() + ",uid==" + baseStation.getUid() + ",mac=" + baseStation.getMacAddr()+",multiChannel=="+reDecChs+",isMainStream=="+mStreamType2+",videoMode=="+videoMode+",qcMode=="+qcMode+",chMode=="+chMode+",reDecChs=="+reDecChs);
                            OpenVideoArgsType1 openVideoArgs1 = new OpenVideoArgsType1();
                            openVideoArgs1.streamType = mStreamType2;
                            openVideoArgs1.videoMode = videoMode;
                            openVideoArgs1.qcMode = qcMode;
                            openVideoArgs1.chMode = chMode;
                            openVideoArgs1.reDecChs = reDecChs;
                            // The same mask goes both inside the args object and as a separate
                            // argument.
                            re = FosNVRJNI.OpenVideo(baseStation.getSDKHandler(), openVideoArgs1, 30000,reDecChs);
                            Logger.error("SyncSDKThread", "BPI openVideo after result==" + re + ",uid==" + baseStation.getUid()+",isMainStream=="+mStreamType2+",,use time=" + (System.currentTimeMillis() - start2) + "mm");
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                result.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncNVRSDKAll");
                                        if (callback != null) {
                                            callback.openVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // Trimming holds nvrVideoMsgs, the lock both station video send
                            // methods hold while appending.
                            synchronized (nvrVideoMsgs) {
                                pruneNvrVideoMsgs(msg);
                            }
                            break;
                        // Station video close. It closes the mask the station recorded at open
                        // time rather than the one built from arg1, and afterwards marks the
                        // station with -1 whatever the SDK returned.
                        case 1014:
                            baseStation = (BaseStation) msg.getData().getSerializable("mStationInfo");
                            reDecChs = (1 << msg.arg1);
                            // When the station is already marked -1, this returns without posting
                            // anything or trimming the history, so the caller's callback is not
                            // invoked for this request.
                            if (baseStation != null && baseStation.getIsOpenedVideoChannel() == -1) {//没打开直接返回
                                Logger.error("SyncSDKThread", "BPI CloseVideo no need execute,because isOpenedVideoChannel==-1,multiChannel==" + reDecChs);
                                return;
                            }
                            // Replaces the arg1 mask with the recorded one: with channel 3 opened
                            // (mask 8), a close sent for channel 5 still closes mask 8.
                            reDecChs =baseStation.getIsOpenedVideoChannel();
                            Logger.error("SyncSDKThread", "BPI CloseVideo before nvrSDKHandler==" + baseStation.getSDKHandler() + ",uid==" + baseStation.getUid()+",multiChannel=="+reDecChs);
                            re = FosNVRJNI.CloseVideo(baseStation.getSDKHandler(), reDecChs,30000);
                            Logger.error("SyncSDKThread", "BPI CloseVideo after result==" + re + ",uid==" + baseStation.getUid()+",multiChannel=="+reDecChs);
                            result.put("re", new Integer(re));
                            baseStation.setIsOpenedVideoChannel(-1);
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                result.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncNVRSDKAll");
                                        if (callback != null) {
                                            callback.closeVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (nvrVideoMsgs) {
                                pruneNvrVideoMsgs(msg);
                            }
                            break;

                        // Station talk open on the channel in arg1. The callback is read from the
                        // mISyncIPCSDKAll key, which is the key sendOpenNvrTalkMsg writes the NVR
                        // callback under.
                        case 1015:
                            BaseStation mbaseStation = (BaseStation) msg.getData().getSerializable("mStationInfo");
                            int channel = msg.arg1;
                            Logger.error("SyncSDKThread", "FosNVRJNI.OpenTalk before handlerNO==" + mbaseStation.getSDKHandler() + ",channel==" + channel);
                            re = FosNVRJNI.OpenTalk(mbaseStation.getSDKHandler(), channel, 30000);
                            Logger.error("SyncSDKThread", "EllaRaJNI.OpenTalk after result==" + re);
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.openTalkResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // Holds talkMsgs, the lock the station talk send methods take while
                            // appending to nvrTalkMsgs, while pruneNvrTalkMsgs trims nvrTalkMsgs.
                            synchronized (talkMsgs) {
                                pruneNvrTalkMsgs(msg);
                            }
                            break;
                        // Station talk close; the channel in arg1 goes straight to the SDK as a
                        // number, not as a mask.
                        case 1016:
                            mbaseStation = (BaseStation) msg.getData().getSerializable("mStationInfo");
                            Logger.error("SyncSDKThread", "FosNVRJNI.CloseTalk before handlerNO==" + mbaseStation.getSDKHandler() + ",cahnnel==" + msg.arg1);
                            re = FosNVRJNI.CloseTalk(mbaseStation.getSDKHandler(), msg.arg1, 30000);
                            Logger.error("SyncSDKThread", "EllaRaJNI.CloseTalk after result==" + re);
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                result.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncIPCSDKAll");
                                        if (callback != null) {
                                            callback.closeTalkResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (talkMsgs) {
                                pruneNvrTalkMsgs(msg);
                            }
                            break;
                        // Per-channel NVR device video open from sendOpenNvrDevVideoMsg; it fills
                        // OpenVideoArgsType0 with only the stream type, unlike the station open
                        // with its extra modes.
                        case 1017:
                            b = msg.getData();
                            BaseDevice baseDevice = (BaseDevice) b.getSerializable("mDevInfo");
                            mStreamType2 = b.getInt("isMainStream");
                            reDecChs = (1 << msg.arg1);
                            // A missing device reaches the SDK as handle -1 instead of failing
                            // here.
                            int mHander = baseDevice != null ? baseDevice.getSDKHandler() : -1;
                            OpenVideoArgsType0 openVideoArgs0 = new OpenVideoArgsType0();
                            openVideoArgs0.streamType = mStreamType2;
                            Logger.debug("", "openVideo:channel=" + msg.arg1);
                            start = System.currentTimeMillis();
                            re = FosNVRJNI.OpenVideo(mHander,openVideoArgs0, 30000, reDecChs);
                            Logger.debug("", "openVideo:channel=" + msg.arg1 + ",,use time=" + (System.currentTimeMillis() - start) + ",,res=" + re);
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                result.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncNVRSDKAll");
                                        if (callback != null) {
                                            callback.openVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // Locks the list for this channel, which the send method created
                            // before queueing; with one history per channel, an open on channel 1
                            // never trims requests queued for channel 2.
                            synchronized (channelMsgs.get(msg.arg1)) {
                                pruneChannelMsgs(msg);
                            }
                            break;
                        // Per-channel NVR device video close; log2 turns the mask back into the
                        // channel number for the log, so mask 8 logs 3.
                        case 1018:
                            baseDevice = (BaseDevice) msg.getData().getSerializable("mDevInfo");
                            reDecChs = (1 << msg.arg1);
                            Logger.debug("", "CloseVideo:channel=" + log2(reDecChs));
                            start = System.currentTimeMillis();
                            re = FosNVRJNI.CloseVideo(baseDevice.getSDKHandler(), reDecChs,30000);
                            Logger.debug("", "CloseVideo:channel=" + log2(reDecChs) + ",,use time=" + (System.currentTimeMillis() - start) + ",,res=" + re);
                            result.put("re", new Integer(re));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                result.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncNVRSDKAll");
                                        if (callback != null) {
                                            callback.closeVideoResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (channelMsgs.get(msg.arg1)) {
                                pruneChannelMsgs(msg);
                            }
                            break;
                        // NVR playback open: arg2 carries the device handle and arg1 the channel,
                        // which reaches IvyIoSdkJni as a one-bit mask.
                        case 1019:
                            OpenPlaybackArgsType0 arg = (OpenPlaybackArgsType0) msg.getData().getSerializable("openDiskPBNVRArgs");
                            reDecChs = (1 << msg.arg1);
                            re =IvyIoSdkJni.openPlayback(msg.arg2, arg, 30000,reDecChs);
                            result.put("re", re );
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                result.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncNVRSDKAll");
                                        if (callback != null) {
                                            callback.openNvrPlaybackResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            // Playback history for NVR devices is trimmed with the live-video
                            // open/close rules.
                            synchronized (nvrPlaybackMsgs) {
                                pruneNvrPlaybackMsgs(msg);
                            }
                            break;
                        // NVR playback close with a freshly constructed ClosePlaybackArgsType0 and
                        // the same handle and channel-mask scheme as the open.
                        case 1020:
                            ClosePlaybackArgsType0 closePlaybackArgsType0 = new ClosePlaybackArgsType0();
                            reDecChs = (1 << msg.arg1);
                            re = IvyIoSdkJni.closePlayback(msg.arg2, closePlaybackArgsType0,30000,reDecChs);
                            result.put("re", re );
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                result.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new MessageTask(result) {
                                    @Override
                                    public void run() {
                                        SyncCallback callback = (SyncCallback) map.get("mISyncNVRSDKAll");
                                        if (callback != null) {
                                            callback.closeNvrPlaybackResult((Integer) map.get("re"));
                                        }
                                    }
                                });
                            }
                            synchronized (nvrPlaybackMsgs) {
                                pruneNvrPlaybackMsgs(msg);
                            }
                            break;
                    }
                }
            };
            // The flush walks forward with remove(0), so the backlog reaches the handler in send
            // order. Pending [A, B, C] is delivered as A, B, C. The list is empty afterwards.
            while (!pendingMsgs.isEmpty()) {
                Logger.info("SyncSDKThread", "noExeMsgList");
                syncHandler.sendMessage(pendingMsgs.remove(0));
            }
        }
        // Blocks here dispatching queued messages in order; run does not return until this Looper
        // is quit.
        Looper.loop(); // 4、启动消息循环
    }

    /**
     * Queues an IPC live-video open. Must be called on the main thread, otherwise DeviceException is
     * thrown before anything is queued. Without a callback the result is dropped.
     */
    public void sendOpenVideoMsg(Camera mCameraInfo, int streamType, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendOpenVideoMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1000;
        Bundle b = new Bundle();
        b.putInt("mStreamType", streamType);
        b.putSerializable("mCameraInfo", mCameraInfo);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        // Appending to the history before the message can reach the queue means the worker's trim
        // always sees this request once it runs.
        synchronized (videoMsgs) {
            videoMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                }
            }
        }
    }

    /**
     * Same contract as sendOpenVideoMsg, with code 1001 and no stream type; it shares videoMsgs so
     * opens and closes are trimmed against each other.
     */
    public void sendCloseVideoMsg(Camera mCameraInfo, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendCloseVideoMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1001;
        Bundle b = new Bundle();
        b.putSerializable("mCameraInfo", mCameraInfo);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        // Every send method nests its history-list lock outside pendingMsgs; the worker never
        // holds pendingMsgs while taking a history-list lock.
        synchronized (videoMsgs) {
            videoMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    // Logged whenever the worker has not yet built its handler; the parked message
                    // is still delivered by the flush at the start of run.
                    Logger.error("SyncSDKThread", "sendCloseVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an IPC audio open (1002) after the main-thread check; streamType goes under
     * mStreamType.
     */
    public void sendOpenAudioMsg(Camera mCameraInfo, int streamType, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendOpenAudioMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1002;
        Bundle b = new Bundle();
        b.putInt("mStreamType", streamType);
        b.putSerializable("mCameraInfo", mCameraInfo);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        synchronized (audioMsgs) {
            audioMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendOpenAudioMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an IPC audio close (1003) into audioMsgs after the main-thread check.
     */
    public void sendCloseAudioMsg(Camera mCameraInfo, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendCloseAudioMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1003;
        Bundle b = new Bundle();
        b.putSerializable("mCameraInfo", mCameraInfo);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        synchronized (audioMsgs) {
            audioMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendCloseAudioMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an IPC talk open (1004) into talkMsgs after the main-thread check.
     */
    public void sendOpenTalkMsg(Camera mCameraInfo, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendOpenTalkMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1004;
        Bundle b = new Bundle();
        b.putSerializable("mCameraInfo", mCameraInfo);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        synchronized (talkMsgs) {
            talkMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendOpenTalkMsg sendOpenTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an IPC talk close (1005) into talkMsgs after the main-thread check.
     */
    public void sendCloseTalkMsg(Camera mCameraInfo, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendCloseTalkMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1005;
        Bundle b = new Bundle();
        b.putSerializable("mCameraInfo", mCameraInfo);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        synchronized (talkMsgs) {
            talkMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendCloseTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an IPC playback close (1007) into pbVideoMsgs, the history prunePbVideoMsgs trims;
     * sendCancelPBVideoMsg reuses it after arming the cancel flag.
     */
    public void sendClosePBVideoMsg(Camera mCamera, boolean isNewDevice, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendClosePBVideoMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1007;
        Bundle b = new Bundle();
        b.putSerializable("mCameraInfo", mCamera);
        b.putBoolean("newDevice", isNewDevice);
        if (mISyncIPCSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncIPCSDKAll);
        }
        message.setData(b);
        synchronized (pbVideoMsgs) {
            pbVideoMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendClosePBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Sets the flag first, then queues a close. The main-thread check runs inside
     * sendClosePBVideoMsg, after the flag is already set. A call from another thread therefore
     * arms the cancel and then throws DeviceException.
     */
    public void sendCancelPBVideoMsg(Camera mCameraInfo, boolean isNewDevice, SyncCallback mISyncIPCSDKAll) throws DeviceException {
        // cancelLock is released before the close is queued, so a waiting open can see the flag
        // while this thread is still inside sendClosePBVideoMsg.
        synchronized (cancelLock) {
            isCancelAll = true;
        }
        sendClosePBVideoMsg(mCameraInfo, isNewDevice, mISyncIPCSDKAll);
    }

    /**
     * Queues an NVR playback open (1019). The device handle rides in arg2 and the channel in arg1;
     * only the args object and the callback go into the Bundle.
     */
    public void sendOpenNvrPlaybackMsg(int devHandler,OpenPlaybackArgsType0 openPlaybackArgsType0,int channel, SyncCallback mISyncNVRSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendOpenPBVideoMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1019;
        Bundle b = new Bundle();
        message.arg1 = channel;
        message.arg2=devHandler;
        b.putSerializable("openDiskPBNVRArgs", openPlaybackArgsType0);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncNVRSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        synchronized (nvrPlaybackMsgs) {
            nvrPlaybackMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendOpenPBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an NVR playback close (1020) for the handle in arg2 and the channel in arg1, sharing
     * nvrPlaybackMsgs with the open.
     */
    public void sendCloseNvrPlaybackMsg(int devHandler, int channel, SyncCallback mISyncNVRSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendClosePBVideoMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1020;
        message.arg1 = channel;
        message.arg2=devHandler;
        Bundle b = new Bundle();
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncNVRSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        synchronized (nvrPlaybackMsgs) {
            nvrPlaybackMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendClosePBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Runs on the worker after an IPC video request, under videoMsgs. After an open: if the newest
     * entry is a close, everything older goes; if it is an open, the whole list is cleared. After
     * a close, the same with roles swapped. Example, after the first open runs: [open, open,
     * close] leaves [close], and [open, close, open] leaves [].
     */
    private void pruneVideoMsgs(Message destMsg) {
        if (syncHandler == null || videoMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1000) {
            if (videoMsgs.get(videoMsgs.size() - 1).what == 1001) {
                // Walks from the highest index down so each remove(i) leaves the indices still to
                // visit unchanged.
                for (int i = videoMsgs.size() - 2; i >= 0; --i) {
                    // Android matches this token against each queued message's obj field; only the
                    // NVR send methods set obj to the message itself.
                    syncHandler.removeCallbacksAndMessages(videoMsgs.remove(i));
                }
            } else if (videoMsgs.get(videoMsgs.size() - 1).what == 1000) {
                for (int i = videoMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(videoMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1001) {
            if (videoMsgs.get(videoMsgs.size() - 1).what == 1000) {
                for (int i = videoMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(videoMsgs.remove(i));
                }
            } else if (videoMsgs.get(videoMsgs.size() - 1).what == 1001) {
                for (int i = videoMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(videoMsgs.remove(i));
                }
            }
        }
    }

    /**
     * Same trimming as pruneVideoMsgs for station video requests (1013/1014) in nvrVideoMsgs,
     * except that after an open the list is not cleared when the newest open is for another
     * channel. Callers hold the nvrVideoMsgs lock.
     */
    private void pruneNvrVideoMsgs(Message destMsg) {
        if (syncHandler == null || nvrVideoMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1013) {
            if (nvrVideoMsgs.get(nvrVideoMsgs.size() - 1).what == 1014) {
                for (int i = nvrVideoMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrVideoMsgs.remove(i));
                }
            } else if (nvrVideoMsgs.get(nvrVideoMsgs.size() - 1).what == 1013
                    && nvrVideoMsgs.get(nvrVideoMsgs.size() - 1).arg1 == destMsg.arg1) {
                for (int i = nvrVideoMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrVideoMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1014) {
            if (nvrVideoMsgs.get(nvrVideoMsgs.size() - 1).what == 1013) {
                for (int i = nvrVideoMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrVideoMsgs.remove(i));
                }
            } else if (nvrVideoMsgs.get(nvrVideoMsgs.size() - 1).what == 1014) {
                for (int i = nvrVideoMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrVideoMsgs.remove(i));
                }
            }
        }
    }

    /**
     * Audio counterpart of pruneVideoMsgs for codes 1002 and 1003; callers hold audioMsgs.
     */
    private void pruneAudioMsgs(Message destMsg) {
        if (syncHandler == null || audioMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1002) {
            if (audioMsgs.get(audioMsgs.size() - 1).what == 1003) {
                for (int i = audioMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(audioMsgs.remove(i));
                }
            } else if (audioMsgs.get(audioMsgs.size() - 1).what == 1002) {
                for (int i = audioMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(audioMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1003) {
            if (audioMsgs.get(audioMsgs.size() - 1).what == 1002) {
                for (int i = audioMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(audioMsgs.remove(i));
                }
            } else if (audioMsgs.get(audioMsgs.size() - 1).what == 1003) {
                for (int i = audioMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(audioMsgs.remove(i));
                }
            }
        }
    }
    /**
     * Trims nvrTalkMsgs for codes 1015 and 1016 with the live-video open/close rules; callers hold
     * the talkMsgs lock.
     */
    private void pruneNvrTalkMsgs(Message destMsg) {
        if (syncHandler == null || talkMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1015) {
            if (nvrTalkMsgs.get(nvrTalkMsgs.size() - 1).what == 1016) {
                for (int i = nvrTalkMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrTalkMsgs.remove(i));
                }
            } else if (nvrTalkMsgs.get(nvrTalkMsgs.size() - 1).what == 1015) {
                for (int i = nvrTalkMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrTalkMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1016) {
            if (nvrTalkMsgs.get(nvrTalkMsgs.size() - 1).what == 1015) {
                for (int i = nvrTalkMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrTalkMsgs.remove(i));
                }
            } else if (nvrTalkMsgs.get(nvrTalkMsgs.size() - 1).what == 1016) {
                for (int i = nvrTalkMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrTalkMsgs.remove(i));
                }
            }
        }
    }

    /**
     * Talk counterpart of pruneVideoMsgs for IPC codes 1004 and 1005; callers hold talkMsgs.
     */
    private void pruneTalkMsgs(Message destMsg) {
        if (syncHandler == null || talkMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1004) {
            if (talkMsgs.get(talkMsgs.size() - 1).what == 1005) {
                for (int i = talkMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(talkMsgs.remove(i));
                }
            } else if (talkMsgs.get(talkMsgs.size() - 1).what == 1004) {
                for (int i = talkMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(talkMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1005) {
            if (talkMsgs.get(talkMsgs.size() - 1).what == 1004) {
                for (int i = talkMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(talkMsgs.remove(i));
                }
            } else if (talkMsgs.get(talkMsgs.size() - 1).what == 1005) {
                for (int i = talkMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(talkMsgs.remove(i));
                }
            }
        }
    }

    /**
     * Playback trimming differs from the others in two cases. After an open whose newest entry is
     * also an open, the most recent older close is kept beside it; after a pause, entries go only
     * when the newest entry is also a pause.
     */
    private void prunePbVideoMsgs(Message destMsg) {
        if (syncHandler == null || pbVideoMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1006) {
            if (pbVideoMsgs.get(pbVideoMsgs.size() - 1).what == 1007) {
                for (int i = pbVideoMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(pbVideoMsgs.remove(i));
                }
            } else if (pbVideoMsgs.get(pbVideoMsgs.size() - 1).what == 1006) {
                // 保留最近的一条关闭消息
                boolean isClose = false;
                // Example [close, open, close, open] with the newest at index 3: index 2 is kept,
                // indexes 1 and 0 are removed, leaving [close, open].
                for (int i = pbVideoMsgs.size() - 2; i >= 0; --i) {
                    if (!isClose && pbVideoMsgs.get(i).what == 1007) {
                        isClose = true;
                    } else {
                        syncHandler.removeCallbacksAndMessages(pbVideoMsgs.remove(i));
                    }
                }
            }
        } else if (destMsg.what == 1007) {
            if (pbVideoMsgs.get(pbVideoMsgs.size() - 1).what == 1006) {
                for (int i = pbVideoMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(pbVideoMsgs.remove(i));
                }
            } else if (pbVideoMsgs.get(pbVideoMsgs.size() - 1).what == 1007) {
                for (int i = pbVideoMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(pbVideoMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1008 && pbVideoMsgs.get(pbVideoMsgs.size() - 1).what == 1008) {
            // Example: [open, pause, pause] after a pause runs becomes [pause].
            for (int i = pbVideoMsgs.size() - 2; i >= 0; --i) {
                syncHandler.removeCallbacksAndMessages(pbVideoMsgs.remove(i));
            }
        }
    }

    /**
     * Per-channel counterpart for NVR device video codes 1017 and 1018: arg1 picks the list, so
     * trimming never crosses channels. It expects a list for destMsg.arg1, which the send methods
     * create before queueing.
     */
    private void pruneChannelMsgs(Message destMsg) {
        if (syncHandler == null || channelMsgs.get(destMsg.arg1).size() <= 1) {
            return;
        }
        ArrayList<Message> mChannelMessage=  channelMsgs.get(destMsg.arg1);
        if (destMsg.what == 1017) {
            if (mChannelMessage.get(mChannelMessage.size() - 1).what == 1018) {
                for (int i = mChannelMessage.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(mChannelMessage.remove(i));
                }
            } else if (mChannelMessage.get(mChannelMessage.size() - 1).what == 1017) {
                for (int i = mChannelMessage.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(mChannelMessage.remove(i));
                }
            }
        } else if (destMsg.what == 1018) {
            if (mChannelMessage.get(mChannelMessage.size() - 1).what == 1017) {
                for (int i = mChannelMessage.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(mChannelMessage.remove(i));
                }
            } else if (mChannelMessage.get(mChannelMessage.size() - 1).what == 1018) {
                for (int i = mChannelMessage.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(mChannelMessage.remove(i));
                }
            }
        }
    }

    /**
     * Queues a station video open (1013). Unlike the IPC senders it has no main-thread check and
     * throws nothing.
     */
    public void sendOpenNvrVideoMsg(int channel, int isMainStream,int videoMode,int qcMode,int chMode,BaseStation station, SyncCallback mISyncNVRSDKAll) {
        Message message = new Message();
        // obj points at the message itself so a later trim can match this exact queued message
        // through removeCallbacksAndMessages.
        message.obj = message;
        message.what = 1013;
        message.arg1 = channel;
        Bundle b = new Bundle();
        b.putInt("isMainStream", isMainStream);
        b.putInt("videoMode", videoMode);
        b.putInt("qcMode", qcMode);
        b.putInt("chMode", chMode);
         b.putSerializable("mStationInfo", station);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncNVRSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        synchronized (nvrVideoMsgs) {
            nvrVideoMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                // Also parks the message when the thread is not alive or is interrupted;
                // pendingMsgs is drained only at the start of run.
                if (syncHandler != null && isAlive() && !isInterrupted()) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues a station video close (1014) unless the station is already marked -1, in which case
     * nothing is queued and no callback is called.
     */
    public void sendCloseNvrVideoMsg(int channel, BaseStation station, SyncCallback mISyncNVRSDKAll) {
        if (station.getIsOpenedVideoChannel() == -1) {//没打开直接返回
            Logger.error("SyncSDKThread", "sendCloseVideoMsg BPI CloseVideo no need execute,because isOpenedVideoChannel==-1,channel==" + channel);
            return;
        }
        Logger.debug("SyncSDKThread", "SyncSDKThread----------------------->>>>>>>>>>>sendCloseVideoMsg");
        Message message = new Message();
        message.obj = message;
        message.what = 1014;
        message.arg1 = channel;
        Bundle b = new Bundle();
        b.putSerializable("mStationInfo", station);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncNVRSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        synchronized (nvrVideoMsgs) {
            nvrVideoMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues a station talk open (1015) with the channel in arg1, after the main-thread check; the
     * callback is stored under mISyncIPCSDKAll, where the handler reads it.
     */
    public void sendOpenNvrTalkMsg(BaseStation station, int channel, SyncCallback mISyncNVRSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendOpenTalkMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1015;
        message.arg1 = channel;
        Bundle b = new Bundle();
        b.putSerializable("mStationInfo", station);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        synchronized (talkMsgs) {
            nvrTalkMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendOpenTalkMsg sendOpenTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues a station talk close (1016); same key and lock pattern as the station talk open.
     */
    public void sendCloseNvrTalkMsg(BaseStation station, int channel, SyncCallback mISyncNVRSDKAll) throws DeviceException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceException("use sendCloseTalkMsg must in UI Thread");
        }
        Message message = new Message();
        message.what = 1016;
        message.arg1 = channel;
        Bundle b = new Bundle();
        b.putSerializable("mStationInfo", station);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncIPCSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        synchronized (talkMsgs) {
            nvrTalkMsgs.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "sendCloseTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an NVR device video open (1017) for one channel, with no main-thread check.
     */
    public void sendOpenNvrDevVideoMsg(int channel, int isMainStream, BaseDevice device, SyncCallback mISyncNVRSDKAll) {
        Message message = new Message();
        message.obj = message;
        message.what = 1017;
        message.arg1 = channel;
        Bundle b = new Bundle();
        b.putInt("isMainStream", isMainStream);
        b.putSerializable("mDevInfo", device);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncNVRSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        // The per-channel list is created on first use, so the handler and pruneChannelMsgs find a
        // list for any channel queued through these methods.
        ArrayList<Message> mChannelMessage=  channelMsgs.get(channel);
        if(mChannelMessage==null){
            mChannelMessage=new ArrayList<Message>();
            channelMsgs.put(channel,mChannelMessage);
        }
        synchronized (mChannelMessage) {
            mChannelMessage.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                if (syncHandler != null && isAlive() && !isInterrupted()) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Queues an NVR device video close (1018) unless the device handle is -1, in which case
     * nothing is queued or reported.
     */
    public void sendCloseNvrDevVideoMsg(int channel,BaseDevice device, SyncCallback mISyncNVRSDKAll) {
        if (device.getSDKHandler() == -1) {//没打开直接返回
            Logger.error("SyncSDKThread", "sendCloseVideoMsg FosNVRJNI.CloseVideo no need execute,because isOpenedVideoChannel==-1,channel==" + channel);
            return;
        }
        Logger.debug("SyncSDKThread", "SyncSDKThread----------------------->>>>>>>>>>>sendCloseVideoMsg");
        Message message = new Message();
        message.obj = message;
        message.what = 1018;
        message.arg1 = channel;
        Bundle b = new Bundle();
        b.putSerializable("mDevInfo", device);
        if (mISyncNVRSDKAll != null) {
            b.putSerializable("mISyncNVRSDKAll", mISyncNVRSDKAll);
        }
        message.setData(b);
        ArrayList<Message> mChannelMessage=  channelMsgs.get(channel);
        if(mChannelMessage==null){
            mChannelMessage=new ArrayList<Message>();
            channelMsgs.put(channel,mChannelMessage);
        }
        synchronized (mChannelMessage) {
            mChannelMessage.add(message);
            // 发送消息
            synchronized (pendingMsgs) {
                // Unlike the two NVR video opens, a close is handed to syncHandler whenever it
                // exists, without the isAlive check.
                if (syncHandler != null) {
                    syncHandler.sendMessage(message);
                } else {
                    pendingMsgs.add(message);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }
    /**
     * Same open/close trimming for NVR playback codes 1019 and 1020. All channels share one list
     * and arg1 is not compared, so a close for one channel can trim a queued open for another.
     */
    private void pruneNvrPlaybackMsgs(Message destMsg) {
        if (syncHandler == null || nvrPlaybackMsgs.size() <= 1) {
            return;
        }
        if (destMsg.what == 1019) {
            if (nvrPlaybackMsgs.get(nvrPlaybackMsgs.size() - 1).what == 1020) {
                for (int i = nvrPlaybackMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrPlaybackMsgs.remove(i));
                }
            } else if (nvrPlaybackMsgs.get(nvrPlaybackMsgs.size() - 1).what == 1019) {
                for (int i = nvrPlaybackMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrPlaybackMsgs.remove(i));
                }
            }
        } else if (destMsg.what == 1020) {
            if (nvrPlaybackMsgs.get(nvrPlaybackMsgs.size() - 1).what == 1019) {
                for (int i = nvrPlaybackMsgs.size() - 2; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrPlaybackMsgs.remove(i));
                }
            } else if (nvrPlaybackMsgs.get(nvrPlaybackMsgs.size() - 1).what == 1020) {
                for (int i = nvrPlaybackMsgs.size() - 1; i >= 0; --i) {
                    syncHandler.removeCallbacksAndMessages(nvrPlaybackMsgs.remove(i));
                }
            }
        }
    }
    /**
     * Counts right shifts until n reaches zero, giving the bit position of a one-bit mask: 8 gives
     * 3 and 1 gives 0. For other positive values it is floor(log2 n), so 12 gives 3; 0 gives 0.
     */
    public int log2(int n) {
        int i = 0;
        while ((n >>= 1) != 0) {
            i++;
        }
        return i;
    }
}
