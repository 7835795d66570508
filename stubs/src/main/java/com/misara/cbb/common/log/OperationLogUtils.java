package com.misara.cbb.common.log;

import com.huawei.bsp.roa.common.HttpContext;
import com.misara.cbb.common.util.HttpContextUtil;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the shared library's operation log writer (the platform's audit log service is
 * not here): each record is written to the SLF4J logger "operationlog".
 */
public final class OperationLogUtils {
    private static final Logger OPERATION_LOG = LoggerFactory.getLogger("operationlog");

    private OperationLogUtils() {
    }

    public static void writeLog(OperLogInfo log) {
        OPERATION_LOG.info("time={} level={} result={} user={} terminal={} source={} object={} operation={} detail={}",
            log.getDateTime(), log.getLevel(), log.getResult(), log.getUserId(), log.getTerminal(), log.getSource(),
            log.getTargetObj(), log.getOperation(), log.getDetail());
    }

    public static void writeLogString(HttpServletRequest request, LogLevel level, String targetObj, String source,
        String operation, String detail, LogResult result) {
        OperLogInfo log = new OperLogInfo();
        log.setDateTime(System.currentTimeMillis());
        log.setLevel(level == null ? null : level.getValue());
        log.setResult(result == null ? null : result.getValue());
        log.setTargetObj(targetObj);
        log.setSource(source);
        log.setOperation(operation);
        log.setDetail(detail);
        if (request != null) {
            log.setTerminal(HttpContextUtil.getLoginAddress(request));
            log.setUserId(HttpContextUtil.getUserName(request));
        }
        writeLog(log);
    }

    public static void writeLogString(HttpContext context, LogLevel level, String targetObj, String source,
        String operation, String detail, LogResult result) {
        writeLogString(context == null ? null : context.getHttpServletRequest(), level, targetObj, source, operation,
            detail, result);
    }
}
