/*
 * Declares the northbound history query contract: a typed NBIHistoryDQRequest goes in with the
 * request context, and an NBIHistoryDQResponse comes back.
 */
package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQRequest;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQResponse;

/**
 * 北向接口：查询历史数据
 *
 */

public interface NBIHistoryDataServiceDelegate {
	NBIHistoryDQResponse getHistoryData(HttpContext context, NBIHistoryDQRequest request)
			throws ServiceException;
}
