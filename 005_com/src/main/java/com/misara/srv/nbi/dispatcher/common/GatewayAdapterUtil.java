/*
 * Proxies an incoming servlet request to a remote HTTPS endpoint and copies the reply back into
 * the servlet response. One shared instance is built from an EmsInfo on the first getInstance
 * call. It loads a trust store and a PKCS#12 key store into a TLSv1.2 socket factory that both
 * forwarding paths use. forwardRequest targets the gateway base for collInfo and sends through
 * EmsConnector. forwardPmsNBIHTTPSReq asks a REST service for the target host and port, keeps the
 * last good answer, and sends through HttpClientHandler. Both paths build the outgoing request
 * with lodaHeader.
 */
package com.misara.srv.nbi.dispatcher.common;

import com.huawei.baize.web.security.uri.SecureURLUtils;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.ssl.util.SslContextUtil;
import com.misara.cbb.common.util.HttpContextUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.ems.adapter.connector.EmsConnector;
import com.misara.cbb.ems.adapter.connector.HttpClientHandler;
import com.misara.cbb.ems.adapter.connector.HttpRequest;
import com.misara.cbb.ems.adapter.model.EmsInfo;
import com.misara.cbb.ems.adapter.util.EmsAdapterUtil;
import com.misara.cbb.ems.adapter.util.EnumServer;
import com.misara.srv.nbi.dispatcher.http.HttpMethod;
import com.misara.srv.nbi.dispatcher.model.IRServerIPPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.LineIterator;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.ssl.DefaultHostnameVerifier;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.ClassicHttpResponse;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.HttpResponse;
import org.apache.hc.core5.http.io.entity.StringEntity;

public final class GatewayAdapterUtil {
    private static final Logger LOGGER = OssLogFactory.getLog(GatewayAdapterUtil.class);
    /**
     * Shared by all callers; getInstance sets it and killInstance clears it, both under the class
     * lock.
     */
    private static GatewayAdapterUtil instance = null;
    private final EmsInfo collInfo;
    /**
     * Built once in the constructor; if opening the stores or building the SSL context throws, it
     * stays null and only an error is logged.
     */
    private SSLConnectionSocketFactory connFactory;
    private HttpClientHandler httpClientHandler;
    /**
     * Last host and port that getURL resolved fully, kept so that a later failed lookup can still
     * reach that server.
     */
    private IRServerIPPort irServerDetails;

    /**
     * Opens both store files under SslContextUtil.SSL_IR_PATH; the try-with-resources closes both
     * streams once the SSL context has been built from them.
     */
    private GatewayAdapterUtil(EmsInfo emsInfo) {
        if (emsInfo == null) {
            throw new IllegalArgumentException("param cannot be null");
        }
        this.collInfo = emsInfo;
        String trustJKS = SslContextUtil.SSL_IR_PATH + File.separator + "trust.jks";
        String serverP12 = SslContextUtil.SSL_IR_PATH + File.separator + "server.p12";

        try (InputStream trustIn = Files.newInputStream(Paths.get(Paths.get(trustJKS).toString()));
             InputStream keyIn = Files.newInputStream(Paths.get(Paths.get(serverP12).toString()))) {
            SSLContext sslContext = SslContextUtil.getSslContext(trustIn, keyIn);
            // Limits connections to TLSv1.2, passes null so the default cipher suites are used,
            // and checks the server host name against its certificate.
            connFactory = new SSLConnectionSocketFactory(
                    sslContext,
                    new String[]{"TLSv1.2"},
                    null,
                    new DefaultHostnameVerifier());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException | UnrecoverableKeyException e) {
            LOGGER.error("Exception happens.");
        }
    }

    /**
     * Gets instance
     *
     * @param emsInfo EmsInfo
     *
     * @return GatewayAdapterUtil
     */
    public static GatewayAdapterUtil getInstance(EmsInfo emsInfo) {
        // Creation is lazy and runs under the class lock. Once an instance exists, later calls
        // return it and ignore their emsInfo argument, so a different EmsInfo only takes effect
        // after killInstance.
        synchronized (GatewayAdapterUtil.class) {
            if (null == instance) {
                instance = new GatewayAdapterUtil(emsInfo);
            }
            return instance;
        }
    }

    private SSLConnectionSocketFactory  getSSLConnectionSocketFactory() {
        return connFactory;
    }

