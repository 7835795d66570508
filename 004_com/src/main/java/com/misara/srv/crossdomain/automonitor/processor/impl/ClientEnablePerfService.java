/*
 * Client leased-line variant registered as clientEnablePerfService: createPerfInstances only
 * resolves the line's controller ids through the base helper and creates nothing itself, and
 * subscribePerfdata maps each controller to the OTN_CLIENTTTP resource type and sends one
 * subscription with a 15-minute period.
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
 * 客户端专线性能采集启用
 **/
@Service("clientEnablePerfService")
public class ClientEnablePerfService extends AbstractEnablePerfService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ClientEnablePerfService.class);

    /**
     * 15 * 60 = 900 seconds, passed as the subscription period.
     */
    private static final int SECONDS_OF_15MIN = 15 * 60;

    @Autowired
    private PerfDataSubscribeService perfDataSubscribeService;

    /**
     * 查询客户端专线涉及的采集域
     */
    @Override
    protected Set<String> createPerfInstances(String serviceId) {
        // A ServiceException is logged and turned into an empty set, so subscribe is still called,
        // but with an empty map.
        try {
            return getInvolvedCtrlIds(serviceId);
        } catch (ServiceException e) {
            LOGGER.error("createPerfInstances error", e);
            return Collections.emptySet();
        }
    }

    /**
     * 客户端性能订阅
     */
    @Override
    protected void subscribePerfdata(Set<String> ctrlIds) {
        // The same one-element list is shared as the value for every controller.
        List<PerfDataSubscribeKey.MonitoringResTypeEnum> resType = Arrays
                .asList(PerfDataSubscribeKey.MonitoringResTypeEnum.OTN_CLIENTTTP);
        // Sized to the controller count; e.g. {c1, c2} gives c1 and c2 each mapped to
        // [OTN_CLIENTTTP].
        Map<String, List<PerfDataSubscribeKey.MonitoringResTypeEnum>> resTypesForCtrl = new HashedMap(ctrlIds.size());
        for (String ctrlId : ctrlIds) {
            resTypesForCtrl.put(ctrlId, resType);
        }

        // Logs the period and the full controller-to-type map as JSON before sending it.
        LOGGER.info("subscribe perfdata for client leasedline, period:{}, data: {}", SECONDS_OF_15MIN,
                JsonUtil.toJson(resTypesForCtrl));

        // 下发性能采集订阅
        perfDataSubscribeService.subscribe(SECONDS_OF_15MIN, resTypesForCtrl);
    }
}
