/*
 * Gathers topology constants: level and node key strings, a default cache time, and enums for
 * alarm grade, end-to-end scene support flags, and service, VPN, network, element and path types.
 * The lookup helpers on AlarmStatus and PathRole return null instead of throwing when nothing
 * matches.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public interface TopoConstant {

    String LEVEL_3 = "3";

    int DEFAULT_CACHE_TIME = 21600;

    String ANODE = "ANODE";
    String ZNODE = "ZNODE";
    String BREVIARY = "BREVIARY";

    /**
     * 告警等级
     */
    enum AlarmStatus{
        /**
         * Shares its simple name with the package's AlarmStatus enum, so code that uses both must
         * qualify one of them; the grades rise from 0 to 4.
         */
        NORMAL(0), /*  正常  */
        WARNING(1), /*  提示 WARNING */
        MINOR(2), /*  次要 MINOR */
        MAJOR(3), /*  主要 MAJOR */
        CRITICAL(4); /*  严重 CRITICAL */

        /**
         * Linear search by grade number: 3 gives MAJOR, while 5 or -1 gives null.
         */
        public static AlarmStatus convertTo(int key){
            return Stream.of(AlarmStatus.values())
                    .filter(alarmStatus -> alarmStatus.getValue() == key).findFirst().orElse(null);
        }

        private final int value;

        public int getValue() {
            return this.value;
        }

        AlarmStatus(int value) {
            this.value = value;
        }
    }

    enum E2eScene{
        /**
         * The flags are pw, lsp and vrf, in that order. Only E2E_L2 and SEGMENT_L2 allow PW.
         * E2E_L3, SEGMENT_L2 and SEGMENT_L3 allow LSP. Only E2E_L3 and SEGMENT_L3 allow VRF. All
         * other scenes allow none.
         */
        E2E_L2("E2E_L2", true, false,false),
        E2E_L3("E2E_L3", false, true,true),
        E2E_L2_L3("E2E_L2_L3", false, false,false),
        E2E_L2_L3_VLAN("E2E_L2_L3_VLAN", false, false,false),
        SEGMENT_L2("SEGMENT_L2", true, true,false),
        SEGMENT_L3("SEGMENT_L3", false, true,true),
        CONNECTION_LSP("CONNECTION_LSP", false, false,false),
        CONNECTION_NOLSP("CONNECTION_NOLSP", false, false,false),
        CONNECTION("CONNECTION", false, false,false),
        EXCEPTION("EXCEPTION", false, false,false);

        private final String name;
        private final boolean pwSupported;
        private final boolean lspSupported;
        private final boolean vrfSupported;

        /**
         * Every constant stores its own constant name, so this returns the same text as name().
         */
        public String getName() {
            return name;
        }

        public boolean isPwSupported() {
            return pwSupported;
        }

        public boolean isLspSupported() {
            return lspSupported;
        }

        public boolean isVrfSupported() {
            return vrfSupported;
        }

        E2eScene(String name, boolean pwSupported, boolean lspSupported,boolean vrfSupported) {
            this.name = name;
            this.pwSupported = pwSupported;
            this.lspSupported = lspSupported;
            this.vrfSupported = vrfSupported;
        }
    }

    enum SegmentServiceType{
        L3VPN("L3VPN"),VXLAN("VXLAN"),EVPN("EVPN"),L2VPN("L2VPN");

        private final String name;

        public String getName() {
            return name;
        }

        SegmentServiceType(String name) {
            this.name = name;
        }
    }
    
    enum VpnType{
    	L2VPN,L3VPN;
    }

    enum NetworkType {
        /**
         * The values use mixed case, "OptionA" and "OptionC", unlike the constant names.
         */
        OPTION_A("OptionA"),OPTION_C("OptionC");

        private final String name;

        public String getName() {
            return name;
        }

        NetworkType(String name) {
            this.name = name;
        }
    }

    enum ElementType{
        /**
         * NE keeps upper case, while the other two values are lower case.
         */
        NE("NE"),STRUCTURE("structure"),UNKNOWN("unknown");

        private final String value;

        public String getValue() {
            return value;
        }

        ElementType(String value) {
            this.value = value;
        }
    }

    enum PathLayer{
        PW, LSP
    }

    enum PathRole {
        PRIMARY("Primary"), BACKUP("Backup"), ALL("All");

        /**
         * Case-sensitive match on "Primary", "Backup" or "All"; "primary" or null gives null.
         */
        public static PathRole getPathRole(String inPathRole) {
            return Stream.of(PathRole.values()).filter(v -> StringUtils.equals(v.getValue(), inPathRole)).findFirst()
                    .orElse(null);
        }

        private final String value;

        public String getValue() {
            return this.value;
        }

        PathRole(String value) {
            this.value = value;
        }
    }
}
