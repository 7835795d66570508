/*
 * Holds the string keys for topology entity fields. Each constant's getValue text is its name in
 * lower camel case, for example CONNECTION_ID becomes "connectionId". All values are distinct.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

/**
 * 拓扑定义在序列化的key取缺
 */
public enum TopoEntityKey {

    ROLE("role"),

    CONNECTION_ID("connectionId"),
    
    SEGMENT_ID("segmentId"),

    //分段名称，管检前的domainId
    SEGMENT_NAME("segmentName"),
    
    SERVICE_TYPE("serviceType"),
    
    NE_ID("neId"),
    
    NE_IP("neIp"),
    
    TP_IP("tpIp"),
    
    NE_LSR_ID("neLsrId"),
    
    NE_NATIVE_ID("neNativeId"),
    
    TP_NATIVE_ID("tpNativeId"),
    
    LINK_LEVEL("linkLevel"),
    
    CTRL_ID("ctrlId"),

    CTRL_NAME("ctrlName"),
    
    /**
     * 对于MANAGED_TOPO,当key为ANODE和ZNODE时，表示A点和Z点属性
     * 业务路由,表示管检节点的编号
     */
    ORDER("order"),
    
    NODE_NAME("nodeName"),

    OPTION_CODE("optionCode"),
    
    /**
     * 分段是否已对接业务，是否支持检测
     */
    IS_SEGMENT_MONITOR_SUPPORTED("isSegmentMonitorSupported"),
    
    /**
     * 分段检测是否开启
     */
    IS_SEGMENT_MONITOR_OPEN("isSegmentMonitorOpen"),

    /**
     * 复合vpn id
     */
    COMPOSED_VPN_ID("composedVpnId"),

    /**
     * 域vpn ID
     */
    DOMAIN_VPN_ID("domainVpnId"),
    
    TP_ID("tpId"),
    
    AZ_TYPE("azType"),

    SEGMENT_KEY("segmentKey"),

    DIAGNOSE_TYPE("diagnoseType"),

    BREVIARY_NUM("breviaryNum"),

    UNKNOWN_COUNT("unknownCount"),

    PW_ROUTE_KEY("pwRouteKey"),

    /**
     * Ends the constant list with a semicolon. A new key goes before this line and should follow
     * the same camel-case rule so that it stays unique.
     */
    DIAGNOSE_RESULT("diagnoseResult");

    private final String value;

    /**
     * Returns the stored key text, not name(), so lookups by key must use this value.
     */
    public String getValue() {
        return this.value;
    }

    TopoEntityKey(String value) {
        this.value = value;
    }
}
