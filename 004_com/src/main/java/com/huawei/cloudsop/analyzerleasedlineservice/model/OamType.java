/*
 * Lists six OAM endpoint kinds as enum constants, nested in a holder class with no members of its
 * own.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.model;

/*
 * Model of the service API, with the fields its callers use.
 */

public class OamType {
    public enum OamTypeEnum {
        SinkMEP,
        SinkMeasure,
        SinkRMEP,
        SourceMEP,
        SourceMeasuer,
        SourceRMEP;
        /**
         * These empty classes share their names with the constants, which Java allows because it
         * keeps the two namespaces apart.
         */
        public static class SinkMEP {

        }

        public static class SinkMeasure {

        }

        public static class SinkRMEP {

        }

        public static class SourceMEP {

        }

        public static class SourceMeasuer {

        }

        public static class SourceRMEP {

        }

    }

}
