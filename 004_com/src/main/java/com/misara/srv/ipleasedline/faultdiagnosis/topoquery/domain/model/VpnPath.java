/*
 * Lombok data holder for a VPN path between ingress and egress network elements, with its role,
 * tunnel name, status and path nodes.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import java.util.List;

import lombok.Data;

@Data
public class VpnPath {
    private String ingressNeId;
    private String egressNeId;
    private TopoRoute.Role role;
    private String tnlName;
    private EnumOperStatus operStatus;
    private List<PathNode> pathNodes;

    /**
     * Constants are lowercase, so name() returns "up" or "down".
     */
    public enum EnumOperStatus {
        up,
        down
    }
}
