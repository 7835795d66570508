/*
 * Owns a queue of alarm indicators bounded at 20000 and feeds it from generator threads. Consumers
 * take from it through getOneAlarmIndicator. start schedules run every two minutes, after a
 * one-minute delay, on a single-thread scheduler. Each run waits for the inventory sync and then
 * for the queue to drain. It then syncs uncleared alarms, refreshes the raw period, and blocks
 * while three threads run one shared generator until they all finish.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmManager;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmIndicatorProvider;
import com.misara.mbbcbb.alarm.service.thread.AlarmFrameworkThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LeasedLineAlarmIndicatorProvider implements IAlarmIndicatorProvider, Runnable {
    private static final OssLog LOGGER = OssLogFactory.getLogger(LeasedLineAlarmIndicatorProvider.class);

    private static final String CURRENT_THREAD_NAME = "alarm_indi_provider_thread";
    private static final int SCHEDULED_THREADPOOL_THREAD_NUM = 1;

    // 单位：分钟
    // 专线性能计算周期，每2分钟计算一次
    private static final int LEASEDLINE_PERFDATA_PEIROD = 2;
    /**
     * TIME_OUT is the awaitTermination slice in seconds; TIME_SLEEP is the gap in seconds between
     * queue-emptiness checks.
     */
    private static final int TIME_OUT = 2;
    private static final int TIME_SLEEP = 10;

    private static final int GENERATE_ALARM_INDICATORS_THREAD_NUM = 3;
    private static final String GENERATE_ALARM_INDICATORS_THREAD_CATEGORY = "alarm_indi_gen_thread";
    /**
     * When 20000 indicators are pending, generator threads block in put until consumers take some.
     */
    private static final int MAX_QUEUE_SIZE = 20000;
    private static final int INITIAL_DELAY = 1;

    protected LinkedBlockingQueue<AlarmIndicator> alarmIndicatorsQueue = new LinkedBlockingQueue<AlarmIndicator>(
            MAX_QUEUE_SIZE);

    /**
     * Set only by start, and never reset in the code shown, so a second start call logs an error
     * and returns.
     */
    protected volatile boolean running;

    private final CloudsopAlarmManager cloudsopAlarmManager;

    /**
     * Blocks until an indicator is available; returns null when the waiting thread is interrupted.
     */
    public AlarmIndicator getOneAlarmIndicator() {
        AlarmIndicator alarmIndicator = null;

        try {
            alarmIndicator = alarmIndicatorsQueue.take();
        } catch (InterruptedException e) {
            LOGGER.error("[Thread]LeasedLineAlarmIndicatorProvider getOneAlarmIndicator failed: {}", e.getMessage());
        }

        return alarmIndicator;
    }

    /**
     * Synchronized so that two concurrent calls cannot both see running as false and schedule two
     * runs; the scheduler reference is not kept.
     */
    public synchronized void start() {
        if (running) {
            LOGGER.error("[control]Leasedline Inv Sync is ruuning now, do not start again");
            return;
        }

        ScheduledExecutorService scheduledService = Executors.newScheduledThreadPool(SCHEDULED_THREADPOOL_THREAD_NUM);

        // With one scheduler thread, runs never overlap; a run longer than two minutes only delays
        // the next one.
        scheduledService.scheduleAtFixedRate(this, INITIAL_DELAY, LEASEDLINE_PERFDATA_PEIROD, TimeUnit.MINUTES);

        running = true;
        LOGGER.warn("LeasedLineAlarmIndicatorProvider started");
    }

    @Override
    public void run() {
        // Renames the scheduler's pool thread so that log lines from this run are identifiable.
        Thread.currentThread().setName(CURRENT_THREAD_NAME);

        // 等待专线资源同步完成
        LeasedLineInvManager.getInstance().waitInvSyncFinished();

        // 老的告警指标都处理完成后，再处理新的告警指标
        LOGGER.warn("[Control]waiting for all old alarm indicators to be handled");
        waitAllAlarmIndicatorsHandled();
        LOGGER.warn("[Control]all old alarm indicators are handled");

        // 老的告警指标处理完成后，再同步未清除的告警
        LOGGER.warn("[Control]begin to sync uncleared alarms");
        cloudsopAlarmManager.syncUnclearedAlarms();
        LOGGER.warn("[Control]sync uncleared alarms finished");

        // 更新原子指标周期
        RawPeriodConfigUtils.syncRawPeriodSeconds();

        LOGGER.warn("[Control]begin to generate alarm indicators");
        generateAlarmIndicators();
        LOGGER.warn("[Control]generate alarm indicators finished");
    }

    /**
     * Polls every 10 s until consumers empty the queue. An interrupt is logged and polling
     * continues.
     */
    private void waitAllAlarmIndicatorsHandled() {
        while (!alarmIndicatorsQueue.isEmpty()) {
            LOGGER.warn("[Control]there are {} alarm indicators not handled, will wait", alarmIndicatorsQueue.size());

            try {
                TimeUnit.SECONDS.sleep(TIME_SLEEP);
            } catch (InterruptedException e) {
                LOGGER.error("waitAllAlarmIndicatorsHandled InterruptedException");
            }
        }
    }

    /**
     * Shuts the pool down in finally so it accepts no more tasks even if submission fails; tasks
     * already submitted keep running. The wait then polls awaitTermination in 2 s slices until all
     * three generator loops return, or until an interrupt ends the wait early.
     */
    protected void generateAlarmIndicators() {
        // 启动线程获取性能数据并转化为不同资源类型的告警指标数据，放入告警指标数据的阻塞队列中

        AlarmFrameworkThreadFactory threadFactory = new AlarmFrameworkThreadFactory();
        threadFactory.setThreadFuncCategory(GENERATE_ALARM_INDICATORS_THREAD_CATEGORY);
        threadFactory.setExpHandler(new CommonThreadExpHandler());

        ExecutorService executor = Executors.newFixedThreadPool(GENERATE_ALARM_INDICATORS_THREAD_NUM, threadFactory);

        try {
            LeasedLineAlarmIndicatorGenerator alarmIndicatorGenerator = new LeasedLineAlarmIndicatorGenerator(
                    alarmIndicatorsQueue);

            // Cleared before any thread starts, so each of them enters its loop expecting more
            // data.
            alarmIndicatorGenerator.setNoMoreData(false);

            // 多个线程共用同一个生成任务
            for (int i = 0; i < GENERATE_ALARM_INDICATORS_THREAD_NUM; i++) {
                // The same instance is submitted three times, so the threads share its stop flag,
                // its resource-spec set and its synchronized getPerfData.
                executor.execute(alarmIndicatorGenerator);
            }

            LOGGER.warn("[Thread]create {} threads to generate alarm indicators",
                    GENERATE_ALARM_INDICATORS_THREAD_NUM);
        } finally {
            // 停止接收新的任务
            executor.shutdown();
        }

        boolean isAllTasksFinished = false;

        while (!isAllTasksFinished) {
            try {
                isAllTasksFinished = executor.awaitTermination(TIME_OUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // 恢复线程的中断状态
                Thread.currentThread().interrupt();

                // 退出等待
                isAllTasksFinished = true;
            }
        }

        LOGGER.warn("[Thread]threads to generate alarm indicators are teminated");
    }

    public LeasedLineAlarmIndicatorProvider(CloudsopAlarmManager cloudsopAlarmManager) {
        this.cloudsopAlarmManager = cloudsopAlarmManager;
    }
}
