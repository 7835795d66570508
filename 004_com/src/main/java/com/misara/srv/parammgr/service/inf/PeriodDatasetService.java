package com.misara.srv.parammgr.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Period dataset service
 */
public interface PeriodDatasetService {
    /**
     * push the period to ODAE
     *
     * @throws ServiceException ServiceException
     */
    void pushPeriod2ODAE() throws ServiceException;
}
