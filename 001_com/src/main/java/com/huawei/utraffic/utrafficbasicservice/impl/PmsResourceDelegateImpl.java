/*
 * Spring component that answers Lj ID lookups, either by performance indicator or by resource
 * type. It passes the request list to the injected ILjService and returns the service's result
 * unchanged. The HttpContext is not used.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.PmsResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsResTypeInfo;
import com.misara.srv.sysconfig.pms.service.inf.ILjService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PmsResourceDelegateImpl implements PmsResourceDelegate {

	@Autowired
	private ILjService iljservice;
	
	/**
	 * 
	 *  [指标查询逻辑卷ID]<br/>
	 *  [根据性能指标查询逻辑卷ID和逻辑卷组名称]<br/>
	 * @param context
	 * @param pmsIndicatorInfo
	 * @return
	 * @throws ServiceException
	 */
	@Override
	public List<PmsLjInfo> queryLjIdByIndicator(HttpContext context,
			List<PmsIndicatorInfo> pmsIndicatorInfo) throws ServiceException {
		// Returns whatever list the service builds from the indicator entries, with no filtering
		// or null check done here.
		return iljservice.queryLjIdByIndicator(pmsIndicatorInfo);
	}

	/**
	 * 
	 *  [ 资源类型查询逻辑卷ID]<br/>
	 *  [根据资源类型ID和资源ID查询逻辑卷ID和逻辑卷组名称]<br/>
	 * @param context
	 * @param pmsResTypeInfo
	 * @return
	 * @throws ServiceException
	 */
	@Override
	public List<PmsLjInfo> queryLjIdByResType(HttpContext context,
			List<PmsResTypeInfo> pmsResTypeInfo) throws ServiceException {
		// Same pass-through as the indicator lookup, but keyed by resource type entries instead.
		return iljservice.queryLjIdByResType(pmsResTypeInfo);
	}

}
