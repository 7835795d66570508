package com.misara.mbbcbb.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the library's licence helper (the licence service is a server of its own): reports
 * the used amount of a licence item to the licence service over REST and logs its answer; it
 * grants nothing itself.
 */
public final class LicenseMgrUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(LicenseMgrUtil.class);

    private static final String URL = "/rest/plat/license/v1/resources";

    private LicenseMgrUtil() {
    }

    /**
     * Reports the value of the item, for the resource named by resourceKey (empty for the whole
     * system). Returns whether the licence service accepted it.
     */
    public static boolean setLicenseItemValue(Double value, String resourceKey, String itemName) {
        Map<String, Object> body = new HashMap<>();
        body.put("itemName", itemName);
        body.put("resourceKey", resourceKey);
        body.put("value", value);
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(new ObjectMapper().writeValueAsString(body));
            RestfulResponse response = RestfulFactory.getRestInstance().put(URL, parametes);
            if (response.getStatus() / 100 == 2) {
                return true;
            }
            LOGGER.error("licence service refused item {}: status {}", itemName, response.getStatus());
        } catch (ServiceException | JsonProcessingException e) {
            LOGGER.error("licence service not reached for item {}: {}", itemName, e.getMessage());
        }
        return false;
    }
}
