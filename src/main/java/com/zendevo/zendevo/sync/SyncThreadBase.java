/*
 * State base for SyncSDKThread. It holds no request logic itself, only the handler field, the
 * message lists that the subclass fills and reads, and quit(), which stops the Looper that run()
 * creates. The Wi-Fi page fields are public, so code outside the thread reads them directly.
 */
package com.zendevo.zendevo.sync;

import android.os.Handler;
import android.os.Message;

import com.ellara.sdk.ipc.WifiDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A worker thread that runs blocking SDK requests and keeps what they leave behind. SyncSDKThread
 * keeps its request history per kind (to drop superseded open/close requests) and the messages
 * sent before its Looper ran; a paged list request keeps its page in wifiList and totalCount.
 */
public class SyncThreadBase extends Thread {
    /** Created by run() on this thread's Looper; null until then. */
    protected Handler syncHandler;
    /**
     * quit() locks on this list while it stops the Looper and clears the list.
     */
    protected final ArrayList<Message> pendingMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> videoMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> audioMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> talkMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> nvrTalkMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> pbVideoMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> nvrVideoMsgs = new ArrayList<Message>();
    protected final ArrayList<Message> nvrPlaybackMsgs = new ArrayList<Message>();
    /** Per device channel, for the NVR channel video requests. */
    protected final HashMap<Integer, ArrayList<Message>> channelMsgs = new HashMap<Integer, ArrayList<Message>>();

    /** One page of the Wi-Fi networks a camera sees, and how many there are in all. */
    public List<WifiDetail> wifiList = new ArrayList<WifiDetail>();
    public int totalCount;

    /** Ends the Looper, and so the thread, once the current request is done. */
    void quit() {
        synchronized (pendingMsgs) {
            // syncHandler is still null when quit() runs before run() has made the Looper; then
            // only the pending list is cleared.
            if (syncHandler != null) {
                syncHandler.getLooper().quit();
            }
            pendingMsgs.clear();
        }
        // interrupt() also reaches the thread when it is blocked in a sleep or wait rather than in
        // its Looper.
        interrupt();
    }
}
