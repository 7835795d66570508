/*
 * Adapts IEM monitor-instance REST calls to an injected IEMTaskHandler. One method converts the
 * incoming request into the handler's model by a JSON round trip and runs a config operation. The
 * other asks the handler for a session's status. Both map the handler's result back to the REST
 * response type the same way, by serializing it and reading it back, so fields carry over by
 * matching JSON names and a null result becomes an empty response object.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.IEMTaskServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.IEMInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.IEMMonitorInstanceResponse;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.monitorinstance.model.MonitorInstanceRequest;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.srv.calculation.adaptor.collector.util.StringUtil;
import com.misara.srv.iemoneminute.IEMTaskHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IEMTaskServiceDelegateImpl implements IEMTaskServiceDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(IEMTaskServiceDelegateImpl.class);

    @Autowired
    IEMTaskHandler iemTaskHandler;

    /**
     * Returns null, not an empty response, when the request itself is null; the operation type is
     * read from the REST request and passed to the handler beside the converted model.
     */
    @Override
    public IEMMonitorInstanceResponse iemTaskInstanceConfig(HttpContext oHttpContext, IEMInstanceRequest request)
            throws ServiceException {
        if (request != null) {
            LOGGER.info("IEM task instance config request : {}",
                    LogMaskUtil.filterHiddernField(JsonUtil.toJson(request)));
            // Fields move from the REST request into MonitorInstanceRequest only by their JSON
            // names.
            MonitorInstanceRequest modelRequest = JsonUtil.fromJson(JsonUtil.toJson(request),
                    MonitorInstanceRequest.class);
            MonitorInstanceResponse modelResponse =
                    iemTaskHandler.iemTaskInstanceConfig(request.getOprtype(), modelRequest);
            IEMMonitorInstanceResponse response = new IEMMonitorInstanceResponse();
            if (modelResponse != null) {
                response = JsonUtil.fromJson(JsonUtil.toJson(modelResponse),
                        IEMMonitorInstanceResponse.class);
            }
            return response;
        } else {
            LOGGER.error("Request is null ");
            return null;
        }
    }

    @Override
    public IEMMonitorInstanceResponse iemTaskInstanceConfigStatus(HttpContext oHttpContext, String sessionId)
            throws ServiceException {
        LOGGER.warn("Received an IEM instance config status request");
        long session = 0;
        // When StringUtil reports the id empty, session stays 0 and is still passed to the
        // handler; any other text must parse as a long or parseLong throws NumberFormatException.
        if (!StringUtil.isEmpty(sessionId)) {
            session = Long.parseLong(sessionId);
        }

        MonitorInstanceResponse modelResponse = iemTaskHandler.iemTaskInstanceConfigStatus(session);
        IEMMonitorInstanceResponse response = new IEMMonitorInstanceResponse();
        if (null != modelResponse) {
            response = JsonUtil.fromJson(JsonUtil.toJson(modelResponse),
                    IEMMonitorInstanceResponse.class);
        }
        return response;
    }



}
