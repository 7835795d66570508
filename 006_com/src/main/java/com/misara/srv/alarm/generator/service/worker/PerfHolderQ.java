/*
 * Thread-safe buffer of perf strings that many threads can add to and one caller drains in sets of
 * up to about 3000. Adds are not locked, so the 310000 limit is checked against an approximate
 * size. Only draining is synchronized on this object.
 */
package com.misara.srv.alarm.generator.service.worker;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.apache.commons.lang3.StringUtils;

public class PerfHolderQ {
    private static final int MAX_QUEUE_SIZE = 10000;
    private static final int MAX_BATCH_SIZE = 3000;
    private static final int MAX_FAULT_SOP_LIMIT = 310000;
    private static final Logger log = OssLogFactory.getLog(PerfHolderQ.class);
    private final ConcurrentLinkedDeque<String> perfDequeQ = new ConcurrentLinkedDeque<>();

    public void addPerf(String perf) {
        // ConcurrentLinkedDeque.size walks the whole deque, so each add costs time in proportion
        // to its length.
        int qsize = perfDequeQ.size();
        if (qsize < MAX_FAULT_SOP_LIMIT) {
            perfDequeQ.add(perf);
        } else if (log.isInfoEnabled()) {
            log.info("Alarm Size " + qsize);
        }
    }

    public boolean contains(String perf) {
        return perfDequeQ.contains(perf);
    }

    public void addPerfs(List<String> perfs) {
        // The list is added whole or not at all, so a batch that would reach the limit is dropped
        // entirely.
        if (null != perfs && !perfs.isEmpty() &&
                perfDequeQ.size() + perfs.size() < MAX_FAULT_SOP_LIMIT) {
            perfDequeQ.addAll(perfs);
        }

        // Crossing 10000 only logs a warning and rejects nothing.
        if (MAX_QUEUE_SIZE < perfDequeQ.size()) {
            log.warn("Capacity size: {}, Alarm queue size: {}", MAX_QUEUE_SIZE, perfDequeQ.size());
        }
    }

    public Set<String> getFromQueue() {
        Set<String> perfs = new HashSet<>();
        synchronized (this) {
            log.info("Before Alarm Deque size:{}", perfDequeQ.size());
            // Breaks once the set holds more than 3000 entries, so a batch has at most 3001.
            // Duplicates and empty strings are removed by the set and the check.
            while (!perfDequeQ.isEmpty()) {
                String perf = perfDequeQ.poll();
                if (StringUtils.isNotEmpty(perf)) {
                    perfs.add(perf);
                }

                // poll returns null if another thread emptied the deque after the isEmpty check.
                if (perf == null || MAX_BATCH_SIZE < perfs.size()) {
                    break;
                }
            }
            log.info("After Alarm Deque size:{}, take size:{}", perfDequeQ.size(), perfs.size());
            return perfs;
        }
    }
}
