/*
 * Fixed catalogue of three performance indicator groups, each pairing a group id and an EMS
 * resource id with a map from indicator name to indicator id. The constructor pairs the name and
 * id arrays by position, so the first name gets the first id. fromId scans values() linearly and
 * returns null for an unknown or null id, since equals is called on each group's id.
 */
package com.misara.srv.syncoindi.model;

import java.util.HashMap;
import java.util.Map;

public enum IndicatorGroup {
    SDH_PATH_SDH_PERF("260034", "260008", new String[] {"RSBBE", "RSES", "RSSES", "RSUAS"}, new String[] {"147257",
            "147259", "147261", "147262"}),
    L2VPN_VUNI_RMON_PERF("45009", "40010", new String[] {"VUNI_SNDPKTS", "VUNI_RCVPKTS"}, new String[] {"45467",
            "45465"}),
    ETHOAM_802_1AG("45013", "40012", new String[] {"ETH_CFM_FD", "ETH_CFM_FDV", "ETH_CFM_FLR"}, new String[] {"45491",
            "45492", "45489"});

    private final String indiGroupId;

    private final String emsResourceId;

    private final Map<String, String> indiNameIdMap;

    IndicatorGroup(String indiGroupId, String emsResourceId, String[] indiNames, String[] indiIds) {
        this.indiGroupId = indiGroupId;
        this.emsResourceId = emsResourceId;
        this.indiNameIdMap = new HashMap<>();
        // If the two arrays differ in length, the map is left empty without any error.
        if (indiNames.length == indiIds.length) {
            for (int i = 0; i < indiNames.length; i++) {
                indiNameIdMap.put(indiNames[i], indiIds[i]);
            }
        }
    }

    public static IndicatorGroup fromId(String indiGroupId) {
        for (IndicatorGroup group : IndicatorGroup.values()) {
            if (group.getIndiGroupId().equals(indiGroupId)) {
                return group;
            }
        }
        return null;
    }

    public String getIndiGroupId() {
        return indiGroupId;
    }

    public String getEmsResourceId() {
        return emsResourceId;
    }

    /**
     * Returns the enum's own HashMap, so a caller that modifies it changes the shared constant for
     * everyone.
     */
    public Map<String, String> getIndiNameIdMap() {
        return indiNameIdMap;
    }
}
