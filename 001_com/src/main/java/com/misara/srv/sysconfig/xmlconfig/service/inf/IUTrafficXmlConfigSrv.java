/*
 * Declares the lookup of XML configuration entries that match a given configuration value.
 */
package com.misara.srv.sysconfig.xmlconfig.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;

public interface IUTrafficXmlConfigSrv {
    /**
     * Implementations may drop the throws clause, as MisaRaXmlConfigSrv does.
     */
    public List<XmlConfigInfo> getXmlConfigInfoByValue(String configValue) throws ServiceException;
}
