/*
 * Lists controller instances with their saved kafkaIp value, and saves new kafkaIp settings,
 * through one REST endpoint. The read path queries all controllers and removes repeated systemIds.
 * It then cuts out one page, fetches the saved configs with a GET request, and joins them to the
 * controllers by systemId, which is stored as the owner. The write path posts the given configs as
 * JSON and decides success with RestRspUtil.isGoodRsp. Both the operation log and the thrown error
 * depend on that result.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.KafkaIpConfigServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ControllerConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.KafkaConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.KafkaIpConfigRsp;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Kafka配置服务实现
 */
@Service
public class KafkaIpConfigServiceWebDelegateImpl implements KafkaIpConfigServiceWebDelegate {
    private static final Logger LOGGER = LoggerFactory
        .getLogger(KafkaIpConfigServiceWebDelegateImpl.class);

    /**
     * The same path serves both the GET in qryKafkaConfig and the POST in configKafkaIp.
     */
    private static final String KAFKA_IP_QRY_URL = "/rest/analyzeradapterservice/v1/kafkaip/config";

    /**
     * Page size used when the caller passes 0.
     */
    private static final int DEFAULT_PIGE_SIZE = 20;

    @Override
    public KafkaIpConfigRsp getKafkaConfig(HttpContext context, int pageNum, int pageSize)
        throws ServiceException {
        // Only exactly 0 is replaced: a pageSize of 0 becomes 20. A negative size such as -5 is
        // kept and rejected by the private overload.
        int defaultPageSize = pageSize == 0 ? DEFAULT_PIGE_SIZE : pageSize;
        return getKafkaConfig(pageNum, defaultPageSize);
    }

    private KafkaIpConfigRsp getKafkaConfig(int pageNum, int pageSize) throws ServiceException {
        // Zero passes this check. With pageNum 0 and size 20 the start index is -20, which the
        // range check below rejects.
        if (pageNum < 0 || pageSize < 0) {
            LOGGER.error("[ServiceException]: invalid pageNum {} or pageSize {}", pageNum,
                pageSize);
            throw new ServiceException("1000006", 400);
        }
        KafkaIpConfigRsp kafkaIpConfigRsp = new KafkaIpConfigRsp();
        // A failed controller query is only logged. The caller then gets an empty response with no
        // total rather than an error.
        List<SystemInstance> systemInstances = null;
        try {
            systemInstances = ControllerQryService.qryAllController();
        } catch (ServiceException e) {
            LOGGER.warn("qryAllController failed.", e);
        }
        if (CollectionUtils.isEmpty(systemInstances)) {
            return kafkaIpConfigRsp;
        }
        // Deduplication runs before the total is set, so total counts distinct systemIds. For
        // example, controllers A, B, A give a total of 2.
        filterDuplicateSbiInstance(systemInstances); // 去除重复的systemId
        if (CollectionUtils.isEmpty(systemInstances)) {
            return kafkaIpConfigRsp;
        }
        kafkaIpConfigRsp.setTotal(systemInstances.size());

        // Example with 45 distinct instances and size 20: page 3 starts at 40, which is allowed,
        // and page 4 starts at 60, which is rejected. A start exactly equal to the size, such as
        // 40 instances on page 3, passes and gives an empty page.
        if (pageNum < 1 || (pageNum - 1) * pageSize > systemInstances.size()) {
            LOGGER.error("[ServiceException]: invalid pageNum {} or pageSize {}", pageNum, pageSize);
            throw new ServiceException("1000006", 400);
        }

        // The end index is clamped to the list size. With 45 instances, page 3 of size 20 is
        // subList(40, 45), which holds 5 entries.
        systemInstances = systemInstances
            .subList((pageNum - 1) * pageSize, Math.min(pageNum * pageSize, systemInstances.size()));

        List<ControllerConfig> controllerConfigs = new ArrayList<>(systemInstances.size());
        // The saved configs are fetched once per page, not once per controller. Unlike the
        // controller query above, a ServiceException here propagates to the caller.
        Map<String, String> existKafkaConfigs = qryKafkaConfig();
        for (SystemInstance systemInstance : systemInstances) {
            ControllerConfig controllerConfig = generateConfig(systemInstance);
            // A controller with no saved entry keeps an unset kafkaIp in its ControllerConfig.
            if (existKafkaConfigs.containsKey(systemInstance.getSystemId())) {
                controllerConfig.setKafkaIp(existKafkaConfigs.get(systemInstance.getSystemId()));
            }
            controllerConfigs.add(controllerConfig);
        }
        kafkaIpConfigRsp.setKafakConfigs(controllerConfigs);
        return kafkaIpConfigRsp;
    }

    /**
     * The systemId is stored as owner, which is the same key that qryKafkaConfig uses from
     * KafkaConfig.getOwner when matching saved values.
     */
    private ControllerConfig generateConfig(SystemInstance systemInstance) {
        ControllerConfig controllerConfig = new ControllerConfig();
        controllerConfig.setOwner(systemInstance.getSystemId());
        controllerConfig.setProductName(systemInstance.getProductName());
        controllerConfig.setVersion(systemInstance.getVersion());
        controllerConfig.setName(systemInstance.getName());
        controllerConfig.setHostName(systemInstance.getHostName());
        return controllerConfig;
    }

