/*
 * Pairs each client-trail field name with a fixed code string. CmpVPNBriefAddServiceImpl reads the
 * client trail map through getName() keys to fill connection properties.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.model;

/**
 * 约定枚举
 *
 *
 */
public enum ClientTrail {
    /**
     * showName
     */
    SHOWNAME("showName", "1002"),
    /**
     * aEndDevTpId
     */
    ALOGICTTP("aLogicTTP", "1040"),
    /**
     * zEndDevTpId
     */
    ZLOGICTTP("zLogicTTP", "1041"),

    /**
     * aDevName
     */
    ADEVNAME("aDevName", "1035"),
    /**
     * zDevName
     */
    ZDEVNAME("zDevName", "1036"),
    /**
     * aPortName
     */
    APORTNAME("aPortName", "1037"),
    /**
     * zPortName
     */
    ZPORTNAME("zPortName", "1038"),
    /**
     * domainType
     */
    DOMAINTYPE("domainType", "1104"),
    /**
     * uuid
     */
    UUID("uuid", "1004");

    /**
     * Key under which this field is looked up in a client trail map.
     */
    private final String name;

    private final String value;

    ClientTrail(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
