package com.misara.mbbcbb.qryunioninv.settings;

/**
 * Stand-in for the shared definitions of the union (resource service) inventory: object class
 * names and the attribute names of network elements and logical termination points.
 */
public final class UnionInvDefine {
    private UnionInvDefine() {
    }

    /**
     * Object classes of the resource service.
     */
    public enum ClassName {
        FIXED_NETWORK_ELEMENT("fixedNetworkElement"), FIXED_NETWORK_LTP("fixedNetworkLtp");

        private final String value;

        ClassName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Attributes of a network element.
     */
    public enum NE {
        RES_ID("resId"), NATIVE_ID("nativeId"), NAME("name");

        private final String value;

        NE(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Attributes of a logical termination point.
     */
    public enum LTP {
        RES_ID("resId"), NATIVE_ID("nativeId"), NAME("name"), REF_PARENT_NE("refParentNe"), IP_ADDRV4("ipAddrV4");

        private final String value;

        LTP(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
