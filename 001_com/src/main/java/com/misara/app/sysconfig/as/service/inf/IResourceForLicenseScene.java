/*
 * Declares a lookup that returns ResourceForFunction entries for a scene type and an integer
 * resource type, and can fail with ServiceException.
 */
package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;

import java.util.List;

public interface IResourceForLicenseScene {
    List<ResourceForFunction> getResourceInfo(String sceneType, int resType) throws ServiceException;
}
