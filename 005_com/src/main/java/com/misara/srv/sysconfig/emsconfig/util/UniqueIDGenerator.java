/*
 * Hands out increasing long IDs from one shared instance, starting just above the time the class
 * was loaded.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 唯一标号生成类
 *
 */
public final class UniqueIDGenerator {
    private static final UniqueIDGenerator UNQUEIDGENERATOR = new UniqueIDGenerator();
    private final AtomicLong atomicUniqueID;

    private UniqueIDGenerator() {
        // Seed is the current time in milliseconds; if it were 1000, the first call would return
        // 1001 and the second 1002.
        atomicUniqueID = new AtomicLong(Calendar.getInstance().getTimeInMillis());
    }

    public static UniqueIDGenerator getInstance() {
        return UNQUEIDGENERATOR;
    }

    /**
     * 获取唯一标号
     *
     * @return 唯一标号
     */
    public long generateUniqueId() {
        synchronized (this) {
            return atomicUniqueID.incrementAndGet();
        }
    }
}
