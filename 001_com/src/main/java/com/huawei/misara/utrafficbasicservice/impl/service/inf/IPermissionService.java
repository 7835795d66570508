/*
 * Declares the service contract for checking several permission keys against one role list, with
 * one Boolean result for each key.
 */
package com.huawei.misara.utrafficbasicservice.impl.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.puer.framework.base.service.IService;

import java.util.Map;

public interface IPermissionService extends IService {
    /**
     * operids权限key、roleList角色列表
     *
     * @param operids:
     * @param roleList:
     **/
    Map<String, Boolean> checkPermissionKey(String[] operids, String roleList) throws ServiceException;
}
