/*
 * Collects EOS delay from TSDN and publishes it to the same topic as the client collector. At bean
 * start it registers the EOS converter in the shared factory. Each asynchronous run pages through
 * the EOS query until no next-page parameter remains. It then maps each record with the given
 * timeId and period and sends all of the maps in one call. A run that finds no records sends
 * nothing.
 */
package com.misara.srv.selfcollect.otnleasedline.impl;

import static com.misara.srv.selfcollect.otnleasedline.common.CommonConst.QUERY_EOS_DELAY_URL;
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
import com.misara.srv.selfcollect.otnleasedline.data.impl.EosTSDNRspConvert;
import com.misara.srv.selfcollect.otnleasedline.inf.SubscribeODAEDataService;
import com.misara.srv.selfcollect.utils.QryTSDNUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("subscribeOtnEosDelayService")
public class SubscribeOtnEosDelayService implements SubscribeODAEDataService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SubscribeOtnEosDelayService.class);

    /**
     * Registers under EOS_DELAY, a different key from the client service, so the two converters
     * sit side by side in the factory.
     */
    @PostConstruct
    public void registTSDNRspConvertHandler() {
        TSDNDataConvertFactory.getInstance().registerDataConverthandler(TSDNDataType.EOS_DELAY, new EosTSDNRspConvert());
    }

    /**
     * Runs on the same subscribeDelayDataExecutor pool as the client collector. A ServiceException
     * is logged and ends the run quietly, and the end-of-run log runs on every path.
     */
    @Override
    @Async("subscribeDelayDataExecutor")
    public void computeAndSendToODAE(long timeId, int period) {
        try {
            doComputeAndSendToODAE(timeId, period);
        } catch (ServiceException e) {
            LOGGER.warn("subscribeDelayDataExecutor collect failed.", e);
        } finally {
            LOGGER.warn("subscribeOtnEooDelayService ends.");
        }
    }

    /**
     * The same page walk as the client query, but against the EOS URL and data type: a null
     * parameter starts the walk and a null next parameter ends it.
     */
    private List<DelayDataRecord> queryEosDelayDataV2() throws ServiceException {
        TSDNPageQueryParam pageQueryParam = null;
        List<DelayDataRecord> result = new ArrayList<>();
        do {
            TSDNResponse<List<?>> rsp = QryTSDNUtil.queryTSDNByPage(QUERY_EOS_DELAY_URL,
                    TSDNDataType.EOS_DELAY, pageQueryParam);
            // Invalid pages are skipped without stopping the loop, and elements that are not
            // DelayDataRecord are dropped.
            if (rsp.isResultValid()) {
                rsp.getData().stream().filter(record -> record instanceof  DelayDataRecord)
                        .forEach(record -> result.add((DelayDataRecord) record));
            }
            pageQueryParam = rsp.getTsdnPageQueryParam();
        } while (pageQueryParam != null);
        LOGGER.warn("end to queryEosDelayDataV2, size={}", result.size());
        return result;
    }

    private void doComputeAndSendToODAE(long timeId, int period) throws ServiceException {
        LOGGER.warn("subscribeEosData begin.timeId = {},period = {}", timeId, period);
        List<DelayDataRecord> records = queryEosDelayDataV2();
        // An empty result returns before any map is built, so no empty batch is ever sent.
        if (CollectionUtils.isEmpty(records)) {
            LOGGER.warn("records is null ");
            return;
        }
        LOGGER.warn("subscribeEosData records size = {}", records.size());
        // Every record becomes one map stamped with the same timeId and period, so a run that
        // finds 4 records sends 4 maps.
        List<Map<String, Object>> perfData = records.stream()
                .map(delayDataRecord -> delayDataRecord.convertToConnPerfMap(timeId, period))
                .collect(Collectors.toList());
        LOGGER.warn("subscribeEosData perfData = {}", perfData.toString());
        LOGGER.warn("subscribeEosData perfData size = {}", perfData.size());
        // Sends every page's records in one call to the shared TOPIC.
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfData);
        LOGGER.warn("OdaeProducerProxy end");
    }
}
