/*
 * Spring service that runs two full License synchronizations, the leased-line one first and then
 * the OTN sub-health one, each through a DeductLicenseService bean chosen by qualifier name.
 */
package com.huawei.misara.srv.licensededuction.processor;

import com.huawei.misara.srv.licensededuction.calc.ini.DeductLicenseService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("syncLicenseServiceImpl")
public class SyncLicenseService {
    @Autowired
    @Qualifier("deductLeasedlineLicenseService")
    private DeductLicenseService deductLeasedlineLicenseService;

    @Autowired
    @Qualifier("deductOtnSubHealthLicenseService")
    private DeductLicenseService deductOtnSubHealthLicenseService;

    /**
     * 依次全量同步专线和OTN亚健康的License
     */
    public void fullSyncLicense() {
        deductLeasedlineLicenseService.syncFullLicense();
        // Runs only after the leased-line sync returns; an exception thrown by the first sync
        // skips this one.
        deductOtnSubHealthLicenseService.syncFullLicense();
    }
}
