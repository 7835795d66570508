/*
 * Exposes XML configuration lookup as a Spring-managed bean, passing the configuration value
 * straight to the loader and returning the loader's list unchanged.
 */
package com.misara.srv.sysconfig.xmlconfig.service.impl;

import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;
import com.misara.srv.sysconfig.xmlconfig.loader.XmlConfigLoader;
import com.misara.srv.sysconfig.xmlconfig.service.inf.IUTrafficXmlConfigSrv;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MisaRaXmlConfigSrv implements IUTrafficXmlConfigSrv {
    @Override
    public List<XmlConfigInfo> getXmlConfigInfoByValue(String configValue) {
        // The loader is fetched through getInstance() on every call instead of being kept in a
        // field.
        return XmlConfigLoader.getInstance().getXmlConfigInfoByValue(configValue);
    }
}
