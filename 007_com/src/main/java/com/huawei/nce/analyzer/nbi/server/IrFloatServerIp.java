/*
 * Supplies the server bind address by returning NodeJsonUtil.getLocalIp unchanged.
 */
package com.huawei.nce.analyzer.nbi.server;

import com.misara.srv.nbi.util.NodeJsonUtil;

public class IrFloatServerIp implements IServerIp {

    @Override
    public String getServerIp() {
        return NodeJsonUtil.getLocalIp();
    }
}
