/*
 * Holds a list of started TaskManager worker threads and hands each task to the first idle one. It
 * queues nothing itself, so callers retry when excuteTask returns false.
 */
package com.huawei.misara.nbi.text.task;

import java.util.Vector;

/**
 * 模拟线程池
 */
public class ThreadPool {

  private Vector<TaskManager> taskManagerList;

  private void init(int size) {
    this.taskManagerList = new Vector<TaskManager>(size);
    for (int i = 0; i < size; i++) {
      TaskManager tm = new TaskManager();
      tm.start();
      taskManagerList.add(tm);
    }
  }

  /**
   * 功能描述: 调整线程池中的线程数量
   * 
   * @param size 目标线程数
   * 
   */
  public void reSize(int size) {
    if (taskManagerList == null) {
      return;
    }

    // Growing starts new workers at the tail; shrinking stops the last ones. For example, going
    // from 5 to 3 stops the two at the tail, and each finishes any task it is already running.
    int increase = size - taskManagerList.size();
    if (increase > 0) {
      for (int i = 0; i < increase; i++) {
        TaskManager tm = new TaskManager();
        tm.start();
        taskManagerList.add(tm);
      }
    } else if (increase < 0) {
      increase = 0 - increase;
      for (int i = 0; i < increase; i++) {
        TaskManager tm = taskManagerList.remove(taskManagerList.size() - 1);
        tm.setstop();
      }
    }

  }

  public static ThreadPool create(int size) {
    ThreadPool pool = new ThreadPool();
    pool.init(size);
    return pool;
  }

  /**
   * 功能描述: 将任务交给空闲线程执行，没有空闲线程时返回false
   * 
   * @param task 任务
   * 
   */
  public boolean excuteTask(Runnable task) {
    // Locking the Vector blocks its add and remove calls from reSize while the list is walked.
    synchronized (taskManagerList) {
      for (TaskManager tm : taskManagerList) {
        if (tm.isIdle()) {
          tm.execute(task);
          return true;
        }
      }
    }
    return false;
  }

  public int getFreeTaskNum() {
    int freeTaskNum = 0;
    synchronized (taskManagerList) {
      for (TaskManager tm : taskManagerList) {
        if (tm.isIdle()) {
          freeTaskNum++;
        }
      }
    }
    return freeTaskNum;
  }

}
