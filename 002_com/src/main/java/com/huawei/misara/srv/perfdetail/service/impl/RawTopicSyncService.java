/*
 * Copies records from the Kafka source topics listed in conf/rawtopic.json into stream datasets
 * opened through DatasetConnHelper. For each topic entry, add builds a service keyed by server ip
 * and source topic, interrupts any service it replaces under that key, and starts a worker thread.
 * The thread first posts a stream subscription through RestForwardProxy, retrying every SLEEP_TIME
 * seconds until it succeeds or is interrupted. It then polls the source topic and sends each
 * record's inner payload as a stream event, keyed by a configured attribute when the payload has
 * it. An uncaught failure restarts the thread only while that service is still the registered one
 * for its key.
 */
package com.huawei.misara.srv.perfdetail.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.stream.IStreamDatasetConn;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.srv.syncoindi.model.KafkaSetting;
import com.misara.srv.syncoindi.model.StreamResponse;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RawTopicSyncService {
    private static final TypeReference<Map<String, Object>> MAP_TYPE_REFERENCE = new TypeReference<Map<String, Object>>() {
    };
    private static final String QRY_TOPIC = "/rest/v1/performance/stream?resourceSpec=%s&periodSeconds=1";
    private static final Logger LOGGER = LoggerFactory.getLogger(RawTopicSyncService.class);
    private static final int POLL_INTERVAL_TIME = 500;
    /**
     * Registry keyed by "ip_srcTopic"; the registered entry decides whether a failed thread may
     * restart, so only the latest service per key ever restarts.
     */
    private static final Map<String, RawTopicSyncService> SYNC_SERVICES = new ConcurrentHashMap<>();
    private static final int SLEEP_TIME = 10;
    private final KafkaSetting kafkaSetting;
    private final Properties kafkaProps;
    private final TopicInfo topicInfo;
    private final String kafkaServerIp;
    private Thread thread;

    /**
     * Cloning keeps the per-topic bootstrap.servers and group.id out of the caller's Properties,
     * which add shares across every topic entry; for example dstTopic "x" yields group
     * "analyzeradapter-consumer-groupx".
     */
    private RawTopicSyncService(KafkaSetting kafkaSetting, Properties props, TopicInfo topicInfo) {
        this.kafkaSetting = kafkaSetting;
        this.kafkaProps = (Properties)props.clone();
        this.kafkaServerIp = this.kafkaSetting.getIp();
        this.kafkaProps.put("bootstrap.servers", this.kafkaServerIp + ":" + this.kafkaSetting.getPort());
        this.kafkaProps.put("group.id", "analyzeradapter-consumer-group" + topicInfo.dstTopic);
        this.topicInfo = topicInfo;
    }

    /**
     * Services on the same ip but a different port share a key, so the later one replaces the
     * earlier.
     */
    public static void add(KafkaSetting kafkaSetting, Properties props) {
        TopicInfo[] topicInfos = JsonUtil.fromFile(new File(SysEnvironment.getAppRoot() + File.separator + "conf" + File.separator + "rawtopic.json"), TopicInfo[].class);
        for (TopicInfo topicInfo : topicInfos) {
            RawTopicSyncService newSrv = new RawTopicSyncService(kafkaSetting, props, topicInfo);
            // The new service is registered before the old thread is interrupted, so the old
            // thread's handler sees it is no longer registered and does not restart.
            RawTopicSyncService oldSrv = SYNC_SERVICES.put(kafkaSetting.getIp() + "_" + topicInfo.getSrcTopic(), newSrv);
            if (oldSrv != null) {
                LOGGER.warn("interrupt old srv");
                if (oldSrv.thread != null) {
                    oldSrv.thread.interrupt();
                }
            }

            // Started only after registration so that this thread's failure handler finds itself
            // in SYNC_SERVICES.
            newSrv.startNewThread();
        }

    }

    private void startNewThread() {
        // The timestamp in the name tells restarted threads of the same topic and server apart.
        this.thread = new Thread(() -> {
            this.run();
        }, String.join("_", new CharSequence[]{"RawTopicSyncService", this.topicInfo.getSrcTopic(), this.kafkaServerIp, String.valueOf(System.currentTimeMillis())}));
        // an uncaught failure restarts the sync in a fresh thread
        this.thread.setUncaughtExceptionHandler((t, e) -> {
            LOGGER.error("catch exception,start new thread", e);
            // Identity check: a service replaced by add must not start a new thread.
            if (SYNC_SERVICES.get(this.kafkaServerIp + "_" + this.topicInfo.getSrcTopic()) != this) {
                return;
            }
            this.startNewThread();
        });
        this.thread.start();
    }

    private void run() {
        LOGGER.warn("{} {} start", this.kafkaServerIp, this.topicInfo.getSrcTopic());
        // A false result means the subscription sleep was interrupted; if the flag is set while
        // subscribe keeps failing, true is returned and the poll loop below stops at its first
        // interrupt check.
        if (!this.subscribeNBIUtilSuccess()) {
            return;
        }
        this.pollAndSend2ODAE();
    }

    private void pollAndSend2ODAE() {
        IStreamDatasetConn<String, Object> odaeConn = null;
        try {
            // Consumer close is done by hand in the finally block so that a close error after a
            // failure is attached as suppressed instead of hiding the original exception.
            KafkaConsumer<String, String> kafkaConsumer = new KafkaConsumer(this.kafkaProps);
            Throwable e = null;

            try {
                kafkaConsumer.subscribe(Arrays.asList(this.topicInfo.getSrcTopic()));
                odaeConn = this.getODAEConn();

                // Only the thread's interrupt flag ends this loop normally; any other exception
                // leaves through the catch blocks below.
                while(!Thread.currentThread().isInterrupted()) {
                    ConsumerRecords<String, String> records = kafkaConsumer.poll(Duration.ofMillis(POLL_INTERVAL_TIME));
                    if (records != null && !records.isEmpty()) {
                        LOGGER.warn("poll {} {} records", this.topicInfo.getSrcTopic(), records.count());
                        Iterator iterator = records.iterator();

                        while(iterator.hasNext()) {
                            ConsumerRecord<String, String> record = (ConsumerRecord)iterator.next();
                            // Each record value is a JSON envelope whose value field is itself a
                            // JSON string; the inner string is parsed only to read the partition
                            // attribute and is forwarded unchanged.
                            RawTopicSyncService.KafkaValue kafkaValue = JsonUtil.fromJson(record.value(), RawTopicSyncService.KafkaValue.class);
                            Map<String, Object> kafkaData = JsonUtil.fromJson(kafkaValue.getValue(), MAP_TYPE_REFERENCE);
                            // forward with the partition key when the payload carries it
                            Object key = kafkaData.get(this.topicInfo.getPartionKeyAttr());
                            // With partionKeyAttr "neId" and payload {"neId":12}, the event is
                            // sent with key "12"; without that attribute it is sent unkeyed.
                            if (key != null) {
                                odaeConn.sendEvent(new StreamEvent(String.valueOf(key), kafkaValue.getValue()));
                            } else {
                                odaeConn.sendEvent(new StreamEvent(kafkaValue.getValue()));
                            }
                        }
                    }
                }
            } catch (Throwable e1) {
                e = e1;
                throw e1;
            } finally {
                if (kafkaConsumer != null) {
                    if (e != null) {
                        try {
                            kafkaConsumer.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                        }
                    } else {
                        kafkaConsumer.close();
                    }
                }

            }
        } catch (ServerException | DatasetNotFoundException e) {
            LOGGER.error("send to odae fail", e);
            // The failure ends this thread after SLEEP_TIME seconds, and the uncaught handler
            // starts the sync again; an interrupt from add ends it without a restart.
            try {
                TimeUnit.SECONDS.sleep(SLEEP_TIME);
            } catch (InterruptedException e1) {
                return;
            }
            throw new IllegalStateException(e);
        } finally {
            // Runs on every exit path, including after the sleep and the IllegalStateException, so
            // the dataset connection is never left open by this thread.
            if (odaeConn != null) {
                odaeConn.close();
            }

        }

        // Reached only when the poll loop ends on the interrupt flag or the retry sleep is
        // interrupted.
        LOGGER.warn("thread end");
    }

    /**
     * The dataset connection uses string serializers on both sides and one fixed group id for
     * every destination topic, unlike the per-topic group of the source consumer.
     */
    private IStreamDatasetConn<String, Object> getODAEConn() throws ServerException, DatasetNotFoundException {
        Map<String, Object> config = new HashMap();
        config.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        config.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        config.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        config.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
        config.put("group.id", "analyzer.selfcollect");
        return (IStreamDatasetConn)DatasetConnHelper.getInstance().createStreamConn(this.topicInfo.getDstTopic(), config);
    }

    /**
     * Retries every SLEEP_TIME seconds; returns false only when that sleep is interrupted.
     */
    private boolean subscribeNBIUtilSuccess() {
        while(!this.subscribe() && !Thread.currentThread().isInterrupted()) {
            try {
                TimeUnit.SECONDS.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                LOGGER.error("interrupted", e);
                return false;
            }

            LOGGER.warn("subscribe fail,try again");
        }

        return true;
    }

    /**
     * Succeeds only if the forward reports success, carries a non-empty body, and that body parses
     * to errorCode 0; the source topic is passed as resourceSpec. ServiceException and
     * IllegalArgumentException are logged and counted as failure, so the caller retries.
     */
    private boolean subscribe() {
        try {
            ForwardResponse forwardResponse = RestForwardProxy.post(this.kafkaSetting.getOwner(), String.format(Locale.ENGLISH, "/rest/v1/performance/stream?resourceSpec=%s&periodSeconds=1", this.topicInfo.getSrcTopic()), new ForwardRequest());
            if (ForwardResponseUtil.isSuccessMsg(forwardResponse) && StringUtils.isNotEmpty(forwardResponse.getMsg())) {
                StreamResponse response = JsonUtil.fromJson(forwardResponse.getMsg(), StreamResponse.class);
                return response.getErrorCode() == 0L;
            } else {
                return false;
            }
        } catch (ServiceException | IllegalArgumentException e) {
            LOGGER.error("subscribe error", e);
            return false;
        }
    }

    @Data
    private static class KafkaValue {
        private String key;
        private int offset;
        private int partition;
        private String value;
    }

    /**
     * One element of the rawtopic.json array: the topic to consume, the dataset to write, and the
     * payload attribute used as event key.
     */
    @Data
    private static class TopicInfo {
        private String srcTopic;
        private String dstTopic;
        private String partionKeyAttr;
    }
}
