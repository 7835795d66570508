package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmInfoVO;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface LeasedlineAlarmResourceWebDelegate {
    /**
     * The alarm filter is carried entirely in AlarmInfoVO.
     */
    AlarmEventResp getAlarmEvent(HttpContext context, AlarmInfoVO alarmParams) throws ServiceException;
}
