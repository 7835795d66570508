/*
 * Runs one Kafka consumer for a KafkaSetting and ResSetting pair by looking up a topic through
 * DomainTopicQryUtil, connecting, and confirming within a timed ping that the topic exists. It
 * then polls records into a static bounded queue that every ConsumerTask instance shares. The
 * class's static block starts the ConvertTask workers that drain that queue. Polling goes on until
 * setRunning(false) clears the volatile flag or an exception ends run. In either case run closes
 * the consumer and leaves running false.
 */
package com.misara.srv.syncoindi.tasks;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.task.threadpool.AsyncExecutorFactory;
import com.misara.srv.syncoindi.model.KafkaDataTemplate;
import com.misara.srv.syncoindi.model.KafkaPerfData;
import com.misara.srv.syncoindi.model.KafkaSetting;
import com.misara.srv.syncoindi.model.ResSetting;
import com.misara.srv.syncoindi.model.StreamResponse;
import com.misara.srv.syncoindi.utils.DomainTopicQryUtil;
import com.misara.srv.syncoinv.settings.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.IntStream;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.KafkaException;
import org.apache.kafka.common.PartitionInfo;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 消费者 class
 *
 */
public class ConsumerTask implements Runnable {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ConsumerTask.class);

    /**
     * Poll timeout in milliseconds for each kafkaConsumer.poll call.
     */
    private static final int POLL_INTERVAL_TIME = 500;

    /**
     * Each thread of the shared pool is filled by one endlessly looping ConvertTask submitted in
     * the static block.
     */
    private static final int MAX_THREAD_SIZE = 30;

    /**
     * Seconds that connectToKafka waits for PingTest before treating the broker as unreachable.
     */
    private static final int PING_TASK_TIMEOUT = 3;

    private static final ThreadPoolTaskExecutor EXECUTOR_SERVICE =
        AsyncExecutorFactory.createExecutor(MAX_THREAD_SIZE, MAX_THREAD_SIZE, MAX_THREAD_SIZE);

    /**
     * Polling stops while the queue holds 900 or more items, leaving room below the hard capacity
     * of 1000 for the records of a poll already under way.
     */
    private static final int SAFE_DATA_COUNT = 900;

    private static final int MAX_DATA_COUNT = 1000;

    /**
     * Shared by all ConsumerTask instances as producers and all ConvertTask workers as consumers;
     * put blocks once 1000 items are queued.
     */
    private static final LinkedBlockingQueue<KafkaPerfData> QUEUE = new LinkedBlockingQueue<>(MAX_DATA_COUNT);

    /**
     * Serialises the size check and put across all consumer threads.
     */
    private static final Object QUEUE_LOCK = new Object();

    static {
        // Runs once, when the class loads, so 30 converters exist before any consumer polls; each
        // gets its own ConvertTask and perfDatas map but the same QUEUE.
        IntStream.range(0, MAX_THREAD_SIZE)
            .forEach(threadNum -> EXECUTOR_SERVICE.submit(new ConvertTask(QUEUE)));
    }

    private final KafkaSetting kafkaSetting;

    private final ResSetting resSetting;

    @JsonIgnore
    private final transient Properties props;

    /**
     * Stays null until run resolves it; the log lines and getTopic see that null if the lookup
     * fails.
     */
    private String topic;

    /**
     * Created in connectToKafka and closed in run's finally block; it stays null if no topic was
     * found.
     */
    @JsonIgnore
    private KafkaConsumer<String, String> kafkaConsumer;

    /**
     * Volatile so that a setRunning(false) from another thread is seen by the poll loop in
     * consumer.
     */
    private volatile boolean running;

    private boolean ifCanPut() {
        synchronized (QUEUE_LOCK) {
            return QUEUE.size() < SAFE_DATA_COUNT;
        }
    }

    /**
     * Blocks while the queue is full; if interrupted, that single record is dropped and only
     * logged.
     */
    private void putKafkaPerfData(KafkaPerfData kafkaPerfData) {
        synchronized (QUEUE_LOCK) {
            try {
                QUEUE.put(kafkaPerfData);
            } catch (InterruptedException ie) {
                LOGGER.error("[Error]: putKafkaPerfData failed.", ie);
            }
        }
    }

    /**
     * Fixed order of topic lookup, connect, then consume; every early return still reaches
     * finally, so isRunning reports false after run ends, for example when the topic lookup
     * returns null.
     */
    @Override
    public void run() {
        try {
            this.topic = getTopicFromDomain();
            if (this.topic == null) {
                return;
            }
            final boolean isPingSuccess = connectToKafka();
            if (!isPingSuccess) {
                return;
            }
            consumer();
        } catch (ServiceException se) {
            LOGGER.error("[Error]: consumer failed. owner {} ip {} topic {} msg {}",
                kafkaSetting.getOwner(), kafkaSetting.getIp(), topic, se.getMessage());
        } finally {
            LOGGER.warn("[Warn]: consumer closed. owner {} ip {} topic {}",
                kafkaSetting.getOwner(), kafkaSetting.getIp(), topic);
            try {
                // The nested try sets running to false even if closing throws an exception that
                // closeKafkaConsumer does not catch.
                closeKafkaConsumer();
            } finally {
                running = false;
            }
        }
    }

    /**
     * Tolerates a consumer that was never created; KafkaException and
     * ConcurrentModificationException from close are logged and not rethrown.
     */
    private void closeKafkaConsumer() {
        if (kafkaConsumer == null) {
            return;
        }
        try {
            LOGGER.warn("[WARN] close kafka consumer, owner {} ip {} topic {}",
                kafkaSetting.getOwner(), kafkaSetting.getIp(), topic);
            kafkaConsumer.close();
        } catch (KafkaException | ConcurrentModificationException e) {
            LOGGER.warn("[ERR] close kafka consumer failed, owner {} ip {} topic {}",
                kafkaSetting.getOwner(), kafkaSetting.getIp(), topic);
        }
    }

    private boolean connectToKafka() {
        boolean isPingSuccess = false;
        LOGGER.warn("[CommonInfo] kafkaIp {}, topic {}", kafkaSetting.getIp(), topic);
        // The address is the stored setting's host and port. This mutates the shared props object
        // passed in.
        props.put("bootstrap.servers", kafkaSetting.getIp() + ":" + kafkaSetting.getPort());
        // The consumer is subscribed before the ping, so a failed ping still leaves a consumer
        // that run closes.
        kafkaConsumer = new KafkaConsumer<>(props);
        List<String> topics = new ArrayList<>(1);
        topics.add(topic);
        kafkaConsumer.subscribe(topics);
        // A fresh executor is made for each call and shut down in finally; cancel(true) interrupts
        // a listTopics call that is still pending after the 3-second wait.
        ThreadPoolTaskExecutor executor = AsyncExecutorFactory.createExecutor();
        Future<Boolean> pingTest = executor.submit(new PingTest(kafkaConsumer, topic));
        try {
            isPingSuccess = pingTest.get(PING_TASK_TIMEOUT, TimeUnit.SECONDS);
            LOGGER.warn("[CommonInfo]: pingTest {} isPingSuccess {}", kafkaSetting.getIp(), isPingSuccess);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LOGGER.warn("[Error]: pingTest {} timeout. owner {} topic {}", kafkaSetting.getIp(),
                kafkaSetting.getOwner(), topic);
        } finally {
            pingTest.cancel(true);
            executor.shutdown();
        }
        return isPingSuccess;
    }

    /**
     * Yields true only when listTopics returns a non-empty map that contains the subscribed topic.
     */
    static class PingTest implements Callable<Boolean> {

        private final KafkaConsumer<String, String> kafkaConsumer;

        private final String topic;

        PingTest(KafkaConsumer<String, String> kafkaConsumer, String topic) {
            this.kafkaConsumer = kafkaConsumer;
            this.topic = topic;
        }

        @Override
        public Boolean call() {
            Map<String, List<PartitionInfo>> topicMap = kafkaConsumer.listTopics();
            return MapUtils.isNotEmpty(topicMap) && topicMap.containsKey(topic);
        }
    }

    /**
     * Returns the topic only when the response is non-null, its error code is 0 and its topic is
     * non-empty; a response with error code 5 or an empty topic gives null.
     */
    private String getTopicFromDomain() throws ServiceException {
        StreamResponse streamResponse = DomainTopicQryUtil
            .queryTopic(resSetting.getRestypeId(), resSetting.getPeriod(), kafkaSetting.getOwner());
        return (streamResponse != null && streamResponse.getErrorCode() == 0
            && StringUtils.isNotEmpty(streamResponse.getTopic())) ? streamResponse.getTopic() : null;
    }

    /**
     * While the queue is at 900 or more, the loop re-checks straight away without polling or
     * sleeping, until the converters bring the count back under the threshold.
     */
    private void consumer() {
        while (isRunning()) {
            if (!ifCanPut()) {
                continue;
            }
            ConsumerRecords<String, String> records = kafkaConsumer.poll(Duration.ofMillis(POLL_INTERVAL_TIME));
            // For the NE resource type, compared as a string against restypeId, with
            // Constants.IS_HAVE_IP_AND_SUPER set, polled records are discarded unread.
            if (LeasedlineResType.NE.getValue().equals(String.valueOf(resSetting.getRestypeId()))
                && Constants.IS_HAVE_IP_AND_SUPER) {
                LOGGER.warn("This is IS_MERGE_DEPLOY, continue. topic: {}", topic);
                continue;
            }
            if (records == null || records.isEmpty()) {
                continue;
            }
            LOGGER.warn("[CommonInfo]: {} {} kafka data size {}.",
                kafkaSetting.getOwner(), topic, records.count());
            // One queue item per record: its JSON value is parsed into KafkaDataTemplate and
            // tagged with the topic and resSetting.
            for (ConsumerRecord<String, String> record : records) {
                putKafkaPerfData(new KafkaPerfData(topic, resSetting,
                    JsonUtil.fromJson(record.value(), KafkaDataTemplate.class)));
            }
        }
    }

    public KafkaSetting getKafkaSetting() {
        return kafkaSetting;
    }

    public ResSetting getResSetting() {
        return resSetting;
    }

    public String getTopic() {
        return topic;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public ConsumerTask(@NonNull KafkaSetting kafkaSetting, @NonNull ResSetting resSetting,
                        @NonNull Properties props) {
        this.kafkaSetting = kafkaSetting;
        this.resSetting = resSetting;
        this.props = props;
        this.running = true;
    }

}
