/*
 * EoO leased-line variant registered as eooEnablePerfService: createPerfInstances only resolves
 * the line's controller ids through the base helper, and subscribePerfdata subscribes every
 * controller to both the OTN_VUNI and OTN_ETH_MEP resource types with a 15-minute period.
 */
package com.misara.srv.crossdomain.automonitor.processor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PerfDataSubscribeKey;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.PerfDataSubscribeService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * EoO专线性能采集启用
 **/
@Service("eooEnablePerfService")
public class EoOEnablePerfService extends AbstractEnablePerfService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EoOEnablePerfService.class);

    /**
     * 15 * 60 = 900 seconds, the period handed to subscribe.
     */
    private static final int SECONDS_OF_15MIN = 15 * 60;

    @Autowired
    private PerfDataSubscribeService perfDataSubscribeService;

    /**
     * 查询EoO专线涉及的采集域
     *
     * @param serviceId 专线leasedlineId
     */
    @Override
    protected Set<String> createPerfInstances(String serviceId) {
        // On ServiceException the error is logged and an empty set returned, so the subscription
        // that follows carries an empty map.
        try {
            return getInvolvedCtrlIds(serviceId);
        } catch (ServiceException e) {
            LOGGER.error("createPerfInstances error", e);
            return Collections.emptySet();
        }
    }

    /**
     * EoO性能订阅
     */
    @Override
    protected void subscribePerfdata(Set<String> ctrlIds) {
        // Both types go to every controller; e.g. {c1, c2} gives c1 and c2 each mapped to
        // [OTN_VUNI, OTN_ETH_MEP], sharing one list instance.
        List<PerfDataSubscribeKey.MonitoringResTypeEnum> resType = Arrays
                .asList(PerfDataSubscribeKey.MonitoringResTypeEnum.OTN_VUNI,
                        PerfDataSubscribeKey.MonitoringResTypeEnum.OTN_ETH_MEP);
        Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl = new HashedMap(ctrlIds.size());
        for (String ctrlId : ctrlIds) {
            resTypesForCtrl.put(ctrlId, resType);
        }

        // Logs the 900-second period and the map as JSON so the exact request sent can be traced.
        LOGGER.info("subscribe perfdata for eoo leasedline, period:{}, data: {}", SECONDS_OF_15MIN,
                JsonUtil.toJson(resTypesForCtrl));

        // 下发性能采集订阅
        perfDataSubscribeService.subscribe(SECONDS_OF_15MIN, resTypesForCtrl);
    }
}
