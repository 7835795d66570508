package com.huawei.u2020.callchain.extinfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the call-chain tracker's extra information: each error noted during a call is kept
 * with the calling thread's extra information and written to the log.
 */
public final class TrackerExt {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrackerExt.class);

    private static final TrackerExt INSTANCE = new TrackerExt();

    private final ThreadLocal<List<String>> extInfo = ThreadLocal.withInitial(ArrayList::new);

    private TrackerExt() {
    }

    public static TrackerExt getInstance() {
        return INSTANCE;
    }

    public void addErrorInfo2ExtInfo(OpsStatus status, String errorCode, String errorMessage) {
        String info = status + " " + errorCode + ": " + errorMessage;
        extInfo.get().add(info);
        LOGGER.warn("call chain ext info {}", info);
    }

    public void addErrorInfo2ExtInfo(OpsStatus status, int errorCode, String errorMessage) {
        addErrorInfo2ExtInfo(status, String.valueOf(errorCode), errorMessage);
    }
}
