/*
 * Consumes certificate-change messages from the "snbcerts_change" topic and starts UpdateCertTask
 * for each affected service managed here. doReceive first collects the managed service ids from
 * the cache. It then obtains a consumer, retrying each second, and subscribes with a listener that
 * commits the recorded offsets when partitions are revoked. After that it polls forever.
 * Auto-commit is off, so offsets are committed explicitly after each batch and on rebalance, using
 * the offset map that the poll loop fills.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.common.TopicPartition;
import com.huawei.cloudsop.mq.api.consumer.IConsumer;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRebalanceListener;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecords;
import com.huawei.cloudsop.mq.api.consumer.OffsetAndMetadata;
import com.huawei.cloudsop.mq.api.factory.ConsumerFactory;
import com.huawei.cloudsop.mq.exception.MqException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.AffectedService;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.AffectedServiceInfo;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.ServiceCertsSingleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Built-in RHM task
 *
 */
public final class RhmTask {

    private static final Logger LOGGER = OssLogFactory.getLogger(RhmTask.class);

    /**
     * Ids of the services managed by this process; filled once and then only read.
     */
    private static final List<String> SERVICE_ID_LIST = new ArrayList<String>();

    /**
     * Poll timeout in minutes; 5 * 1000 ms is passed as the poll argument.
     */
    private static final int MINUTES_5 = 5;

    private RhmTask() {
    }

    /**
     * Fills the list only while it is empty, so a repeated doReceive call does not add duplicate
     * ids.
     */
    private static void assignServiceIds() {
        if (CollectionUtils.isEmpty(SERVICE_ID_LIST)) {
            ServiceCertsSingleton.getServiceCertsCacheList()
                    .forEach(serviceCertsCache -> SERVICE_ID_LIST.add(serviceCertsCache.getServiceId()));
        }
    }

    /**
     * Keys and values are read as strings; the group id comes from the caller, and auto-commit is
     * disabled.
     */
    private static Map<String, Object> consumerConfig(String groupId) {
        Map<String, Object> configs = new HashMap<String, Object>();

        configs.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        configs.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        configs.put("group.id", groupId);
        configs.put("enable.auto.commit", false);

        return configs;
    }

    /**
     * doReceive
     *
     */
    public static void doReceive(String groupId) {
        assignServiceIds();
        Map<String, Object> configs = consumerConfig(groupId);
        // The factory may return null; the loop below retries every second with no limit.
        IConsumer<String, String> consumer = ConsumerFactory.getInstance().getConsumer(configs);
        while (consumer == null) {
            try {
                TimeUnit.MILLISECONDS.sleep(1000);
            } catch (InterruptedException e) {
                LOGGER.error("InterruptedException {}", e.getMessage());
            }
            consumer = ConsumerFactory.getInstance().getConsumer(configs);
        }
        final Map<TopicPartition, OffsetAndMetadata> currentOffsets = new HashMap<TopicPartition, OffsetAndMetadata>();
        // The anonymous listener needs an effectively final variable, and consumer is reassigned
        // in the retry loop, so a final copy is captured instead.
        final IConsumer<String, String> finalConsumer = consumer;
        String topicName = "snbcerts_change";
        try {
            consumer.subscribe(Collections.singletonList(topicName), new IConsumerRebalanceListener() {
                public void onPartitionsRevoked(Collection<TopicPartition> partitions) {
                    // Commits the offsets of records handled so far, so the next owner of the
                    // partition resumes after them.
                    finalConsumer.commitSync(currentOffsets);
                }

                public void onPartitionsAssigned(Collection<TopicPartition> partition) {
                    LOGGER.info("onPartitionsAssigned");
                }
            });

        } catch (MqException e) {
            // A failed subscribe is only logged, and polling still starts below.
            LOGGER.error("MqException {}", e.getMessage());
        }

        while (true) {
            try {
                // Consumer consumes message
                IConsumerRecords<String, String> records = consumer.poll(MINUTES_5 * 1000);
                putCurrentOffsets(currentOffsets, records);
                // Runs after every record of the batch has been handled; records whose update
                // failed are logged and skipped.
                consumer.commit();
            } catch (ServiceException e) {
                // Reached when putCurrentOffsets throws outside its per-record catch; the commit
                // for that batch is then skipped and polling continues.
                LOGGER.error("Update Certs error, cause by {}", e.getMessage());
            }
        }
    }

    /**
     * Handles each record of the batch and remembers, per topic partition, the offset to resume
     * from.
     */
    private static void putCurrentOffsets(Map<TopicPartition, OffsetAndMetadata> currentOffsets,
                                          IConsumerRecords<String, String> records) throws ServiceException {
        for (IConsumerRecord<String, String> record : records.records()) {
            String recordValue = record.value();
            LOGGER.warn("get msg from kafka, recordValue:{}", recordValue);
            // Parsing happens outside the per-record try, so its exceptions are not caught there.
            AffectedServiceInfo affectedServiceInfo = JsonUtil.fromJson(recordValue, AffectedServiceInfo.class);
            // A failed update is logged and skipped so the rest of the batch is still processed.
            try {
                doUpdateCert(recordValue, affectedServiceInfo);
            } catch (ServiceException e) {
                LOGGER.error("Update Certs error, cause by {}", e.getMessage());
                // A failed record stores no offset, but a later success on the same partition
                // overwrites the entry. If offset 10 fails and offset 11 succeeds, the map holds
                // 12.
                continue;
            }
            // Record offsets for the rebalance commit
            currentOffsets.put(new TopicPartition(record.topic(), record.partition()),
                    new OffsetAndMetadata(record.offset() + 1));
        }
    }

    private static void doUpdateCert(String recordValue, AffectedServiceInfo affectedServiceInfo)
            throws ServiceException {
        // Ids not in SERVICE_ID_LIST are ignored. If an update throws, the remaining services of
        // that record are not tried, because the exception leaves the loop.
        for (AffectedService affectedService : affectedServiceInfo.getAffectedServices()) {
            String serviceId = affectedService.getAffectedServiceId();
            if (SERVICE_ID_LIST.contains(serviceId)) {
                // 更新证书
                LOGGER.warn("Update Certs RHM Consumer recordValue:{}", recordValue);
                // Each matching id starts its own update with a one-element list.
                UpdateCertTask.doWork(Collections.singletonList(serviceId));
            }
        }
    }
}
