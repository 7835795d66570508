/*
 * Answers a historical performance-data export request by unwrapping the inner input from the
 * request model and passing it to the injected dump query service. Whatever the service returns is
 * wrapped in a new output object. No validation or state is kept here, and any ServiceException
 * from the service reaches the caller.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.HistoricalDataDumpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasInput;
import com.huawei.cloudsop.perfolapservice.model.QueryHistoryPmDatasOutput;
import com.huawei.misara.nbi.rest.query.service.DruidDumpQueryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HistoricalDataDumpServiceDelegateImpl
    implements HistoricalDataDumpServiceDelegate
{
    @Autowired
    DruidDumpQueryService druidDumpQueryService;

    /**
     * 导出历史数据接口
     *
     */
    @Override
    public QueryHistoryPmDatasOutput getHistoricalData(HttpContext context,
                                                       QueryHistoryPmDatasInput queryHistoryPmDatas)
        throws ServiceException
    {
        // A new output object is built for each call, so no result is shared between requests.
        QueryHistoryPmDatasOutput output = new QueryHistoryPmDatasOutput();
        output.setHuaweiNceCommonPmInsightsdataoutput(
            druidDumpQueryService.getHistoricalData(queryHistoryPmDatas.getHuaweiNceCommonPmInsightsdatainput()));
        return output;
    }
}
