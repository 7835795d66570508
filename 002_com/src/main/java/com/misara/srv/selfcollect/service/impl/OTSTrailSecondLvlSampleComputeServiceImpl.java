/*
 * Sends a second-level sampling flag, read from configuration for "OTSTrail", as one performance
 * record per trail of resource type 7013 to a Kafka topic. collect runs compute on its own
 * executor; compute reads the inventory UUIDs page by page and passes each page to
 * calculateSupportFlag, which builds that page's records and sends them. All trails in one run
 * carry the same flag value.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.QryExistInvV2Service;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;
import com.misara.srv.selfcollect.utils.FileReaderUtil;
import com.misara.srv.selfcollect.utils.PerfBuildUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("computeOTSTrailSecondLvlComputeService")
public class OTSTrailSecondLvlSampleComputeServiceImpl implements SelfCollectService {
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(OTSTrailSecondLvlSampleComputeServiceImpl.class);

    private static final int DEFAULT_PAGE_SIZE = 2000;
    private static final String OTSTRAIL_RESTYPE = "7013";
    /**
     * Works out to "topic_data_res_1007013_5", and the indicator key below to "r1007013_i10001".
     */
    private static final String TOPIC = "topic_data_res_100" + OTSTRAIL_RESTYPE + "_5";
    private static final String INDICATOR_ID = "r100" + OTSTRAIL_RESTYPE + "_i" + "10001";

    /**
     * Runs on the computeOTSTrailSecondLvlExecutor pool; a ServiceException from the query or the
     * send ends the paging and is logged, and pages already sent are not taken back.
     */
    @Override
    @Async("computeOTSTrailSecondLvlExecutor")
    public void collect(long timeId, int period) {
        try {
            LOGGER.warn("computeOTSTrailSecondLvl begin.");
            compute(timeId, period);
        } catch (ServiceException e) {
            LOGGER.error("compute second level flag failed", e);
        } finally {
            LOGGER.warn("computeOTSTrailSecondLvl over.");
        }
    }

    private void compute(long timeId, int period) throws ServiceException {
        // get second level config
        int secondLevelFlag = FileReaderUtil.getSecondLevelConfig("OTSTrail");
        // fetch all otstrail invdata, page by page, DEFAULT_PAGE_SIZE per page
        int index = 0;
        InvQueryData otsTrailInvData;
        // Each query asks for 2000 entries starting at index times 2000, so offsets go "0",
        // "2000", "4000". A short page ends the loop after it is sent; if the total is an exact
        // multiple of 2000, the next page is empty and the method returns early without the
        // closing log line.
        while (true) {
            otsTrailInvData = QryExistInvV2Service.qryInvDataByCondi(OTSTRAIL_RESTYPE,
                    Collections.singletonList(InventorySetting.COMMON.UUID.getValue()), null, DEFAULT_PAGE_SIZE,
                    String.valueOf((index * DEFAULT_PAGE_SIZE)));
            LOGGER.warn("[CommonInfo] invdata size {}", otsTrailInvData.getInvAddedData().size());

            if (MapUtils.isEmpty(otsTrailInvData.getInvAddedData())) {
                LOGGER.warn("[CommonInfo] Empty otsTrail invdata or relation data");
                return;
            }

            calculateSupportFlag(timeId, period, otsTrailInvData.getInvAddedData(), secondLevelFlag);
            if (otsTrailInvData.getInvAddedData().size() < DEFAULT_PAGE_SIZE) {
                break;
            }
            index++;
        }
        LOGGER.warn("[CommonInfo]No more otsTrail invdata");
    }

    /**
     * Uses only the trail UUIDs from the map keys; each record built by PerfBuildUtil gets the
     * flag under the indicator key, and the page is sent as one batch.
     */
    private void calculateSupportFlag(long timeId, int period, Map<String, Map<String, List<String>>> invData,
                                      int secondLevelFlag) throws ServiceException {
        List<Map<String, Object>> perfData = new ArrayList<>(invData.size());
        for (String uuid : invData.keySet()) {
            Map<String, Object> singleConnPerf = PerfBuildUtil.buildConnPerf(uuid, timeId, period, "100" + OTSTRAIL_RESTYPE, "10001");
            singleConnPerf.put(INDICATOR_ID, secondLevelFlag);
            perfData.add(singleConnPerf);
        }

        LOGGER.warn("[CommonInfo]Send data to kafka, data size {} ", perfData.size());
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfData);
    }
}
