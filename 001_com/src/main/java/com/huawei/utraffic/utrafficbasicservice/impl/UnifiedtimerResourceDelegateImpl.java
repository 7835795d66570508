/*
 * Spring delegate that maps a cron timer call onto the injected unified timer: each cronTimer call
 * runs handle() once, ignores the request context and lets any exception propagate.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.UnifiedtimerResourceDelegate;
import com.misara.srv.sysconfig.unifiedtimer.resource.inf.IUnifiedTimer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnifiedtimerResourceDelegateImpl implements UnifiedtimerResourceDelegate {

	@Autowired
	private IUnifiedTimer unifiedTimer;
	
	@Override
	public void cronTimer(HttpContext context) throws ServiceException {
		unifiedTimer.handle();
	}

}
