package com.misara.srv.nbi.stream.producer.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the producer's daemon threads, numbered after a name prefix, with the given handler for
 * uncaught failures.
 */
public class ProducerThreadFactory implements ThreadFactory {
    private final String namePrefix;

    private final Thread.UncaughtExceptionHandler handler;

    /**
     * Numbering starts at 1, so the names read prefix_1, prefix_2 and so on. Being atomic,
     * concurrent calls never repeat a number.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    public ProducerThreadFactory(String namePrefix, Thread.UncaughtExceptionHandler handler) {
        this.namePrefix = namePrefix;
        this.handler = handler;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, namePrefix + "_" + count.getAndIncrement());
        // As daemons these threads never hold the JVM open at shutdown.
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler(handler);
        return thread;
    }
}
