/*
 * Resolves the resources of one feature under a named solution, returning the resources its
 * license settings allow.
 */
package com.misara.srv.sysconfig.license.scenemodel.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

public interface ILicenseSceneManager {
    /**
     * 输入方案和特性ID，获取此特性的所有资源信息
     * @param solutionList 方案类型
     * @param featureId 特性id
     * @return 资源信息列表
     */
    List<ResourceForFunction> getResourceInfo(String solutionList, int featureId) throws ServiceException;
}
