/*
 * Resource type names and column names used to query RSS equivalent numbers for network elements
 * and for frames.
 */
package com.huawei.misara.srv.licensededuction.utils;

/**
 * RSS资源类型及列名
 */
public class RssConstants {
    public static class FixedNetworkElement {
        public static final String TYPE_NAME = "FixedNetworkElement";

        public static final String COL_UUID = "resId";

        public static final String COL_EQUIVALENT_NUM = "equivalentNum";
    }

    public static class FixedNetworkFrame {
        public static final String TYPE_NAME = "FixedNetworkFrame";

        /**
         * Frame column holding its parent element's UUID, which is matched against element UUIDs.
         */
        public static final String COL_NE_UUID = "refParentNE";

        public static final String COL_EQUIVALENT_NUM = "equivalentNum";
    }
}
