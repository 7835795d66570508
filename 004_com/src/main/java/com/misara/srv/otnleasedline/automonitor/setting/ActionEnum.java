package com.misara.srv.otnleasedline.automonitor.setting;

/**
 * Actions of an automatic monitoring task; the name is the action as the request and the task
 * table write it.
 */
public enum ActionEnum {
    /**
     * The names are lower case, unlike the constants, so compare against getName, not name().
     */
    START("start"),

    STOP("stop"),

    CHECK("check"),

    NA("na");

    private final String name;

    ActionEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
