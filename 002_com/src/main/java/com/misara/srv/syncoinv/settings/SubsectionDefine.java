/*
 * Classifies cross-domain objects by subsection scope and lists segment VPN technologies.
 */
package com.misara.srv.syncoinv.settings;

public interface SubsectionDefine {
    enum SubsectionType {
        /**
         * e2e 跨域端到端
         */
        E2E,
        /**
         * 目的域子面上有的跨域对象，可以划分为e2e或segment
         */
        SEGMENT,
        /**
         * 目的域本地的数据,因为需要结合e2e,segment,split才能完整的显示
         */
        SPLIT,
        ;

    }

    enum SegmentVpnType {
        /**
         * Plain constants with no attached string, unlike the other settings enums.
         */
        L3VPN, VXLAN, L2VPN, EVPN,
    }

}
