package com.huawei.bsp.log;

/**
 * Stand-in for the platform's logger interface; the messages take SLF4J's {} placeholders, and a
 * last Throwable argument is logged with its stack trace.
 */
public interface Logger {
    void debug(Object message);

    void debug(String format, Object... args);

    void info(Object message);

    void info(String format, Object... args);

    void warn(Object message);

    void warn(String format, Object... args);

    void error(Object message);

    void error(String format, Object... args);

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();
}
