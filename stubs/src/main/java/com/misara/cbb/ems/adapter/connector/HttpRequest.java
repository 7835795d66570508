package com.misara.cbb.ems.adapter.connector;

import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;

import java.net.URI;

/**
 * Stand-in for the outside class HttpRequest of the EMS adapter: an HTTP request of any method to
 * a full URL, sent by HttpClientHandler or EmsConnector.
 */
public class HttpRequest extends HttpUriRequestBase {
    private static final long serialVersionUID = 1L;

    public HttpRequest(String method, String url) {
        super(method, URI.create(url));
    }
}