    /**
     * Forwards the request to the collector gateway.
     *
     * @param gatewayUrl url
     * @param method method
     * @param request request
     * @param resp resp
     */
    public void forwardRequest(String gatewayUrl, HttpMethod method, HttpServletRequest request, HttpServletResponse resp) {
        try {
            String newUrl = EmsAdapterUtil.getGateWayUrlL(collInfo, gatewayUrl);
            StringBuilder urlBuilder = new StringBuilder(newUrl);
            urlBuilder.append(request.getContextPath()).append(request.getServletPath());
            String pathInfo = request.getPathInfo();
            if (pathInfo != null) {
                urlBuilder.append(pathInfo);
            }
            String requestString = request.getQueryString() != null ? "?" + request.getQueryString() : "";
            urlBuilder.append(requestString);
            newUrl = urlBuilder.toString();
            // Both normalizing and building the HttpRequest can throw URISyntaxException. Either
            // one is only logged, and no status or body is written to resp.
            newUrl = SecureURLUtils.normalizeURL(newUrl);

            HttpRequest httprequest = lodaHeader(method, request, newUrl);
            putResponse(resp, httprequest);
        } catch (URISyntaxException e) {
            LOGGER.error("construct request error.", e);
        }
    }

    /**
     * Sends through a new EmsConnector on each call and relays the upstream status, every header
     * and the body. A null reply becomes 502 Bad Gateway.
     */
    private void putResponse(HttpServletResponse resp, HttpRequest httprequest) {
        EmsConnector connector = new EmsConnector();
        HttpResponse response = connector.sendRequestToEms(collInfo, getSSLConnectionSocketFactory(), httprequest, EnumServer.COLLECTOR);
        if (response != null) {
            resp.setStatus(response.getCode());
            Header[] respHeaders = response.getHeaders();
            for (Header header : respHeaders) {
                resp.addHeader(header.getName(), header.getValue());
            }
            int httpStatusCode = response.getCode();
            String reasonPhrase = response.getReasonPhrase();
            LOGGER.info("Http StatusCode: {}, and http message: {}",httpStatusCode,reasonPhrase);
            // The cast expects the connector to return a classic blocking response, the type that
            // exposes getEntity.
            HttpEntity respEntity = ((ClassicHttpResponse) response).getEntity();
            if (respEntity != null) {
                try {
                    // The body is streamed straight to the client; the connector is closed only
                    // after this write.
                    respEntity.writeTo(resp.getOutputStream());
                } catch (IOException e) {
                    LOGGER.error("Failed to write the response body.");
                }
            }
        } else {
            try {
                resp.sendError(HttpServletResponse.SC_BAD_GATEWAY, "Send request failed.");
            } catch (IOException e) {
                LOGGER.error("sending failure");
            }
        }
        // Runs on both the success and the failure path, after any body has been copied.
        connector.closeHttpClient();
    }

