package com.misara.srv.sysconfig.emsconfig.ncesuper.intf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;

/**
 * Super Controller session management interface definition
 */
public interface INCESuperOperations {

    /**
     * Interface to create super controller instance
     *
     * @param requestBody
     *            instance creation request
     * @return SuperControllerInstanceResponse
     * @throws ServiceException
     *             exception
     */
    SuperControllerInstanceResponse createInstance(SuperControllerInstanceRequest requestBody)
        throws ServiceException;

    /**
     * Interface to delete super controller instance
     *
     * @param requestBody
     *            instance delete request
     * @return SuperControllerInstanceResponse
     * @throws ServiceException
     *             exception
     */
    SuperControllerInstanceResponse deleteInstance(SuperControllerInstanceRequest requestBody)
        throws ServiceException;

    /**
     * Get session status from session id
     *
     * @param sessionId
     *            session id
     * @return SuperControllerInstanceResponse
     */
    SuperControllerInstanceResponse getSessionStatus(String sessionId);

}
