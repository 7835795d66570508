/*
 * Holds one tenant's composed VPN with lookup maps for its logical trails, their inventory ids,
 * segments, tenant VPN ids and interconnections. The constructor sets only the tenant id and the
 * VPN, so every map stays null until it is filled through the setters Lombok generates.
 */
package com.misara.srv.syncoinv.composedvpn.model;

import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;
import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.misara.mbbcbb.syncinv.model.InventoryID;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class ComposedVpnComputeData {
    /**
     * 租户id
     */
    private String tenantId;

    /**
     * 组合vpn数据
     */
    private ComposedVpn composedVpn;

    /**
     * 逻辑链编码 逻辑通道数据
     */
    private Map<String, ComposedVpnTrail> trailMap;

    /**
     * 逻辑链编码 逻辑通道资源集合
     */
    private Map<String, List<InventoryID>> trailInvIdsMap;

    /**
     * 分段数据
     */
    private Map<String, SegmentVpn> segmentMap;

    /**
     * 逻辑链vpnSeId 逻辑通道租户VPN
     */
    private Map<String, String> flowDomainIdMap;

    /**
     * 逻辑链互联关系
     */
    private Map<String, Map<String, String>> interRelations;

    public ComposedVpnComputeData(String tenantId, ComposedVpn composedVpn) {
        this.tenantId = tenantId;
        this.composedVpn = composedVpn;
    }
}
