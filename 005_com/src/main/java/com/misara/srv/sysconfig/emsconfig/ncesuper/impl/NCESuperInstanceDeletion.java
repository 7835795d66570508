/*
 * Handles a delete-instance request without doing the deletion itself. It finds the EMS registered
 * under the request's IP and derives two session IDs from it. It then queues a DELETE request
 * model on NCESuperOperationsBase for its background thread. The caller at once gets an unfinished
 * response carrying the session ID it can poll with.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.cbb.pubbean.ems.ServiceItem;

/**
 * This class handles the delete instance operation
 *
 */
public final class NCESuperInstanceDeletion
{
    private static final Logger LOGGER = OssLogFactory.getLog (NCESuperInstanceDeletion.class);

    private static final NCESuperInstanceDeletion INSTANCE = new NCESuperInstanceDeletion ();

    /**
     * Used twice: to derive the session ID for the EMS, and as the operation type the background
     * worker passes on to the EMS.
     */
    private static final String DELETE_OPERATION = "DELETE";

    private NCESuperInstanceDeletion ()
    {
        // Do nothing.
    }

    /**
     * Returns the singleton object
     *
     * @return singleton object of this class
     */
    public static NCESuperInstanceDeletion getInstance ()
    {
        return INSTANCE;
    }

    /**
     * Entry point to delete instance
     *
     * @param instanceRequest
     * @return
     */
    public SuperControllerInstanceResponse deleteInstance (final SuperControllerInstanceRequest instanceRequest)
    {
        LOGGER.info ("Delete instance request received");
        return deleteInstanceOnU2000 (instanceRequest);
    }

    /**
     * Returns a failed response when the request has no EMS details or no EMS is found for its IP;
     * in those cases nothing is queued.
     */
    private SuperControllerInstanceResponse deleteInstanceOnU2000 (
            final SuperControllerInstanceRequest instanceRequest)
    {
        if (null == instanceRequest.getEmsdetails ())
        {
            LOGGER.error ("EmsDetails is null");
            return NCESuperUtils.createFailedResponse ();
        }
        // The IP from the request is the only key used to find the EMS; an unknown IP ends the
        // request here.
        final ServiceItem servItem = NCESuperUtils
                .getEmsDetails (instanceRequest.getEmsdetails ().getIp ());
        if (null == servItem)
        {
            LOGGER.error ("EmsDetails not found for {} IP", instanceRequest.getEmsdetails ().getIp ());
            return NCESuperUtils.createFailedResponse ();
        }
        // sessionIDForSuper goes back to the caller, while the ID derived from it travels inside
        // the queued model and is used for the EMS calls and the progress map key.
        final String sessionIDForSuper = NCESuperUtils.getAdaptedSessionID (servItem, DELETE_OPERATION);
        final String sessionID = NCESuperUtils.getU2000SessionID (sessionIDForSuper);
        final NCEInstanRequestModel requestModel = new NCEInstanRequestModel ();
        requestModel.setInstanceRquest (instanceRequest);
        requestModel.setOperationType (DELETE_OPERATION);
        requestModel.setSessionID (sessionID);
        
        /* request data added to this queue, and thread processes the request in background */
        NCESuperOperationsBase.getInstance ().addToQ (requestModel);
        final SuperControllerInstanceResponse response = new SuperControllerInstanceResponse();
        
        // Always unfinished, because the request has only been queued at this point and the
        // background thread has not started on it.
        response.setFinished (false);
        response.setSessionID (sessionIDForSuper);
        
        return response;
    }
}
