package com.misara.cbb.ems.adapter.connector;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.ems.adapter.model.EmsInfo;
import com.misara.cbb.ems.adapter.util.EmsCommException;

import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.net.URIBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the outside class EmsConnectService: JSON calls over HTTPS to the REST interface of
 * one EMS (its first address and port), answers read back with Jackson.
 */
public class EmsConnectService {
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final SSLConnectionSocketFactory factory;

    private String floatIp;

    private Integer port;

    public EmsConnectService(EmsInfo emsInfo, SSLConnectionSocketFactory factory) {
        this(emsInfo, null, factory);
    }

    public EmsConnectService(EmsInfo emsInfo, Class<?> api, SSLConnectionSocketFactory factory) {
        this.factory = factory;
        if (emsInfo != null) {
            String ips = emsInfo.getEmsIPList();
            this.floatIp = ips == null ? null : ips.split(",")[0];
            this.port = emsInfo.getPort();
        }
    }

    public void setFloat_IP(String floatIp) {
        this.floatIp = floatIp;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String post(String path, Object body) {
        HttpRequest request = new HttpRequest("POST", url(path));
        request.setEntity(new StringEntity(toJson(body), ContentType.APPLICATION_JSON));
        return send(request);
    }

    public <T> T post(String path, Object body, Class<T> type) {
        return fromJson(post(path, body), type);
    }

    public <T> T get(String path, List<NameValuePair> params, Class<T> type) throws ServiceException {
        try {
            URIBuilder builder = new URIBuilder(url(path));
            if (params != null) {
                builder.addParameters(params);
            }
            return fromJson(send(new HttpRequest("GET", builder.build().toString())), type);
        } catch (java.net.URISyntaxException | EmsCommException e) {
            throw new ServiceException("EMS query " + path + " failed: " + e.getMessage(), e);
        }
    }

    private String url(String path) {
        return "https://" + floatIp + ":" + port + path;
    }

    private String send(HttpRequest request) {
        HttpClientHandler handler = new HttpClientHandler(factory);
        try (ClassicHttpResponse response = handler.execute(request)) {
            String content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity());
            if (response.getCode() >= 300) {
                throw new EmsCommException("EMS answered " + response.getCode() + " to " + request.getRequestUri());
            }
            return content;
        } catch (IOException | org.apache.hc.core5.http.ParseException e) {
            throw new EmsCommException("EMS call failed: " + e.getMessage(), e);
        } finally {
            handler.close();
        }
    }

    private static String toJson(Object body) {
        try {
            return body instanceof String ? (String) body : MAPPER.writeValueAsString(body);
        } catch (IOException e) {
            throw new EmsCommException("cannot write request", e);
        }
    }

    private static <T> T fromJson(String content, Class<T> type) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(content, type);
        } catch (IOException e) {
            throw new EmsCommException("cannot read answer", e);
        }
    }
}
