/*
 * Lists fault kinds and resolves a kind from its name text, with one alias taken from a MarkDefine
 * mark type.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import org.apache.commons.lang3.StringUtils;

/**
 * 故障类型
 *
 */
public enum FaultType {

    DEVICE_POWER_OFF,

    DEV_OFF_LINE,

    /**
     * 断纤 link-down
     */
    ACCESS_POINT_DOWN,

    /**
     * 链路故障: 域/分段链路down
     */
    SEGMENT_VPN_DOWN,

    /**
     * 连接级故障 连接事实down
     */
    SERVICE_DOWN,

    /**
     * 端口闭塞
     */
    NET_PORT_BLOCK,

    /**
     * 端口光功率越限 告警
     */
    NET_PORT_OPTICAL_POWER_OVERLIMIT,

    /**
     * SLA越限(时延/包丢/误码率)
     */
    SLA_OVERLIMIT,

    /**
     * PW路由故障
     */
    PW_TRACE_FAILURE,

    /**
     * IP-PING故障
     */
    PING_FAILURE,

    /**
     * 以下cpe业务型故障
     */
    CPE_BELOW_FAULT,

    /**
     * LSP 路由故障
     */
    LSP_TRACE_FAILURE;

    /**
     * The lookup is case-sensitive and returns null for no match or for null input; for example,
     * "SERVICE_DOWN" gives SERVICE_DOWN and "service_down" gives null.
     */
    public static FaultType getByName(String name){
        FaultType result = null;
        for(FaultType faultType : FaultType.values()){
            // This test checks the input rather than the loop constant, so "DEV_POWER_OFF" returns
            // DEVICE_POWER_OFF on the first pass.
            if(StringUtils.equals(name, MarkDefine.MarkType.DEV_POWER_OFF.name())){
                result = DEVICE_POWER_OFF;
                break;
            }else if(faultType.name().equals(name)){
                result = faultType;
                break;
            }
        }
        return result;
    }
}
