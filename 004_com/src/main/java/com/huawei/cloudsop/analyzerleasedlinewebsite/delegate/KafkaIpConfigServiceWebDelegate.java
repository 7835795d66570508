/*
 * Declares writing a list of KafkaConfig entries and reading the configuration one page at a time.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.KafkaConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.KafkaIpConfigRsp;
import java.util.List;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface KafkaIpConfigServiceWebDelegate {
    void configKafkaIp(HttpContext context, List<KafkaConfig> kafkaConfigs) throws ServiceException;
    /**
     * pageNum and pageSize are plain ints, so callers must supply both. The result is a
     * KafkaIpConfigRsp.
     */
    KafkaIpConfigRsp getKafkaConfig(HttpContext context, int pageNum, int pageSize) throws ServiceException;
}
