/*
 * Passes interrupt-time REST calls to the injected InterruptTimeService: batch updates of records
 * and the yearly list query.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.InterruptTimeResourceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import com.misara.srv.otnleasedline.interrupttime.service.inf.InterruptTimeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class InterruptTimeResourceDelegateImpl implements InterruptTimeResourceDelegate {
    /**
     * Bound by name to the bean "interruptTimeService" through the qualifier.
     */
    @Autowired
    @Qualifier("interruptTimeService")
    private InterruptTimeService interruptTimeService;

    @Override
    public BatchUpdateDataResponse batchUpdateData(HttpContext context,
            List<BatchUpdateDataRequest> batchUpdateDataRequest) throws ServiceException {
        // The whole request list goes to the service in one call; the response is whatever the
        // service returns, and its exceptions propagate.
        return interruptTimeService.batchUpdateData(batchUpdateDataRequest);
    }

    @Override
    public List<InterruptTimeResponse> queryYearData(HttpContext context) throws ServiceException {
        // The HTTP context is not used; the list comes straight from getYearList.
        return interruptTimeService.getYearList();
    }
}
