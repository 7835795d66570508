package com.misara.srv.nbi.historydata.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.concurrent.Executors;

/**
 * 可控制的线程
 *
 */
public abstract class ColltrollThread implements Runnable {

    private static final Logger LOG = OssLogFactory.getLog(ColltrollThread.class);

    private final Object lockObject = new Object();

    private String name;

    private Thread t;

    private boolean begin;

    private boolean end;

    /**
     * 启动线程
     */
    public synchronized void start() {
        // Each start creates a new single-thread executor that is never shut down.
        Executors.newSingleThreadExecutor().submit(this);
    }

    /**
     * 设置线程名称
     */
    public void setName(String name) {
        this.name = name;
        if (t != null) {
            t.setName(name);
        }
    }

    /**
     * 获取线程名称
     * 
     * @return String 线程名称
     */
    public String getName() {
        if (t != null) {
            return t.getName();
        }
        return name;
    }

    /**
     *线程功能执行函数
     */
    public abstract void dispose();

    /**
     * Records the running thread so later setName and interrupt calls reach it. The end flag is
     * set once dispose finishes, whether it returns normally or throws.
     */
    @Override
    public final void run() {
        t = Thread.currentThread();
        if (name != null) {
            t.setName(name);
        }
        try {
            dispose();
        }
        finally {
            setEnd(true);
        }
    }

    /**
     *线程停止函数
     */
    public boolean stop() {
        try {
            setBegin(false);
            // wait(1L) releases the lock and acts as a short sleep. Nothing notifies lockObject.
            synchronized (lockObject) {
                while (!isEnd()) {
                    lockObject.wait(1L);
                }
            }
        }
        catch (InterruptedException e) {
        	LOG.error("InterruptedException:", e);
        }
        return end;
    }

    /**
     * 线程是否在执行
     * 
     * @return boolean true:正在执行，false：没执行
     */
    protected boolean isBegin() {
        return begin;
    }

    /**
     * 中断线程
     */
    public void interrupt() {
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * 设置线程执行标志
     * 
     * @param begin true:可执行，false:不可执行
     */
    public void setBegin(boolean begin) {
        this.begin = begin;
    }

    /**
     * 线程是否执行完毕
     * 
     * @return boolean  true:执行完毕，false:没完全执行
     */
    public boolean isEnd() {
        return end;
    }

    /**
     * 设置线程执行标志
     * 
     * @param end  true:执行完毕，false:没完全执行
     */
    public void setEnd(boolean end) {
        this.end = end;
    }
}
