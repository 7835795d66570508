/*
 * Compares the on/off state of three fixed Kafka performance topics, as reported by the northbound
 * Kafka channel REST service, with the states stored in the adapter configuration table, and
 * pushes a CSV snapshot to the dataset when any state differs. collect drives the chain:
 * getNeedUpdateConfs gathers the outer states through queryKafkaNbiInstance and the stored rows
 * through the mapper, compareOutAndInnerAdapterConf picks the rows to write, and sendToHdfs writes
 * the file and then stores the new states. The table is written only after the file is sent, so a
 * skipped or failed send leaves the same difference to be found on a later call.
 */
package com.misara.srv.selfcollect.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.dao.AbstractDao;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.selfcollect.utils.OdaeTool;
import com.misara.srv.selfcollect.mapper.AdapterConfMapper;
import com.misara.srv.selfcollect.model.AdapterConf;
import com.misara.srv.selfcollect.model.KafkaInstance;
import com.misara.srv.selfcollect.model.KafkaInstanceSubscriptionInfo;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("kafkaNbiTextSwitchService")
public class KafkaNbiTextSwitchService extends AbstractDao implements SelfCollectService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory
        .getLogger(KafkaNbiTextSwitchService.class);
    private static final int INITIAL_CAPACITY = 3;
    /**
     * Must already exist as a dataset before anything is sent; its name plus ".csv" is also the
     * uploaded file name.
     */
    private static final String DATASET_NAME = "csv_otnkafkanbitext_switch";
    private static final String KAFKA_NBI_URL = "/rest/v1/nbikafka/kafkachannel";
    /**
     * The only topics tracked: each starts as "stop" in constructDefaultOuterConf, and topics in
     * the REST reply outside this list are dropped.
     */
    private static final List<String> KAFKA_TOPICS = Arrays
        .asList("performance_fiber_5min", "performance_ochtrail_5min", "performance_leasedline_15min");

    /**
     * Runs on the kafkaNbiTextSwitchExecutor pool; only ServiceException from the REST query is
     * caught and logged here.
     */
    @Override
    @Async("kafkaNbiTextSwitchExecutor")
    public void collect(long timeId, int period) {
        try {
            LOGGER.warn("collect:KafkaNbiTextSwitch begin.");
            List<AdapterConf> updateConfs = getNeedUpdateConfs();
            sendToHdfs(updateConfs);
        }
        catch (ServiceException e) {
            LOGGER.error("collect:KafkaNbiTextSwitch failed.", e);
        }
        finally {
            LOGGER.warn("collect:KafkaNbiTextSwitch over.");
        }
    }

    /**
     * Does nothing when the list is empty (no state changed) or the dataset is absent; otherwise
     * it sends one CSV file holding every row of the list and then updates each of those rows in
     * the table, unchanged rows included.
     */
    private void sendToHdfs(List<AdapterConf> updateConfs) {
        if (CollectionUtils.isEmpty(updateConfs)) {
            LOGGER.warn("OutAdapterConfig is same with InnerAdapterConfig. No need to update Hdfs file.");
            return;
        }
        if (!OdaeTool.isDatasetExist(DATASET_NAME)) {
            LOGGER.error("[KafkaNBIText]:dataset {} is not exist", DATASET_NAME);
            return;
        }
        String hdfsData = convertToHDFSData(updateConfs);
        LOGGER.warn("Send AdapterConf to ODAE. confs:{}.", hdfsData);
        // Any IOException from this block returns before the table update, so the stored states
        // stay old and the same change is detected again later.
        try (InputStream inputStream = new ByteArrayInputStream(hdfsData.getBytes(StandardCharsets.UTF_8))) {
            FileEvent fileEvent = new FileEvent(inputStream, DATASET_NAME + ".csv", "number");
            OdaeTool.sendFile2ODAE(DATASET_NAME, Collections.singletonList(fileEvent));
        }
        catch (IOException e) {
            LOGGER.error("sendCsv2ODAE failed.");
            return;
        }
        LOGGER.warn("Sending AdapterConf data to ODAE success.");
        // The rows already carry the outer status, set in compareOutAndInnerAdapterConf, so this
        // writes the new state into the table.
        updateConfs.forEach(this::updateAdapterConf);
        LOGGER.warn("Updating db data success.");
    }

    /**
     * Builds one line per row: the property name, a comma, then "1" if its details equal "start"
     * ignoring case, else "0". For example a row performance_fiber_5min with details "START" gives
     * "performance_fiber_5min,1"; any other value gives 0. Lines end with the platform line
     * separator.
     */
    private String convertToHDFSData(List<AdapterConf> updateConfs) {
        StringBuilder sb = new StringBuilder();
        for (AdapterConf conf : updateConfs) {
            sb.append(conf.getPropertyName()).append(',');
            if (InstanceStatus.START.value.equalsIgnoreCase(conf.getPropertyDetails())) {
                sb.append(InstanceStatus.START.hdfsValue);
            }
            else {
                sb.append(InstanceStatus.STOP.hdfsValue);
            }
            sb.append(System.lineSeparator());
        }
        return sb.toString();
    }

    private List<AdapterConf> getNeedUpdateConfs() throws ServiceException {
        Map<String, String> outerConfs = getConfFromKafkaInstances();
        List<AdapterConf> innerAdapterConfs = getDBAdapterConf();
        //对比innerConf和outerConf
        List<AdapterConf> adapterConfNeedUpdate = compareOutAndInnerAdapterConf(outerConfs, innerAdapterConfs);
        return adapterConfNeedUpdate;
    }

    /**
     * A stored row whose status differs from the outer one (ignoring case) takes the outer status.
     * If at least one row changed, the unchanged rows are appended after the changed ones so the
     * file holds the full set; if none changed, the empty list tells sendToHdfs to do nothing.
     * Example: stored fiber=stop, ochtrail=start, outer fiber=start, ochtrail=start gives
     * [fiber(start), ochtrail(start)].
     */
    private List<AdapterConf> compareOutAndInnerAdapterConf(Map<String, String> outerConfs,
        List<AdapterConf> innerAdapterConfs) {
        List<AdapterConf> updateConfs = new ArrayList<>(INITIAL_CAPACITY);
        LOGGER.warn("Outer AdapterConfig：{}, Inner AdapterConfig:{}.", JsonUtil.toJson(outerConfs),
            JsonUtil.toJson(innerAdapterConfs));
        List<AdapterConf> noUpdateConfs = new ArrayList<>(INITIAL_CAPACITY);
        for (AdapterConf innerAdapterConf : innerAdapterConfs) {
            // A row whose name is missing from the outer map is left out of the result; an empty
            // outer map, returned when the REST call yields no instances, skips every row and so
            // leads to no update at all.
            if (!outerConfs.containsKey(innerAdapterConf.getPropertyName())) {
                LOGGER.error("[Error]:OuterConfs error, outerConfs:{}.", JsonUtil.toJson(outerConfs.keySet()));
                continue;
            }
            String status = outerConfs.get(innerAdapterConf.getPropertyName());
            if (!status.equalsIgnoreCase(innerAdapterConf.getPropertyDetails())) {
                LOGGER.error("Topic status change, topic:{},newValue:{},oldValue:{}.",
                    innerAdapterConf.getPropertyName(), status, innerAdapterConf.getPropertyDetails());
                innerAdapterConf.setPropertyDetails(status);
                updateConfs.add(innerAdapterConf);
            }
            else {
                noUpdateConfs.add(innerAdapterConf);
            }
        }

        if (!CollectionUtils.isEmpty(updateConfs)) {
            updateConfs.addAll(noUpdateConfs);
            LOGGER.warn("updateConfs AdapterConfig：{}.", JsonUtil.toJson(updateConfs));
        }
        return updateConfs;
    }

    private List<AdapterConf> getDBAdapterConf() {
        return getMapper(AdapterConfMapper.class).queryAdapterConf();
    }

    private void updateAdapterConf(AdapterConf adapterConf) {
        getMapper(AdapterConfMapper.class).updateAdaptorConfig(adapterConf);
    }

    /**
     * 查询Kafka北向实例
     *
     * @return Kafka实例列表
     * @throws ServiceException 异常
     */
    private List<KafkaInstance> queryKafkaNbiInstance() throws ServiceException {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(180 * 1000);
        RestfulResponse response = SecurityRestfulProxy.get(KAFKA_NBI_URL, parametes, options);
        List<KafkaInstance> kafkaInstances = RestRspUtil.getContentList(response, KafkaInstance.class);
        return kafkaInstances;
    }

    /**
     * Starts from all three topics at "stop" and switches a topic to the instance's own status
     * string only when an instance subscribing to it has status "start" ignoring case; a stopped
     * instance never switches a topic back, so one started subscriber is enough. Instances without
     * subscriptions are skipped. An empty REST result returns an empty map instead of the
     * defaults.
     */
    private Map<String, String> getConfFromKafkaInstances() throws ServiceException {
        List<KafkaInstance> kafkaInstances = queryKafkaNbiInstance();
        if (CollectionUtils.isEmpty(kafkaInstances)) {
            LOGGER.warn("[KafkaNBIText]:queryKafkaNbiInstance get empty result.");
            return new HashMap<>(1);
        }
        Map<String, String> confs = constructDefaultOuterConf();
        for (KafkaInstance kafkaInstance : kafkaInstances) {
            if (CollectionUtils.isEmpty(kafkaInstance.getSubscriptionInfo())) {
                LOGGER.warn("[KafkaNBIText]:subscriptionInfo is empty, name:{}, status:{}.",
                    kafkaInstance.getName(), kafkaInstance.getStatus());
                continue;
            }
            String status = kafkaInstance.getStatus();
            for (KafkaInstanceSubscriptionInfo subscriptionInfo : kafkaInstance.getSubscriptionInfo()) {
                if (!confs.containsKey(subscriptionInfo.getTopic())) {//KAFKA_TOPICS里不包含该topic，则不要
                    continue;
                }
                if (InstanceStatus.START.value.equalsIgnoreCase(status)) {
                    confs.put(subscriptionInfo.getTopic(), status);
                }
            }
        }
        return confs;
    }

    private Map<String, String> constructDefaultOuterConf() {
        Map<String, String> configsMap = new HashMap<>(INITIAL_CAPACITY);
        for (String topic : KAFKA_TOPICS) {
            configsMap.put(topic, InstanceStatus.STOP.value);
        }
        return configsMap;
    }

    /**
     * Pairs the status text used by the REST reply and the table (value) with the digit written
     * into the CSV file (hdfsValue).
     */
    private enum InstanceStatus {
        START("start", "1"), STOP("stop", "0");

        String value;
        String hdfsValue;

        InstanceStatus(String value, String hdfsValue) {
            this.value = value;
            this.hdfsValue = hdfsValue;
        }
    }
}
