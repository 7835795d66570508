/*
 * Stores which Kafka address each controller instance uses and keeps consumer tasks in step with
 * those settings. config checks each requested owner against the controllers returned by
 * ControllerQryService and splits the requests into new and changed settings against what
 * SettingMapper already holds. It then saves each non-empty group and passes every saved setting
 * to KafkaConsumerMgrService.performTask. qryKafkaConfig reads the stored settings back as owner
 * and address pairs. Both paths reach the database through the mapper from AbstractDao.
 */
package com.misara.srv.syncoindi.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.dao.AbstractDao;
import com.huawei.clouddragon.analyzeradapterservice.model.KafkaConfig;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.syncoindi.mapper.SettingMapper;
import com.misara.srv.syncoindi.model.KafkaSetting;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoindi.service.inf.ConfigKafkaIpService;
import com.misara.srv.syncoindi.service.inf.KafkaConsumerMgrService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigKafkaIpServiceImpl extends AbstractDao implements ConfigKafkaIpService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigKafkaIpServiceImpl.class);

    private static final int KAFKA_DEFAULT_PORT = 19094;

    @Autowired
    private KafkaConsumerMgrService kafkaConsumerMgrService;

    @Autowired
    private PropertyConfigurer propertyConfigurer;

    @Override
    public void config(List<KafkaConfig> kafkaConfigs) throws ServiceException {
        LOGGER.warn("[CommonInfo]: config kafkaIp.");
        if (CollectionUtils.isEmpty(kafkaConfigs)) {
            LOGGER.error("[ERROR]: invalid param kafkaConfigs.");
            throw new ServiceException("invalid param kafkaConfigs.");
        }
        LOGGER.warn("[CommonInfo] configKafkaIp kafkaConfigs {}", JsonUtil.toJson(kafkaConfigs));

        // Controllers are keyed by system id, so each request owner must be a system id. An
        // unknown owner makes convertModel throw before anything is saved.
        Map<String, SystemInstance> instanceMap = qryController();
        if (instanceMap == null) {
            LOGGER.error("[ERROR]: no instance exist.");
            throw new ServiceException("no instance exist.");
        }

        // Existing settings are keyed by owner, which is the system id that buildKafkaSetting
        // writes.
        Map<String, KafkaSetting> existConfigs = qryKafkaSetting();

        Map<InventorySetting.OpertType, List<KafkaSetting>> saveModel = convertModel(kafkaConfigs, instanceMap,
                existConfigs);
            // The result is a HashMap, so whether additions or updates are saved first is not
            // fixed. Each group is saved before its tasks run, and an empty group is skipped.
            saveModel.forEach((opertType, kafkaSettings) -> {
                if (CollectionUtils.isEmpty(kafkaSettings)) {
                    return;
                }
                saveModel(opertType, kafkaSettings);
                performTask(kafkaSettings);
            });
    }

    @Override
    public List<KafkaConfig> qryKafkaConfig() {
        // The port is not carried into the result; only owner and address are returned.
        List<KafkaSetting> kafkaSettings = getMapper(SettingMapper.class).qryKafkaSetting();
        if (CollectionUtils.isEmpty(kafkaSettings)) {
            return Collections.emptyList();
        }
        List<KafkaConfig> kafkaConfigs = new ArrayList<>(kafkaSettings.size());
        kafkaSettings.forEach(kafkaSetting -> {
            KafkaConfig kafkaConfig = new KafkaConfig();
            kafkaConfig.setOwner(kafkaSetting.getOwner());
            kafkaConfig.setKafkaIp(kafkaSetting.getIp());
            kafkaConfigs.add(kafkaConfig);
        });
        return kafkaConfigs;
    }

    /**
     * Example: with a stored setting for owner A at ip1, a request for A at ip2 goes to UPDATE and
     * a request for A at ip1 is left out entirely. A request for B, a known controller with no
     * stored setting, goes to ADD. Both keys are always present in the result, possibly with empty
     * lists. Any invalid owner makes the whole call throw, so nothing is saved.
     */
    private Map<InventorySetting.OpertType, List<KafkaSetting>> convertModel(List<KafkaConfig> kafkaConfigs,
            Map<String, SystemInstance> instanceMap, Map<String, KafkaSetting> existConfigs) throws ServiceException {
        LOGGER.warn("[CommonInfo]: convertModel kafkaConfigs {} instanceMap {} existConfigs {}",
                JsonUtil.toJson(kafkaConfigs), JsonUtil.toJson(instanceMap), JsonUtil.toJson(existConfigs));
            List<KafkaSetting> addList = new ArrayList<>(kafkaConfigs.size());
            List<KafkaSetting> updateList = new ArrayList<>(kafkaConfigs.size());
            for (KafkaConfig kafkaConfig : kafkaConfigs) {
                if (!instanceMap.containsKey(kafkaConfig.getOwner())) {
                    LOGGER.error("[ERROR]: invalid owner. {}", kafkaConfig.getOwner());
                    throw new ServiceException("invalid owner " + kafkaConfig.getOwner());
                }
                SystemInstance sbiInstance = instanceMap.get(kafkaConfig.getOwner());
                if (StringUtils.isEmpty(sbiInstance.getSystemId())) {
                    LOGGER.error("[ERROR]: invalid owner.");
            throw new ServiceException("invalid owner.");
                }
                if (existConfigs.containsKey(sbiInstance.getSystemId())) {
                    KafkaSetting existConfig = existConfigs.get(sbiInstance.getSystemId());
                    // The stored address is compared with equals, so only an exact text match,
                    // including case and spacing, counts as unchanged.
                    if (!existConfig.getIp().equals(kafkaConfig.getKafkaIp())) {
                        updateList.add(buildKafkaSetting(sbiInstance, kafkaConfig));
                    }
                } else {
                    addList.add(buildKafkaSetting(sbiInstance, kafkaConfig));
                }
            }
            Map<InventorySetting.OpertType, List<KafkaSetting>> result = new HashMap<>(2);
            result.put(InventorySetting.OpertType.ADD, addList);
            result.put(InventorySetting.OpertType.UPDATE, updateList);
            return result;
    }

    /**
     * ADD rows are inserted and UPDATE rows are updated in one mapper call per group; any other
     * type is ignored.
     */
    private void saveModel(InventorySetting.OpertType opertType, List<KafkaSetting> kafkaSettings) {
        SettingMapper settingMapper = getMapper(SettingMapper.class);
        switch (opertType) {
            case ADD:
                settingMapper.insertKafkaSetting(kafkaSettings);
                break;

            case UPDATE:
                settingMapper.updateKafkaSeting(kafkaSettings);
                break;

            default:
                break;
        }
    }

    /**
     * Each setting is handed over in list order; what happens to it next is up to
     * KafkaConsumerMgrService.
     */
    private void performTask(List<KafkaSetting> kafkaSettings) {
        for (KafkaSetting kafkaSetting : kafkaSettings) {
            kafkaConsumerMgrService.performTask(kafkaSetting);
        }
    }

    /**
     * The owner is the controller's system id rather than the owner text in the request; the two
     * match because the lookup was made by that id.
     */
    private KafkaSetting buildKafkaSetting(SystemInstance sbiInstance, KafkaConfig kafkaConfig) {
        KafkaSetting kafkaSetting = new KafkaSetting();
        kafkaSetting.setOwner(sbiInstance.getSystemId());
        kafkaSetting.setIp(kafkaConfig.getKafkaIp());
        // Every setting gets the controllers' Kafka port of the settings (kafka.controller.port, by
        // default 19094); any port in the request is not used.
        kafkaSetting.setPort(Integer.parseInt(
            propertyConfigurer.getProperty("kafka.controller.port", String.valueOf(KAFKA_DEFAULT_PORT))));
        return kafkaSetting;
    }

    /**
     * An empty query result gives an empty map, never null. Controllers with an empty system id
     * are dropped, and a repeated id keeps the last instance seen.
     */
    private Map<String, SystemInstance> qryController() throws ServiceException {
        List<SystemInstance> instances = ControllerQryService.qryAllController();
            if (CollectionUtils.isEmpty(instances)) {
                return Collections.emptyMap();
            }
            Map<String, SystemInstance> instanceMap = new HashMap<>(instances.size());
            for (SystemInstance systemInstance : instances) {
                if (StringUtils.isNotEmpty(systemInstance.getSystemId())) {
                    instanceMap.put(systemInstance.getSystemId(), systemInstance);
                }
            }
        return instanceMap;
    }

    /**
     * Same rules as qryController: rows with an empty owner are dropped, and a repeated owner
     * keeps the last row.
     */
    private Map<String, KafkaSetting> qryKafkaSetting() {
        List<KafkaSetting> kafkaSettings = getMapper(SettingMapper.class).qryKafkaSetting();
        if (CollectionUtils.isEmpty(kafkaSettings)) {
            return Collections.emptyMap();
        }
        Map<String, KafkaSetting> kafkaSettingMap = new HashMap<>(kafkaSettings.size());
        for (KafkaSetting kafkaSetting : kafkaSettings) {
            if (StringUtils.isNotEmpty(kafkaSetting.getOwner())) {
                kafkaSettingMap.put(kafkaSetting.getOwner(), kafkaSetting);
            }
        }
        return kafkaSettingMap;
    }
}
