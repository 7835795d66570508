package com.misara.mbbcbb.alarm.service.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Data;

/*
 * Stand-in for the outside thread factory of the alarm framework: names each thread after its
 * function category and gives it the exception handler set on the factory.
 */
@Data
public class AlarmFrameworkThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    private Thread.UncaughtExceptionHandler expHandler;

    private String threadFuncCategory;

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, threadFuncCategory + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        if (expHandler != null) {
            thread.setUncaughtExceptionHandler(expHandler);
        }
        return thread;
    }
}
