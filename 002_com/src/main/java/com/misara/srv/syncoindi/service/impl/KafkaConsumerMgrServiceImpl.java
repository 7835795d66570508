/*
 * Starts and restarts the Kafka consumers that read performance topics, one ConsumerTask for each
 * pair of controller Kafka setting and resource setting, using settings rows read through
 * SettingMapper. At startup initTask hands init to InitUtil. init loads the resource settings, may
 * force their period to 15 minutes for a merged IP and SUPER deployment, and then runs the private
 * performTask for each Kafka setting. The public performTask and configResSettingPeriod rebuild
 * consumers after a settings change, and both first remove the old consumers from
 * KafkaConsumerManager. KafkaConsumerManager holds the running consumers, is pinged every five
 * minutes and has its pool stopped on shutdown.
 */
package com.misara.srv.syncoindi.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.dao.AbstractDao;
import com.huawei.misara.srv.perfdetail.service.impl.RawTopicSyncService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;
import com.misara.mbbcbb.southapi.qry.utils.PerfDataSourceTypeUtils;
import com.misara.mbbcbb.task.asynctask.utils.InitUtil;
import com.misara.srv.syncoindi.mapper.SettingMapper;
import com.misara.srv.syncoindi.model.KafkaSetting;
import com.misara.srv.syncoindi.model.ResSetting;
import com.misara.srv.syncoindi.service.PropertyConfigurer;
import com.misara.srv.syncoindi.service.inf.KafkaConsumerMgrService;
import com.misara.srv.syncoindi.tasks.ConsumerTask;
import com.misara.srv.syncoindi.utils.DataConvertUtils;
import com.misara.srv.syncoinv.settings.Constants;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class KafkaConsumerMgrServiceImpl extends AbstractDao implements KafkaConsumerMgrService {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaConsumerMgrServiceImpl.class);

    /**
     * Seconds per minute: stored resource periods are in seconds, while MERGE_SUPER_IP_PERIOD and
     * the value given to configResSettingPeriod are in minutes.
     */
    private static final int SECOND_60 = 60;

    private static final int FIRST_INDEX = 0;

    /**
     * Period, in minutes, that resource settings are forced to when IP and SUPER are deployed
     * together; it is stored as 15 * 60 = 900 seconds.
     */
    private static final int MERGE_SUPER_IP_PERIOD = 15;

    /**
     * Retry interval handed to InitUtil.initTask together with init.
     */
    private static final int START_RETRY_INTERVAL = 120;

    @Autowired
    private PropertyConfigurer propertyConfigurer;

    /**
     * Runs at bean creation and again from configResSettingPeriod; the real work is init, passed
     * to InitUtil under the task name KafkaConsumerMgrService with START_RETRY_INTERVAL.
     */
    @PostConstruct
    public void initTask() {
        LOGGER.warn("[CommonInfo]: initTopic start...");
        InitUtil.initTask("KafkaConsumerMgrService", START_RETRY_INTERVAL, this::init);
    }

    /**
     * Quits with only an error log when no resource setting exists, because every consumer needs
     * one; when there is no Kafka setting, nothing is started.
     */
    private void init() {
        SettingMapper settingMapper = getMapper(SettingMapper.class);
        List<ResSetting> resSettings = settingMapper.qryResSetting();
        if (CollectionUtils.isEmpty(resSettings)) {
            LOGGER.error("[ERROR]: resSettings is null or Empty.");
            return;
        }

        // Only the first row's period is checked, by integer division into minutes. A period of
        // 300 s gives 5, which differs from 15, so all rows are set to 900 s and re-read so that
        // consumers get the new period. A period of 930 s gives 15 and is left alone.
        if (Constants.IS_HAVE_IP_AND_SUPER && resSettings.get(FIRST_INDEX).getPeriod() / SECOND_60 != MERGE_SUPER_IP_PERIOD) {
            settingMapper.updateResSettingPeriod(MERGE_SUPER_IP_PERIOD * SECOND_60);
            resSettings = settingMapper.qryResSetting();
        }

        List<KafkaSetting> kafkaSettings = settingMapper.qryKafkaSetting();
        if (CollectionUtils.isNotEmpty(kafkaSettings) && CollectionUtils.isNotEmpty(resSettings)) {
            LOGGER.warn("[CommonInfo]: kafkaSettings {} resSettings {}", JsonUtil.toJson(kafkaSettings),
                    JsonUtil.toJson(resSettings));
            // One Properties object from the configurer is passed to every consumer started in
            // this pass.
            Properties props = propertyConfigurer.getKafkaProperties();
            for (KafkaSetting kafkaSetting : kafkaSettings) {
                performTask(kafkaSetting, resSettings, props);
            }
        }
    }

    /**
     * Stops the consumer pool when the bean is destroyed.
     */
    @PreDestroy
    public void destroy() {
        KafkaConsumerManager.stopConsumerPool();
    }

    /**
     * Fires every five minutes at second zero and lets KafkaConsumerManager check its consumers.
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void aliveTopic() {
        LOGGER.info("[CommonInfo]: aliveTopic start...");
        KafkaConsumerManager.keepAlive();
        LOGGER.info("[CommonInfo]: aliveTopic end...");
    }

    /**
     * Restarts consumption for one owner. It rejects a null setting or an empty owner and needs at
     * least one resource setting. It then removes any consumers already registered for that owner,
     * so the new ones do not run beside them.
     */
    @Override
    public void performTask(KafkaSetting kafkaSetting) {
        if (kafkaSetting == null || StringUtils.isEmpty(kafkaSetting.getOwner())) {
            LOGGER.error("[Error]: performTask kafkaSetting {} invalid.", JsonUtil.toJson(kafkaSetting));
            return;
        }

        List<ResSetting> resSettings = getMapper(SettingMapper.class).qryResSetting();
        if (CollectionUtils.isEmpty(resSettings)) {
            LOGGER.warn("performTask resSetting not exist.");
            return;
        }

        Map<String, ConsumerTask> consumerTasks = KafkaConsumerManager.getConsumerTasks(kafkaSetting.getOwner());
        if (MapUtils.isNotEmpty(consumerTasks)) {
            KafkaConsumerManager.deleteConsumer(consumerTasks);
        }

        performTask(kafkaSetting, resSettings, propertyConfigurer.getKafkaProperties());
    }

    /**
     * Starts nothing when the owning controller is not found or does not report KAFKA as its perf
     * data source. If the lookup throws ServiceException, the exception is only logged and
     * consumers are still started.
     */
    private void performTask(KafkaSetting kafkaSetting, Collection<ResSetting> resSettings, Properties props) {
        try {
            String controllerId = kafkaSetting.getOwner();
            SystemInstance controller = ControllerQryService.qryController(controllerId);
            if (controller == null) {
                LOGGER.error("get controller failed, need to check kafka settings");
                return;
            }
            PerfDataSourceType perfDataSourceType = PerfDataSourceTypeUtils.getDataType(controller);
            if (perfDataSourceType != PerfDataSourceType.KAFKA) {
                LOGGER.warn("controller {} {} not support kafka perfdata, will not consume topic",
                        controller.getProductName(), controller.getVersion());
                return;
            }
        } catch (ServiceException e) {
            LOGGER.error("get controller details failed", e);
        }

        // Creates one consumer per resource setting; in a merged IP and SUPER deployment, settings
        // with the common resource type ids are skipped.
        for (ResSetting resSetting : resSettings) {
            if (Constants.IS_HAVE_IP_AND_SUPER
                    && DataConvertUtils.isCommonResTypeIds(String.valueOf(resSetting.getRestypeId()))) {
                // If IP and super are deployed merge, the ip kafka topic will not consume
                LOGGER.warn("This is IP and SUPER deploy, continue. topic: {}", resSetting.getRestypeId());
                continue;
            }

            KafkaConsumerManager.startConsume(
                    new ConsumerTask(kafkaSetting, resSetting, props));
        }

        // sync raw topic
        RawTopicSyncService.add(kafkaSetting, props);
    }

    /**
     * Takes the period in minutes, for example 15, and stores it as 900 seconds. When it changed,
     * every consumer is deleted and initTask reruns so all of them restart with the new period; an
     * unchanged period causes no restart.
     */
    @Override
    public void configResSettingPeriod(Integer period) {
        period *= SECOND_60;

        if (!isNeedtoUpdate(period)) {
            LOGGER.warn("[CommonInfo]: It doesn't need to update the period.");
            return;
        }

        LOGGER.warn("[CommonInfo]: begin to update period to {}.", period);

        SettingMapper settingMapper = getMapper(SettingMapper.class);
        settingMapper.updateResSettingPeriod(period);

        LOGGER.warn("[CommonInfo]: update period finished, begin to restart consummer task.");

        KafkaConsumerManager.deleteAllConsumer();

        initTask();
    }

    /**
     * Returns true when no period is stored, when the query returns several periods, or when the
     * single stored value differs from newPeriod; equals compares the Integer values.
     */
    private boolean isNeedtoUpdate(Integer newPeriod) {
        SettingMapper settingMapper = getMapper(SettingMapper.class);
        List<Integer> oldPeriod = settingMapper.qryResSettingPeriod();
        return CollectionUtils.isEmpty(oldPeriod) || oldPeriod.size() != 1 || !newPeriod.equals(oldPeriod.get(0));
    }
}
