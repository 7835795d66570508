/*
 * Declares the history data query on HistoryDQRequest and a lookup of the latest time of a
 * new-model table.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQResponse;

/**
 * History data query.
 */
public interface PerfOLAPHistoryDataServiceDelegate {
    HistoryDQResponse getHistoryData(HttpContext context, HistoryDQRequest request)
        throws ServiceException;

    /**
     * The result is a boxed Long, so callers should be ready for null.
     */
    Long getNewModelLatestTime(HttpContext context, String tablename)
        throws ServiceException;
}
