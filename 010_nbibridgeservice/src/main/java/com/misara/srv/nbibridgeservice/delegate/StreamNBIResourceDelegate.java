package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.model.StreamResponse;
import com.misara.srv.nbibridgeservice.model.Traffickafka;

/**
 * 
 * 订阅/取消订阅推送数据资源
 *
 */
public interface StreamNBIResourceDelegate {
		/**
		 * subscribe and unsubscribe take the same resourceSpec and periodSeconds pair, but getIPAndPort returns
		 * a Traffickafka instead of a StreamResponse.
		 */
		StreamResponse subscribe(HttpContext context, String resourceSpec, String periodSeconds)throws ServiceException;
		StreamResponse unsubscribe(HttpContext context, String resourceSpec, String periodSeconds)throws ServiceException;
		Traffickafka getIPAndPort(HttpContext context)throws ServiceException;
}
