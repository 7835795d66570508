/*
 * Produces alarm indicators by handing one shared ODAEAlarmIndicatorGenerator, as a Runnable, to a
 * fixed pool of three threads and blocking until every thread ends.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmManager;
import com.misara.mbbcbb.alarm.service.thread.AlarmFrameworkThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ODAEAlarmIndicatorProvider extends LeasedLineAlarmIndicatorProvider {
    private static final OssLog LOGGER = OssLogFactory.getLogger(ODAEAlarmIndicatorProvider.class);

    private static final String WORK_THREAD_CATEGORY = "odae_alarm_indi_gen_thread";

    private static final int GENERATE_ALARM_INDICATORS_THREAD_NUM = 3;

    /**
     * One generator instance is shared by all threads and writes into the inherited
     * alarmIndicatorsQueue.
     */
    private final ODAEAlarmIndicatorGenerator alarmIndicatorGenerator = new ODAEAlarmIndicatorGenerator(alarmIndicatorsQueue);

    public ODAEAlarmIndicatorProvider(CloudsopAlarmManager cloudsopAlarmManager) {
        super(cloudsopAlarmManager);
    }

    @Override
    protected void generateAlarmIndicators() {
        AlarmFrameworkThreadFactory threadFactory = new AlarmFrameworkThreadFactory();
        threadFactory.setThreadFuncCategory(WORK_THREAD_CATEGORY);
        threadFactory.setExpHandler(new CommonThreadExpHandler());
        ExecutorService executor = Executors.newFixedThreadPool(GENERATE_ALARM_INDICATORS_THREAD_NUM, threadFactory);
        // Cleared before the threads start, because the generator sets the flag to stop and a
        // previous round may have left it true.
        alarmIndicatorGenerator.setNoMoreData(false);
        for (int i = 0; i < GENERATE_ALARM_INDICATORS_THREAD_NUM; i++) {
            executor.execute(alarmIndicatorGenerator);
        }
        LOGGER.warn("[Thread]create {} threads to generate alarm indicators", Integer.valueOf(GENERATE_ALARM_INDICATORS_THREAD_NUM));
        // Already submitted tasks keep running, but the pool accepts no more; awaitTermination can
        // only return true after this.
        executor.shutdown();
        boolean isAllTasksFinished = false;
        while (!isAllTasksFinished) {
            try {
                // Polls every two seconds until all three threads have ended.
                isAllTasksFinished = executor.awaitTermination(2L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait loop, so the method may return while threads are
                // still running.
                isAllTasksFinished = true;
            }
        }
        LOGGER.warn("[Thread]threads to generate alarm indicators are teminated");
    }


}
