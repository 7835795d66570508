package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;

import java.util.List;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface UtrafficXmlConfigResDelegate {
    /**
     * Looks up entries by value alone and may return several XmlConfigInfo entries, each with
     * nested elements.
     */
    List<XmlConfigInfo> getXmlConfigInfoByValue(HttpContext context, String value) throws ServiceException;
}
