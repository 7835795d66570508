/*
 * Checks which periods JobTimerMgr.addJob accepts: 7 is rejected with a ServiceException, while 15
 * and 0 are accepted and can then be deleted.
 */
package com.huawei.misara.nbi.text;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.junit.jupiter.api.Test;

class JobTimerMgrTest {
    @Test
    void onlyKnownPeriodsGetATimer() {
        // A period of 7 minutes is refused.
        assertThrows(ServiceException.class, () -> JobTimerMgr.addJob(7));
        assertDoesNotThrow(() -> JobTimerMgr.addJob(15));
        assertDoesNotThrow(() -> JobTimerMgr.deleteJob(15));
        // A period of 0 is accepted just as 15 is.
        assertDoesNotThrow(() -> JobTimerMgr.addJob(0));
        assertDoesNotThrow(() -> JobTimerMgr.deleteJob(0));
    }
}
