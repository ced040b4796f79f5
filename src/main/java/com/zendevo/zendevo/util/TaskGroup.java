/*
 * Funnels every TaskGroup's tasks into one static executor; instances hold no state of their own.
 */
package com.zendevo.zendevo.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The device login queue: every TaskGroup hands its tasks to one shared pool of four threads, so
 * logins to many devices run a few at a time.
 */
public class TaskGroup {

    /**
     * Four core and maximum threads with an unbounded queue: tasks are never rejected, and the
     * fifth and later ones wait.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        // Lets even the core threads end after 30 idle seconds.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public void addTask(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * The tasks queued and not started yet.
     */
    public BlockingQueue<Runnable> getPendingTasks() {
        // This is the executor's live queue, shared by all instances; removing a task from it
        // keeps it from running.
        return EXECUTOR.getQueue();
    }
}
