/*
 * Converts the two alarm model types to JSON and back through one shared Jackson ObjectMapper.
 * Serializing returns null when an IOException occurs. Parsing returns a default-constructed model
 * on IOException, so the caller gets an empty object rather than an exception.
 */
package com.misara.srv.nbi.historydata.alarm.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.model.AlarmInfoModel;
import com.misara.srv.nbi.historydata.alarm.model.LocalAlarmInfoModel;

import java.io.IOException;

/**
 * <功能描述>: jsonUtil <br>
 */

public final class JsonUtil {

    private static final Logger LOG = OssLogFactory.getLog(JsonUtil.class);
    private static final String EXC_MSG = "getJSONStringbyObject fail";
    /**
     * Created once with default settings and shared by every call in the class.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    private JsonUtil() {

    }

    /**
     * Returns null if serialization throws an IOException, which is only logged.
     */
    public static String getJSONStringbyObject(AlarmInfoModel alarminfo) {
        String json = null;
        try {
            json = mapper.writeValueAsString(alarminfo);
        } catch (IOException e) {
            LOG.error(EXC_MSG);
        }
        return json;
    }

    /**
     * The empty model made here is what the caller gets back when parsing throws an IOException,
     * so a failed parse looks like an empty alarm.
     */
    public static AlarmInfoModel getObjectbyJSONString(String alarmInfoStr) {
        AlarmInfoModel alarminfo = new AlarmInfoModel();
        try {
            alarminfo = mapper.readValue(alarmInfoStr, AlarmInfoModel.class);
        } catch (IOException e) {
            LOG.error(EXC_MSG);
        }
        return alarminfo;
    }
    public static String getJSONStringbyLocalObject(LocalAlarmInfoModel alarminfo) {
        String json = null;
        try {
            json = mapper.writeValueAsString(alarminfo);
        } catch (IOException e) {
            LOG.error(EXC_MSG);
        }
        return json;
    }

    /**
     * Same rules as getObjectbyJSONString, for the local alarm model.
     */
    public static LocalAlarmInfoModel getLocalObjectbyJSONString(String alarmInfoStr) {
        LocalAlarmInfoModel alarminfo = new LocalAlarmInfoModel();
        try {
            alarminfo = mapper.readValue(alarmInfoStr, LocalAlarmInfoModel.class);
        } catch (IOException e) {
            LOG.error(EXC_MSG);
        }
        return alarminfo;
    }
}
