/*
 * Turns an HTTP upgrade request into a WebSocket connection for one route. channelRead0 rejects
 * requests that failed decoding, that are not GET, that name a URI missing from routeMap, or that
 * target a route whose pool is full. Otherwise it replaces itself in the pipeline with a frame
 * aggregator, a chunked writer and a fresh instance of the route's handler class. It then
 * registers the channel with the route handler and runs the handshake, and sendHttpResponse writes
 * the 400 and 403 rejections.
 */
package com.huawei.nce.analyzer.nbi.server.websocket;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.nbi.server.websocket.handler.WebSocketBusBase;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrameAggregator;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.util.CharsetUtil;

import java.util.Map;

/**
 * <pre>
 *  websocket chanel Inbound hander.
 * create websocket connection on this point.
 *
 * </pre>
 */
public class WebSocketChannelInboundHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    private static final Logger LOG = OssLogFactory.getLogger(WebSocketChannelInboundHandler.class);

    /**
     * 327680 bytes is 320 KiB, used both as the handshaker's frame payload limit and as the
     * aggregated message limit.
     */
    private static final int MAX_FRAME_PAYLOAD_LENGTH = 327680;

    /**
     * Maps a request URI to a handler that must be a WebSocketBusBase; the cast below throws
     * otherwise, and only the handler's class is used to build each connection's own handler.
     */
    private final Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> routeMap;

    public WebSocketChannelInboundHandler(
            Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> routeMap) {
        this.routeMap = routeMap;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) throws Exception {
        // A request the HTTP codec could not parse gets 400 Bad Request, and the connection closes
        // after the write.
        if (!req.decoderResult().isSuccess()) {
            sendHttpResponse(ctx, req, new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.BAD_REQUEST));
            LOG.error("http decode {}, upgrade {}", req.decoderResult().isSuccess(), req.headers().get("Upgrade"));
            return;
        }
        if (req.method() != HttpMethod.GET) {
            sendHttpResponse(ctx, req, new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FORBIDDEN));
            LOG.error("http request method must be get");
            return;
        }
        String uri = req.uri();
        // Only exact URI matches pass, so a query string or a trailing slash fails the lookup, and
        // a null map rejects every request.
        if (routeMap == null || !routeMap.containsKey(uri)) {
            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
            LOG.error("{} is illegal", uri);
            return;
        }
        Channel channel = ctx.channel();
        SimpleChannelInboundHandler<? extends WebSocketFrame> handler = routeMap.get(uri);
        WebSocketBusBase realHandler = (WebSocketBusBase) handler;
        // Capacity is checked before the pipeline changes, so a rejected request never reaches a
        // route handler.
        if (isHandlerChannelFull(ctx, req, realHandler, channel)) {
            return;
        }
        // If the handler class cannot be instantiated, the channel is closed without any HTTP
        // response.
        if (!resetPipeline(ctx, handler)) {
            channel.close();
            return;
        }
        // The channel is registered with the shared route handler before the handshake is
        // attempted.
        realHandler.addChannel(channel);
        WebSocketServerHandshakerFactory wsFactory = new WebSocketServerHandshakerFactory(getWebSocketLocation(req),
                null, true, MAX_FRAME_PAYLOAD_LENGTH);
        WebSocketServerHandshaker handShaker = wsFactory.newHandshaker(req);
        // newHandshaker returns null for an unsupported WebSocket version, and that case gets an
        // unsupported version response.
        if (handShaker == null) {
            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
            LOG.error("handshaker is null");
        } else {
            handShaker.handshake(channel, req);
        }
    }

    /**
     * Answers 403 with an explanatory body and closes the connection in finally, even if the write
     * throws; returns true when the request was rejected.
     */
    private boolean isHandlerChannelFull(ChannelHandlerContext ctx, FullHttpRequest req, WebSocketBusBase realHandler,
                                         Channel channel) {
        if (realHandler.isFull()) {
            LOG.error("websocket client[{}] pool is full, {}} rejected", realHandler.getMaxClientSize(), req.uri());
            try {
                sendHttpResponse(ctx, req, new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.FORBIDDEN, Unpooled.copiedBuffer("websocket pool is full, connect rejected",
                        CharsetUtil.UTF_8)));
            } finally {
                if (channel != null) {
                    channel.close();
                }
                ctx.close();
            }
            return true;
        }
        return false;
    }

    private boolean resetPipeline(ChannelHandlerContext ctx,
                                  SimpleChannelInboundHandler<? extends WebSocketFrame> handler) {
        ChannelPipeline pipeline = ctx.pipeline();
        // Removing this handler by its context name stops later traffic on the connection from
        // running the routing logic again.
        pipeline.remove(ctx.name());
        // Aggregated messages are capped at the same size as the handshaker's frame limit.
        pipeline.addLast(new WebSocketFrameAggregator(MAX_FRAME_PAYLOAD_LENGTH));
        pipeline.addLast("http-chunked", new ChunkedWriteHandler());
        String handlerKey = handler.getClass().getName();
        try {
            // Uses the class's no-argument constructor, so that constructor must be accessible;
            // the mapped instance itself is never added to any pipeline.
            pipeline.addLast(handlerKey, (ChannelHandler) handler.getClass().newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            LOG.error("{} get new instance failed", handlerKey);
            return false;
        }
        return true;
    }

    private void sendHttpResponse(ChannelHandlerContext ctx, FullHttpRequest req, FullHttpResponse res) {
        int code = res.status().code();
        // Non-200 statuses get their status text appended, so the pool-full body becomes the
        // rejection message followed by "403 Forbidden", and Content-Length below counts both.
        if (code != HttpResponseStatus.OK.code()) {
            ByteBuf buf = Unpooled.copiedBuffer(res.status().toString(), CharsetUtil.UTF_8);
            res.content().writeBytes(buf);
            buf.release();
        }
        HttpUtil.setContentLength(res, res.content().readableBytes());
        ChannelFuture channelFuture = ctx.channel().writeAndFlush(res);
        // The connection closes after the write when the client did not ask for keep-alive or when
        // the status is not 200.
        if (!HttpUtil.isKeepAlive(req) || code != HttpResponseStatus.OK.code()) {
            channelFuture.addListener(ChannelFutureListener.CLOSE);
        }
    }

    private String getWebSocketLocation(FullHttpRequest req) {
        String location = req.headers().get(HttpHeaderNames.HOST) + req.uri();
        return "wss://" + location;
    }

    /* log the websocket connection exception and close the context */
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is logged and the connection closed, and it is not passed on to later
        // handlers.
        LOG.error("WebSocketException on WebSocketConnection: ", cause);
        ctx.close();
    }
}
