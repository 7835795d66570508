/*
 * Collects client-service delay from TSDN and publishes it to the shared topic. At bean start it
 * registers the client converter in the shared factory. Each asynchronous run pages through the
 * client delay query, keeps the DelayDataRecord elements, and turns each one into a map stamped
 * with the caller's timeId and period. It sends all of these maps in a single call, and sends
 * nothing when no record is found.
 */
package com.misara.srv.selfcollect.otnleasedline.impl;

import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.QUERY_CLIENT_DELAY_URL;
import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.TOPIC;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.selfcollect.model.DelayDataRecord;
import com.misara.srv.selfcollect.model.TSDNDataType;
import com.misara.srv.selfcollect.model.TSDNPageQueryParam;
import com.misara.srv.selfcollect.model.TSDNResponse;
import com.misara.srv.selfcollect.otnleasedline.data.TSDNDataConvertFactory;
import com.misara.srv.selfcollect.otnleasedline.data.impl.ClientTSDNRspConvert;
import com.misara.srv.selfcollect.otnleasedline.inf.SubscribeODAEDataService;
import com.misara.srv.selfcollect.utils.QryTSDNUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("subscribeOtnClientDelayService")
public class SubscribeOtnClientDelayService implements SubscribeODAEDataService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SubscribeOtnClientDelayService.class);


    /**
     * Runs once after the bean is built, so the CLIENT_DELLAY converter is in the factory from
     * then on.
     */
    @PostConstruct
    public void registTSDNRspConvertHandler() {
        TSDNDataConvertFactory.getInstance().registerDataConverthandler(TSDNDataType.CLIENT_DELLAY, new ClientTSDNRspConvert());
    }

    /**
     * Through Spring's proxy this runs on the subscribeDelayDataExecutor pool and the caller does
     * not wait. Only ServiceException is caught and logged here; any other exception leaves the
     * method, although the finally log still runs.
     */
    @Override
    @Async("subscribeDelayDataExecutor")
    public void computeAndSendToODAE(long timeId, int period) {
        try {
            doComputeAndSendToODAE(timeId, period);
        } catch (ServiceException e) {
            LOGGER.warn("subscribeOtnClientDelayService collect failed.", e);
        } finally {
            LOGGER.warn("subscribeOtnClientDelayService ends.");
        }
    }

    private void doComputeAndSendToODAE(long timeId, int period) throws ServiceException {
        List<Map<String, Object>> perfData = computeODAEData(timeId, period);
        // An empty result means nothing is sent to the topic for this run.
        if (CollectionUtils.isEmpty(perfData)) {
            return;
        }
        LOGGER.warn("subscribeClientData perfData = {}", perfData.toString());
        LOGGER.warn("subscribeClientData perfData size = {}", perfData.size());
        // The whole batch goes to TOPIC in one send, so one run produces a single send call no
        // matter how many pages were read.
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfData);
        LOGGER.warn("computeAndSendToODAE end.");
    }

    /**
     * Converts the null-or-empty query result into an empty list, so the caller only needs one
     * emptiness check.
     */
    private List<Map<String, Object>> computeODAEData(long timeId, int period) throws ServiceException {
        List<DelayDataRecord> delayDataRecords = queryClientDelayDataV2();
        if (CollectionUtils.isEmpty(delayDataRecords)) {
            LOGGER.warn("queryClientDelayDataV2 result is null.");
            return Collections.emptyList();
        }
        return fillPerfDataMap(timeId, period, delayDataRecords);
    }

    private List<Map<String, Object>> fillPerfDataMap(long timeId, int period, List<DelayDataRecord> delayDataRecords) {
        // Each record builds its own map from timeId and period; the order of the maps follows the
        // order of the records across all pages.
        List<Map<String, Object>> perfData = delayDataRecords.stream()
                .map(delayDataRecord -> delayDataRecord.convertToConnPerfMap(timeId, period))
                .collect(Collectors.toList());
        LOGGER.warn("subscribeClientData perfData size = {}", perfData.size());
        return perfData;
    }

    /**
     * Paged collection: the first call passes a null page parameter, and each response supplies
     * the parameter for the next page. The loop ends once a response returns null for that
     * parameter.
     */
    private List<DelayDataRecord> queryClientDelayDataV2() throws ServiceException {
        TSDNPageQueryParam pageQueryParam = null;
        List<DelayDataRecord> result = new ArrayList<>();
        do {
            TSDNResponse<List<?>> rsp = QryTSDNUtil.queryTSDNByPage(QUERY_CLIENT_DELAY_URL,
                    TSDNDataType.CLIENT_DELLAY, pageQueryParam);
            // An invalid page adds nothing, but the loop still follows that page's next parameter.
            // For example, with three pages where the second is invalid, the result holds only the
            // records from pages 1 and 3.
            if (rsp.isResultValid()) {
                // The converter returns List<?>, so any element that is not a DelayDataRecord is
                // silently dropped instead of causing a cast failure.
                rsp.getData().stream().filter(record -> record instanceof DelayDataRecord)
                        .forEach(record -> result.add((DelayDataRecord) record));
            }
            pageQueryParam = rsp.getTsdnPageQueryParam();
        } while (pageQueryParam != null);
        LOGGER.warn("end to queryClientDelayDataV2, size={}", result.size());
        return result;
    }
}
