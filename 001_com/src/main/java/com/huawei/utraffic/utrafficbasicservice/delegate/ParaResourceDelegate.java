/*
 * Declares the system-parameter operations that ParaResource forwards one to one: querying and
 * updating fun, name and value entries, listing function names, a secured query, listing secured
 * keys and a separate map-region update.
 */
package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.KeyName;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface ParaResourceDelegate {
    List<SysCfgPara> querySysConfig(HttpContext context, String func, String name) throws ServiceException;

    void updateSysConfig(HttpContext context, List<SysCfgPara> paras) throws ServiceException;

    List<String> queryAllFunName(HttpContext context) throws ServiceException;

    /**
     * Takes the same fun and name filters as querySysConfig, plus an initial value and a cipher
     * flag.
     */
    List<SysCfgPara> querySysConfigSec(HttpContext context, String func, String name, String initvalue, boolean cipher)
        throws ServiceException;

    List<KeyName> querySecKey(HttpContext context) throws ServiceException;

    void updateMapRegionConfig(HttpContext context, List<SysCfgPara> paras) throws ServiceException;
}
