/*
 * Declares one NBI call that answers a historical performance data query with its output model.
 */
package com.huawei.cloudsop.perfolapservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasInput;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasOutput;

/**
 * Historical data query of the NBI.
 */
public interface HistoricalDataDumpServiceDelegate {
    /**
     * The HTTP context comes first, then the parsed query body; a failure reaches the caller as a
     * ServiceException.
     */
    QueryHistoryPmDatasOutput getHistoricalData(HttpContext context, QueryHistoryPmDatasInput queryHistoryPmDatas)
        throws ServiceException;
}
