/*
 * Maps the integer account codes to constants, with 5 for NORTH and 9 for OTHER, and back through
 * getAccountType.
 */
package com.misara.srv.ftpconfig.constant;

public enum AccountTypeEnum {

    /**
     * 北向账号
     */
    NORTH(5),
    /**
     * 其他保留
     */
    OTHER(9);

    private final int accountType;

    public static AccountTypeEnum getAccountTypeEnum(int accountType) {
        switch (accountType) {
            case 5:
                return NORTH;
            case 9:
                return OTHER;
            default:
                // Any other code gives null, so callers must check for it before switching.
                return null;
        }
    }

    private AccountTypeEnum(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }
}
