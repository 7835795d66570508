/*
 * Points rest.port at port 1 and expects queryAllAddInventory to throw ServiceException when an
 * inventory page gets no answer.
 */
package com.misara.srv.dataquery.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;

import org.junit.jupiter.api.Test;

class HistoryInventoryUtilTest {
    @Test
    void aPageThatTheInventoryFailsToAnswerFailsTheQuery() {
        // no inventory service answers on port 1
        System.setProperty("rest.port", "1");
        try {
            assertThrows(ServiceException.class, () -> HistoryInventoryUtil.queryAllAddInventory(new InvQueryRequest()));
        } finally {
            // The property is cleared, not restored, so any earlier value is gone for later tests
            // in the same JVM.
            System.clearProperty("rest.port");
        }
    }
}
