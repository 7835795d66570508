/*
 * Maps the source and remote network element roles to the integers 0 and 1.
 */
package com.misara.srv.crossdomain.automonitor.settings;

public enum NodeType {
    /**
     * 源端网元
     */
    SOURCE(0),
    /**
     * 远端网元
     */
    REMOTE(1);

    private final int value;

    /**
     * Linear search; for example 1 gives "REMOTE", and any unmatched value gives null.
     */
    public static String getTypeByValue(int value) {
        for (NodeType type : NodeType.values()) {
            if (type.getValue()==value) {
                return type.name();
            }
        }
        return null;
    }

    NodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
