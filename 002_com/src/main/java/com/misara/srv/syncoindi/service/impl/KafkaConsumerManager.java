/*
 * Keeps a static registry of consumer tasks, grouped by owner and then by resource setting key,
 * and runs them on a shared thread pool. startConsume registers and submits a task once per key,
 * and keepAlive resubmits registered tasks whose running flag is false. The delete methods clear
 * that flag and drop the tasks from the registry. Every registry change made here happens while
 * holding SYNC_LOCK.
 */
package com.misara.srv.syncoindi.service.impl;

import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.task.threadpool.AsyncExecutors;
import com.misara.srv.syncoindi.tasks.ConsumerTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KafkaConsumerManager {

  private static final Logger LOGGER = LoggerFactory.getLogger(KafkaConsumerManager.class);

  private static final int CORE_POOL_SIZE = 50;

  private static final int QUEUE_CAPACITY = 1000;

  private static final int TOPIC_SIZE = 10;

  private static final Map<String, Map<String, ConsumerTask>> EXECUTING_CONSUMER_TASKS =
      new ConcurrentHashMap<>();

  private static final ExecutorService CONSUMER_POOL = AsyncExecutors
      .newFixedThreadPool(CORE_POOL_SIZE, QUEUE_CAPACITY, "ConsumerTask");

  private static final Object SYNC_LOCK = new Object();

  private KafkaConsumerManager() {
    // nothing to create
  }

  /**
   * Returns the live inner map rather than a copy, or null for an owner that was never started;
   * later changes show through it.
   */
  public static Map<String, ConsumerTask> getConsumerTasks(String ownerId) {
    synchronized (SYNC_LOCK) {
      return EXECUTING_CONSUMER_TASKS.get(ownerId);
    }
  }

  public static void keepAlive() {
    synchronized (SYNC_LOCK) {
    // A task whose running flag is false is marked running before it is resubmitted, so the next
    // call does not submit it again.
    EXECUTING_CONSUMER_TASKS.values().forEach(consumerTasks ->
      consumerTasks.values().stream().filter(task -> task != null && !task.isRunning())
          .forEach(consumerTask -> {
          consumerTask.setRunning(true);
            LOGGER.info("ignore future {}", CONSUMER_POOL.submit(consumerTask));
            LOGGER.warn("[CommonInfo]: week up consumerTask {}", JsonUtil.toJson(consumerTask));
          }));
    }
  }


  public static void startConsume(ConsumerTask consumerTask) {
    if (consumerTask == null) {
      LOGGER.error("[Error]: startConsume failed. invalid params.");
      return;
    }
    synchronized (SYNC_LOCK) {
      // The flag is set even when a task for the same key is already registered; that second task
      // is then neither stored nor submitted.
      consumerTask.setRunning(true);
    Map<String, ConsumerTask> consumerTasks = EXECUTING_CONSUMER_TASKS.computeIfAbsent(
        consumerTask.getKafkaSetting().getOwner(),
        topicMap -> new ConcurrentHashMap<>(TOPIC_SIZE));
    ConsumerTask existConsumerTask = consumerTasks.get(consumerTask.getResSetting().getKey());
    if (existConsumerTask == null) {
        consumerTasks.put(consumerTask.getResSetting().getKey(), consumerTask);
      LOGGER.info("ignore future {}", CONSUMER_POOL.submit(consumerTask));
      }
    }
  }

  public static void deleteAllConsumer() {
    synchronized (SYNC_LOCK) {
      if (MapUtils.isNotEmpty(EXECUTING_CONSUMER_TASKS)) {
        EXECUTING_CONSUMER_TASKS.values().forEach(KafkaConsumerManager::deleteConsumer);
        EXECUTING_CONSUMER_TASKS.clear();
      }
    }
  }

  /**
   * Clearing the map matters: otherwise the stopped tasks would show a false running flag and
   * keepAlive would submit them again. The owner's entry stays in the outer map, now empty.
   */
  public static void deleteConsumer(Map<String, ConsumerTask> consumerTasks) {
    synchronized (SYNC_LOCK) {
    consumerTasks.values().forEach(consumerTask -> {
      if (consumerTask != null) {
          consumerTask.setRunning(false);
      }
    });
    consumerTasks.clear();
  }
  }

  public static void stopConsumerPool() {
    // After shutdown, tasks already submitted still run, but later submits from startConsume or
    // keepAlive are rejected by the executor.
    CONSUMER_POOL.shutdown();
  }
}
