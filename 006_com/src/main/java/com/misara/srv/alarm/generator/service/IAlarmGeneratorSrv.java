/*
 * Declares the startup and shutdown lifecycle that AlarmGeneratorSrv implements.
 */
package com.misara.srv.alarm.generator.service;

public interface IAlarmGeneratorSrv {
    void startup();

    void shutdown();
}
