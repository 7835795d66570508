/*
 * Sends a second-level sampling flag, read from configuration for "OCHTrail", as one performance
 * record per trail of resource type 7017 to a Kafka topic. collect runs compute on its own
 * executor; compute pages through the inventory UUIDs and hands each page to calculateSupportFlag,
 * which builds and sends that page's records. Every trail in one run gets the same flag value.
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

@Service("computeOCHTrailSecondLvlComputeService")
public class OCHTrailSecondLvlSampleComputeServiceImpl implements SelfCollectService {
    private static final MisaRaLogger LOGGER=
        MisaRaLoggerFactory.getLogger(OCHTrailSecondLvlSampleComputeServiceImpl.class);

    private static final int DEFAULT_PAGE_SIZE = 2000;
    private static final String OCHTRAIL_RESTYPE = "7017";
    /**
     * Works out to "topic_data_res_1007017_5", and the indicator key below to "r1007017_i10001".
     */
    private static final String TOPIC = "topic_data_res_100" + OCHTRAIL_RESTYPE + "_5";
    private static final String INDICATOR_ID = "r100" + OCHTRAIL_RESTYPE + "_i" + "10001";

    /**
     * Runs on the computeOCHTrailSecondLvlExecutor pool; a ServiceException from the inventory
     * query or the send stops the paging and is logged, while pages sent before it stay sent.
     */
    @Override
    @Async("computeOCHTrailSecondLvlExecutor")
    public void collect(long timeId, int period) {
        try {
            LOGGER.warn("computeOCHTrailSecondLvl begin.");
            compute(timeId, period);
        }
        catch (ServiceException e) {
            LOGGER.error("Compute second level sample flag failed {}", e);
        }
        finally {
            LOGGER.warn("computeOCHTrailSecondLvl over.");
        }
    }

    private void compute(long timeId, int period) throws ServiceException {
        // get second level config
        int secondLevelFlag = FileReaderUtil.getSecondLevelConfig("OCHTrail");
        // fetch all ochtrail invdata, page by page, DEFAULT_PAGE_SIZE per page
        int index = 0;
        InvQueryData ochTrailInvData;
        // The offset is the page index times 2000 as a string: "0", "2000", "4000" and so on. A
        // page shorter than 2000 is the last one; with exactly 4000 trails the third page comes
        // back empty and the method returns before the final log line.
        while (true) {
            ochTrailInvData = QryExistInvV2Service.qryInvDataByCondi(OCHTRAIL_RESTYPE,
                Collections.singletonList(InventorySetting.COMMON.UUID.getValue()), null, DEFAULT_PAGE_SIZE,
                String.valueOf((index * DEFAULT_PAGE_SIZE)));

            LOGGER.warn("[CommonInfo]invdata size {}", ochTrailInvData.getInvAddedData().size());
            if (MapUtils.isEmpty(ochTrailInvData.getInvAddedData())) {
                LOGGER.warn("[CommonInfo] Empty ochTrail invdata or relation data");
                return;
            }

            calculateSupportFlag(timeId, period, ochTrailInvData.getInvAddedData(), secondLevelFlag);

            if (ochTrailInvData.getInvAddedData().size() < DEFAULT_PAGE_SIZE) {
                break;
            }
            index++;
        }
        LOGGER.warn("[CommonInfo]No more ochTrail invdata");
    }

    /**
     * Only the map keys, the trail UUIDs, are used; each record from PerfBuildUtil gets the flag
     * under the indicator key, and the whole page goes out in a single send.
     */
    private void calculateSupportFlag(long timeId, int period, Map<String, Map<String, List<String>>> invData,
        int secondLevelFlag) throws ServiceException {
        List<Map<String, Object>> perfData = new ArrayList<>(invData.size());
        for (String uuid : invData.keySet()) {
            Map<String, Object> singleConnPerf = PerfBuildUtil.buildConnPerf(uuid, timeId, period, "100" + OCHTRAIL_RESTYPE, "10001");
            singleConnPerf.put(INDICATOR_ID, secondLevelFlag);
            perfData.add(singleConnPerf);
        }

        LOGGER.warn("[CommonInfo]Send data to kafka, data size: {} ", perfData.size());
        OdaeProducerProxy.getStreamProducer().send(TOPIC, perfData);
    }
}
