/*
 * WebSocket bus whose clients live in one static channel group shared by all instances of this
 * class. Each handler instance registers its connection in that group, so the static
 * sendMessage(String) reaches every connection accepted by any instance.
 */
package com.huawei.nce.analyzer.nbi.server.websocket.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

/**
 * WebSocketBusCMCC
 */
public class WebSocketBusCMCC extends WebSocketBusBase {
    private static final Logger LOG = OssLogFactory.getLogger(WebSocketBusCMCC.class);
    /**
     * GlobalEventExecutor notifies this group's futures, because the group is static and not bound
     * to any single channel's event loop.
     */
    private static final ChannelGroup CMCC_CLIENT = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    public WebSocketBusCMCC() {
        // The simple class name becomes the serviceName used in the base class's log messages.
        super(WebSocketBusCMCC.class.getSimpleName());
    }

    @Override
    int getClientChannelSize() {
        return CMCC_CLIENT.size();
    }

    @Override
    void insertChannel(Channel channel) {
        CMCC_CLIENT.add(channel);
    }

    @Override
    void removeChannel(Channel channel) {
        CMCC_CLIENT.remove(channel);
    }

    public static void sendMessage(String data) {
        sendMessage(CMCC_CLIENT, data, LOG);
    }
}
