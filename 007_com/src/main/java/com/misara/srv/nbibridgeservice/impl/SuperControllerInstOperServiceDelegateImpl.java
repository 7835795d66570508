/*
 * Bridges three HTTP operations to back-end handling by reading a size-limited, URL-decoded XML
 * request body and answering with an XML string. Both mobile queries parse the body into
 * InputForMobile, pass it with a fresh UUID query id to the injected IDataNBIService, and return
 * that id in a QueryIdOutput. The alarm operation parses an AlarmReq, posts it as JSON to a REST
 * path and wraps the reply in an AlarmRsp. Each operation reads its body through
 * extractRequestString and, on IOException, logs and returns an empty string.
 */
package com.misara.srv.nbibridgeservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.bsp.util.ReaderHelpper;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.historydata.service.impl.XMLCodeUtil;
import com.misara.srv.nbi.nm.model.xml.alarm.alarmreq.AlarmReq;
import com.misara.srv.nbi.nm.model.xml.alarm.alarmrsp.AlarmRsp;
import com.misara.srv.nbi.nm.model.xml.snchpreq.InputForMobile;
import com.misara.srv.nbi.nm.model.xml.snchpresp.QueryIdOutput;
import com.misara.srv.nbi.nm.service.inf.IDataNBIService;
import com.misara.srv.nbibridgeservice.delegate.SuperControllerInstOperServiceDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.io.input.BoundedInputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SuperControllerInstOperServiceDelegateImpl implements SuperControllerInstOperServiceDelegate {

    private static final Logger LOG = OssLogFactory.getLogger(SuperControllerInstOperServiceDelegateImpl.class);

    /**
     * Byte cap on the request body: 10 * 1024 = 10240 bytes, so a longer body reaches the XML
     * parser cut off at that byte.
     */
    private static final int UNIT = 10 * 1024;

    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    /**
     * Receives the parsed mobile queries together with the query id handed back to the caller.
     */
    @Autowired
    private IDataNBIService service;


    @Override
    public String getRealtimeDatasForMobile(HttpContext context) throws ServiceException {
        try {
            LOG.info("getRealtimeDatasForMobile start");
            StringBuffer tempDataBuf = extractRequestString(context);
            // The same id goes to the service and into the response, so the caller can match later
            // results; it is returned even when nothing was parsed or submitted.
            String queryId = UUID.randomUUID().toString();
            InputForMobile inputAdapted = XMLCodeUtil.readXML(tempDataBuf.toString(), InputForMobile.class);
            LOG.info("getRealtimeDatasForMobile input param: {}", JsonUtil.toJson(inputAdapted));
            // When no input was parsed, the service is skipped but a query id is still returned.
            if (inputAdapted != null) {
                service.receiveRTPDataForMobile(inputAdapted, queryId);
            }
            LOG.info("getRealtimeDatasForMobile end");
            QueryIdOutput queryIdOutput = new QueryIdOutput();
            queryIdOutput.setQueryId(queryId);
            return XMLCodeUtil.writeXMLAsString(queryIdOutput);
        } catch (IOException e) {
            // Callers get an empty string rather than an exception for read or parse failures of
            // this type.
            LOG.error("getRealtimeDatasForMobile Exception");
        }
        return "";
    }

    // Reads the request body (at most UNIT bytes) and URL-decodes it line by line
    private StringBuffer extractRequestString(HttpContext context) throws IOException, UnsupportedEncodingException {
        InputStream input = context.getHttpServletRequest().getInputStream();
        // The limit wraps the raw stream, so it counts bytes before UTF-8 decoding, not
        // characters.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new BoundedInputStream(input, UNIT), UTF_8));
        ReaderHelpper rHelpper = new ReaderHelpper(reader);
        String line = rHelpper.getLine();
        StringBuffer tempDataBuf = new StringBuffer();
        while (line != null) {
            // Line terminators are dropped and lines are decoded one at a time, so '+' becomes a
            // space and a bad % escape throws IllegalArgumentException, which the callers'
            // IOException handlers do not catch.
            tempDataBuf.append(URLDecoder.decode(line, "UTF-8"));
            line = rHelpper.getLine();
        }
        return tempDataBuf;
    }

    @Override
    public String createAlarmNotification(HttpContext context) throws ServiceException {
        try {
            StringBuffer tempDataBuf = extractRequestString(context);
            AlarmReq inputAlarmReq = XMLCodeUtil.readXML(tempDataBuf.toString(), AlarmReq.class);
            RestfulParametes restParametes = new RestfulParametes();
            // The whole request is sent as one JSON string under the form key "info".
            restParametes.put("info", JsonUtil.toJson(inputAlarmReq));
            RestfulResponse result = RestfulProxy.post("/rest/tutraffic/app-nbi/v1/reciever/markInfo", restParametes);
            // The raw response body is used as the notification stream identifier without further
            // parsing.
            String notificationStreamIdentifier = result.getResponseContent();
            AlarmRsp alarmRsp = new AlarmRsp();
            alarmRsp.setNotificationStreamIdentifier(notificationStreamIdentifier);
            return XMLCodeUtil.writeXMLAsString(alarmRsp);
        } catch (IOException e) {
            LOG.error("createAlarmNotification Exception");
        }
        return "";
    }

    @Override
    public String getHistoryDatasForMobile(HttpContext context) throws ServiceException {
        LOG.info("getHistoryDatasForMobile start");
        try {
            // Unlike the real-time variant, the id is created before the body is read, but the
            // result is the same: one id per call, shared by service and response.
            String queryId = UUID.randomUUID().toString();
            StringBuffer tempDataBuf = extractRequestString(context);
            InputForMobile inputAdapted = XMLCodeUtil.readXML(tempDataBuf.toString(), InputForMobile.class);
            LOG.info("getHistoryDatasForMobile input param: {}", JsonUtil.toJson(inputAdapted));
            if (inputAdapted != null) {
                service.receiveSNCHistoryDataForMobile(inputAdapted, queryId);
            }
            LOG.info("getHistoryDatasForMobile end");
            QueryIdOutput queryIdOutput = new QueryIdOutput();
            queryIdOutput.setQueryId(queryId);
            return XMLCodeUtil.writeXMLAsString(queryIdOutput);
        } catch (IOException e) {
            LOG.error("getHistoryDatasForMobile Exception");
        }
        return "";
    }
}
