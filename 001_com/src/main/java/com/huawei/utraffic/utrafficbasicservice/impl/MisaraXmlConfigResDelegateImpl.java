/*
 * Forwards XML configuration lookups to an injected configuration service: getXmlConfigInfoByValue
 * logs the call and returns that service's list for the given value as it is, ignoring the HTTP
 * context.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UtrafficXmlConfigResDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.XmlConfigInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.xmlconfig.service.inf.IUTrafficXmlConfigSrv;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MisaraXmlConfigResDelegateImpl implements UtrafficXmlConfigResDelegate {

	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(MisaraXmlConfigResDelegateImpl.class);
	


	/**
	 * Injected by Spring; the public getter and setter let it be replaced, and if it is null the
	 * lookup fails with NullPointerException.
	 */
	@Autowired
	private IUTrafficXmlConfigSrv iMisaRaXmlConfigSrv;

	public IUTrafficXmlConfigSrv getiMisaRaXmlConfigSrv() {
		return iMisaRaXmlConfigSrv;
	}

	public void setiMisaRaXmlConfigSrv(IUTrafficXmlConfigSrv iMisaRaXmlConfigSrv) {
		this.iMisaRaXmlConfigSrv = iMisaRaXmlConfigSrv;
	}

	/**
	 * 根据value获取配置文件的信息
	 */
	@Override
	public List<XmlConfigInfo> getXmlConfigInfoByValue(HttpContext context, String value) throws ServiceException {
		LOGGER.warn("[Begin], misaRa/svc-sysconfig/v1/xmlconfiginfo/value begin");
		// Any exception from the service, ServiceException included, reaches the caller unchanged.
		return iMisaRaXmlConfigSrv.getXmlConfigInfoByValue(value);
	}

}
