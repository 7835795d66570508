/*
 * Starts the injected certificate service task once Spring has finished injecting this bean, and
 * keeps restarting it. The task runs on a one-thread pool whose afterExecute hook logs any failure
 * and then sets the shared static IS_TERMINATED flag. A second single-thread executor runs an
 * endless watcher that resubmits the task and clears the flag whenever it finds the flag set. The
 * flag is the only link between the two threads.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.dispatcher.certificatemgr.service.CertificateMgrService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public final class CertificateMgr {
    private static final Logger LOGGER = OssLogFactory.getLogger(CertificateMgr.class);
    private static final int MINUTE_30 = 30;
    private static final AtomicBoolean IS_TERMINATED = new AtomicBoolean(false);
    /**
     * One thread with a queue of at most 100 waiting tasks; under the default rejection policy, a
     * task arriving beyond that is refused with RejectedExecutionException.
     */
    private static final ExecutorService WORK_THREAD_POOL = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(100)
    ) {
        // Runs on the worker thread after each task, whether it returned or threw, so the flag set
        // at its end marks every finished run and even a task that ends normally is resubmitted.
        @Override
        protected void afterExecute(Runnable runnable, Throwable throwable) {
            LOGGER.warn("After Execute");
            // 线程异常捕获
            if (throwable == null && runnable instanceof Future) {
                try {
                    Future<?> future = (Future<?>) runnable;
                    if (future.isDone()) {
                        future.get();
                    }
                } catch (ExecutionException | InterruptedException ee) {
                    LOGGER.error("uncaughtexception", ee.getCause());
                }
            } else if (throwable != null) {
                LOGGER.error("uncaughtexception", throwable.getCause());
            }
            // 标志线程已被中止，可重启该线程
            IS_TERMINATED.compareAndSet(false, true);
            LOGGER.warn("set IS_TERMINATED = true!");
        }
    };
    // 监控线程，定时检测主线程是否中止并重启
    private static final ExecutorService SAVE_THREAD_POOL = Executors.newSingleThreadExecutor();
    @Autowired
    private CertificateMgrService certificateMgrService;

    private CertificateMgr() {
    }

    @PostConstruct
    public void start() {
        // 启动线程
        WORK_THREAD_POOL.execute(certificateMgrService);
        // 启动监控
        SAVE_THREAD_POOL.execute(() -> {
            while (true) {
                // 检测主线程是否被中止
                if (IS_TERMINATED.get()) {
                    // 主线程被中止，重启
                    WORK_THREAD_POOL.execute(certificateMgrService);
                    IS_TERMINATED.compareAndSet(true, false);
                }
                try {
                    // The flag is checked only every 30 minutes, so a restart can lag the end of
                    // the task by up to 30 minutes.
                    TimeUnit.MINUTES.sleep(MINUTE_30);
                } catch (InterruptedException interruptedException) {
                    LOGGER.error(interruptedException.getMessage());
                }
            }
        });
        // 关闭监控线程池,不再接收新任务
        SAVE_THREAD_POOL.shutdown();
    }
}
