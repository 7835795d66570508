/*
 * Spring component that places SNMP configuration reads and writes behind a scene check before
 * delegating to the injected SNMPConfigService. Each public method first calls checkValidScene,
 * which throws a 404 ServiceException unless the current scene set contains "fan", so the service
 * is reached only in that scene. Reads pass paging, filter and sort strings, while writes pass the
 * HttpContext and the SNMPList.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.SNMPConfigResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPList;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPRsp;
import com.misara.app.sysconfig.snmpconfig.SNMPConfigService;
import com.misara.cbb.common.domain.util.DomainInfoUtil;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SNMPConfigResourceDelegateImpl implements
        SNMPConfigResourceDelegate {
    private static final String SCENES_FAN = "fan";

    private static final int ERROR_CODE = 404;

    @Autowired
    private SNMPConfigService snmpConfigService;

    @Override
    public SNMPRsp getSNMPConfig(HttpContext httpContext, int pageNumber,
            int pageCapacity, String filterMap, String sortMap)
            throws ServiceException {
        checkValidScene();
        return snmpConfigService.getSNMPConfig(pageNumber, pageCapacity,
                filterMap, sortMap);
    }

    @Override
    public SNMPRsp updateSNMPConfig(HttpContext httpContext, SNMPList sNMPList)
            throws ServiceException {
        checkValidScene();
        return snmpConfigService.updateSNMPConfig(httpContext, sNMPList);
    }

    @Override
    public SNMPRsp addSNMPConfig(HttpContext httpContext, SNMPList sNMPList)
            throws ServiceException {
        checkValidScene();
        return snmpConfigService.addSNMPConfig(httpContext, sNMPList);
    }

    @Override
    public SNMPRsp delSNMPConfig(HttpContext httpContext, SNMPList sNMPList)
            throws ServiceException {
        checkValidScene();
        return snmpConfigService.delSNMPConfig(httpContext, sNMPList);
    }

    /**
     * Reads the current scene set on every call rather than caching it, so a scene change takes
     * effect on the next request. If the set lacks "fan", callers get 404 as though the resource
     * did not exist.
     */
    private void checkValidScene() throws ServiceException {
        Set<String> currentScenes = DomainInfoUtil.getCurrentScenes();
        if (!currentScenes.contains(SCENES_FAN)) {
            throw new ServiceException("404 not found", ERROR_CODE);
        }
    }
}
