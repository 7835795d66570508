package com.misara.srv.ipleasedline.testcase.prepare.model;

import lombok.Data;

/**
 * 分段仿真
 * @param uuid 分段仿真uuid
 * @param showName 分段仿真名称
 * @param ismonitored 是否监控
 * @param leasedLineId 网络仿真uuid
 * @param connectionId 传输管道id
 * @param connectionName 传输管道名称
 * @param serviceType L3VPN/VXLAN/L2VPN/EVPN
 * @param serviceId serviceType对应的vpn id
 * @param aEndWorkNeId 传输管道-端点(A)网元id
 * @param aEndWrokTpId 传输管道-端点(A)网元接口id
 * @param zEndWorkNeId 传输管道-端点(Z)网元id
 * @param zEndWorkTpId 传输管道-端点(Z)网元接口id
 * @param sourceServiceParaList 传输管道-(A)网元-服务参数
 * @param sinkServiceParaList 传输管道-(Z)网元-服务参数
 */
@Data
public class Segment {
    private String uuid;

    private String showName;

    private String ismonitored;

    private String leasedLineId;

    private String connectionId;

    private String connectionName;

    /**
     * Held as a plain String, so values outside SegmentVpnType are not rejected here.
     */
    private String serviceType;

    private String serviceId;

    private String aEndWorkNeId;

    /**
     * Lombok derives getAEndWrokTpId and setAEndWrokTpId from this spelling, so renaming the field
     * changes the accessors callers use.
     */
    private String aEndWrokTpId;

    private String zEndWorkNeId;

    private String zEndWorkTpId;

    private String sourceServiceParaList;

    private String sinkServiceParaList;

    /**
     * Object fields kept next to the id strings above; nothing in this class keeps the two in
     * sync.
     */
    private LeasedLineNE aLeasedLineNE;

    private LeasedLineNE zLeasedLineNE;

    private LeasedLineTp aLeasedLineTp;

    private LeasedLineTp zLeasedLineTp;


}
