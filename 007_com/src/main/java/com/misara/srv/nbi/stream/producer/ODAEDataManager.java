/*
 * Manages subscriptions to ODAE data topics by grouping per-topic ODAEKafkaConsumer instances into
 * ConsumerDataSet groups, each polled by its own thread from a shared cached pool. subScribe first
 * registers a new consumer for the topic with bounded retries and a one-minute wait. It then
 * places the consumer in the first group with room, or starts a new group. unSubScribe removes the
 * topic from its group, and stops and drops the group once it is empty. Both paths lock on the
 * class, which guards the shared group map and the group-id counter.
 */
package com.misara.srv.nbi.stream.producer;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.calculation.sdk.util.ODAEKafkaConsumer;
import com.misara.srv.nbi.stream.producer.model.ConsumerDataSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.ws.rs.ServerErrorException;

import org.apache.commons.lang3.StringUtils;

/**
 * receive data from kafka
 */
public final class ODAEDataManager {
    private static final Logger LOG = OssLogFactory.getLogger(ODAEDataManager.class);

    /**
     * Cached pool: each new ConsumerDataSet gets a thread, created as needed, that runs until its
     * group is shut down.
     */
    private static final ExecutorService THREAD_POOLS = Executors.newCachedThreadPool();

    /**
     * key : groupId int type
     * value : ConsumerDataSet Class
     */
    private static final Map<Integer, ConsumerDataSet> GROUP_CONSUMERS = new HashMap<>();

    /**
     * Up to 15 registration attempts; with the 1-second sleep after each one, a run that fails
     * every time takes at least 15 seconds.
     */
    private static final int RETRY_TIMES = 15;

    private static final int SLEEP_TIME = 1;

    /**
     * One minute
     */
    private static final int EXECUTE_TIMEOUT = 60;

    /**
     * Milliseconds to wait for the one-off registration executor to finish after shutdown before
     * forcing it with shutdownNow.
     */
    private static final int AWAIT_TIMEOUT = 300;

    private static final int INIT_GROUP_ID = 10001;

    /**
     * Group ids start at 10001 and grow by one per new group (10001, 10002, ...); this counter
     * only increases, so ids of removed groups are not reused.
     */
    private static int addGroupId = 0;

    private ODAEDataManager() {
    }

    public static ODAEDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Lazy holder: the instance is created on the first getInstance call, and JVM class
     * initialization ensures it is created once.
     */
    private static class SingletonHolder {
        private static final ODAEDataManager INSTANCE = new ODAEDataManager();
    }

    /**
     *  Subscribe to the topic, return false if the topic is empty or subscription fails
     */
    public boolean subScribe(String topicName) {
        if (StringUtils.isEmpty(topicName)) {
            LOG.warn("topic is null ,failed to subScribe topic.");
            return false;
        } else {
            return addTopicQueue(topicName);
        }
    }

    /**
     *  Add the consumer data collection to the group consumer to start receiving consumption requests.
     *
     * @param topicName  topic Name
     * @return true : Successful false : fail
     */
    private boolean addTopicQueue(String topicName) {
        // The class lock serializes add and unsubscribe, so the HashMap and addGroupId are touched
        // by one caller at a time. It is held through the registration wait, so a slow subscribe
        // blocks other subscribe and unsubscribe calls for up to a minute.
        synchronized (ODAEDataManager.class) {
            try {
                // 先订阅主题
                ODAEKafkaConsumer kafkaConsumer = new ODAEKafkaConsumer();
                // Registration must succeed before the consumer joins any group; on failure
                // nothing is added and the new consumer is dropped.
                boolean isRegSuccess = regSubscribeTopic(Collections.singleton(topicName), kafkaConsumer);

                if (!isRegSuccess) {
                    LOG.warn("Failed to subscribe data from ODAE,topicName:{}", topicName);
                    return false;
                }

                boolean isAddSuccess = false;

                // 将订阅成功的主题添加到GroupConsumer中
                for (Map.Entry<Integer, ConsumerDataSet> groupIdConsumer : GROUP_CONSUMERS.entrySet()) {
                    int groupId = groupIdConsumer.getKey();

                    if (GROUP_CONSUMERS.get(groupId).hasLeftSpace()) {
                        ConsumerDataSet consumerDataSet = GROUP_CONSUMERS.get(groupId);
                        consumerDataSet.addTopicConsumer(topicName, kafkaConsumer);
                        isAddSuccess = true;
                        break;
                    }
                }

                // No group had room, or none exist yet: create one with the next id, store it and
                // start its polling thread.
                if (!isAddSuccess) {
                    int groupId = INIT_GROUP_ID + addGroupId;
                    addGroupId++;
                    ConsumerDataSet consumerDataSet = new ConsumerDataSet(groupId);
                    consumerDataSet.addTopicConsumer(topicName, kafkaConsumer);
                    GROUP_CONSUMERS.put(groupId, consumerDataSet);
                    THREAD_POOLS.execute(consumerDataSet);
                }

                LOG.warn("current running executors size is {}", GROUP_CONSUMERS.size());

            } catch (ServerErrorException e) {
                LOG.error("add new dataset to queue failed {}", e);
                return false;
            }
            return true;
        }
    }

