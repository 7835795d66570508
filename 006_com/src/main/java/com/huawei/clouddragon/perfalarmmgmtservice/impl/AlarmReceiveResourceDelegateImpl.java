/*
 * Accepts alarms pushed in as a JSON string, converts them to the internal alarm form and queues
 * them on AlarmReceiveMgr. It replies with an AlarmResp whose error code reports the outcome. A
 * second entry point forwards the whole HttpContext of a platform subscription request to the
 * AlarmSNTracker singleton and wraps the integer result in a small JSON object. The logger and
 * ObjectMapper are static and shared, and no per-request state is kept in fields.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.AlarmReceiveResourceDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AlarmResp;
import com.misara.cbb.common.exception.MisaRaRuntimeException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.alarm.common.AlarmSNTracker;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.generator.common.AlarmRecord;
import com.misara.srv.alarm.generator.common.CommonValue;
import com.misara.srv.alarm.receiver.AlarmReceiveMgr;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AlarmReceiveResourceDelegateImpl implements AlarmReceiveResourceDelegate {
    private static final Logger LOG = OssLogFactory.getLog(AlarmReceiveResourceDelegateImpl.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * A named TypeReference subclass gives the parser the full generic type List<AlarmRecord>. A
     * plain class literal would lose the element type to erasure.
     */
    static class ResultReference extends TypeReference<List<AlarmRecord>> {
    }

    @Override
    public AlarmResp receive(final HttpContext context, final String alarmMsgs) throws ServiceException {

        LOG.warn("Received apps alarm: {}",alarmMsgs);
        AlarmResp retObj = new AlarmResp();
        // The error code defaults to 1 and is cleared to 0 only after the alarms are queued. Any
        // MisaRaRuntimeException before that leaves 1 in the reply.
        retObj.setErrCode(1);
        try {

            // Input that is not valid JSON can fail here. Only MisaRaRuntimeException is caught
            // below, so any other runtime exception propagates to the caller instead of producing
            // a reply with code 1.
            List<AlarmRecord> alarmInfo = JSONParser.create()
                    .readValue(alarmMsgs, new ResultReference());
            List<AlarmInfoNew> alarmInfoList = new ArrayList<AlarmInfoNew>();
            // The new empty list is handed over as the output argument. AlarmReceiveMgr then
            // queues whatever the conversion placed in it.
            CommonValue.convertToNewAlarm(alarmInfo, alarmInfoList);
            // Logs the count of parsed records, not the size of the converted list.
            LOG.warn("Adding apps alarm to Queue {}",  alarmInfo.size());
            AlarmReceiveMgr.addAlarms(alarmInfoList);
            retObj.setErrCode(0);
        }catch (MisaRaRuntimeException e){
            LOG.error("Received apps alarm error, {}",e.getMessage());
        }


        return retObj;
    }

    @Override
    public String platsubscibe(final HttpContext context)
            throws ServiceException {
        LOG.info("Received plaform alarm");
        // Receives the raw request context, so all parsing of the subscription happens in the
        // tracker.
        int retValue = AlarmSNTracker.getInstance().pushToTracker(context);
        ObjectNode json = MAPPER.createObjectNode();
        // For example, a tracker result of 0 yields an object whose only field, ret, is 0.
        json.put("ret", retValue);
        return JsonUtil.toJson(json);
    }
}
