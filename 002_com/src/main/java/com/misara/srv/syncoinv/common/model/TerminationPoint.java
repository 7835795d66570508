/*
 * Lombok data class for a termination point with identity, addressing, state, tenant and parent
 * fields. All of them are strings except the interface type and the physical flag.
 */
package com.misara.srv.syncoinv.common.model;

import com.misara.srv.syncoinv.settings.TpInfType;

import lombok.Data;

@Data
public class TerminationPoint {
    private String name;
    private String meID;
    private String logicalType;
    private String role;
    private String roleUser;
    private String layerRate;
    private String portIndex;
    private String source;
    private String owner;
    private String ipAddress;
    private String ipv6Address;
    private String ipv6PrefixLength;
    private String operState;
    private String adminState;
    private String nativeID;
    private String macAddress;
    private String tenantId;
    private String usageState;
    private String deletetime;
    private String memberRole;
    private String workStatus;
    private String parentLtpID;
    private String nativeID2;
    private String ownerVtp;
    private String uuid;
    private String bandwidth;
    /**
     * Typed as TpInfType rather than as a plain string like the other fields.
     */
    private TpInfType interfaceName;
    private String portType;
    /**
     * A boxed Boolean, so an unset value is null rather than false; Lombok names its accessors
     * getIsPhysical and setIsPhysical.
     */
    private Boolean isPhysical;
}
