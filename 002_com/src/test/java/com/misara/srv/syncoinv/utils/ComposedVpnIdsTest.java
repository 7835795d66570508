/*
 * Checks ConnectionUtil.generateConnectId, SegmentUtil.generateSegmentId and
 * ComposedVpnUtil.isComposedVpnNeedToSync, using small Tp, TrailNode and ComposedVpn objects built
 * by the two factory helpers.
 */
package com.misara.srv.syncoinv.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.TrailNode;

import org.junit.jupiter.api.Test;

/**
 * The ids and the sync filter that the composed VPN sync builds its inventory with.
 */
class ComposedVpnIdsTest {
    private static Tp tp(String id) {
        Tp tp = new Tp();
        tp.setId(id);
        return tp;
    }

    /**
     * Sets fields through getVpnBasicInfo() directly, which relies on a new ComposedVpn already
     * holding a basic info object.
     */
    private static ComposedVpn vpn(String serviceType, String technology) {
        ComposedVpn vpn = new ComposedVpn();
        vpn.getVpnBasicInfo().setServiceType(serviceType);
        vpn.getVpnBasicInfo().setTechnology(technology);
        return vpn;
    }

    @Test
    void connectionAndSegmentIds() throws ServiceException {
        // Worked example: VPN id v1 and endpoints tpA and tpB are joined with underscores, in that
        // order, into v1_tpA_tpB. An empty endpoint id makes the call throw instead.
        assertEquals("v1_tpA_tpB", ConnectionUtil.generateConnectId(tp("tpA"), tp("tpB"), "v1"));
        assertThrows(ServiceException.class, () -> ConnectionUtil.generateConnectId(tp(""), tp("tpB"), "v1"));

        TrailNode up = new TrailNode();
        up.setTp(tp("c"));
        up.setBackupTp(tp("a"));
        TrailNode down = new TrailNode();
        down.setTp(tp("b"));
        down.setBackupTp(tp(""));
        // The expected order is the prefix s1, then the upstream backup a, the upstream tp c, and
        // the downstream tp b. The empty downstream backup adds no part.
        assertEquals("s1_a_c_b", SegmentUtil.generateSegmentId("s1", up, down));
    }

    @Test
    void onlyIpAndClientOrEoOVpnsAreSynced() {
        assertTrue(ComposedVpnUtil.isComposedVpnNeedToSync(vpn("L3VPN", "mpls")));
        assertTrue(ComposedVpnUtil.isComposedVpnNeedToSync(vpn("ClientDSR", "nop")));
        assertFalse(ComposedVpnUtil.isComposedVpnNeedToSync(vpn("other", "oduk")));
        assertFalse(ComposedVpnUtil.isComposedVpnNeedToSync(vpn("eline", "")));
    }
}
