package com.misara.mbbcbb.syncinv.setting;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the inventory library's id generator query (the id generator is a server of its
 * own): asks it over REST for the inner ids of outer type ids. Ids it does not know are missing
 * from the answer; a failed query is logged and gives an empty map.
 */
public final class IdgenQryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(IdgenQryUtil.class);

    private static final String URL = "/rest/idgen/v1/ids/query";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private IdgenQryUtil() {
    }

    public static Map<String, String> qryIdgenIds(List<String> outerTypeIds) {
        if (outerTypeIds == null || outerTypeIds.isEmpty()) {
            return Collections.emptyMap();
        }
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(MAPPER.writeValueAsString(outerTypeIds));
            RestfulResponse response = RestfulFactory.getRestInstance().post(URL, parametes);
            if (response.getStatus() / 100 != 2) {
                throw new IOException("status " + response.getStatus());
            }
            return MAPPER.readValue(response.getResponseContent(), new TypeReference<Map<String, String>>() { });
        } catch (ServiceException | IOException e) {
            LOGGER.error("id generator query failed: {}", e.getMessage());
            return Collections.emptyMap();
        }
    }
}
