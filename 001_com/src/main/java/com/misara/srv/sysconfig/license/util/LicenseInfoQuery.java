/*
 * Fetches the platform license functions and resources over REST and returns them as JSON text.
 * getFunction re-serializes the functions document. getResource starts from that same object and
 * adds each top-level key of the resources document as a field set to true. When the JSON cannot
 * be parsed, both return an empty object "{}"; REST failures surface as ServiceException.
 */
package com.misara.srv.sysconfig.license.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.io.IOException;
import java.util.Iterator;

/**
 * 功能、资源项查询
 *
 */
public final class LicenseInfoQuery {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(LicenseInfoQuery.class);

    private LicenseInfoQuery(){}

    /**
     * Calls the functions endpoint through RestAdapter on the backend proxy with empty parameters
     * and returns the raw body; any status other than 200 is logged and raised as a
     * ServiceException.
     */
    private static String getFunctions() throws ServiceException {
        RestfulParametes restParam = new RestfulParametes();

        try {
            RestfulResponse res = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/plat/license/v1/functions", restParam);
            if (200 != res.getStatus()) {
                LOGGER.warn("[Commoninfo]: getFunction from plat failed:  {}", res.getResponseContent());
                throw new ServiceException("MisaRaLicenselSrv#getFunctions is error, plat failed");
            }
            return res.getResponseContent();
        } catch (ServiceException e) {
            LOGGER.error("[Commoninfo]: getFunctions failed, {}", e.toString());
            throw new ServiceException(e.getId(),e);
        }
    }

    private static String getResources() throws ServiceException {
        RestfulParametes restParam = new RestfulParametes();

        try {
            // Goes through RestfulProxy rather than RestAdapter; the status handling matches
            // getFunctions.
            RestfulResponse res =  RestfulProxy.get("/rest/plat/license/v1/resources", restParam);
            if (200 != res.getStatus()) {
                LOGGER.warn("[Commoninfo]: getResources from plat failed:  {}", res.getResponseContent());
                throw new ServiceException("MisaRaLicenselSrv#getResources is error, plat failed");
            }
            return res.getResponseContent();
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: getResources failed, {}", e.toString());
            throw new ServiceException(e.getId(), e);
        }
    }

    public static String getFunction() throws ServiceException {
        LOGGER.warn("[Begin], enter MisaRaLicenselSrv#getFunction()");
        ObjectNode oFunctionJsonNode = JsonNodeFactory.instance.objectNode();
        try {
            String functions = getFunctions();
            ObjectMapper mapper = new ObjectMapper();
            // Jackson parse failures are IOExceptions and are swallowed below, which leaves the
            // empty node; a ServiceException from getFunctions is not caught and propagates.
            oFunctionJsonNode = (ObjectNode) mapper.readTree(functions);
        } catch (IOException e) {
            LOGGER.error("[ServiceException]: MisaRaLicenselSrv#getFunction() have error.{}", e.getMessage());
        }
        LOGGER.warn("[End], exit MisaRaLicenselSrv#getFunction()");
        return oFunctionJsonNode.toString();
    }

    public static String getResource() throws ServiceException {
        LOGGER.warn("[Begin], enter MisaRaLicenselSrv#getFunction()");
        ObjectNode oFunctionJsonNode = JsonNodeFactory.instance.objectNode();
        try {
            String functions = getFunctions();
            ObjectMapper mapper = new ObjectMapper();
            oFunctionJsonNode = (ObjectNode) mapper.readTree(functions);

            // Only the field names of the resources object are used and their values are dropped.
            // Example: functions {"f1":false} with resources {"r1":{...}} gives
            // {"f1":false,"r1":true}; a resource key equal to a function key overwrites that field
            // with true.
            String resKey = getResources();
            JsonNode oResJsonNode = mapper.readTree(resKey);
            Iterator<String> it = oResJsonNode.fieldNames();
            while (it.hasNext()) {
                oFunctionJsonNode.put(it.next(), true);
            }
        } catch (IOException e) {
            LOGGER.error("[ServiceException]: MisaRaLicenselSrv#getResource() have error.{}", e.getMessage());
        }
        LOGGER.warn("[End], exit MisaRaLicenselSrv#getResource()");
        return oFunctionJsonNode.toString();
    }
}
