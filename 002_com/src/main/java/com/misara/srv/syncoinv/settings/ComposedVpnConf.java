/*
 * Groups composed-VPN vocabularies as nested enums, each constant paired with the string used for
 * it outside the code. TOPOLOGY also carries a resolve-service id, which is null where none is
 * set. TOPOLOGY and HUBSPOKE each offer a convert that maps an external string back to its
 * constant or throws ServiceException.
 */
package com.misara.srv.syncoinv.settings;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public interface ComposedVpnConf {
    enum TOPOLOGY {
        /**
         * 全连接，两两互联的网格拓扑
         */
        FULL_MESH("full-mesh", "fullmeshTopologyService"),
        /**
         * 点到多点全网互联
         */
        POINT_TO_MULTIPOINT("point_to_multipoint", null),
        /**
         * 点到点链路
         */
        POINT_TO_POINT("point_to_point", "point2pointTopologyService"),
        /**
         * Shares the point-to-point resolve service id, so both point-to-point constants resolve
         * through the same service.
         */
        POINT_TO_POINT_ADJUST("point_to_point_adjust", "point2pointTopologyService"),
        /**
         * 点到多点单向互联
         */
        SINGLEPOINT("singlePoint", null),
        /**
         * Hub Spoke 全连接拓扑
         */
        HUBSPOKE("hubspoke", "hubspokeTopologyService"),
        /**
         * 经过HUBCE中转的 HUBSPOKE互联
         */
        HUBSPOKE_VIA_HUBCE("hubspoke_via_hubce", null),
        /**
         * hubce 与所有spoke断开，与spokebridge连接
         */
        HUBSPOKE_DISJOINT("hubspoke_disjoint", null),
        /**
         * 经过用户指定的业务点中转的FULL MESH连接, 有3个成员，上下行业务链路都明确规定了路径
         */
        ADD_DROP_Z("ADD_DROP_Z", null),
        /**
         * 另一种方式的ADD_DROP_Z
         */
        DOUBLE_ADD_DROP("DOUBLE_ADD_DROP", null);

        private final String name;
        /**
         * Id of the resolving service; it is null for POINT_TO_MULTIPOINT, SINGLEPOINT,
         * HUBSPOKE_VIA_HUBCE, HUBSPOKE_DISJOINT, ADD_DROP_Z and DOUBLE_ADD_DROP, so callers must
         * handle a missing service.
         */
        private final String resolveServiceId;

        /**
         * Linear, case-sensitive search on the external name: convert("full-mesh") returns
         * FULL_MESH, while "Full-Mesh", an unknown name or null matches nothing and raises
         * ServiceException.
         */
        public static TOPOLOGY convert(String topo) throws ServiceException {
            TOPOLOGY find = null;
            for(TOPOLOGY topology: TOPOLOGY.values()) {
                if(topology.getName().equals(topo)) {
                    find = topology;
                    break;
                }
            }
            // Turns a failed lookup into an exception, so callers never receive null.
            if(find==null) {
                throw new ServiceException("invalid topology type");
            }
            return find;
        }

        public String getName() {
            return name;
        }

        public String getResolveServiceId() {
            return resolveServiceId;
        }

        TOPOLOGY(String name, String resolveServiceId) {
            this.name = name;
            this.resolveServiceId = resolveServiceId;
        }
    }

    enum VPNROLE {
        /**
         * Same value-to-name pairing as TOPOLOGY, but without a convert method.
         */
        MAIN("main"),
        NOP("nop"),
        MPBGP_LSP("MPBGP-LSP"),
        ;
        private final String name;

        public String getName() {
            return name;
        }

        VPNROLE(String name) {
            this.name = name;
        }
    }

    enum HUBSPOKE {
        HUB("hub"),
        SPOKE("spoke"),
        SPOKEBRIDGE("spokeBridge"),
        OTHER("other"),
        ;
        private final String name;

        /**
         * Mirrors TOPOLOGY.convert: convert("spokeBridge") gives SPOKEBRIDGE, whereas
         * "spokebridge" or null throws, because equals is case-sensitive.
         */
        public static HUBSPOKE convert(String hs) throws ServiceException {
            HUBSPOKE find = null;
            for(HUBSPOKE hubspoke: HUBSPOKE.values()) {
                if(hubspoke.getName().equals(hs)) {
                    find = hubspoke;
                    break;
                }
            }
            if(find==null) {
                throw new ServiceException("invalid hubspoke type");
            }
            return find;
        }

        public String getName() {
            return name;
        }

        HUBSPOKE(String name) {
            this.name = name;
        }
    }
}
