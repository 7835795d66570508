/*
 * Routes inventory sync requests and progress callbacks to the injected resource sync handler
 * whose type matches the request's resource type string. syncInv maps the request string to a
 * SyncResType and runs doResourceSync on each matching handler, keeping the last result.
 * sendProgress does the same lookup for a task and calls doSendProgress. Spring injects every
 * ResourceSyncHandler bean into the shared list.
 */
package com.misara.srv.invcollector.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.invcollector.resource.inf.ResourceSyncHandler;
import com.misara.srv.invcollector.service.inf.AdapterInvColTriggleService;
import com.misara.srv.invcollector.setting.SyncResType;
import com.misara.srv.invcollector.setting.TaskInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("adapterInvColTriggleService")
public class AdapterInvColTriggleServiceImpl implements AdapterInvColTriggleService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AdapterInvColTriggleServiceImpl.class);
    @Autowired
    List<ResourceSyncHandler> resourceSyncHandlers;
    @Override
    public InvSyncResponse syncInv(InvRequest request) throws ServiceException {
        InvSyncResponse response = new InvSyncResponse();
        LOGGER.warn("[Warn]:receive syncInv. request: {}", JsonUtil.toJson(request));

        try {
            // An unsupported type string throws ServiceException here, and the catch below turns
            // it into an error code on the empty response instead of propagating it.
            SyncResType syncResType = SyncResType.getSyncType(request.getSyncResType());
            for (ResourceSyncHandler resourceSyncHandler : resourceSyncHandlers) {
                // If no handler matches, the fresh empty response is returned; if several match,
                // the last one's result wins.
                if (resourceSyncHandler.getSyncResType() == syncResType)
                    response = resourceSyncHandler.doResourceSync(request);
            }
        } catch (ServiceException e) {
            LOGGER.warn("[Warn]:syncInv exception. e {}", e);
            response.setErrorcode("ServiceException");
        }
        return response;
    }

    @Override
    public void sendProgress(TaskInfo taskInfo) throws ServiceException {
        for (ResourceSyncHandler resourceSyncHandler : resourceSyncHandlers) {
            // The mapping sits inside the loop, so an unsupported resType throws ServiceException
            // out of this method uncaught, while an empty handler list maps and throws nothing.
            if (resourceSyncHandler.getSyncResType() != SyncResType.getSyncType(taskInfo.getResType()))
                continue;
            LOGGER.warn("[Warn]:receive syncInv. taskInfo.getResType(): {}", taskInfo.getResType());
            resourceSyncHandler.doSendProgress();
        }
    }
}
