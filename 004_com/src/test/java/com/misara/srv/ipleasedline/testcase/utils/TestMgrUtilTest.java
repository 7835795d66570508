/*
 * Calls TestMgrUtil.updateLeasedLineTestCases from eight threads at once, all adding tests to the
 * same 2000 connection ids, then reads each connection back with getTestCaseByConnectionId.
 * Threads with even ids add E2E tests and threads with odd ids add SEGMENT tests, so every
 * connection must end with four tests of each model. An update lost between racing threads would
 * lower one of the counts.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class TestMgrUtilTest {
    @Test
    void testsAddedAtOnceToTheSameConnectionsAreAllKept() throws Exception {
        int threads = 8;
        int connections = 2000;
        // A single latch, released only after all threads have started, makes their updates
        // overlap instead of running one after another.
        CountDownLatch start = new CountDownLatch(1);
        List<Thread> adders = new ArrayList<>();
        for (int t = 0; t < threads; t++) {
            // The thread index is copied into a long so the lambda captures an effectively final
            // value; it serves as both the test id and the choice of model.
            long id = t;
            Thread adder = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                for (int c = 0; c < connections; c++) {
                    LeasedLineTest test = new LeasedLineTest();
                    test.setConnectionId("added-at-once-" + c);
                    test.setMonitorModel(id % 2 == 0 ? MonitorModel.E2E : MonitorModel.SEGMENT);
                    test.setId(id);
                    test.setTestStatus(LeasedLineTestStatus.RUNNING);
                    TestMgrUtil.updateLeasedLineTestCases(test, false);
                }
            });
            adder.start();
            adders.add(adder);
        }
        start.countDown();
        for (Thread adder : adders) {
            adder.join();
        }
        LeasedLineTest query = new LeasedLineTest();
        for (int c = 0; c < connections; c++) {
            query.setConnectionId("added-at-once-" + c);
            // threads / 2 = 4, because ids 0, 2, 4 and 6 add E2E tests and ids 1, 3, 5 and 7 add
            // SEGMENT tests, each thread with its own id.
            assertEquals(threads / 2, TestMgrUtil.getTestCaseByConnectionId(query).get(MonitorModel.E2E).size(), "connection " + c);
            assertEquals(threads / 2, TestMgrUtil.getTestCaseByConnectionId(query).get(MonitorModel.SEGMENT).size(), "connection " + c);
        }
    }
}
