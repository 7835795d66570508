/*
 * Runs the one-time alarm configuration setup through PubAlarmConfigParser, then sets a shared
 * static flag that other threads can poll through isNewModelInit. The flag stays false until
 * initConfig returns, and also if initConfig throws.
 */
package com.misara.srv.alarm.threshold.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.nce.analyzer.threshold.init.PubAlarmConfigParser;

/**
 *  线程
 *  初始化告警阈值、模型
 *
 */

public class InitNewModelServiceTask implements Runnable{
    private static final Logger LOGGER = OssLogFactory.getLogger(InitNewModelServiceTask.class);
    /**
     * Volatile, so a value written by the task thread is seen by threads that read it through
     * isNewModelInit.
     */
    private static volatile boolean newModelInit=false;

    public static void setNewModelInitValue(boolean newModelInit) {
        InitNewModelServiceTask.newModelInit = newModelInit;
    }

    public static boolean isNewModelInit() {
        return newModelInit;
    }


    /**
     * An instance setter that writes the static flag shared by all instances.
     */
    public void setNewModelInit(boolean newModelInit) {
        setNewModelInitValue(newModelInit);
    }

    @Override
    public void run() {
        PubAlarmConfigParser.getInstance().initConfig();
        setNewModelInit(true);
     LOGGER.warn("initNewModel------end");
    }
}