    /**
     * regSubscribeTopic Subscribe to the specified topic and wait for a maximum of one minute.
     * @param dataSetNames  topic Name
     * @return              true : Successful false : fail
     */
    private boolean regSubscribeTopic(Set<String> dataSetNames, ODAEKafkaConsumer kafkaConsumer) {
        boolean regStatus = false;

        // A single-thread executor per call runs the retry loop, so the caller can bound its wait
        // with future.get.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());

        FutureTask<Boolean> future = new FutureTask<>(() -> regTopicToOdae(dataSetNames, kafkaConsumer));

        executor.execute(future);
        try {
            // Waits up to 60 seconds; a timeout, an interruption or an exception from the task
            // leaves regStatus false.
            regStatus = future.get(EXECUTE_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            LOG.warn("RegSubscribe topic Occur Exception {}", e);
            // On timeout this interrupts the retry loop, which stops at its next sleep.
            future.cancel(true);
        } finally {
            try {
                executor.shutdown();
                if (!executor.awaitTermination(AWAIT_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                LOG.warn("awaitTermination interrupted {}", e);
                executor.shutdownNow();
            }
        }
        return regStatus;
    }

    /**
     * Subscribe to the specified topic repeatedly at a fixed time.
     * @param dataSetNames   topic Name
     * @return true : Successful false : fail
     */
    private boolean regTopicToOdae(Set<String> dataSetNames, ODAEKafkaConsumer kafkaConsumer) {
        boolean status = false;
        int count = 0;
        // Stops on the first success, on interrupt, or after RETRY_TIMES attempts. The one-second sleep runs
        // after each attempt, including a successful one.
        while (count < RETRY_TIMES && !status) {
            try {
                // A thrown exception counts as a failed attempt and the loop continues.
                status = kafkaConsumer.regSubscribe(dataSetNames);
            } catch (Throwable e) {
                LOG.warn("regSubscribe topic to ODAE occur Exception {}", e);
            }

            try {
                TimeUnit.SECONDS.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                LOG.error("thread sleep fail!");
                // Restores the interrupt flag; after a cancel from regSubscribeTopic the loop ends
                // and returns the last status.
                Thread.currentThread().interrupt();
                break;
            }
            count++;
        }
        return status;
    }

    /**
     * Unsubscribe.
     * @param topicName  topic Name
     */
    public void unSubScribe(String topicName) {
        // A null topic is ignored; an empty one finds no group, since subScribe never stores it.
        if (Objects.isNull(topicName)) {
            return;
        }

        // 从GroupConsumer中移除
        synchronized (ODAEDataManager.class) {
            // Only the first group holding the topic is changed. The break also ends iteration
            // right after any removal from GROUP_CONSUMERS, before the iterator is used again.
            for (Map.Entry<Integer, ConsumerDataSet> groupIdConsumer : GROUP_CONSUMERS.entrySet()) {
                int groupId = groupIdConsumer.getKey();
                if (!GROUP_CONSUMERS.get(groupId).existInDataSet(topicName)) {
                    continue;
                }
                ConsumerDataSet consumerDataSet = GROUP_CONSUMERS.get(groupId);
                consumerDataSet.removeTopicConsumer(topicName);

                if (consumerDataSet.isEmptyDataSets()) {
                    // shutdownThread only clears the loop flag; the group's thread ends after its
                    // current poll and sleep.
                    consumerDataSet.shutdownThread();
                    GROUP_CONSUMERS.remove(groupId);
                }

                break;
            }
        }
        LOG.warn("unSubscribe data from ODAE,Topic is {}", topicName);
    }

    /**
     * Only logs; it does not stop any group thread or unsubscribe any topic.
     */
    public void stopStream() {
        LOG.warn("stream is stop!");
    }

}
