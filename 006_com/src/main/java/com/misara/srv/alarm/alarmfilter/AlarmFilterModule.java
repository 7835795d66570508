/*
 * Holds empty init and destroy hooks with no behaviour.
 */
package com.misara.srv.alarm.alarmfilter;

/**
 * 北向过滤模块
 *
 */
public class AlarmFilterModule {
    /**
     * Spring调用的Bean初始化和毁灭时执行此处注册的方法
     *
     */
    protected void destroy() {
    }

    protected void init() {
    }
}
