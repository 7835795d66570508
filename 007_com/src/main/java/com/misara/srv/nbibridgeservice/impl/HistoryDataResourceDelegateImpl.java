/*
 * A REST delegate for history data queries that passes request strings to IHistoryDataService. The
 * view and top-N endpoints first reject an empty request, or one containing characters outside a
 * whitelist, with status 400. getHistoryDatas passes its request through without checks, and
 * getStatus returns fixed text.
 */
package com.misara.srv.nbibridgeservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbi.historydata.service.inf.IHistoryDataService;
import com.misara.srv.nbibridgeservice.delegate.HistoryDataResourceDelegate;
import com.misara.srv.nbibridgeservice.model.ResponseExt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HistoryDataResourceDelegateImpl implements HistoryDataResourceDelegate {

    private static final Logger LOG = OssLogFactory.getLogger(HistoryDataResourceDelegateImpl.class);

    /**
     * Allowed characters are CJK ideographs U+4E00 to U+9FA5, ASCII letters and digits, hyphen,
     * underscore, whitespace, percent, backslash, braces, colon, comma, period, double quote and
     * square brackets. Because the pattern is anchored at both ends, find must match the whole
     * string. For example, {"a":1} passes, but a request containing '/' or '=' fails.
     */
    private static final String REGEXP = "^[\\u4E00-\\u9FA5A-Za-z0-9-_\\s%\\\\{}:,.\"\\[\\]]+$";

    @Autowired
    IHistoryDataService service;

    public HistoryDataResourceDelegateImpl() {
        LOG.info("construct IEMResource");
    }

    @Override
    public ResponseExt getViewHistoryData(HttpContext context, String request) throws ServiceException {
        LOG.info("Request : getViewHistoryData request : {}", request);

        if (StringUtils.isEmpty(request)) {
            throw new ServiceException("request is empty", 400);
        }
        // The pattern is compiled again on every call; getTopNViewHistoryData repeats the same
        // check.
        Pattern pattern = Pattern.compile(REGEXP);
        Matcher matcher = pattern.matcher(request);
        if (!matcher.find()) {
            throw new ServiceException("request is invalid", 400);
        }

        ResponseExt response = service.getViewHistoryData(request);
        LOG.info("Response : getViewHistoryData response : {}", response);
        return response;
    }

    @Override
    public ResponseExt getHistoryDatas(HttpContext context, String historyDataReq) throws ServiceException {
        LOG.info("Request : getHistoryDatas request : {}", historyDataReq);
        // No emptiness or whitelist check is done here, and the response itself is not logged.
        ResponseExt response = service.getHistoryDatas(historyDataReq);
        LOG.info("Response : getHistoryDatas Response");
        return response;
    }

    @Override
    public String getStatus(HttpContext context) {
        LOG.info("Request : Check status of Event monitor");
        // Returns constant text without calling the service.
        return "NBI App IEMHistoryData is UP...";
    }

    @Override
    public ResponseExt getTopNViewHistoryData(HttpContext context, String request) throws ServiceException {
        LOG.info("Request : getTopNViewHistoryData request : {}", request);

        if (StringUtils.isEmpty(request)) {
            throw new ServiceException("request is empty", 400);
        }
        Pattern pattern = Pattern.compile(REGEXP);
        Matcher matcher = pattern.matcher(request);
        if (!matcher.find()) {
            throw new ServiceException("request is invalid", 400);
        }
        // Reached only after the request has passed the same empty and whitelist checks as
        // getViewHistoryData.
        ResponseExt response = service.getTopNViewHistoryData(request);
        LOG.info("Response : getTopNViewHistoryData Response : {}", response);
        return response;
    }

}
