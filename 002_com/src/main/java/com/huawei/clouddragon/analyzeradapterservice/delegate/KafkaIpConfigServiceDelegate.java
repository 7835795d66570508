/*
 * Declares a write that takes a whole list of KafkaConfig and a read that returns a list of the
 * same type. Both take the HttpContext and both may throw ServiceException.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.KafkaConfig;
import java.util.List;

/**
 * Operations of the KafkaIpConfigService resource; the implementation builds the answers.
 */
public interface KafkaIpConfigServiceDelegate {
    void configKafkaIp(HttpContext context, List<KafkaConfig> kafkaConfigList) throws ServiceException;

    List<KafkaConfig> getKafkaConfig(HttpContext context) throws ServiceException;
}
