/*
 * Contract for a component that performs a full License synchronization.
 */
package com.huawei.misara.srv.licensededuction.calc.ini;

@FunctionalInterface
public interface DeductLicenseService {
    /**
     * 全量同步License
     */
    void syncFullLicense();
}
