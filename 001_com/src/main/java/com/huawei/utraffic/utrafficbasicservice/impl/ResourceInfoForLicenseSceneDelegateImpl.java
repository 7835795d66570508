/*
 * Spring component that answers license scene resource queries by passing the scene name and
 * fromLimit to the injected ILicenseSceneManager and returning its list unchanged. The HttpContext
 * is not used, and no argument is checked here.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.misara.srv.sysconfig.license.scenemodel.service.ILicenseSceneManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  LicenseScene资源托管的实现类
 * <br/>
 */

@Component
public class ResourceInfoForLicenseSceneDelegateImpl implements ResourceInfoForLicenseSceneDelegate {

    @Autowired
    private ILicenseSceneManager licenseSceneMgr;
    
    @Override
    public List<ResourceForFunction> getResourceInfo(HttpContext httpContext, String sceneName, int fromLimit)
            throws ServiceException {
        
        // fromLimit is passed through as is; any range rule on it is left to the manager.
        return licenseSceneMgr.getResourceInfo(sceneName,fromLimit);
    }

}
