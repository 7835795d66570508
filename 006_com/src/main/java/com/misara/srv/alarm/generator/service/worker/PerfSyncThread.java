/*
 * Runs a sync loop on its own thread that calls the subclass's handle with the spec ID, topic and
 * current map about once a second. The stop and suspend flags and the map are read and written
 * under one private lock, and handle itself runs while that lock is held. await pauses the loop
 * and clears the map, renotify resumes it, stopTask ends it, and setMap swaps the map that later
 * handle calls receive.
 */
package com.misara.srv.alarm.generator.service.worker;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Map;
import java.util.Set;

/**
 * Notes   : 性能同步基类
 *
 */
public abstract class PerfSyncThread extends Thread {

    private static final Logger LOGGER = OssLogFactory.getLogger(PerfSyncThread.class);
    /**
     * Guards the stop and suspend flags and the map, and is the monitor the loop waits on, so
     * every control method must synchronize on it to be seen by the loop.
     */
    private final Object lock = new Object();
    private final String resSepcID;
    private final String perfTopic;
    private boolean stop;
    private boolean suspend;
    private Map<String, Set<String>> map;
    /**
     * Constructor of PerfSyncThread
     *
     * @param map map
     * @param perfTopic perfTopic
     * @param resSepcID resSepcID
     */
    public PerfSyncThread(Map<String, Set<String>> map, String perfTopic, String resSepcID) {
        // Names the thread after the topic, so each worker shows under its topic in thread dumps
        // and logs.
        super(perfTopic);
        this.map = map;
        this.resSepcID = resSepcID;
        this.perfTopic = perfTopic;
    }

    @Override
    public void run() {
        // Each pass holds the lock except while waiting, so setMap, await, renotify and stopTask
        // only get in between passes or during a wait.
        while (true) {
            synchronized (lock) {
                if (stop) {
                    return;
                }

                try {
                    // Blocks until renotify or stopTask calls notifyAll, then carries on to handle
                    // in the same pass.
                    if (suspend) {
                        lock.wait();
                    }

                    try {
                        handle(resSepcID, perfTopic, map);
                    } catch (Throwable e) {
                        LOGGER.error("[sync perf data failed", e);
                    }
                    // A timed wait rather than a sleep releases the lock during the pause, and
                    // lets renotify or stopTask cut it short with notifyAll.
                    if (!suspend) {
                        // 同步间隔设置为1s
                        lock.wait(1000L);
                    }
                } catch (Throwable e) {
                    LOGGER.error("[sync perf data failed", e);
                }

            }
        }
    }

    /**
     * Does one sync pass; it runs on the worker thread with the lock held, so control methods
     * called meanwhile block until it returns.
     */
    public abstract void handle(final String resSepcID, final String perfTopic,
                                final Map<String, Set<String>> map);

    /**
     * change the map
     *
     * @param map map
     */
    public void setMap(Map<String, Set<String>> map) {
        synchronized (lock) {
            this.map = map;
        }
    }

    /**
     * wait thread
     */
    public void await() {
        // Clears the map in place, so the object the caller passed to the constructor or setMap is
        // emptied too.
        synchronized (lock) {
            suspend = true;
            if (null != map) {
                map.clear();
            }
        }
    }

    /**
     * thread wake up
     */
    public void renotify() {
        synchronized (lock) {
            suspend = false;
            lock.notifyAll();
        }
    }

    /**
     * stop thread
     */
    public void stopTask() {
        // stop is checked at the top of each pass, so a handle call already running finishes
        // first; notifyAll wakes a waiting loop so it reaches that check without sitting out the
        // pause.
        synchronized (lock) {
            stop = true;
            if (null != map) {
                map.clear();
            }
            lock.notifyAll();
        }
    }
}
