/*
 * Resolves the EVI name for a tp by following its vpnNodeId additional-info entry to a VPN node of
 * the composed VPN. An EVI node gives its own name directly. An EVPLVPNNode is resolved through
 * its bound instance names of type EVI, each of whose appendix holds another node id in the same
 * list. Every dead end returns an empty string rather than null.
 */
package com.misara.srv.syncoinv.utils;

import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.EvplVPNNodeSpec;
import com.huawei.clouddragon.analyzeradapterservice.model.NVString;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.huawei.clouddragon.analyzeradapterservice.model.VPNNodeInstanceName;
import com.huawei.clouddragon.analyzeradapterservice.model.VpnNode;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * EviVpnUtil
 */
public final class EviVpnUtil {

    private static final String VPN_NODE_TYPE_EVI = "EVI";

    private static final String VPN_NODE_TYPE_EVI_EVPL_VPN_NODE = "EVPLVPNNode";

    private static final String VPN_NODE_NAME = "vpnNodeId";

    private EviVpnUtil() {

    }

    /**
     * getEviName
     *
     * @param tp tp
     * @param composedVpn composedVpn
     * @return EviName
     */
    public static String getEviName(Tp tp, ComposedVpn composedVpn) {
        List<NVString> additionalInfo = tp.getAdditionalInfo();
        List<VpnNode> vpnNodeList = composedVpn.getVpnNodeList();
        // Both lists are required; if either is null, the method returns "".
        if ((null == vpnNodeList) || (null == additionalInfo)) {
            return "";
        }
        for (NVString nvString : additionalInfo) {
            String vpnNodeId = nvString.getValue();
            // Skips entries that are not named vpnNodeId or that have an empty value.
            if (!VPN_NODE_NAME.equals(nvString.getName())
                    || !StringUtils.isNotEmpty(vpnNodeId)) {
                continue;
            }
            for (VpnNode vpnNode : vpnNodeList) {
                if (vpnNodeId.equals(vpnNode.getId())) {
                    // Node types other than the two constants fall through, and the search
                    // continues with the next node.
                    switch (vpnNode.getVpnNodeType()) {
                        case VPN_NODE_TYPE_EVI:
                            return vpnNode.getName();
                        case VPN_NODE_TYPE_EVI_EVPL_VPN_NODE:
                            return getEviNameByEVPLVPNNode(vpnNode, vpnNodeList);
                        default:
                    }
                }
            }
            // Only the first usable vpnNodeId entry is examined. If none of its matching nodes
            // resolves, the method returns "" without trying later entries.
            break;
        }
        return "";
    }

    /**
     * getEviNameByEVPLVPNNode
     *
     * @param vpnNode vpnNode
     * @return Name
     */
    private static String getEviNameByEVPLVPNNode(VpnNode vpnNode, List<VpnNode> vpnNodeList) {
        String eviName = "";
        // A missing spec or binding list gives "".
        EvplVPNNodeSpec evplVPNNodeSpec = vpnNode.getEvplVPNNodeSpec();
        if ((null == evplVPNNodeSpec)
            || (null == evplVPNNodeSpec.getBindingVPNNodeInstanceNames())) {
            return eviName;
        }
        List<VPNNodeInstanceName> bindingVPNNodeInstanceNames = evplVPNNodeSpec.getBindingVPNNodeInstanceNames();
        // Each binding that yields a name overwrites the previous result, so the last such binding
        // wins.
        for (VPNNodeInstanceName bindingVPNNodeInstanceName : bindingVPNNodeInstanceNames) {
            String foundEviName = findEviName(vpnNodeList, bindingVPNNodeInstanceName);
            if (StringUtils.isNotEmpty(foundEviName)) {
                eviName = foundEviName;
            }
        }
        return eviName;
    }

    /**
     * findEviName
     *
     * @param vpnNodeList 集合
     * @param bindingVPNNodeInstanceName bindingVPNNodeInstanceName
     * @return EviName
     */
    private static String findEviName(List<VpnNode> vpnNodeList, VPNNodeInstanceName bindingVPNNodeInstanceName) {
        String result = "";
        String type = bindingVPNNodeInstanceName.getType();
        // Bindings of other types contribute nothing. For an EVI binding, if several nodes share
        // the appendix id, the last one's name is returned.
        if (VPN_NODE_TYPE_EVI.equals(type)) {
            String vpnNodeId = bindingVPNNodeInstanceName.getAppendix();
            for (VpnNode node : vpnNodeList) {
                if (vpnNodeId.equals(node.getId())) {
                    result = node.getName();
                }
            }
        }
        return result;
    }
}
