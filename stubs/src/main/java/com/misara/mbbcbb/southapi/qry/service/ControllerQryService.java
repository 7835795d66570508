package com.misara.mbbcbb.southapi.qry.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shared controller query: reads the connected controllers (system instances)
 * from the system access service (setting controller.query.url, a JSON list, on the REST host of
 * the settings).
 */
public final class ControllerQryService {
    private ControllerQryService() {
    }

    public static List<SystemInstance> qryAllController() throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        List<SystemInstance> controllers = RestRspUtil.getContentList(SecurityRestfulProxy.get(
            Settings.get("controller.query.url", "/rest/system-access/v1/systeminstances"), parametes),
            SystemInstance.class);
        return controllers == null ? new ArrayList<>() : controllers;
    }

    /**
     * The controller of the id, or null when no such controller is connected.
     */
    public static SystemInstance qryController(String ctrlId) throws ServiceException {
        for (SystemInstance controller : qryAllController()) {
            if (controller.getSystemId() != null && controller.getSystemId().equals(ctrlId)) {
                return controller;
            }
        }
        return null;
    }
}
