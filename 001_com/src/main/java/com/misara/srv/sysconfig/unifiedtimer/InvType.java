/*
 * Maps each short inventory-type name to the REST path that triggers its sync. convert looks a
 * constant up by that name.
 */
package com.misara.srv.sysconfig.unifiedtimer;

public enum InvType {
    /**
     * The U2000, RING and OTNRING paths are the same strings as PUER_SYNC_URL, RING_SYNC_URL and
     * OTN_RING_SYNC_URL in Constants.
     */
    U2000("U2000", "/rest/u2000aicollectorservice/v1/custom/task"),

    NET_MATRIX("netmatrix", "/rest/misaRa/svc-sysconfig/v1/inventory/synch_all"),

    SELF_MONITOR("selfmonitor", "/rest/misara/selfMonitor-Collector/v1/execute"),

    IPFPM("ipfpm", "/rest/misara/svc-ipfpm/sync/flowInfo"),

    TWAMP("twamp", "/rest/svc/sqm_network/v1/testmgr/synall"),

    TOPOINV("topoinv", "/rest/misara/svc-sysconfig/v1/topoinv/syncall"),

    ADAPTOR("adaptor", "/rest/misara/srv/inventory/adaptor/timer/synch_all"),

    MISARA_COLLECTOR("misaRaCollector", "/rest/misara/svc-perfconfig/v1/instance/misaRaCollectorSync"),

    NE_SCAN_COLLECTOR("neScanCollector", "/rest/resdiscovery/v1/crons/scan-nes"),

    RMINVENTORY("rmInventory", "/rest/misara/svc-alarm/v1/receiver/rmdata/importDataFromCSV"),

    RING("ring", "/rest/misaRa/svc-sysconfig/v1/ring/discoverallring"),

    OTNRING("otnring", "/rest/mbbtransperfanlywebsite/v1/ring/discoverallring"),

    SUPERO("superoInv", "/rest/analyzeradapterservice/v1/synctask/action/syncall"),

    ANALYZER("analyzer", "/rest/perfinvolapanlyservice/v1/analyzer/inventory/push"),

    INVSYNC("invsync", "/rest/trafficinvcollectorservice/v1/collectors/crontimer");

    private String type;

    private String url;

    public String getType() {
        return getThis().type;
    }

    public String getUrl() {
        return getThis().url;
    }

    private InvType getThis() {
        return this;
    }

    /**
     * Matches case-sensitively with equals and returns the first constant whose type matches. For
     * example, "ring" returns RING while "Ring" returns null. A null argument matches nothing, so
     * it also returns null, and callers must handle that null.
     */
    public static InvType convert(String type) {
        for (InvType invType : values()) {
            if (invType.getType().equals(type)) {
                return invType;
            }
        }
        return null;
    }

    InvType(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
