/*
 * Holds up to a configured number of topic-to-ODAEKafkaConsumer entries for one group. When run on
 * a thread, it repeatedly polls each topic and hands non-empty batches to DataHolder.
 * ODAEDataManager adds and removes topics from another thread while run loops, which is why the
 * map is concurrent. The isLeft flag tells the manager whether another topic fits, and
 * shutdownThread ends the loop.
 */
package com.misara.srv.nbi.stream.producer.model;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.stream.StreamEvent;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.nbi.stream.producer.DataHolder;
import com.misara.srv.nbi.stream.producer.util.ProducerConstants;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ConsumerDataSet implements Runnable {
    private static final Logger LOGGER = OssLogFactory.getLogger(ConsumerDataSet.class);

    // Threshold for dataset count
    private static final int MAX_DATASET_NUM = ProducerConstants.getMaxDatasetNumSize();

    private static final int THREAD_SLEEP_TIME = ProducerConstants.getThreadSleepTime();

    private final int groupId;

    /**
     * Cleared when the group is full and set again on removal; it is never recomputed, so it
     * depends on add and remove being the only changes.
     */
    private Boolean isLeft = true;

    private boolean isConsuming = true;

    private final Map<String, ODAEKafkaConsumer> topicConsumers = new ConcurrentHashMap<>();

    public ConsumerDataSet(int groupId) {
        this.groupId = groupId;
    }

    /**
     * add topic consumer
     * @param topicName     String
     * @param kafkaConsumer ODAEKafkaConsumer
     */
    public void addTopicConsumer(String topicName, ODAEKafkaConsumer kafkaConsumer) {
        topicConsumers.put(topicName, kafkaConsumer);
        // Re-adding an existing topic replaces its consumer without raising the count.
        if (topicConsumers.keySet().size() >= MAX_DATASET_NUM) {
            isLeft = false;
        }
    }


    /**
     * remove topic consumer
     * @param topicName     String
     */
    public void removeTopicConsumer(String topicName) {
        // The caller must check existInDataSet first, because an absent topic gives null from get
        // and a NullPointerException. The consumer's subscription is destroyed before the entry is
        // removed.
        topicConsumers.get(topicName).destroyedSubscribe(Collections.singleton(topicName));
        topicConsumers.remove(topicName);
        if (topicConsumers.keySet().size() < MAX_DATASET_NUM) {
            isLeft = true;
        }
    }

    /**
     * Determine if the dataSetname is in this
     * @param topicName     String
     * @return Boolean      If it is in this，return true; if not，return false
     */
    public boolean existInDataSet(String topicName) {
        return topicConsumers.containsKey(topicName);
    }

    /**
     * check has Left space
     * @return boolean
     */
    public boolean hasLeftSpace() {
        return isLeft;
    }

    public boolean isEmptyDataSets() {
        return topicConsumers.isEmpty();
    }

    public String toStringSet() {
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, ODAEKafkaConsumer> topicConsumer : topicConsumers.entrySet()) {
            str.append(topicConsumer.getKey()).append(' ');
        }
        return str.toString();
    }

    public void shutdownThread() {
        isConsuming = false;
    }

    /**
     * Keep the consumption data set and wait for the consumption request.
     */
    @Override
    public void run() {
        try {
            while (isConsuming) {
                LOGGER.error("groupId is {}, dataset contains {}", groupId, toStringSet());
                for (Map.Entry<String, ODAEKafkaConsumer> topicConsumer : topicConsumers.entrySet()) {
                    String topicName = topicConsumer.getKey();

                    Set<String> topicSets = new HashSet<>();
                    topicSets.add(topicName);

                    ODAEKafkaConsumer kafkaConsumer = topicConsumers.get(topicName);
                    // The entry may have been removed by removeTopicConsumer between iteration and
                    // get, since ConcurrentHashMap iteration can still show it.
                    if (kafkaConsumer == null) {
                        continue;
                    }

                    List<StreamEvent<Object, Object>> originData = kafkaConsumer.pollOriginPerfData(topicSets);

                    if (!originData.isEmpty()) {
                        LOGGER.warn("originData size {}", originData.size());
                        // Add data to dataHolder.
                        DataHolder.getInstance().addCacheDataToQueue(topicName, originData);
                    } else {
                        LOGGER.info("consumer {} FI kafka data is null", topicName);
                    }

                    // One pass over n topics takes about n × 0.5 s plus THREAD_SLEEP_TIME seconds;
                    // e.g. 4 topics and a 5 s sleep give about 7 s.
                    TimeUnit.MILLISECONDS.sleep(500); // 线程暂停500ms
                }
                TimeUnit.SECONDS.sleep(THREAD_SLEEP_TIME); // 线程暂停
            }
            LOGGER.warn("Dataset consumer will be stoped, groupid is {}", groupId);
        } catch (Throwable e) {
            LOGGER.warn("groupid {} thread is error! {}", groupId, e);
        }
    }
}
