/*
 * Declares the contract for applying a list of KafkaConfig entries, which may fail with
 * ServiceException, and for reading the current entries back.
 */
package com.misara.srv.syncoindi.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.KafkaConfig;

import java.util.List;

public interface ConfigKafkaIpService {

    /**
     * Config
     *
     * @param configInfos
     * @throws ServiceException
     */
    void config(List<KafkaConfig> configInfos) throws ServiceException;

    List<KafkaConfig> qryKafkaConfig();
}
