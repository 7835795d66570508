/*
 * Contract for starting an inventory sync from a request and for pushing a tracked task's progress
 * to the handler of its resource type.
 */
package com.misara.srv.invcollector.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.InvRequest;
import com.huawei.clouddragon.analyzeradapterservice.model.InvSyncResponse;
import com.misara.srv.invcollector.setting.TaskInfo;

public interface AdapterInvColTriggleService {
    InvSyncResponse syncInv(InvRequest request) throws ServiceException;

    void sendProgress(TaskInfo taskInfo) throws ServiceException;
}
