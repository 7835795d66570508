/*
 * Declares history performance data queries that each take a request string; three return a
 * ResponseExt wrapper, fetchHistoryDatas returns a typed HistoryDQResponse, and all may throw
 * ServiceException.
 */
package com.misara.srv.nbi.historydata.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.nbi.historydata.resource.model.HistoryDQResponse;
import com.misara.srv.nbibridgeservice.model.ResponseExt;

/**
 * NBI History Performance Data Service interface
 */

public interface IHistoryDataService {
  ResponseExt  getViewHistoryData(String requestPersistPerformanceData) throws ServiceException;
  ResponseExt  getTopNViewHistoryData(String requestPersistPerformanceData) throws ServiceException;
  ResponseExt  getHistoryDatas(String requestPerformanceData) throws ServiceException;
  HistoryDQResponse fetchHistoryDatas(String requestPerformanceData) throws ServiceException;
}
