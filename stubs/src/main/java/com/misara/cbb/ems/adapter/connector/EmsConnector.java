package com.misara.cbb.ems.adapter.connector;

import com.misara.cbb.ems.adapter.model.EmsInfo;
import com.misara.cbb.ems.adapter.util.EnumServer;

import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.core5.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;

/**
 * Stand-in for the outside class EmsConnector: sends a prepared request to an EMS and gives back
 * its response, or null when the EMS cannot be reached.
 */
public class EmsConnector {
    private static final Logger LOGGER = LoggerFactory.getLogger(EmsConnector.class);

    private HttpClientHandler handler;

    public HttpResponse sendRequestToEms(EmsInfo emsInfo, SSLConnectionSocketFactory factory, HttpRequest request,
        EnumServer server) {
        handler = new HttpClientHandler(factory);
        try {
            return handler.execute(request);
        } catch (IOException e) {
            LOGGER.warn("request to {} of EMS {} failed: {}", server, emsInfo == null ? null : emsInfo.getEmsID(),
                e.getMessage());
            return null;
        }
    }

    public void closeHttpClient() {
        if (handler != null) {
            handler.close();
        }
    }
}
