package com.misara.cbb.common.log;

/**
 * Stand-in for the shared library's operation log text helper: builds the summary line of an
 * operation log record from an operation name, its object and its outcome.
 */
public final class OperationLog {
    private OperationLog() {
    }

    public static String getOperLogDetailInfo(String operation, String object, boolean successful) {
        StringBuilder detail = new StringBuilder(operation == null ? "" : operation);
        if (object != null && !object.isEmpty()) {
            detail.append(' ').append(object);
        }
        return detail.append(successful ? " succeeded" : " failed").toString();
    }
}
