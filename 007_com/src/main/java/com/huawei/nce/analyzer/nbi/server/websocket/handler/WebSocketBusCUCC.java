/*
 * A sibling of the CMCC bus with its own separate static group, so the two buses never share
 * clients. All instances of this class add and remove channels in that group, and the static
 * sendMessage(String) broadcasts to all of them.
 */
package com.huawei.nce.analyzer.nbi.server.websocket.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import io.netty.channel.Channel;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

/**
 * WebSocketBusCUCC
 */
public class WebSocketBusCUCC extends WebSocketBusBase {
    private static final Logger LOG = OssLogFactory.getLogger(WebSocketBusCUCC.class);
    /**
     * This group is static and independent of the CMCC group, so connections counted by isFull
     * here are only this bus's clients.
     */
    private static final ChannelGroup CUCC_CLIENT = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

    public WebSocketBusCUCC() {
        // Log messages from this handler are tagged with its simple class name.
        super(WebSocketBusCUCC.class.getSimpleName());
    }

    @Override
    int getClientChannelSize() {
        return CUCC_CLIENT.size();
    }

    @Override
    void insertChannel(Channel channel) {
        CUCC_CLIENT.add(channel);
    }

    @Override
    void removeChannel(Channel channel) {
        CUCC_CLIENT.remove(channel);
    }

    public static void sendMessage(String data) {
        sendMessage(CUCC_CLIENT, data, LOG);
    }
}
