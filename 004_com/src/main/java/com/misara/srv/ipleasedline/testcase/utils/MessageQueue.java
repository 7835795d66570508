/*
 * Bounded in-memory FIFO of messages shared by producers and consumers through one
 * LinkedBlockingQueue capped at 1000. putData adds an item only while fewer than 900 are queued
 * and otherwise logs the item and drops it. getData removes the head without waiting.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.misara.cbb.common.util.JsonUtil;

import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定制消息队列
 * @param <T> 消息类型
 */
public class MessageQueue<T> {

    private static final Logger LOG = LoggerFactory.getLogger(MessageQueue.class);

    /**
     * 安全数据量
     * Safe data Num;
     */
    private static final int SAFE_DATA_COUNT = 900;

    /**
     * 最大数据量
     * Max data Num;
     */
    private static final int MAX_DATA_COUNT = 1000;

    /**
     * 数据队列操作锁
     */
    private final Object queueLock = new Object();

    /**
     * 数据队列
     */
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>(MAX_DATA_COUNT);

    /**
     * 判断是否可以放入新数据
     *
     * @return true 可以放入新数据， false 不能放入新数据
     */
    private boolean ifCanPut() {
        // The lock covers only this size check and the put below; getData polls without it and
        // relies on the queue's own thread safety.
        synchronized (queueLock) {
            return queue.size() < SAFE_DATA_COUNT;
        }
    }

    /**
     * 放入数据
     *
     * @param data 数据
     */
    public void putData(T data) {
        if (ifCanPut()) {
            synchronized (queueLock) {
                try {
                    // If the thread is interrupted while put waits, the item is not queued and the
                    // failure is only logged.
                    queue.put(data);
                } catch (InterruptedException e) {
                    LOG.error("[Error]: putData failed.", e);
                }
            }
        } else {
            LOG.error("queue is full, putData fail. data: {}", JsonUtil.toJson(data));
        }
    }

    /**
     * 读取数据
     *
     * @return data
     */
    public T getData() {
        // poll returns null at once when the queue is empty instead of blocking.
        return queue.poll();
    }
}
