package com.misara.mbbcbb.syncinv.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sync library's inventory writer (the inventory service is a server of its own):
 * sends rows of property names and values, each naming its object by common uuid, to the inventory
 * service over REST as an update of objects of the resource type.
 */
public final class InventoryService {
    private static final String URL = "/rest/inventory/v1/objects/";

    private InventoryService() {
    }

    public static void updateInv(InventorySetting.ResType resType, List<Map<String, Object>> rows)
        throws ServiceException {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(new ObjectMapper().writeValueAsString(rows));
            RestfulResponse response = RestfulFactory.getRestInstance().put(URL + resType.getValue(), parametes);
            if (response.getStatus() / 100 != 2) {
                throw new ServiceException("inventory update of " + resType.getName() + " failed, status "
                    + response.getStatus());
            }
        } catch (JsonProcessingException e) {
            throw new ServiceException("inventory rows unwritable", e);
        }
    }
}
