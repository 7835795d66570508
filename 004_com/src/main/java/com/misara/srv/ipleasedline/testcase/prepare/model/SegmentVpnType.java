/*
 * Enumerates four VPN service types, matching the serviceType values documented for Segment.
 */
package com.misara.srv.ipleasedline.testcase.prepare.model;

public enum SegmentVpnType {
    L3VPN,
    VXLAN,
    L2VPN,
    EVPN
}
