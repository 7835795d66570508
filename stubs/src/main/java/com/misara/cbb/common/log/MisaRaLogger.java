package com.misara.cbb.common.log;

import org.slf4j.Logger;

/**
 * Stand-in for the shared library's run logger: every call goes to an SLF4J logger of the same
 * name ("{}" placeholders, a last Throwable argument is logged with its stack).
 */
public class MisaRaLogger {
    private final Logger logger;

    MisaRaLogger(Logger logger) {
        this.logger = logger;
    }

    public void debug(String msg, Object... args) {
        logger.debug(msg, args);
    }

    public void info(String msg, Object... args) {
        logger.info(msg, args);
    }

    public void warn(String msg, Object... args) {
        logger.warn(msg, args);
    }

    public void error(String msg, Object... args) {
        logger.error(msg, args);
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }
}
