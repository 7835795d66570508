package com.huawei.bsp.log;

/**
 * Stand-in for the platform's log: a Logger writing through SLF4J under the caller's name.
 */
public class OssLog implements Logger {
    private final org.slf4j.Logger delegate;

    public OssLog(String name) {
        this.delegate = org.slf4j.LoggerFactory.getLogger(name);
    }

    public String getName() {
        return delegate.getName();
    }

    @Override
    public void debug(Object message) {
        if (message instanceof Throwable) {
            delegate.debug(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            delegate.debug(String.valueOf(message));
        }
    }

    @Override
    public void debug(String format, Object... args) {
        delegate.debug(format, args);
    }

    @Override
    public void info(Object message) {
        if (message instanceof Throwable) {
            delegate.info(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            delegate.info(String.valueOf(message));
        }
    }

    @Override
    public void info(String format, Object... args) {
        delegate.info(format, args);
    }

    @Override
    public void warn(Object message) {
        if (message instanceof Throwable) {
            delegate.warn(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            delegate.warn(String.valueOf(message));
        }
    }

    @Override
    public void warn(String format, Object... args) {
        delegate.warn(format, args);
    }

    @Override
    public void error(Object message) {
        if (message instanceof Throwable) {
            delegate.error(((Throwable) message).getMessage(), (Throwable) message);
        } else {
            delegate.error(String.valueOf(message));
        }
    }

    @Override
    public void error(String format, Object... args) {
        delegate.error(format, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return delegate.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return delegate.isErrorEnabled();
    }
}