    /**
     * Reads the body as UTF-8 and joins its lines with no separator, so line breaks are dropped.
     * An empty body yields an empty string. A read error logs a warning and returns whatever was
     * read before it.
     */
    private String readHTTPRequestBody(HttpServletRequest request) {
        if (null == request) {
            return null;
        }
        StringBuilder response = new StringBuilder();
        try (InputStream inputStream = request.getInputStream();
             BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            LineIterator it = new LineIterator(in);
            while (it.hasNext()) {
                String inputLine = it.next();
                response.append(inputLine);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to read the message body!!!");
        }

        return response.toString();
    }

    /**
     * kill instance
     */
    public static void killInstance() {
        // Only drops the reference. The next getInstance call builds a fresh instance, which
        // reloads the key stores and loses the cached IR server address.
        synchronized (GatewayAdapterUtil.class) {
            instance = null;
        }
    }

    /**
     * Forwards the request to the PMS NBI server over HTTPS.
     *
     * @param gatewayUrl url
     * @param method method
     * @param request request
     * @param resp resp
     *
     * @throws URISyntaxException URISyntaxException
     */
    public void forwardPmsNBIHTTPSReq(String gatewayUrl, HttpMethod method, HttpServletRequest request,
                                      HttpServletResponse resp) throws URISyntaxException {
        // Null means neither the fresh lookup nor the cached address supplied both host and port.
        // The client then gets 503 and nothing is forwarded.
        String newUrl = getURL(gatewayUrl);
        if(null == newUrl) {
            LOGGER.warn("get IR port and IP failed, returning.");
            try {
                resp.sendError(503, "get IR port and IP failed, returning.");
            } catch (IOException e) {
                LOGGER.error("sending failure");
            }
            return;
        }
        LOGGER.warn("Calling By restful :{}", newUrl);
        long startTime = System.currentTimeMillis();

        HttpRequest httprequest = lodaHeader(method, request, newUrl);
        LOGGER.info("params headers added.");
        CloseableHttpResponse response = null;
        // A new handler is made per call with the shared socket factory and closed at the end of
        // this method.
        HttpClientHandler clientHandler = new HttpClientHandler(getSSLConnectionSocketFactory());
        try {
            // On IOException the client gets 502 and response stays null, so the copy step below
            // is skipped.
            response = clientHandler.execute(httprequest);
            long costTime = System.currentTimeMillis() - startTime;
            LOGGER.warn("httpclient handler Time-consuming: {} milliseconds", costTime);
        } catch (IOException exp) {
            LOGGER.error("Send request failed.");
            LOGGER.error("IOException during Ems Interface call.");
            try {
                resp.sendError(HttpServletResponse.SC_BAD_GATEWAY, "Send request failed.");
            } catch (IOException e) {
                LOGGER.error("sending failure");
            }
        }
        // Copies the status, every header and the body, as putResponse does.
        if (response != null) {
            resp.setStatus(response.getCode());
            Header[] respHeaders = response.getHeaders();
            for (Header header : respHeaders) {
                resp.addHeader(header.getName(), header.getValue());
            }
            HttpEntity respEntity = response.getEntity();
            if (respEntity != null) {
                try {
                    respEntity.writeTo(resp.getOutputStream());
                } catch (IOException e) {
                    LOGGER.error("Failed to write the response body.");
                }
            }
        }
        // Reached after the send whether or not it succeeded. A URISyntaxException from lodaHeader
        // leaves the method before the handler exists.
        clientHandler.close();
    }

    private String getURL(String gatewayUrl) {
        IRServerIPPort ir = getCollectorIPandPort();
        if (null != ir && null != ir.getIpAddress() && null != ir.getPort()) {
            this.irServerDetails = ir;
            return "https://" + ir.getIpAddress() + ":" + ir.getPort() + gatewayUrl;

        } else {
            // fall back to the last known IR server address
            if (null != irServerDetails && null != irServerDetails.getIpAddress()
                    && null != irServerDetails.getPort()) {
                return "https://" + irServerDetails.getIpAddress() + ":" + irServerDetails.getPort() + gatewayUrl;
            } else {
                return null;
            }
        }
    }

    /**
     * GETs /rest/provisionservice/v1/pmsnbi/download and maps the JSON body onto IRServerIPPort. A
     * ServiceException returns null. A null response, or one with no content and a status other
     * than 200, returns the newly constructed object instead. getURL accepts that object only if
     * both its host and port are non-null.
     */
    private IRServerIPPort getCollectorIPandPort() {
        IRServerIPPort details = new IRServerIPPort();
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.putHttpContextHeader("Accept", "application/json");
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/provisionservice/v1/pmsnbi/download", restfulParametes);
            if (null != response && ( null != response.getResponseContent() || 200 == response.getStatus())) {
                details = JsonUtil.fromJson(response.getResponseContent(), IRServerIPPort.class);
            }
        } catch (ServiceException e) {
            LOGGER.error("ServiceException {}", e.getMessage());
            return null;
        }
        return details;
    }

    private void closeHttpClient() {
        if (null != httpClientHandler) {
            httpClientHandler.close();
            httpClientHandler = null;
        }
    }


    /**
     * Copies every client header except those EmsAdapterUtil.isIgnorHeader rejects, keeping each
     * value of a repeated header, then attaches the body as an application/json entity.
     */
    private HttpRequest lodaHeader(HttpMethod method, HttpServletRequest request, String newUrl) throws URISyntaxException {
        HttpRequest httprequest = new HttpRequest(method.getMethod(), newUrl);
        Enumeration<String> headers= request.getHeaderNames();
        while (headers.hasMoreElements()) {
            String header= headers.nextElement();
            if (EmsAdapterUtil.isIgnorHeader(header)) {
                continue;
            }
            Enumeration<String> values = request.getHeaders(header);
            while (values.hasMoreElements()) {
                String value=values.nextElement();
                httprequest.addHeader(header, value);
            }
        }
        String requestBody = readHTTPRequestBody(request);
        if (null != requestBody) {
            HttpEntity entity = new StringEntity(requestBody, ContentType.APPLICATION_JSON);
            httprequest.setEntity(entity);
        }

        // Adds the caller's login address, as HttpContextUtil reports it, under SENDER_IP.
        httprequest.addHeader("SENDER_IP", HttpContextUtil.getLoginAddress(request));

        // These three are set after the copied headers, so the request carries fixed values for
        // User-Agent (empty), Accept and Accept-Charset.
        httprequest.setHeader("User-Agent", "");
        httprequest.setHeader("Accept", "application/json;q=1;version=1.0");
        httprequest.setHeader("Accept-Charset", "utf-8;q=1");
        return httprequest;
    }
}
