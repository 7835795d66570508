/*
 * A Spring component named nceSuperOperations that serves the create, delete and session-status
 * operations. Create and delete requests are first checked by the common validation: invalid ones
 * get a 400 error, and valid ones are handed to the creation or deletion singleton. Status lookups
 * go straight to the session-status singleton without validation.
 */
package com.misara.srv.sysconfig.emsconfig.ncesuper.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceResponse;
import com.misara.srv.sysconfig.emsconfig.common.CommonValidation;
import com.misara.srv.sysconfig.emsconfig.ncesuper.intf.INCESuperOperations;

import org.springframework.stereotype.Component;

/**
 * Implements the interface
 * 
 */
@Component("nceSuperOperations")
public class NCESuperOperationsImpl implements INCESuperOperations
{
    private static final Logger LOGGER = OssLogFactory.getLog (NCESuperOperationsImpl.class);

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public SuperControllerInstanceResponse createInstance (
            final SuperControllerInstanceRequest instanceRequest)
            throws ServiceException
    {
        // A failed check throws before anything is queued, so no session ID is produced for a
        // rejected request.
        if (!CommonValidation.INSTANCE_COMMON_VALIDATION.validateInstaceRequest (instanceRequest))
        {
            LOGGER.error ("Validation of Instace creation request failed");
            final ServiceException badrequestException = new ServiceException ();
            // The 400 code lets the caller tell a malformed request apart from other service
            // failures.
            badrequestException.setHttpCode (400);
            throw badrequestException;
        }
        LOGGER.error ("Received create instance request");
        return NCESuperInstanceCreation.getInstance ().createInstance (instanceRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SuperControllerInstanceResponse deleteInstance (final SuperControllerInstanceRequest instanceRequest)
            throws ServiceException
    {
        // Delete requests go through the same validation routine as create requests, so both must
        // satisfy the same rules.
        if (!CommonValidation.INSTANCE_COMMON_VALIDATION.validateInstaceRequest (instanceRequest))
        {
            LOGGER.error ("Validation of Instace creation request failed");
            final ServiceException badrequestException = new ServiceException ();
            badrequestException.setHttpCode (400);
            throw badrequestException;
        }
        LOGGER.error ("Received delete instance request");
        // The deletion call returns at once with an unfinished response; the caller follows the
        // work through getSessionStatus using the returned session ID.
        return NCESuperInstanceDeletion.getInstance ().deleteInstance (instanceRequest);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public SuperControllerInstanceResponse getSessionStatus (final String sessionId)
    {
        LOGGER.error ("Received getSessionStatus instance request");
        // The session ID is passed through unchecked; handling of unknown or null IDs is left to
        // the session-status handler.
        return NCESuperGetSessionStatus.getInstance ().getSessionDetails (sessionId);
    }
}
