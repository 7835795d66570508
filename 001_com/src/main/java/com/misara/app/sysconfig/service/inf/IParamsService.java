/*
 * Declares the contract for reading system configuration parameters filtered by function and name,
 * saving an array of them within an HTTP context, and listing function names.
 */
package com.misara.app.sysconfig.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

public interface IParamsService
{
    List<SysCfgPara> getParams(String func, String name) throws ServiceException;

    String setParams(SysCfgPara[] paras, HttpContext httpContext) throws ServiceException;

    String getAllFunName();
}
