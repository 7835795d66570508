/*
 * Handles Kafka address configuration: one method stores a list of Kafka settings through the
 * config service, and the other reads the current list back; both ignore the HTTP context.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.KafkaIpConfigServiceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.KafkaConfig;
import com.misara.srv.syncoindi.service.inf.ConfigKafkaIpService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KafkaIpConfigServiceDelegateImpl implements KafkaIpConfigServiceDelegate {
    @Autowired
    private ConfigKafkaIpService configKafkaIpService;

    /**
     * The list goes to the service as it is: this method neither checks it for null or empty nor
     * copies it.
     */
    @Override
    public void configKafkaIp(HttpContext context, List<KafkaConfig> kafkaConfigList) throws ServiceException {
        configKafkaIpService.config(kafkaConfigList);
    }

    @Override
    public List<KafkaConfig> getKafkaConfig(HttpContext context) {
        return configKafkaIpService.qryKafkaConfig();
    }
}
