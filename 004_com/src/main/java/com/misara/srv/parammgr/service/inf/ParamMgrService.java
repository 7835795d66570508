package com.misara.srv.parammgr.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateParamResponse;

/**
 * ParamMgrService
 */
public interface ParamMgrService {
    /**
     * updateParamConfig
     *
     * @param paramConfig paramConfig
     * @return UpdateParamResponse
     * @throws ServiceException ServiceException
     */
    UpdateParamResponse updateParamConfig(ParamConfig paramConfig) throws ServiceException;

    /**
     * queryParamConfig
     *
     * @param paramGroupName
     * @param paramGroupCode
     * @return ParamConfig
     * @throws ServiceException
     */
    ParamConfig queryParamConfig(String paramGroupName, String paramGroupCode) throws ServiceException;

    /**
     * queryPeriod
     *
     * @return period
     */
    String queryPeriod();
}
