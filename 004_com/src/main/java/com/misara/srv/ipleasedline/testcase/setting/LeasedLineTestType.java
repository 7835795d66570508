package com.misara.srv.ipleasedline.testcase.setting;

/**
 * Kinds of leased line test: the name is the test type that requests and the test table carry,
 * the service id the name of the bean that handles tests of the kind.
 */
public enum LeasedLineTestType {
    /**
     * The names differ in case from the constant names, so a lookup by name and one by valueOf are
     * not interchangeable.
     */
    TWAMPTEST("TwampTest", "twampTypeMgr"),

    Y1731TEST("Y1731Test", "y1731TypeMgr");

    private final String name;

    private final String serviceId;

    LeasedLineTestType(String name, String serviceId) {
        this.name = name;
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public String getServiceId() {
        return serviceId;
    }
}
