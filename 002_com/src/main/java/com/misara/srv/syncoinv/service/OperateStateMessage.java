/*
 * Consumes state messages from the equipment-state topic and feeds them into MessageQueueUtil,
 * where OperateStateSyncTask picks them up. On startup, only in the NCE_SUPER scene, a one-shot
 * thread calls run(), which schedules ConsumerMessage once per second on a single-thread pool and
 * waits on its future. If a poll throws, the schedule ends, the thread sleeps five minutes and
 * schedules polling again. Each poll does nothing while the full sync task is running; otherwise
 * every record body is parsed into an NeOperateStat and queued.
 */
package com.misara.srv.syncoinv.service;

import com.alibaba.fastjson.JSON;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.mbbcbb.rhm.service.ConsumerOperator;
import com.misara.mbbcbb.task.threadpool.AsyncExecutors;
import com.misara.srv.syncoinv.settings.SyncTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * OperateStateMessage
 */
@Service
public class OperateStateMessage implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(OperateStateMessage.class);

    private static final String NCE_EQUIPMENT_STATE_TOPIC = "nce_equipment_state";

    private static final ConsumerOperator CONSUMER_OPERATOR =
            new ConsumerOperator(NCE_EQUIPMENT_STATE_TOPIC);

    /**
     * Wait in milliseconds (five minutes) after a failed poll before polling is scheduled again.
     */
    private static final int TIME_SLEEP = 300000; //5min

    /**
     * Milliseconds between poll starts at the fixed rate.
     */
    private static final int TIME_INTERVAL = 1000;

    private static final ScheduledExecutorService CONSUMER_NE_POOL =
            AsyncExecutors.newScheduledThreadPool(1, "OperateStateConsumerTask");

    private static final ExecutorService CONSUMER_NE_START_POOL =
            AsyncExecutors.newFixedThreadPool(1, 1, "OperateStateStartConsumerTask");

    @PostConstruct
    public void init() {
        if (!SceneUtil.DeployScene.NCE_SUPER.isContained()) {
            LOGGER.info("[CommonInfo]: only NCE_SUPER scene need sync ne   state.");
        } else {
            LOGGER.warn("start consumer topic {}", NCE_EQUIPMENT_STATE_TOPIC);
            // run() touches only static fields, so a plain new instance works as well as the
            // Spring bean.
            CONSUMER_NE_START_POOL.execute(new OperateStateMessage());
            // The already submitted task still runs; the pool then accepts nothing more, so init
            // cannot start a second consumer.
            CONSUMER_NE_START_POOL.shutdown();
        }
    }

    @Override
    public void run() {
        LOGGER.warn("start run! ");
        ScheduledFuture<?> future = CONSUMER_NE_POOL.scheduleAtFixedRate(new ConsumerMessage(), 0,
                TIME_INTERVAL, TimeUnit.MILLISECONDS);
        try {
            // Blocks this start thread while polling continues; a fixed-rate future completes only
            // when a poll throws, which also cancels later polls, or when it is cancelled.
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            LOGGER.warn("consumer topic {}, error :{} ,sleep 5min", NCE_EQUIPMENT_STATE_TOPIC,
                    e.getMessage());
            try {
                TimeUnit.MILLISECONDS.sleep(TIME_SLEEP);
            } catch (InterruptedException e1) {
                LOGGER.error("InterruptedException occur.");
            }
            // Retries by recursion on the same pool, which is still open because the finally below
            // runs only after this call returns.
            run();
        } finally {
            CONSUMER_NE_POOL.shutdown();
        }
    }

    @PreDestroy
    public void destory() {
        CONSUMER_NE_POOL.shutdown();
        CONSUMER_NE_START_POOL.shutdown();
    }

    static class ConsumerMessage implements Runnable {
        @Override
        public void run() {
            doReceive();
        }

        private void doReceive() {
            // While the full sync runs, nothing is received or queued on this tick.
            if (!SyncTask.ALL_SYNC.isRunning()) {
                List<Map<String, Object>> records = CONSUMER_OPERATOR.receiveMsg();
                if (CollectionUtils.isEmpty(records)) {
                    LOGGER.warn("[OperateStateMessage]records is empty");
                    return;
                }
                LOGGER.warn("recive message is:{}", JsonUtil.toJson(records));
                for (Map<String, Object> map : records) {
                    // Each body is re-serialized to JSON and parsed into NeOperateStat; a body
                    // that parses to null is logged and skipped.
                    NeOperateStat operateStat = JSON
                            .parseObject(JsonUtil.toJson(map.get("body")), NeOperateStat.class);
                    if (operateStat != null) {
                        MessageQueueUtil.putData(operateStat);
                    } else {
                        LOGGER.warn("recive body is null {}", JsonUtil.toJson(map));
                    }
                }
            }
        }
    }
}
