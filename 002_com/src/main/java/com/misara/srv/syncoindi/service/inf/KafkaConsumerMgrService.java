package com.misara.srv.syncoindi.service.inf;

import com.misara.srv.syncoindi.model.KafkaSetting;

/**
 * KafkaConsumerMgr
 *
 */
public interface KafkaConsumerMgrService {

    /**
     * configResSettingPeriod
     *
     * @param period
     */
    void configResSettingPeriod(Integer period);

    /**
     * 按域创建kafka消费者
     *
     * @param kafkaSetting
     */
    void performTask(KafkaSetting kafkaSetting);
}
