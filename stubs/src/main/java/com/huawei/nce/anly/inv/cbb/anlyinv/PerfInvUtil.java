package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Stand-in for the inventory helper that reads the inventory service's query answer (errorCode,
 * currentBatchCount, totalRecords and data keyed by instance id, as PerfInvService reads it) into
 * PerfInvDatas; an unreadable or failed answer gives an empty one.
 */
public final class PerfInvUtil {
    private PerfInvUtil() {
    }

    public static PerfInvDatas parseQueryResponse(String content) {
        if (content == null || content.isEmpty()) {
            return new PerfInvDatas();
        }
        try {
            return PerfInvService.parse(content);
        } catch (ServiceException e) {
            return new PerfInvDatas();
        }
    }
}
