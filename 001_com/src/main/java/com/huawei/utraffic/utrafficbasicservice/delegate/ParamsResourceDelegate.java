package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface ParamsResourceDelegate {
    /**
     * ParamsResource does not map this method to any path.
     */
    String getResUri();

    /**
     * Returns one String, not the list that ParaResourceDelegate.queryAllFunName returns.
     */
    String getAllFunName(HttpContext context) throws ServiceException;

    List<SysCfgPara> getParams(HttpContext context, String func, String name) throws ServiceException;

    String setParams(HttpContext context, List<SysCfgPara> params) throws ServiceException;
}
