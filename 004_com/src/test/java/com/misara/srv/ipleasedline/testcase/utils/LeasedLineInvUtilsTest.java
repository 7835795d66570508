/*
 * Expects updateGPInv, given an empty DataModel and the flag false, to end in ServiceException
 * when every inventory call to rest.port 1 fails. The property is cleared afterwards, not
 * restored.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.model.DataModel;

import org.junit.jupiter.api.Test;

class LeasedLineInvUtilsTest {
    @Test
    void aSaveThatTheInventoryFailsEveryTimeFails() {
        // no inventory service answers on port 1
        System.setProperty("rest.port", "1");
        try {
            assertThrows(ServiceException.class, () -> LeasedLineInvUtils.updateGPInv(new DataModel(), false));
        } finally {
            System.clearProperty("rest.port");
        }
    }
}
