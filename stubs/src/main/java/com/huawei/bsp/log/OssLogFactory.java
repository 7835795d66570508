package com.huawei.bsp.log;

/**
 * Stand-in for the platform's log factory: hands out OssLog instances that log through SLF4J.
 */
public final class OssLogFactory {
    private OssLogFactory() {
    }

    public static OssLog getLogger(Class<?> clazz) {
        return new OssLog(clazz.getName());
    }

    public static OssLog getLogger(String name) {
        return new OssLog(name);
    }

    public static OssLog getLog(Class<?> clazz) {
        return new OssLog(clazz.getName());
    }

    public static OssLog getLog(String name) {
        return new OssLog(name);
    }
}
