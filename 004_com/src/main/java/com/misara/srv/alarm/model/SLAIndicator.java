/*
 * Lists four SLA indicators, each tied to a string id, a display name and a threshold type; fromID
 * looks one up by id.
 */
package com.misara.srv.alarm.model;

public enum SLAIndicator {
    /**
     * Availability alone uses LT, and the other three use GT.
     */
    AVAILABILITY("10021", "Availability", ThresholdType.LT),
    DELAY("10009", "Delay", ThresholdType.GT),
    JITTER("10013", "Jitter", ThresholdType.GT),
    PACKETLOSSRATE("10017", "PacketLossRate", ThresholdType.GT);

    private String id;
    private String name;
    private ThresholdType thresholdType;

    /**
     * Scans the values in declaration order and returns null for an unknown or null id. For
     * example, 10009 gives DELAY.
     */
    public static SLAIndicator fromID(String id) {
        for (SLAIndicator value : SLAIndicator.values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return null;
    }


    SLAIndicator(String id, String name, ThresholdType thresholdType) {
        this.id = id;
        this.name = name;
        this.thresholdType = thresholdType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ThresholdType getThresholdType() {
        return thresholdType;
    }
}
