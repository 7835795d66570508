package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Stand-in for the inventory helper that reads the inventory service's query answer (batchCount,
 * totalCount and datas keyed by instance id) into PerfInvDatas; an unreadable answer gives an empty
 * one.
 */
public final class PerfInvUtil {
    private static final ObjectMapper MAPPER =
        new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private PerfInvUtil() {
    }

    public static PerfInvDatas parseQueryResponse(String content) {
        if (content == null || content.isEmpty()) {
            return new PerfInvDatas();
        }
        try {
            return MAPPER.readValue(content, PerfInvDatas.class);
        } catch (IOException e) {
            return new PerfInvDatas();
        }
    }
}
