/*
 * Lazily created singleton that keeps registered objects in a copy-on-write list. On release, any
 * that are Activities are finished and the rest are only dropped. After release the next
 * getInstance builds a fresh holder, and hasInstance lets callers check without creating one.
 */
package com.zendevo.zendevo.player.holder;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device screens and presenters that are open now, so that logging out or leaving the app can
 * close them all at once.
 */
public class ActivePlayerHolder {
    private static ActivePlayerHolder instance;
    /**
     * Copy-on-write, so the loop in release iterates a snapshot, and register or unregister calls
     * during it throw no ConcurrentModificationException.
     */
    private final List<Object> players = new CopyOnWriteArrayList<Object>();

    public static synchronized ActivePlayerHolder getInstance() {
        if (instance == null) {
            instance = new ActivePlayerHolder();
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public void register(Object player) {
        // Registering the same object twice keeps one entry, so one unregister removes it.
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void unregister(Object player) {
        players.remove(player);
    }

    /** Finishes the registered screens, then forgets them all and this holder. */
    public void release() {
        for (Object player : players) {
            if (player instanceof Activity) {
                ((Activity) player).finish();
            }
        }
        players.clear();
        // instance is written under the class lock, the same lock the static synchronized methods
        // hold.
        synchronized (ActivePlayerHolder.class) {
            instance = null;
        }
    }
}
