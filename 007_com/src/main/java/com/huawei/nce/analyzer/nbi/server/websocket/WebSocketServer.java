/*
 * Runs a TLS WebSocket listener on Netty. The SSL context factory, the server IP factory and
 * routeMap must be set before start. start builds the SSLContext, configures a ServerBootstrap
 * whose child channels are set up by WebSocketChannelInitializer, and binds to the factory's
 * address on wssPort. Both stop and the shutdown hook that start registers shut down the two event
 * loop groups.
 */
package com.huawei.nce.analyzer.nbi.server.websocket;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.analyzer.nbi.server.IServer;
import com.huawei.nce.analyzer.nbi.server.IServerIp;
import com.huawei.nce.analyzer.nbi.server.ISslContext;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

import java.net.InetSocketAddress;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * <pre>
 *   websocket server over TLS.
 *
 * binds to the server ip and dispatches connections by route.
 *
 * </pre>
 */
public class WebSocketServer implements IServer {

    private static final Logger LOG = OssLogFactory.getLogger(WebSocketServer.class);

    /**
     * Requested length of the queue of pending connections on the listening socket.
     */
    private static final int SO_BACKLOG = 65536;

    private static final int DEFAULT_WSS_PORT = 13849;

    private ISslContext sslContextFactory;
    private IServerIp serverIpFactory;
    private int wssPort;
    private Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> routeMap;

    /**
     * Created once with the server, so after release has shut them down this instance cannot be
     * started again.
     */
    private final EventLoopGroup bossGroup = new NioEventLoopGroup();
    private final EventLoopGroup workerGroup = new NioEventLoopGroup();

    @Override
    public void start() {
        LOG.warn("startWebSocket start");
        SSLContext sslContext;
        try {
            // If the SSLContext cannot be built, start logs the error and returns without binding.
            sslContext = sslContextFactory.getSSLContext();
        } catch (ServiceException e) {
            LOG.error("websocket start failed", e);
            return;
        }
        // start the web socket
        ServerBootstrap serverBootstrap = new ServerBootstrap();
        // The boss group accepts connections and the worker group handles their I/O; the
        // LoggingHandler logs only the listening channel's events.
        serverBootstrap.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
                .handler(new LoggingHandler(LogLevel.INFO)).option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_BACKLOG, SO_BACKLOG)
                .childHandler(new WebSocketChannelInitializer(sslContext, routeMap));
        // A port of 0 is replaced by 13849 and stored, so getWssPort then returns 13849.
        if (wssPort == 0) {
            this.wssPort = DEFAULT_WSS_PORT;
        }
        // bind is asynchronous: start returns before the port is open, and a bind failure is only
        // logged by the listener below.
        ChannelFuture channelFuture = serverBootstrap.bind(new InetSocketAddress(serverIpFactory.getServerIp(),
                wssPort));
        channelFuture.addListener(future -> {
            if (!future.isSuccess()) {
                LOG.error("channel exception: ", future.cause());
            }
        });
        // release also runs at JVM exit, so the groups are shut down even if stop is never called.
        Runtime.getRuntime().addShutdownHook(new Thread(this::release));
        LOG.warn("startWebSocket end");
    }

    @Override
    public void stop() {
        LOG.warn("stopWebSocket begin");
        release();
        LOG.warn("stopWebSocket end");
    }

    private void release() {
        // Waits, ignoring interrupts, until each group has finished shutting down, the boss group
        // first.
        bossGroup.shutdownGracefully().syncUninterruptibly();
        workerGroup.shutdownGracefully().syncUninterruptibly();
    }

    public void setSslContextFactory(ISslContext sslContextFactory) {
        this.sslContextFactory = sslContextFactory;
    }

    public void setServerIpFactory(IServerIp serverIpFactory) {
        this.serverIpFactory = serverIpFactory;
    }

    public IServerIp getServerIpFactory() {
        return serverIpFactory;
    }

    public void setWssPort(int wssPort) {
        this.wssPort = wssPort;
    }

    public int getWssPort() {
        return wssPort;
    }

    public void setRouteMap(Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> routeMap) {
        this.routeMap = routeMap;
    }

    public Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> getRouteMap() {
        return routeMap;
    }
}
