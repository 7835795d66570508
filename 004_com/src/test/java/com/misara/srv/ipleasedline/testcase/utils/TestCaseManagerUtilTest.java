/*
 * Checks isParamInvalid on operation, scope, leased line ids and test type, and isMonitorInvalid
 * on the monitor mode.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.analyzerleasedlineservice.model.IdListVO;

import org.junit.jupiter.api.Test;

import java.util.List;

class TestCaseManagerUtilTest {
    private static IdListVO lines(Long... ids) {
        IdListVO idList = new IdListVO();
        idList.setLeasedLineIds(List.of(ids));
        return idList;
    }

    @Test
    void operationParamsAreCheckedInOrder() {
        // Operation case is ignored (START and stop both pass), and both twampTest and a null test
        // type pass.
        assertFalse(TestCaseManagerUtil.isParamInvalid("START", "E2E", lines(1L), "twampTest"));
        assertFalse(TestCaseManagerUtil.isParamInvalid("stop", "SEGMENT", lines(1L), null));
        // Scope keeps its case: e2e fails where E2E passes.
        assertTrue(TestCaseManagerUtil.isParamInvalid("start", "e2e", lines(1L), null));
        assertTrue(TestCaseManagerUtil.isParamInvalid("pause", "E2E", lines(1L), null));
        // An empty id list fails even when everything else is valid.
        assertTrue(TestCaseManagerUtil.isParamInvalid("start", "E2E", lines(), null));
        assertTrue(TestCaseManagerUtil.isParamInvalid("start", "E2E", lines(1L), "ping"));
    }

    @Test
    void monitorModeIgnoresCase() {
        // segment passes in lower case, while path fails.
        assertFalse(TestCaseManagerUtil.isMonitorInvalid("segment"));
        assertTrue(TestCaseManagerUtil.isMonitorInvalid("path"));
    }
}
