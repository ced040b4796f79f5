/*
 * Base for Runnables that deliver a request's result; each subclass supplies run() and reads the
 * shared map.
 */
package com.zendevo.zendevo.sync;

import java.util.HashMap;

/**
 * A result posted back from SyncSDKThread; map holds the return code ("re") and the callback.
 */
abstract class MessageTask implements Runnable {
    protected final HashMap<String, Object> map;

    MessageTask(HashMap<String, Object> map) {
        this.map = map;
    }
}
