/*
 * Answers the instance threshold query by passing the query parameter to
 * ThresholdInstanceService.queryResourceObj and returning the InstanceObject it builds. The
 * HttpContext is not used, and no checks run here.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.ThresholdInstanceWebServiceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdInstanceQueryPara;
import com.huawei.nce.analyzer.threshold.service.inf.ThresholdInstanceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdInstanceWebServiceDelegateImpl implements ThresholdInstanceWebServiceDelegate {

    @Autowired
    ThresholdInstanceService thresholdInstanceService;

    /**
     * A POST endpoint that reads: its name suggests a write, but the only call made is a query.
     */
    @Override
    public InstanceObject postInstanceThreshold(HttpContext context, ThresholdInstanceQueryPara queryPara) throws ServiceException {
        return thresholdInstanceService.queryResourceObj(queryPara);
    }
}
