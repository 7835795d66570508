/*
 * Declares one operation that looks up outside-CPE fault data, as a ThresholdCrossingData, for a
 * connection id; a lambda can implement it.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;

/**
 * <h1>外部cpe故障查询</h1>
 */
@FunctionalInterface
public interface OutsideCpeFaultService {
    ThresholdCrossingData qryOutsideCpeFault(String connectionId) throws ServiceException;
}
