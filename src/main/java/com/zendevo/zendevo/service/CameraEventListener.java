/*
 * While running, the loop drains every pending event of the SDK handle through EllaRaJNI.GetEvent,
 * sends each to the handler, then sleeps 200 ms. The handle number and handler can be set from
 * other threads at any time; volatile makes each change visible to the loop on its next pass.
 */
package com.zendevo.zendevo.service;

import android.os.Handler;
import android.os.Message;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.Event;

/**
 * Polls one camera's events while a screen shows it (run it on a thread of its own) and hands
 * each to the screen's handler as a Message: what is the event id, obj its data (JSON text).
 * stop() ends the polling.
 */
public class CameraEventListener implements Runnable {

    private static final long POLL_INTERVAL_MS = 200;

    /**
     * Stays -1 until set; the loop skips polling while the value is not positive, and likewise
     * while the handler is null.
     */
    private volatile int handlerNo = -1;
    private volatile Handler handler;
    private volatile boolean running;

    public void setHandlerNo(int handlerNo) {
        this.handlerNo = handlerNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        Event event = new Event();
        while (running) {
            Handler target = handler;
            // GetEvent returning 0 means an event was filled in; any other value ends the drain
            // until after the next sleep.
            while (running && target != null && handlerNo > 0 && EllaRaJNI.GetEvent(handlerNo, event) == 0) {
                target.sendMessage(Message.obtain(target, event.id, event.data));
                // Each read gets a fresh Event, because the previous one's data now travels in the
                // sent Message.
                event = new Event();
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
