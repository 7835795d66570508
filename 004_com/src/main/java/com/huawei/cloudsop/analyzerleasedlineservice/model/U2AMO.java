package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use: the OAM objects one end of a Y.1731
 * test still needs created (null where an existing one is reused).
 */

@Data
public class U2AMO {
    /**
     * Check each of the four separately, since any subset of them may be null.
     */
    private MDBase mdBase;
    private MABase maBase;
    private MEPModel mep;
    private RMEPModel rmep;
}
