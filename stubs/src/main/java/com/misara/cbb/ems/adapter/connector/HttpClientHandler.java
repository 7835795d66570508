package com.misara.cbb.ems.adapter.connector;

import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;

import java.io.IOException;

/**
 * Stand-in for the outside class HttpClientHandler of the EMS adapter: an Apache HttpClient 5
 * client using the given TLS socket factory (the default one when null).
 */
public class HttpClientHandler {
    private final CloseableHttpClient client;

    public HttpClientHandler(SSLConnectionSocketFactory factory) {
        PoolingHttpClientConnectionManagerBuilder builder = PoolingHttpClientConnectionManagerBuilder.create();
        if (factory != null) {
            builder.setSSLSocketFactory(factory);
        }
        client = HttpClients.custom().setConnectionManager(builder.build()).build();
    }

    public CloseableHttpResponse execute(HttpRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
