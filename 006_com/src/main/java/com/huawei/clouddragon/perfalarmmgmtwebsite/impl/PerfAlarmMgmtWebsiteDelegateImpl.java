/*
 * Resolves the history data link for one alarm. The JSON body is parsed into AlarmInfo, and an
 * alarm without an alarm ID is rejected with ServiceException code 1000006 and HTTP 400. Otherwise
 * IAlarmService builds the link from the parsed object.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.PerfAlarmMgmtWebsiteDelegate;
import com.misara.alarm.service.inf.IAlarmService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.generator.common.AlarmInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PerfAlarmMgmtWebsiteDelegateImpl implements PerfAlarmMgmtWebsiteDelegate{
    
    private static final Logger LOGGER = OssLogFactory
            .getLogger(PerfAlarmMgmtWebsiteDelegateImpl.class);
    
	@Autowired
	private IAlarmService oAlarmService;
	
	
    public String getHistoryDataUrl(HttpContext context, String alarmInfo) throws ServiceException {
        LOGGER.info("--------getAlarmLink-------- ");
        ServiceException excp = null;
        AlarmInfo oAlarmInfo = JsonUtil.fromJson(alarmInfo, AlarmInfo.class);
        // Only the alarm ID is checked here, and the other AlarmInfo fields go to the service as
        // parsed.
        if(oAlarmInfo.getAlarmId()==null) {
            LOGGER.error("[ServiceException]: getAlarmLink failed----param is not right");
            excp = new ServiceException("1000006","param is not right");
            excp.setHttpCode(400);
            throw excp;
        }
        // The returned string is the service's result, unchanged.
        return oAlarmService.getAlarmLink(oAlarmInfo);
    }

}
