/*
 * Single-method contract that turns a connection's cached data into a list of threshold-crossing
 * records and may fail with a ServiceException.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoanalyse.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ThresholdCrossingData;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;

import java.util.List;

@FunctionalInterface
public interface RootCauseAnalysisService {
    List<ThresholdCrossingData> analysisRootCause(ConnectionCacheData connectionCacheData) throws ServiceException;
}
