/*
 * Keeps a process-wide socket client count in one shared instance; addSocket and removeSocket
 * should be paired, and getSocketClientCount returns the live counter.
 */
package com.huawei.nce.analyzer.nbi.server.socket;

import java.util.concurrent.atomic.AtomicInteger;

public final class SocketClientMgr {

    private volatile AtomicInteger socketClientCount = new AtomicInteger(0);

    private SocketClientMgr() {

    }

    public static SocketClientMgr getInstance() {
        return SocketClientMgrHolder.INSTANCE;
    }

    public void addSocket() {
        socketClientCount.getAndIncrement();
    }

    public void removeSocket() {
        socketClientCount.getAndDecrement();
    }

    public AtomicInteger getSocketClientCount() {
        return socketClientCount;
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives thread-safe lazy
     * creation.
     */
    private static class SocketClientMgrHolder {

        private static final SocketClientMgr INSTANCE = new SocketClientMgr();
    }
}
