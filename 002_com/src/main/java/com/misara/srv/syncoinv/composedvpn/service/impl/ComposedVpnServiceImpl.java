/*
 * Routes composed VPN work to the operation beans. Mark, add and update each go to a
 * ComposedVpnOperteService chosen by bean name, and deletion of unmarked VPNs goes to the delete
 * service. The three list methods skip the call entirely, with no logging, when the list is null
 * or empty. As a result, an operation service reached through this class never gets an empty list
 * from it.
 */
package com.misara.srv.syncoinv.composedvpn.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnDeleteService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnOperteService;
import com.misara.srv.syncoinv.composedvpn.service.inf.ComposedVpnService;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("composeVpnService")
public class ComposedVpnServiceImpl implements ComposedVpnService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnServiceImpl.class);

    @Autowired
    @Qualifier("composeVpnMarkService")
    private ComposedVpnOperteService composedVpnMarkService;

    @Autowired
    @Qualifier("composedVpnAddService")
    private ComposedVpnOperteService composedVpnAddService;

    @Autowired
    @Qualifier("composedVpnUpdateService")
    private ComposedVpnOperteService composedVpnUpdateService;

    @Autowired
    @Qualifier("composedVpnDeleteService")
    private ComposedVpnDeleteService composedVpnDeleteService;

    @Override
    public void markComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {
        // Only a non-empty list is passed on. The operation service then checks the task id and
        // task type and may throw ServiceException.
        if (!CollectionUtils.isEmpty(composedVpns)) {
            LOGGER.info("[CommonInfo]: markComposedVpn taskId {} taskType {}", taskId, taskType);
            composedVpnMarkService.operteComposedVpn(taskId, taskType, composedVpns);
        }
    }

    /**
     * 添加组合VPN资源
     * @param taskId 任务ID
     * @param taskType 任务对象
     * @param composedVpns 组合VPN列表
     * @throws ServiceException
     */
    @Override
    public void addComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {
        if (!CollectionUtils.isEmpty(composedVpns)) {
            LOGGER.info("[CommonInfo]: addComposedVpn taskId {} taskType {}", taskId, taskType);
            composedVpnAddService.operteComposedVpn(taskId, taskType, composedVpns);
        }
    }

    /**
     * 更新组合VPN资源
     * @param taskId 任务ID
     * @param taskType 任务对象
     * @param composedVpns 组合VPN列表
     * @throws ServiceException
     */
    @Override
    public void updateComposedVpn(String taskId, SyncTask taskType, List<ComposedVpn> composedVpns)
            throws ServiceException {
        if (!CollectionUtils.isEmpty(composedVpns)) {
            LOGGER.info("[CommonInfo]: updateComposedVpn taskId {} taskType {}", taskId, taskType);
            composedVpnUpdateService.operteComposedVpn(taskId, taskType, composedVpns);
        }
    }

    /**
     * Unlike the list methods, this one has no input check. taskId and taskType go straight to
     * deleteUnmarked, which pages, collects and deletes as described there.
     */
    @Override
    public void deleteUnmarkedComposedVpn(String taskId, SyncTask taskType)
            throws ServiceException {
        LOGGER.info("[CommonInfo]: deleteUnmarkedComposedVpn taskId {} taskType {}", taskId, taskType);
        composedVpnDeleteService.deleteUnmarked(taskId, taskType);
    }
}
