/*
 * Lombok-generated accessors hold one TP's UUID, traffic interface type and VLAN count, as filled
 * by TpUtil.
 */
package com.huawei.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

/**
 * TP Model
 */
@Data
public class TpModel {
    private String uuid;
    private String trafficInfType;
    private Integer vlanNum;
}
