package com.misara.mbbcbb.syncinv.setting;

/**
 * Stand-in for the shared inventory definitions: the resource type and inventory property
 * contracts, the properties common to all resource types, the operations on inventory, flag values
 * and network domains.
 */
public final class InventorySetting {
    private InventorySetting() {
    }

    /**
     * A resource type: its type id (value) and name.
     */
    public interface ResType {
        String getValue();

        String getName();
    }

    /**
     * An inventory property: its property id (value) and name.
     */
    public interface Inventory {
        String getValue();

        String getName();
    }

    /**
     * The properties that every resource type has.
     */
    public enum COMMON implements Inventory {
        DSRCRESID("1001", "dsrcResID"),
        SHOW_NAME("1002", "showName"),
        ISMONITORED("1005", "ismonitored"),
        UUID("1004", "uuid"),
        DOMAIN_TYPE("1104", "domainType"),
        SOLUTION_TYPE("1006", "solutionType"),
        COMMONUUID("1902", "commonUuid");

        private final String value;

        private final String name;

        COMMON(String value, String name) {
            this.value = value;
            this.name = name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * The operations on inventory.
     */
    public enum OpertType {
        ADD("add"), UPDATE("update"), DELETE("delete");

        private final String name;

        OpertType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Flag values of inventory properties.
     */
    public enum VALUES {
        TRUE("true"), FALSE("false");

        private final String value;

        VALUES(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Network domains.
     */
    public enum DomainType {
        IP, OTN
    }
}
