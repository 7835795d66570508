/*
 * Keeps one scheduler per collection period, each with its own thread and ThreadPool; callers
 * obtain it through getTaskSchedule and queue Runnables with addTask. The scheduler thread takes
 * queued tasks in FIFO order and retries in 10 ms steps until the pool accepts each one, so a full
 * pool holds back the rest of the queue. The pool size is reread from ConfigMgr on every lookup.
 */
package com.huawei.misara.nbi.text.task;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.nbi.text.config.ConfigMgr;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * TaskSchedule
 */
public class TaskSchedule implements Runnable {
  private static final OssLog LOGGER = OssLogFactory
      .getLogger(TaskSchedule.class);

  private static final Object LOCK = new Object();

  private static final long SLEEP_MILLS = 10;

  /**
   * Keyed by collect period; read and written only under LOCK in getTaskSchedule.
   */
  private static Map<Integer, TaskSchedule> scheduleMap = 
      new HashMap<Integer, TaskSchedule>();

  private boolean stop = false;

  private int collectPeriod;

  private ThreadPool threadpool = null;

  private List<Runnable> taskList;

  private TaskSchedule(ThreadPool threadpool, int collectPeriod) {
    // Synchronized because addTask runs on caller threads while run removes from the head on the
    // scheduler thread.
    this.taskList = Collections.synchronizedList(new LinkedList<Runnable>());
    this.threadpool = threadpool;
    this.collectPeriod = collectPeriod;
  }

  public void resetTaskSize(int size) {
    if (threadpool != null) {
      threadpool.reSize(size);
    }
  }

  /**
   * 功能描述: 获取采集周期对应的调度器，不存在时创建并启动
   * 
   * @param collectPeriod 采集周期
   * 
   */
  public static TaskSchedule getTaskSchedule(int collectPeriod) {
    synchronized (LOCK) {
      int threadPoolSize = ConfigMgr.getInstance().getMaxThreadNumber();
      TaskSchedule schedule;
      // An existing scheduler is returned after its pool is resized to the currently configured
      // thread count, so a config change takes effect on the next lookup.
      if (scheduleMap.containsKey(collectPeriod)) {
        schedule = scheduleMap.get(collectPeriod);
        schedule.resetTaskSize(threadPoolSize);
        return schedule;
      }

      schedule = new TaskSchedule(
          ThreadPool.create(threadPoolSize), collectPeriod);
      Thread thread = new Thread(schedule);
      thread.setName("TaskSchedule_" + collectPeriod);
      thread.setUncaughtExceptionHandler(
          (t, e) -> LOGGER.error(t.getName() + " : " + e.getMessage())
      );
      thread.start();
      scheduleMap.put(collectPeriod, schedule);
      return schedule;
    }
  }

  @Override
  public void run() {
    // This sets the JVM-wide default handler, which applies to every thread that has no handler of
    // its own, not just this one.
    Thread.setDefaultUncaughtExceptionHandler((t, e1) -> LOGGER
        .error(t.getName() + " : " + e1.getMessage()));
    while (!stop) {
      Runnable task;
      try {
        if (taskList.size() > 0) {
          task = taskList.remove(0);
          while (!threadpool.excuteTask(task)) {
            Thread.sleep(SLEEP_MILLS);
          }
        } else {
          Thread.sleep(SLEEP_MILLS);
        }
      } catch (InterruptedException e) {
        LOGGER.error("exception happenned at TaskSchedule", e);
      }

    }
  }

  public void addTask(Runnable task) {
    taskList.add(task);
    LOGGER.debug("add task to tasklist, {} export task(s) waiting to execute...",
        taskList.size());
    if (threadpool != null) {
      LOGGER.debug("TaskSchedule_{} free task num: {}", collectPeriod,
          threadpool.getFreeTaskNum());
    }
  }

  public void stop() {
    if (!isStop()) {
      stop = true;
    }
  }
  
  public boolean isStop() {
    return this.stop;
  }

}
