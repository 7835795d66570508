/*
 * Buffers NeOperateStat batches in one static bounded queue between the topic consumer, which
 * calls putData, and the scheduled sync job, which calls getData; batches arriving while the queue
 * is near full are logged and discarded.
 */
package com.misara.srv.syncoinv.service;

import com.misara.cbb.common.util.JsonUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Msg Util
 */
public final class MessageQueueUtil {
    private static final Logger LOG = LoggerFactory.getLogger(MessageQueueUtil.class);

    /**
     * putData accepts only while fewer than this many items are queued, leaving headroom below the
     * 1000 capacity; with 900 queued, the next item is logged and dropped.
     */
    private static final int SAFE_DATA_COUNT = 900;

    private static final int MAX_DATA_COUNT = 1000;

    private static final Object QUEUELOCK = new Object();

    private static final LinkedBlockingQueue<NeOperateStat> QUEUE =
            new LinkedBlockingQueue<NeOperateStat>(MAX_DATA_COUNT);

    private MessageQueueUtil() {
    }

    private static boolean ifCanPut() {
        synchronized (QUEUELOCK) {
            return QUEUE.size() < SAFE_DATA_COUNT;
        }
    }

    public static void putData(NeOperateStat data) {
        if (ifCanPut()) {
            synchronized (QUEUELOCK) {
                try {
                    QUEUE.put(data);
                } catch (InterruptedException e) {
                    LOG.error("[Error]: putData failed.", e);
                }
            }
        } else {
            LOG.error("queue is full, putData fail. data: {}", JsonUtil.toJson(data));
        }
    }

    /**
     * Does not block on an empty queue and does not return null: an empty queue, or an interrupt
     * during take, yields a new NeOperateStat instead.
     */
    public static NeOperateStat getData() {
        try {
            if (QUEUE.size() > 0) {
                return QUEUE.take();
            } else {
                return new NeOperateStat();
            }
        } catch (InterruptedException e) {
            LOG.error("[Error]: getData failed.", e);
            return new NeOperateStat();
        }
    }
}
