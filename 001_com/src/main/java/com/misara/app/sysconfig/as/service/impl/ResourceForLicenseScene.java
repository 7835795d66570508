package com.misara.app.sysconfig.as.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.misara.app.sysconfig.as.service.inf.IResourceForLicenseScene;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.sdk.check.SecurityCheck;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * ResourceForLicenseScene to class to implements the functions
 * to connect with Interface and invoke Interface method.
 *
 */
@Component
public class ResourceForLicenseScene implements IResourceForLicenseScene {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ResourceForLicenseScene.class);

    /**
     * getResourceInfo will invoked to get the resource info of a feature from the service.
     * @param solution the solution name.
     * @param featureID  ResourceForFunction functionID parameters.
     * @return List<ResourceForFunction> ResourceForFunction Message.
     * @throws ServiceException when the service does not answer with status 200.
     */
    @Override
    public List<ResourceForFunction> getResourceInfo(String solution, int featureID) throws ServiceException {
        // The solution name is normalized before it is concatenated into the query string of the
        // URL.
        String solutioname = SecurityCheck.normalize(solution);
        RestfulParametes restParam = new RestfulParametes();
        RestfulResponse res = null;
        String url = "/rest/misara/svc-sysconfig/v1/license/scene/resourceinfo?solution=" + solutioname
                       + "&featureid=" + featureID;

        // The response is logged and read below without a null check, so this code expects the
        // adapter to always return a response object.
        res = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restParam);
        LOGGER.warn("[Commoninfo]: getResourceInfo from service: {}", res.getResponseContent());

        // Only the status is checked here. Unlike the hasError check in the group service, a 200
        // body containing "exceptionId" is not treated as an error and is handed to the parser.
        if (200 == res.getStatus()) {
            TypeReference<List<ResourceForFunction>> typeRef = new TypeReference<List<ResourceForFunction>>() {};
            List<ResourceForFunction> resourceInfos = JSONParser.create().readValue(res.getResponseContent(), typeRef);
            return resourceInfos;
        } else {
            // Any non-200 status ends in this exception. ResGroupAppService does not catch it
            // while collecting resource IDs, so it ends that whole request.
            throw new ServiceException("getResourceInfo response is null, srv error"); 
        }
    }

}
