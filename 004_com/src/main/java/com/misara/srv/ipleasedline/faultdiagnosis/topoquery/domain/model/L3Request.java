/*
 * Lombok-generated accessors hold a VPN id plus its ingress and egress access ids.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import lombok.Data;

@Data
public class L3Request {
    private String vpnId;
    private String ingressAccessId;
    private String egressAccessId;
}
