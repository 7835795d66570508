/*
 * Parses a client-service delay response body into delay records: it reads the JSON object's
 * service list and keeps each entry's uuid and latency. Entries with an empty uuid or the sentinel
 * latency are dropped. An empty body, a null parse result, or a missing or empty list gives an
 * empty list, never null.
 */
package com.misara.srv.selfcollect.otnleasedline.data.impl;

import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.CLIENT_LATENCY;
import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.CLIENT_NAME;
import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.CLIENT_SRV_LIST;
import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.ILLEGAL_LETENCY;
import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.selfcollect.model.DelayDataRecord;
import com.misara.srv.selfcollect.otnleasedline.data.ini.TSDNRspConvertInf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClientTSDNRspConvert implements TSDNRspConvertInf {
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(ClientTSDNRspConvert.class);

    @Override
    public List<?> getResultFromStr(String content) {
        if (StringUtils.isEmpty(content)) {
            return Collections.emptyList();
        }
        JSONObject jsonObject = JSONObject.parseObject(content);
        if (jsonObject == null || !jsonObject.containsKey(CLIENT_SRV_LIST)) {
            LOGGER.error("responseContent is invalid, response.getResponseContent: {}", content);
            return Collections.emptyList();
        }
        JSONArray jsonArray = jsonObject.getJSONArray(CLIENT_SRV_LIST);
        if (jsonArray == null || jsonArray.size() == 0) {
            LOGGER.warn("Empty jsonArray.");
            return Collections.emptyList();
        }
        // Sized to the raw entry count; skipped entries only leave the list shorter.
        List<DelayDataRecord> perfData = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            // fastjson's getLongValue gives 0 when the key is absent, so an entry with no latency
            // field is kept with latency 0 rather than skipped.
            long latency = obj.getLongValue(CLIENT_LATENCY);
            String srvId = obj.getString(UUID);
            // The service name is read only for the skip log below and is not copied into the
            // record.
            String srvName = obj.getString(CLIENT_NAME);
            // Example: {uuid "a", latency 5} is kept; {uuid "", latency 5} and {uuid "b", latency
            // 4294967295} are both skipped, and the loop moves on to the next entry.
            if (StringUtils.isEmpty(srvId) || latency == ILLEGAL_LETENCY) {
                LOGGER.info("[Error]: Skip this record, srvId: {}, srvName {} , latency {}.", srvId,
                            srvName, latency);
                continue;
            }
            DelayDataRecord record = new DelayDataRecord();
            record.setLatency(latency);
            record.setUuid(srvId);
            perfData.add(record);
        }
        LOGGER.warn("[Common]: get data fron TSDN rsp : size:{}", perfData.size());
        // Serialises the whole kept list into the log line on every call, so the log grows with
        // the response size.
        LOGGER.info("[Common]: get data fron TSDN rsp : data :{}",JsonUtil.toJson(perfData));
        return perfData;
    }
}
