package com.misara.cbb.common.log;

import org.slf4j.LoggerFactory;

/**
 * Stand-in for the shared library's logger factory: hands out loggers backed by SLF4J.
 */
public final class MisaRaLoggerFactory {
    private MisaRaLoggerFactory() {
    }

    public static MisaRaLogger getLogger(Class<?> clazz) {
        return new MisaRaLogger(LoggerFactory.getLogger(clazz));
    }

    public static MisaRaLogger getLogger(String name) {
        return new MisaRaLogger(LoggerFactory.getLogger(name));
    }
}
