/*
 * Describes one resource that needs a performance instance: its type, its own long id, the long id
 * of its related resource, its network element and its owner; @AllArgsConstructor takes them in
 * that field order.
 */
package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
public class PerfInstanceResource {
    private PerfInstanceResType resType;

    private String resLongId;

    private String relativeResLongId;

    private String neLongId;

    private String ownerId;


    @Getter
    @AllArgsConstructor
    public enum PerfInstanceResType implements InventorySetting.ResType {
        /**
         * 网元
         */
        NE(null, "1010","NE"),
        /**
         * IP接口
         */
        IP_INTERFACE(LeasedlineResType.TP,  "2080","IPInterface"),
        ;

        /**
         * Inventory type of the related resource; it is null for NE, so callers must handle a
         * missing related type.
         */
        private final LeasedlineResType relativeResType;
        private final String value;
        private final String name;

        /**
         * Scans the constants in order and compares codes with equals, so an unknown code such as
         * "9999", or null, returns null rather than throwing.
         */
        public static PerfInstanceResType ofValue(String value) {
            for (PerfInstanceResType type : PerfInstanceResType.values()) {
                if (type.getValue().equals(value)) {
                    return type;
                }
            }
            return null;
        }

    }
}
