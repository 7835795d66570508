/*
 * Starts a one-thread pool in init and gives it a single task that builds a ResetSocketTimer and
 * calls its init. Init also installs a JVM-wide default handler that logs uncaught exceptions.
 * Destroy shuts the pool down and does nothing if init never ran, because the executor is still
 * null.
 */
package com.misara.srv.nbi.historydata;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.client.ResetSocketTimer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 解析北向订阅数据功能模块
 */
public class HistoryDataModule {

    private static final Logger LOG = OssLogFactory.getLog(HistoryDataModule.class);

    /**
     * 创建线程池大小
     */
    private static final int TASK_SIZE = 1;

    /**
     * 启动线程池
     */
    private ExecutorService executorService;

    protected void destroy() {
        LOG.info("HistoryDataModule destroy begin");
        if (null != executorService) {
            // shutdown stops new submissions but does not interrupt a task that is already
            // running.
            executorService.shutdown();
        }
        LOG.info("HistoryDataModule destroy end");
    }

    public void init() {
        executorService = Executors.newFixedThreadPool(TASK_SIZE);
        // This handler applies process-wide to every thread that has no handler of its own, not
        // just to the pool thread.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultUncaughtExceptionHandler());
        LOG.warn("NBI Socket Mgr start");

        SocketThread socketThread = new SocketThread();
        executorService.execute(socketThread);

        LOG.warn("NBI Socket Mgr end");
    }

    /**
     * 记录线程未捕获异常的处理器
     */
    static class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            String msg = thread.getName() + " uncaught excep occured";
            LOG.error(msg, e);
        }
    }

    /**
     * 启动socket重连线程
     */
    static class SocketThread implements Runnable {

        public SocketThread() {
        }

        @Override
        public void run() {
            // The timer is created and initialised on the pool thread, so init returns without
            // waiting for it.
            ResetSocketTimer resetSocketTimer = new ResetSocketTimer();
            resetSocketTimer.init();
        }
    }
}
