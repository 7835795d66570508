/*
 * Turns an EOS delay response body into delay records. The body is mapped onto a QueryResponse,
 * and its result list is filtered and then converted. Records are kept only when they have a
 * non-empty uuid and a latency other than the sentinel. An empty body, a null mapping or an empty
 * result list gives an empty list.
 */
package com.misara.srv.selfcollect.otnleasedline.data.impl;

import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.ILLEGAL_LETENCY;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.selfcollect.model.DelayDataRecord;
import com.misara.srv.selfcollect.model.EosDataRecord;
import com.misara.srv.selfcollect.model.QueryResponse;
import com.misara.srv.selfcollect.otnleasedline.data.ini.TSDNRspConvertInf;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class EosTSDNRspConvert implements TSDNRspConvertInf {
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(EosTSDNRspConvert.class);

    @Override
    public List<?> getResultFromStr(String content) {
        if (StringUtils.isEmpty(content)) {
            return Collections.emptyList();
        }
        QueryResponse queryResponse = JsonUtil.fromJson(content, QueryResponse.class);
        if (queryResponse == null || CollectionUtils.isEmpty(queryResponse.getResults())) {
            LOGGER.warn("[Warn]:no Eos delay data found from rsp.");
            return Collections.emptyList();
        }
        List<EosDataRecord> eosDataRecords = queryResponse.getResults();
        // The filter runs before the map, so convertToDelayDataRecord only ever sees records that
        // passed the uuid and latency checks.
        List<DelayDataRecord> delayDataRecords = eosDataRecords.stream()
                .filter(this::filterEosDataRecord)
                .map(this::convertToDelayDataRecord)
                .collect(Collectors.toList());
        // Logs the raw count next to the kept count; for example, 10 results with 2 rejected
        // prints 10 and 8.
        LOGGER.warn("[Common]: get data fron TSDN rsp size {} :after filter size:{}", queryResponse.getResults().size(),
                delayDataRecords.size());
        // This logs the unfiltered results, so rejected records also appear in the data log.
        LOGGER.info("[Common]: get data fron TSDN rsp : data :{}",JsonUtil.toJson(queryResponse.getResults()));
        return delayDataRecords;
    }

    /**
     * Copies only latency and uuid; the service name and any other EosDataRecord fields do not
     * reach the output.
     */
    private DelayDataRecord convertToDelayDataRecord(EosDataRecord eosDataRecord) {
        DelayDataRecord delayDataRecord = new DelayDataRecord();
        delayDataRecord.setLatency(eosDataRecord.getLatency());
        delayDataRecord.setUuid(eosDataRecord.getUuid());
        return delayDataRecord;
    }

    /**
     * Logs each rejected record and then returns the verdict; logging here means a skip is
     * reported once for every dropped record.
     */
    private boolean filterEosDataRecord(EosDataRecord eosDataRecord) {
        if (StringUtils.isEmpty(eosDataRecord.getUuid())
                || eosDataRecord.getLatency() == ILLEGAL_LETENCY) {
            LOGGER.info("[Error]: Skip this record, srvId: {}, srvName {} , latency {}.",
                    eosDataRecord.getUuid(), eosDataRecord.getSrvName(), eosDataRecord.getLatency());
        }
        // The same test as the log condition above, negated, so the logged records are exactly the
        // ones the stream drops; for example, uuid "x" with latency 7 passes.
        return eosDataRecord.getLatency() != ILLEGAL_LETENCY
                && !StringUtils.isEmpty(eosDataRecord.getUuid());
    }
}
