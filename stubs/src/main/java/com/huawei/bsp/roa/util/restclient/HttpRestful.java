package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.RestHost;
import com.huawei.bsp.roa.host.Settings;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's REST client: sends real HTTP requests through java.net.http to the
 * host and port of the settings (rest.host, default 127.0.0.1; rest.port, default the port of the
 * host started in this program, else host.port) for
 * URLs of the form "/rest/...", and to full http(s) URLs as given. Query parameters go into the
 * query string, the raw data is the body.
 */
public class HttpRestful implements Restful {
    private static final HttpClient CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(10))
        .followRedirects(HttpClient.Redirect.NORMAL)
        .build();

    @Override
    public RestfulResponse get(String url, RestfulParametes parametes) throws ServiceException {
        return send("GET", url, parametes, null);
    }

    @Override
    public RestfulResponse get(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("GET", url, parametes, options);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes) throws ServiceException {
        return send("POST", url, parametes, null);
    }

    @Override
    public RestfulResponse post(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("POST", url, parametes, options);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes parametes) throws ServiceException {
        return send("PUT", url, parametes, null);
    }

    @Override
    public RestfulResponse put(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("PUT", url, parametes, options);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes parametes) throws ServiceException {
        return send("DELETE", url, parametes, null);
    }

    @Override
    public RestfulResponse delete(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("DELETE", url, parametes, options);
    }

    @Override
    public RestfulResponse patch(String url, RestfulParametes parametes) throws ServiceException {
        return send("PATCH", url, parametes, null);
    }

    @Override
    public RestfulResponse patch(String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        return send("PATCH", url, parametes, options);
    }

    /** The full URI of a call: the configured host for a path, the query parameters with a value appended. */
    static URI uri(String url, RestfulParametes parametes) {
        StringBuilder full = new StringBuilder(url.startsWith("http://") || url.startsWith("https://") ? "" : base());
        full.append(url.startsWith("/") || full.length() == 0 ? "" : "/").append(url);
        if (parametes != null && parametes.getParamMap() != null && !parametes.getParamMap().isEmpty()) {
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> param : parametes.getParamMap().entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                full.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
                separator = '&';
            }
        }
        return URI.create(full.toString());
    }

    /** The configured host of "/rest/..." calls. */
    private static String base() {
        String port = RestHost.startedPort() > 0 ? String.valueOf(RestHost.startedPort())
            : Settings.get("host.port", "18080");
        return "http://" + Settings.get("rest.host", "127.0.0.1") + ':' + Settings.get("rest.port", port);
    }

    private RestfulResponse send(String method, String url, RestfulParametes parametes, RestfulOptions options)
        throws ServiceException {
        if (url == null) {
            throw new ServiceException("url is null", 400);
        }
        String body = parametes == null ? null : parametes.getRawData();
        HttpRequest.Builder request = HttpRequest.newBuilder(uri(url, parametes))
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        if (options != null && options.getRestTimeout() > 0) {
            request.timeout(Duration.ofMillis(options.getRestTimeout()));
        }
        boolean typed = false;
        if (parametes != null && parametes.getHeaderMap() != null) {
            for (Map.Entry<String, String> header : parametes.getHeaderMap().entrySet()) {
                if (header.getValue() != null && !"content-length".equalsIgnoreCase(header.getKey())
                    && !"host".equalsIgnoreCase(header.getKey())) {
                    request.header(header.getKey(), header.getValue());
                    typed |= "content-type".equalsIgnoreCase(header.getKey());
                }
            }
        }
        if (body != null && !typed) {
            request.header("Content-Type", "application/json;charset=UTF-8");
        }
        HttpResponse<byte[]> answer;
        try {
            answer = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException e) {
            throw new ServiceException(method + ' ' + url + " failed: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ServiceException(method + ' ' + url + " interrupted", e);
        }
        RestfulResponse response = new RestfulResponse();
        response.setStatus(answer.statusCode());
        byte[] content = answer.body();
        int length = options != null && options.getBodySize() > 0 ? Math.min(options.getBodySize(), content.length)
            : content.length;
        response.setResponseContent(new String(content, 0, length, StandardCharsets.UTF_8));
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : answer.headers().map().entrySet()) {
            headers.put(header.getKey(), String.join(",", header.getValue()));
        }
        response.setRespHeaderMap(headers);
        return response;
    }
}
