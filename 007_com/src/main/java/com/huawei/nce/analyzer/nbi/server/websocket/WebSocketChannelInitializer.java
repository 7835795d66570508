/*
 * Sets up the pipeline of each accepted connection: TLS that requires client certificates, an HTTP
 * codec, a 64 KiB request aggregator, and a WebSocketChannelInboundHandler that shares the one
 * routeMap. Each channel gets a new SSLEngine created from the shared SSLContext.
 */
package com.huawei.nce.analyzer.nbi.server.websocket;

import com.misara.srv.nbi.historydata.util.NbiAppPropMgr;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.ssl.SslHandler;

import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/*Channel Initializer*/

/**
 * <pre>
 *   init chanel about websocket pipeline
 *
 * add handler into pipeline.
 *
 * </pre>
 */
public class WebSocketChannelInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * Request bodies over 65536 bytes are refused by the aggregator before they reach the handler.
     */
    private static final int MAX_CONTENT_LENGTH = 65536;

    private final SSLContext sslContext;
    private final Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> routeMap;

    /*
    Constructor requires some route-info.
    */
    public WebSocketChannelInitializer(SSLContext sslContext,
                                       Map<String, ? extends SimpleChannelInboundHandler<? extends WebSocketFrame>> routeMap) {
        this.sslContext = sslContext;
        this.routeMap = routeMap;
    }

    @Override
    protected void initChannel(SocketChannel socketChannel) throws Exception {
        SSLEngine engine = sslContext.createSSLEngine();
        // Server mode together with setNeedClientAuth makes the handshake fail when the client
        // presents no certificate.
        engine.setUseClientMode(false);
        // require client certificates (mutual authentication)
        engine.setNeedClientAuth(true);
        engine.setEnabledProtocols(new String[]{"TLSv1.2"});
        // Only TLSv1.2 and the configured suites are offered, and an unsupported suite name makes
        // setEnabledCipherSuites throw IllegalArgumentException.
        engine.setEnabledCipherSuites(getEnabledCipherSuites());
        ChannelPipeline pipeline = socketChannel.pipeline();
        // The SSL handler comes first so the HTTP codec receives decrypted bytes.
        pipeline.addLast("ssl", new SslHandler(engine));
        pipeline.addLast("http-codec", new HttpServerCodec());
        pipeline.addLast("aggregator", new HttpObjectAggregator(MAX_CONTENT_LENGTH));
        pipeline.addLast("handler", new WebSocketChannelInboundHandler(routeMap));
    }

    private String[] getEnabledCipherSuites() {
        String includeCipherSuites =
                NbiAppPropMgr.getInstance().getValue("includeCipherSuites",
                        "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,"
                                + "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,"
                                + "TLS_DHE_DSS_WITH_AES_128_GCM_SHA256,TLS_DHE_DSS_WITH_AES_256_GCM_SHA384,"
                                + "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,TLS_DHE_RSA_WITH_AES_256_GCM_SHA384");
        // The split does not trim, so a configured value such as "a, b" keeps the leading space in
        // the second name.
        return includeCipherSuites.split(",");
    }
}
