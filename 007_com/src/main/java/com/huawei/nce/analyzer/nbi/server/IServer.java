package com.huawei.nce.analyzer.nbi.server;

/**
 * Lifecycle contract for a server; WebSocketServer implements it.
 */
public interface IServer {

    /**
     * server start
     */
    void start();

    /**
     * server stop
     */
    void stop();

}
