/*
 * Applies a new resource-setting period to the Kafka consumer manager and then to the subscription
 * period service, ignoring the HTTP context.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.ResSettingConfigServiceDelegate;
import com.misara.srv.datasubscribe.service.impl.ChangeSubscribePeriodService;
import com.misara.srv.syncoindi.service.inf.KafkaConsumerMgrService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ResSettingConfigServiceDelegateImpl implements ResSettingConfigServiceDelegate {
    @Autowired
    private KafkaConsumerMgrService kafkaConsumerMgrService;
    @Autowired
    private ChangeSubscribePeriodService changeSubscribePeriodService;

    @Override
    public void configResSettingPeriod(HttpContext context, Integer period) throws ServiceException {
        // Runs first, so if it throws, the subscription period stays unchanged; the two periods
        // can differ only when the second call fails.
        kafkaConsumerMgrService.configResSettingPeriod(period);
        changeSubscribePeriodService.changePeriod(period);
    }
}
