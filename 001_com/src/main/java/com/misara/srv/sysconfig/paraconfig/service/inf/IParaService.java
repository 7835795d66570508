package com.misara.srv.sysconfig.paraconfig.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.KeyName;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

public interface IParaService {

    /**
     * Both query methods return the configuration parameters as a list, and this one takes a
     * default value and a Boolean cipher flag that the client variant has no way to pass.
     */
    public List<SysCfgPara> querySysConfig(String businessName , String paramName ,String defaultValue , Boolean cipher);//查询系统参数配置

    public List<SysCfgPara> querySysConfigForClient(String businessName , String paramName);//查询系统参数配置,专供Client调用

    /**
     * Takes an array of parameters, whereas updateMapRegionConfig takes a list and is the only
     * update declared to throw ServiceException.
     */
    public void updateSysConfig(SysCfgPara[] para);//更新系统参数配置

    public List<KeyName> querySecKey();

    public List<String> queryAllFunName();

    public void updateMapRegionConfig(List<SysCfgPara> para) throws ServiceException;
}
