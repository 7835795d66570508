package com.misara.mbbcbb.qryalarm.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.utraffic.mbbcbb.qryalarm.fmaccessservice.model.AlarmReason;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.qryalarm.model.AlarmQueryParamEx;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside current-alarm query: asks the fault service on the REST host of the
 * settings for the serial numbers (csns) of the current alarms matching a filter, for the records
 * of given csns, and for the reason and repair suggestion of an alarm.
 */
public class CurrentAlarmQryService {
    public static CsnsQueryResult qryCurrentAlarm(AlarmQueryParamEx param) throws ServiceException {
        return RestRspUtil.getContent(post(Settings.get("fault.alarm.csns.url",
            "/rest/fault/v1/current-alarms/csns"), param), CsnsQueryResult.class);
    }

    public static List<Record> qryAlarmDetail(List<Long> csns) throws ServiceException {
        return RestRspUtil.getContentList(post(Settings.get("fault.alarm.detail.url",
            "/rest/fault/v1/current-alarms/records"), csns), Record.class);
    }

    public static AlarmReason qryAlarmReasonAndSuggestion(int alarmGroupId, String alarmId, String reasonId)
        throws ServiceException {
        Map<String, String> body = new HashMap<>();
        body.put("alarmGroupId", String.valueOf(alarmGroupId));
        body.put("alarmId", alarmId);
        body.put("reasonId", reasonId);
        return RestRspUtil.getContent(post(Settings.get("fault.alarm.reason.url",
            "/rest/fault/v1/alarm-reasons"), body), AlarmReason.class);
    }

    private static com.huawei.bsp.roa.util.restclient.RestfulResponse post(String url, Object body)
        throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        parametes.setRawData(JsonUtil.toJson(body));
        return SecurityRestfulProxy.post(url, parametes);
    }
}
