/*
 * Answers a single-solution resource query by wrapping the solution name in a one-element list and
 * delegating to the shared SceneModelLoader instance.
 */
package com.misara.srv.sysconfig.license.scenemodel.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.misara.srv.sysconfig.license.scenemodel.modelloader.SceneModelLoader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class LicenseSceneManager implements ILicenseSceneManager {
    /**
     * 输入方案和特性ID，获取此特性的所有资源信息
     * @param solution 方案类型
     * @param featureID 特性id
     * @return 资源信息列表
     */
    @Override
    public List<ResourceForFunction> getResourceInfo(String solution, int featureID) throws ServiceException {
        // The loader takes a list of solutions. An unknown name or missing feature gives an empty
        // list rather than an error.
        List<String> solutions = new ArrayList<String>();
        solutions.add(solution);
        List<ResourceForFunction> resourceSpecification = SceneModelLoader.getInstance().getResourceInfo(solutions, featureID);
        return resourceSpecification;
    }
}
