/*
 * Single shared cached thread pool: execute hands each task to an idle thread or to a new one,
 * with no limit on the thread count. This class never shuts the pool down.
 */
package com.evrimex.base.util.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享线程池
 */
public final class ThreadPoolManager {

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static final class SingleTon {
        private static final ThreadPoolManager instance = new ThreadPoolManager();

        private SingleTon() {
        }
    }

    public static ThreadPoolManager getInstance() {
        return SingleTon.instance;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