    /**
     * Every outcome writes an operation log: an empty input, a post that fails with an error, and
     * a non-success response. A failed or non-success post is reported to the caller as an error.
     */
    @Override
    public void configKafkaIp(HttpContext context, List<KafkaConfig> kafkaConfigs)
        throws ServiceException {
        // Null entries are skipped only in this list of kafkaIp values, which serves as log
        // detail. The POST body below is built from the full kafkaConfigs list.
        List<String> newKafkaIps = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(kafkaConfigs)) {
            for (KafkaConfig kafkaConfig : kafkaConfigs) {
                if (kafkaConfig != null) {
                    newKafkaIps.add(kafkaConfig.getKafkaIp());
                }
            }
        }

        // The JSON is built before the emptiness check, so a rejected empty or null input is
        // logged with the detail "[]".
        String newKafkaIpsStr = JsonUtil.toJson(newKafkaIps);
        if (CollectionUtils.isEmpty(kafkaConfigs)) {
            LOGGER.error("[ServiceException]: invalid kafkaConfigs");
            writeLog(context, newKafkaIpsStr, LogResult.FAILURE);
            throw new ServiceException("1000006", 400);
        }

        LOGGER.info("[CommonInfo]: configKafkaIp kafkaConfigs {}", JsonUtil.toJson(kafkaConfigs));
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(kafkaConfigs));
        // isSaved stays false when post throws, so a caught exception still ends in the
        // "1000007"/500 error below.
        boolean isSaved = false;
        try {
            RestfulResponse restfulResponse = SecurityRestfulProxy
                .post(KAFKA_IP_QRY_URL, restfulParametes);
            // The log result and the final outcome both follow isGoodRsp. A response it does not
            // accept is logged as FAILURE and then thrown.
            isSaved = RestRspUtil.isGoodRsp(restfulResponse);
            writeLog(context, newKafkaIpsStr, isSaved ? LogResult.SUCCESSFUL : LogResult.FAILURE);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR]: configKafkaIp failed", e);
            writeLog(context, newKafkaIpsStr, LogResult.FAILURE);
        }
        if (!isSaved) {
            throw new ServiceException("1000007", 500);
        }
    }

    /**
     * Removes repeats in place through the iterator, keeping the first instance of each systemId
     * and the original order. For example, A, B, A, C becomes A, B, C.
     */
    private void filterDuplicateSbiInstance(List<SystemInstance> sbiInstances) {
        Set<String> controllers = new HashSet<>(sbiInstances.size());
        Iterator<SystemInstance> sbiInstanceIterator = sbiInstances.iterator();
        while (sbiInstanceIterator.hasNext()) {
            SystemInstance sbiInstance = sbiInstanceIterator.next();
            if (controllers.contains(sbiInstance.getSystemId())) {
                sbiInstanceIterator.remove();
            } else {
                controllers.add(sbiInstance.getSystemId());
            }
        }
    }

    /**
     * 查询kafka配置
     *
     * @return Map<String, String> kafka配置
     * @throws ServiceException
     */
    private Map<String, String> qryKafkaConfig() throws ServiceException {
        // Reads every saved config from the endpoint. A null or empty result gives an empty map,
        // so every controller is left without a kafkaIp.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulResponse restfulResponse = SecurityRestfulProxy
            .get(KAFKA_IP_QRY_URL, restfulParametes);
        List<KafkaConfig> result = RestRspUtil.getContentList(restfulResponse, KafkaConfig.class);
        LOGGER.info("[CommonInfo]: qryController result {}", JsonUtil.toJson(result));
        if (CollectionUtils.isNotEmpty(result)) {
            Map<String, String> resultMap = new HashMap<>(result.size());
            for (KafkaConfig kafkaConfig : result) {
                // HashMap.put keeps the last value, so if two configs share an owner, the later
                // one wins.
                resultMap.put(kafkaConfig.getOwner(), kafkaConfig.getKafkaIp());
            }
            return resultMap;
        }
        return Collections.emptyMap();
    }

    /**
     * 日志
     *
     * @param httpContext 上下文
     * @param detail      新配置的Kafka IP
     * @param ret         返回结果
     */
    private void writeLog(HttpContext httpContext, String detail, LogResult ret) {
        // The localized detail label is prefixed to the JSON list with ": ", and the entry is
        // written at MINOR level.
        Locale loc = SysEnvironment.getLocale();
        String targetObj = ResourceUtil.getMessage("NCELEASEDLINE.KAFKAIPCONFIG.LOG.TARGET", loc);
        String sourceName = ResourceUtil.getMessage("NCELEASEDLINE.KAFKAIPCONFIG.LOG.SOURCE", loc);
        String operationName = ResourceUtil
            .getMessage("NCELEASEDLINE.KAFKAIPCONFIG.LOG.OPERATION", loc);
        String detailInfo = ResourceUtil
            .getMessage("NCELEASEDLINE.KAFKAIPCONFIG.LOG.DETAILINFO", loc);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("locale is {}", loc.toString());
        }
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
            targetObj, sourceName, operationName, detailInfo + ": " + detail, ret);
    }
}
