/*
 * Models four directed routes, working and protection. Each RouteType pairs a Role, a begin and an
 * end RouteEndType, and a LinkDirection. Three overrides per constant move between routes: one
 * flips the role, one flips the direction, and one returns the working route for the same
 * direction.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

import com.misara.mbbcbb.topo.setting.LinkDirection;

public interface TopoRoute {

    enum RouteEndType {
        WORK_A, /*  工作侧A端 */
        WORK_Z, /*  工作侧Z端 */
        PRO_A, /*  保护侧A端 */
        PRO_Z /*  保护侧Z端 */
    }

    /**
     * getValue gives lowercase "master" or "backup".
     */
    enum Role {
        MASTER("master"),
        BACKUP("backup");

        private final String value;

        public String getValue() {
            return this.value;
        }

        Role(String value) {
            this.value = value;
        }
    }

    enum RouteType {
        /**
         * getOppoRoleType and getOppoDirectionType are each their own inverse; for example,
         * WORK_AZ flips role to PRO_AZ and back, and flips direction to WORK_ZA and back.
         */
        WORK_AZ(Role.MASTER, RouteEndType.WORK_A, RouteEndType.WORK_Z, LinkDirection.srcToDst) {
            @Override
            public RouteType getOppoRoleType() {
                return RouteType.PRO_AZ;
            }

            @Override
            public RouteType getOppoDirectionType() {
                return RouteType.WORK_ZA;
            }

            @Override
            public RouteType getWorkRoleType() {
                return RouteType.WORK_AZ;
            }
        }, /*  工作A到Z */
        /**
         * Its working route is WORK_AZ, the MASTER route with the same srcToDst direction.
         */
        PRO_AZ(Role.BACKUP, RouteEndType.PRO_A, RouteEndType.PRO_Z, LinkDirection.srcToDst) {
            @Override
            public RouteType getOppoRoleType() {
                return RouteType.WORK_AZ;
            }

            @Override
            public RouteType getOppoDirectionType() {
                return RouteType.PRO_ZA;
            }

            @Override
            public RouteType getWorkRoleType() {
                return RouteType.WORK_AZ;
            }
        }, /*  保护A到Z */
        /**
         * Keeps WORK_A as begin and WORK_Z as end, like WORK_AZ; only the dstToSrc direction marks
         * it as Z to A.
         */
        WORK_ZA(Role.MASTER, RouteEndType.WORK_A, RouteEndType.WORK_Z, LinkDirection.dstToSrc) {
            @Override
            public RouteType getOppoRoleType() {
                return RouteType.PRO_ZA;
            }

            @Override
            public RouteType getOppoDirectionType() {
                return RouteType.WORK_AZ;
            }

            @Override
            public RouteType getWorkRoleType() {
                return RouteType.WORK_ZA;
            }
        }, /*  工作Z到A */
        /**
         * getWorkRoleType gives WORK_ZA, keeping dstToSrc, and getOppoDirectionType gives PRO_AZ.
         */
        PRO_ZA(Role.BACKUP, RouteEndType.PRO_A, RouteEndType.PRO_Z, LinkDirection.dstToSrc) {
            @Override
            public RouteType getOppoRoleType() {
                return RouteType.WORK_ZA;
            }

            @Override
            public RouteType getOppoDirectionType() {
                return RouteType.PRO_AZ;
            }

            @Override
            public RouteType getWorkRoleType() {
                return RouteType.WORK_ZA;
            }
        }; /*  保护Z到A */

        private final Role role;
        private final RouteEndType beginEnd;
        private final RouteEndType endEnd;
        private final LinkDirection linkDirection;

        /**
         * Role, ends and direction are fixed per constant, and the getters return them unchanged.
         */
        RouteType(Role role, RouteEndType beginEnd, RouteEndType endEnd, LinkDirection linkDirection) {
            this.role = role;
            this.beginEnd = beginEnd;
            this.endEnd = endEnd;
            this.linkDirection = linkDirection;
        }

        public Role getRole() {
            return role;
        }

        public RouteEndType getBeginEnd() {
            return beginEnd;
        }

        public RouteEndType getEndEnd() {
            return endEnd;
        }

        public LinkDirection getLinkDirection() {
            return linkDirection;
        }

        /**
         * Each constant must override all three abstract methods, so a new route type needs its
         * own bodies returning existing constants.
         */
        public abstract RouteType getOppoRoleType();

        public abstract RouteType getOppoDirectionType();

        public abstract RouteType getWorkRoleType();
    }
}
