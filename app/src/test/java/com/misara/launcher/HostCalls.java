package com.misara.launcher;

import com.huawei.bsp.roa.host.RestHost;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * HTTP calls of the part tests to the started host.
 */
final class HostCalls {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private HostCalls() {
    }

    /**
     * Sends the request to the path of the host, with the body (none when null) and the content type
     * (no header when null).
     */
    static HttpResponse<String> call(RestHost host, String method, String path, String body, String type)
        throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.getPort() + path))
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (type != null) {
            request.header("Content-Type", type);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
