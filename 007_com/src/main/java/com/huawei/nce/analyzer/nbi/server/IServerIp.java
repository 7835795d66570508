package com.huawei.nce.analyzer.nbi.server;

/**
 * Supplies the address the server binds to.
 */
public interface IServerIp {

    /**
     * get server ip
     *
     * @return server ip
     */
    String getServerIp();
}
