/*
 * Bridges three super-controller instance calls to the injected NCE super operations service.
 * Create and delete receive the request as a raw JSON string, parse it into a
 * SuperControllerInstanceRequest and pass it on. The session status call forwards its string ID
 * without parsing. Each method returns the service's response object unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.TrafficCollectorServiceNCESuperDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.emsconfig.ncesuper.intf.INCESuperOperations;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 功能描述：通过超控器创建实例的服务Delegate关联实现类
 * </p>
 *
 */
@Component
public class TrafficCollectorServiceNCESuperDelegateImpl implements TrafficCollectorServiceNCESuperDelegate {

    /**
     * NCE Super operations object.
     */
    @Autowired
    private INCESuperOperations nceSuperOperations;

    /**
     * {@inheritDoc}
     *
     * @see TrafficCollectorServiceNCESuperDelegate
     *      #createMonitorInstance()
     */
    @Override
    public SuperControllerInstanceResponse createMonitorInstance(HttpContext context,
            String oInstanceReq) throws ServiceException {
        // No null check follows the parse, so whatever JsonUtil yields for an empty or malformed
        // string goes straight to createInstance.
        SuperControllerInstanceRequest requestParsed =
                JsonUtil.fromJson(oInstanceReq, SuperControllerInstanceRequest.class);
        return nceSuperOperations.createInstance(requestParsed);
    }

    /**
     * {@inheritDoc}
     *
     * @see TrafficCollectorServiceNCESuperDelegate
     *      #deleteMonitorInstance()
     */
    @Override
    public SuperControllerInstanceResponse deleteMonitorInstance(HttpContext context,
            String request) throws ServiceException {
        SuperControllerInstanceRequest requestParsed =
                JsonUtil.fromJson(request, SuperControllerInstanceRequest.class);
        // Delete parses into the same request type as create, so both operations share one JSON
        // request shape.
        return nceSuperOperations.deleteInstance(requestParsed);

    }

    /**
     * {@inheritDoc}
     *
     * @see TrafficCollectorServiceNCESuperDelegate
     *      #getSessionStatus()
     */
    @Override
    public SuperControllerInstanceResponse getSessionStatus(HttpContext context,
            String sessionID) throws ServiceException {
        // The session ID stays a string here, unlike the long ID taken by the instance manager
        // delegate.
        return nceSuperOperations.getSessionStatus(sessionID);
    }
}
