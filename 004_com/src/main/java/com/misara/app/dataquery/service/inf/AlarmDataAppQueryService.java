/*
 * Declares a single alarm event query: given the HTTP request context and the alarm query
 * parameters, an implementation returns the matching alarm events or throws ServiceException.
 */
package com.misara.app.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmInfoVO;

public interface AlarmDataAppQueryService {
    AlarmEventResp getAlarmEvent(HttpContext httpContext, AlarmInfoVO queryParams)
        throws ServiceException;
}
