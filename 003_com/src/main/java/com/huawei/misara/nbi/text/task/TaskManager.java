/*
 * Runs as a worker thread that polls a single task slot every 10 ms, runs whatever Runnable
 * execute placed there and then clears the slot. isIdle is true only once run has started and the
 * slot is empty, and setstop ends the loop after the current task finishes.
 */
package com.huawei.misara.nbi.text.task;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

/**
 * 任务管理类： 
 */

public class TaskManager extends Thread {
  private static final OssLog LOGGER = 
      OssLogFactory.getLogger(TaskManager.class);

  private Runnable task = null;

  private static final int SLEEP_MILL = 10;

  private boolean running = false;

  @Override
  public void run() {
    running = true;
    Thread.setDefaultUncaughtExceptionHandler((t, e1) -> LOGGER
        .error(t.getName() + " : " + e1.getMessage()));
    while (running) {
      try {
        if (task != null) {
          task.run();
          task = null;
        } else {
          Thread.sleep(SLEEP_MILL);
        }
      } catch (InterruptedException | RuntimeException e) {
        task = null;
        LOGGER.error("failed to excute task", e);
      }

    }
  }

  public void execute(Runnable runTask) {
    task = runTask;
  }

  /**
   * 功能描述: 判断当前线程是否空闲
   *
   */
  public boolean isIdle() {
    return (task == null && running);
  }

  public void setstop() {
    running = false;
  }


}
