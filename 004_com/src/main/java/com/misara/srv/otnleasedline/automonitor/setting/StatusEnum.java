package com.misara.srv.otnleasedline.automonitor.setting;

/**
 * States of an automatic monitoring task; the name is the state as the task table writes it.
 */
public enum StatusEnum {
    STARTING("starting"),

    STOPPING("stopping"),

    SUCCESS("success"),

    FAILED("failed"),

    /**
     * The stored text is exactly "unexist", so stored states must be matched with this spelling.
     */
    UNEXIST("unexist"),

    NA("na");

    private final String name;

    StatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
