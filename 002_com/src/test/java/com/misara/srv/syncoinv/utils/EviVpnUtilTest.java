/*
 * Checks EviVpnUtil.getEviName against one ComposedVpn that holds an EVI node, an EVPL node bound
 * to it and an unrelated VPLS node. Each lookup starts from a Tp that names its node through
 * additional info.
 */
package com.misara.srv.syncoinv.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.EvplVPNNodeSpec;
import com.huawei.clouddragon.analyzeradapterservice.model.NVString;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.VPNNodeInstanceName;
import com.huawei.clouddragon.analyzeradapterservice.model.VpnNode;

import org.junit.jupiter.api.Test;

/**
 * The EVI name of an access point comes from its VPN node, directly or through an EVPL binding.
 */
class EviVpnUtilTest {
    private static VpnNode node(String id, String name, String type) {
        VpnNode node = new VpnNode();
        node.setId(id);
        node.setName(name);
        node.setVpnNodeType(type);
        return node;
    }

    /**
     * The Tp carries its node id only as an NVString entry named vpnNodeId. This relies on a new
     * Tp already holding a mutable additional info list.
     */
    private static Tp tpOnNode(String vpnNodeId) {
        NVString info = new NVString();
        info.setName("vpnNodeId");
        info.setValue(vpnNodeId);
        Tp tp = new Tp();
        tp.getAdditionalInfo().add(info);
        return tp;
    }

    @Test
    void eviNameDirectOrThroughEvplBinding() {
        ComposedVpn vpn = new ComposedVpn();
        vpn.getVpnNodeList().add(node("n1", "evi-1", "EVI"));
        VpnNode evpl = node("n2", "evpl-2", "EVPLVPNNode");
        VPNNodeInstanceName binding = new VPNNodeInstanceName();
        binding.setType("EVI");
        binding.setAppendix("n1");
        evpl.setEvplVPNNodeSpec(new EvplVPNNodeSpec());
        // The binding's type EVI and appendix n1 point the EVPL node at node n1, and that link is
        // how a Tp on n2 resolves to evi-1.
        evpl.getEvplVPNNodeSpec().getBindingVPNNodeInstanceNames().add(binding);
        vpn.getVpnNodeList().add(evpl);
        vpn.getVpnNodeList().add(node("n3", "other", "VPLS"));

        assertEquals("evi-1", EviVpnUtil.getEviName(tpOnNode("n1"), vpn));
        assertEquals("evi-1", EviVpnUtil.getEviName(tpOnNode("n2"), vpn));
        // A node that is neither EVI nor bound to one yields an empty string, not null.
        assertEquals("", EviVpnUtil.getEviName(tpOnNode("n3"), vpn));
    }
}
