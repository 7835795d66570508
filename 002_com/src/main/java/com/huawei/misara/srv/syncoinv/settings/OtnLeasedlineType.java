/*
 * Maps a service type and technology pair onto one of four OTN leased-line kinds. Lookup ignores
 * case and throws ServiceException both for empty input and for a pair that no constant declares.
 */
package com.huawei.misara.srv.syncoinv.settings;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.apache.commons.lang3.StringUtils;

public enum OtnLeasedlineType {
    EOO("l2vpn", "oduk"),
    MPLS_TP("l2vpn", "mpls"),
    EOS("l2vpn", "sdh"),
    CLIENT("ClientDSR", "nop");

    private final String serviceType;

    public static OtnLeasedlineType getLeasedlineType(String serviceType, String technology) throws ServiceException {
        if (StringUtils.isEmpty(serviceType) || StringUtils.isEmpty(technology)) {
            throw new ServiceException("Invalid param! servicetype : {}, technology : {}", serviceType, technology);
        }

        // Constants are scanned in declaration order. For example, ("L2VPN", "MPLS") matches
        // MPLS_TP, because both fields are compared without regard to case.
        for (OtnLeasedlineType type : values()) {
            if (type.serviceType.equalsIgnoreCase(serviceType) && type.technology.equalsIgnoreCase(technology)) {
                return type;
            }
        }

        throw new ServiceException("Unsupported Leasedline type!");
    }

    OtnLeasedlineType(String serviceType, String technology) {
        this.serviceType = serviceType;
        this.technology = technology;
    }

    private final String technology;
}
