/*
 * Spring component that serves system configuration parameter requests by handing each call
 * straight to the injected IParaService. Every method ignores the HttpContext it receives. Only
 * the update path reshapes its input, turning the List into an array before the service call.
 */
package com.huawei.utraffic.utrafficbasicservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.delegate.ParaResourceDelegate;
import com.huawei.utraffic.utrafficbasicservice.model.KeyName;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;
import com.misara.srv.sysconfig.paraconfig.service.inf.IParaService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParaResourceDelegateImpl implements ParaResourceDelegate {

	@Autowired
	private IParaService paraService;
    
	/**
	 * 
	 *  [func]查询配置项<br/>
	 * @param context
	 * @param func
	 * @param name
	 * @return
	 * @throws ServiceException
	 */
	@Override
	public List<SysCfgPara> querySysConfig(HttpContext context, String func,
			String name) throws ServiceException {
		return paraService.querySysConfigForClient(func, name);
	}

	/**
	 * 
	 *  [actualVal]更新配置项值<br/>
	 * @param context
	 * @param paras
	 * @throws ServiceException
	 */
	@Override
	public void updateSysConfig(HttpContext context, List<SysCfgPara> paras)
			throws ServiceException {
		// The array is sized to the list, so toArray fills and returns this same array rather than
		// allocating another. A null list throws NullPointerException here, before the service is
		// reached.
		SysCfgPara []tmp=new SysCfgPara[paras.size()];
		SysCfgPara[] para=paras.toArray(tmp);
		paraService.updateSysConfig(para);
	}

	@Override
	public List<String> queryAllFunName(HttpContext context)
			throws ServiceException {
		return paraService.queryAllFunName();
	}

	@Override
	public List<SysCfgPara> querySysConfigSec(HttpContext context, String func,
			String name, String initvalue, boolean cipher)
			throws ServiceException {
		// Unlike querySysConfig, this passes initvalue and the cipher flag on as well, and it
		// calls the service's querySysConfig rather than querySysConfigForClient.
		return paraService.querySysConfig(func, name, initvalue, cipher);
	}

	@Override
	public List<KeyName> querySecKey(HttpContext context)
			throws ServiceException {
		return paraService.querySecKey();
	}

    /**
     * 更新地图区域配置项
     *
     * @param httpContext
     * @param paras
     */
    @Override
    public void updateMapRegionConfig(HttpContext httpContext, List<SysCfgPara> paras) throws ServiceException {
        // The list goes to the service as is, with no array conversion as in updateSysConfig.
        paraService.updateMapRegionConfig(paras);
    }
}
