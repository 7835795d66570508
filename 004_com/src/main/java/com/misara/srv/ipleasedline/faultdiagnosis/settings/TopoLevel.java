/*
 * Defines three topology levels, each with a level string and three service id strings. The
 * service ids follow the pattern level plus TopoConvertService, TopoMarkService or
 * TopoAlarmService. convert turns request text into a level.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.apache.commons.lang3.StringUtils;

/**
 * <h1>层级</h1>
 */
public enum TopoLevel {

    /**
     * 连接级
     */
    CONNECTION("connection", "connectionTopoConvertService", "connectionTopoMarkService", "connectionTopoAlarmService"),

    /**
     * 分段级(buss层)
     */
    SEGMENT("segment", "segmentTopoConvertService", "segmentTopoMarkService", "segmentTopoAlarmService"),

    /**
     * 域级
     */
    DOMAIN("domain", "domainTopoConvertService", "domainTopoMarkService", "domainTopoAlarmService");

    /**
     * Null or empty input throws ServiceException. Otherwise matching ignores case, so "Segment"
     * gives SEGMENT. Text that matches no level also throws, with the input in the message.
     */
    public static TopoLevel convert(String topoLevel) throws ServiceException {
        if (StringUtils.isEmpty(topoLevel)) {
            throw new ServiceException("invald topoLevel.");
        }

        for (TopoLevel level : TopoLevel.values()) {
            if (level.getValue().equalsIgnoreCase(topoLevel)) {
                return level;
            }
        }

        throw new ServiceException("invald topoLevel " + topoLevel);
    }

    /**
     * Returns 3, the constant count, and grows if a level is added.
     */
    public static int size() {
        return values().length;
    }

    private final String value;

    private final String convertService;

    private final String markService;

    private final String alarmService;

    /**
     * Arguments come in the order level text, convert service id, mark service id, alarm service
     * id.
     */
    TopoLevel(String value, String convertService, String markService,String alarmService) {
        this.value = value;
        this.convertService = convertService;
        this.markService = markService;
        this.alarmService = alarmService;
    }

    public String getValue() {
        return value;
    }

    public String getConvertService() {
        return convertService;
    }

    public String getMarkService() {
        return markService;
    }

    public String getAlarmService() {
        return alarmService;
    }
}
