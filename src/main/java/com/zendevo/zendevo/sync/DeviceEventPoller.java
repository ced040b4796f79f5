/*
 * Base for event pollers: a subclass names the devices and decides what each event means, and this
 * class runs the loop that drains each device's SDK event queue and posts every event to the main
 * Looper. start() and stop() are synchronized on the poller and guard its single worker thread.
 * Listeners live in a copy-on-write list, so dispatch on the UI thread can walk them while other
 * threads add or remove.
 */
package com.zendevo.zendevo.sync;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.base.BaseDevice;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.Event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Polls the SDK events of a group of devices on its own thread, twice a second, and hands each
 * event to dispatch on the UI thread. An event's data is JSON text.
 */
public abstract class DeviceEventPoller<L> {
    protected final List<L> listeners = new CopyOnWriteArrayList<L>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread thread;
    /**
     * Volatile because setPaused writes it from another thread and the polling thread reads it
     * each round.
     */
    private volatile boolean paused;

    /** The devices to poll, read afresh on every round. */
    protected abstract List<? extends BaseDevice> devices();

    protected abstract void dispatch(BaseDevice device, Event event);

    public void addListener(L listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, getClass().getSimpleName());
            thread.start();
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            // Interrupting ends poll(): either the next loop check sees the flag or the pending
            // sleep throws.
            thread.interrupt();
            thread = null;
        }
    }

    /** Stops and forgets the listeners. */
    public void release() {
        stop();
        listeners.clear();
    }

    protected void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void poll() {
        while (!Thread.currentThread().isInterrupted()) {
            if (!paused) {
                for (final BaseDevice device : devices()) {
                    final Event event = new Event();
                    // Drains the device's queue by calling GetEvent until it returns non-zero;
                    // devices whose handle is 0 or less are skipped.
                    while (device.getSDKHandler() > 0 && EllaRaJNI.GetEvent(device.getSDKHandler(), event) == 0) {
                        // The SDK fills the same Event object on each call, so id and data are
                        // copied before posting; otherwise a later GetEvent would overwrite what
                        // the UI thread reads.
                        final Event received = new Event();
                        received.id = event.id;
                        received.data = event.data;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dispatch(device, received);
                            }
                        });
                    }
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
