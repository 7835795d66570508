/*
 * Netty handler base that keeps track of WebSocket clients in a channel group supplied by each
 * subclass through insertChannel, removeChannel and getClientChannelSize. Channels are added when
 * a caller invokes addChannel and are dropped when the connection goes inactive or raises an
 * exception. Incoming pings are answered with pongs; text and binary frames are only logged. The
 * static sendMessage broadcasts one text frame to every channel in a given group, and isFull
 * compares the group size with the configured limit.
 */
package com.huawei.nce.analyzer.nbi.server.websocket.handler;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;

public abstract class WebSocketBusBase extends SimpleChannelInboundHandler<WebSocketFrame> {
    private static final Logger LOG = OssLogFactory.getLogger(WebSocketBusBase.class);

    /**
     * Prefixes every log line, so messages from different subclasses can be told apart.
     */
    private final String serviceName;
    //websocket url
    private String wsUrl;
    //max client size
    private int maxClientSize;

    public WebSocketBusBase(String serviceName) {
        this.serviceName = serviceName;
    }

    abstract int getClientChannelSize();

    abstract void insertChannel(Channel channel);

    abstract void removeChannel(Channel channel);

    /**
     * 添加客户端连接
     * @param channel 客户端连接
     */
    public void addChannel(Channel channel) {
        insertChannel(channel);
        LOG.warn("{} websocket client accessed", channel.toString());
    }

    /**
     * 判断 当前客户端连接数是否已达上限
     * @return 判断结果
     */
    public boolean isFull() {
        // Returns true only on exact equality; for example, a limit of 100 with 100 clients gives
        // true.
        return getClientChannelSize() == getMaxClientSize();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Channel channel = ctx.channel();
        // The channel is closed first and then removed, so the group never keeps a reference to a
        // dead connection.
        channel.close();
        removeChannel(channel);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) throws Exception {
        if (frame instanceof PingWebSocketFrame) {
            // SimpleChannelInboundHandler releases the frame after channelRead0 returns, so retain
            // keeps the payload alive for the pong that echoes it.
            ctx.write(new PongWebSocketFrame(frame.content().retain()));
        } else if (frame instanceof TextWebSocketFrame) {
            LOG.info("{} receive ws message as text: {}", serviceName, ((TextWebSocketFrame) frame).text());
        } else if (frame instanceof BinaryWebSocketFrame) {
            LOG.info("{} receive ws binary size: {}", serviceName, ((BinaryWebSocketFrame) frame).content().readableBytes());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        String logMsg = serviceName + " WebSocketException on WebSocketConnection: ";
        LOG.error(logMsg, cause);
        Channel channel = ctx.channel();
        channel.close();
        // ctx.close follows so the pipeline is closed even after the channel-level close and the
        // group removal.
        removeChannel(channel);
        ctx.close();
    }

    public static void sendMessage(ChannelGroup client, String data, Logger log) {
        log.warn("sendMessage, client size: {}", client.size());
        // With an empty group, nothing is built or written and only the size is logged.
        if (client.size() > 0) {
            log.info("sendMessage, data is: {}", data);
            client.writeAndFlush(new TextWebSocketFrame(data));
        }
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public int getMaxClientSize() {
        return maxClientSize;
    }

    public void setMaxClientSize(int maxClientSize) {
        this.maxClientSize = maxClientSize;
    }
}
