/*
 * Spring component that reports a fixed license scene URI and answers resource queries for a scene
 * by delegating to the injected IResourceForLicenseScene. It also offers a getter and setter so
 * the service can be set without autowiring.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ResourceInfoForLicenseSceneWebDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.misara.app.sysconfig.as.service.inf.IResourceForLicenseScene;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  LicenseScene资源托管的实现类
 * <br/>
 */

@Component
public class ResourceInfoForLicenseSceneWebDelegateImpl implements
        ResourceInfoForLicenseSceneWebDelegate {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ResourceInfoForLicenseSceneWebDelegateImpl.class);
    
    private static final String LICENSE_URI="uTraffic/app/sysconfig/v1/license/scene";
    @Autowired
    private IResourceForLicenseScene resourceForLicenseScene;
    
    @Override
    public String getResUri() {
        // A warn-level line is logged on every call, so each lookup of the URI leaves a log entry.
        LOGGER.warn("[Commoninfo]: URI is registered for Resource Model");
        return LICENSE_URI;
    }
    @Override
    public List<ResourceForFunction> getResourceInfo(HttpContext httpContext, String sceneName, int fromLimit)
            throws ServiceException {
        // Scene name and fromLimit go to the service unchanged, and the context is not used.
        return resourceForLicenseScene.getResourceInfo(sceneName,fromLimit);
    }
    
    public IResourceForLicenseScene getResourceForLicenseScene() {
        return resourceForLicenseScene;
    }
    public void setResourceForLicenseScene(
            IResourceForLicenseScene resourceForLicenseScene) {
        this.resourceForLicenseScene = resourceForLicenseScene;
    }

}
