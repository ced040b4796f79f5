package com.zendevo.zendevo.common.event;

import com.zendevo.zendevo.common.download.DownloadTask;
import com.zendevo.zendevo.common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The screens that handle events (methods marked with EventSubscribe) and the downloads they
 * start. Released when the app closes.
 */
public class EventRegistry {

    private static EventRegistry instance;

    private final List<Object> subscribers = new ArrayList<>();
    private final DownloadManager downloadManager = new DownloadManager();

    public static synchronized EventRegistry getInstance() {
        if (instance == null) {
            instance = new EventRegistry();
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Cancels the running downloads, forgets the subscribers and drops the instance.
     */
    public void release() {
        downloadManager.cancelAll();
        synchronized (EventRegistry.class) {
            subscribers.clear();
            instance = null;
        }
    }

    /**
     * Runs downloads one after another, each under the tag of the event that started it.
     */
    public static class DownloadManager {

        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final List<DownloadTask<?>> tasks = new ArrayList<>();

        public synchronized <T> void start(DownloadTask<T> task, T tag) {
            Logger.debug("EventRegistry", "download queued for " + tag);
            tasks.add(task);
            executor.execute(task);
        }

        synchronized void cancelAll() {
            for (Iterator<DownloadTask<?>> it = tasks.iterator(); it.hasNext(); ) {
                it.next().cancel();
                it.remove();
            }
        }
    }
}
