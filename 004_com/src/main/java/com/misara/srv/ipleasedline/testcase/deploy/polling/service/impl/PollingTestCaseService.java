/*
 * Runs every 10 seconds under Spring scheduling, as the cron's seconds field is 0/10. Each tick
 * checks Y.1731 test cases and starts the performance status query, and every third tick also
 * starts the monitor recomputation and checks TWAMP test cases. queryStart and managerStart are
 * @Async on the polling executor, so each tick continues without waiting for them, and their own
 * state guards skip overlapping runs.
 */
package com.misara.srv.ipleasedline.testcase.deploy.polling.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.TestTypeMgrServiceImpl;
import com.misara.srv.ipleasedline.testcase.deploy.polling.service.inf.MonitorManagerService;
import com.misara.srv.ipleasedline.testcase.deploy.polling.service.inf.PerformanceQueryStateService;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class PollingTestCaseService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PollingTestCaseService.class);
    @Autowired
    private MonitorManagerService monitorManagerService;

    @Autowired
    private PerformanceQueryStateService performanceQueryStateService;

    @Autowired
    private TestTypeMgrServiceImpl testTypeMgrService;

    /**
     * Tick counter: the values 3, 6, 9 and so on make the extra work run every 30 seconds.
     */
    private int count;

    @Scheduled(cron = "0/10 * * * * ?")
    public void execute() {
        count++;
        // A ServiceException from the Y.1731 check skips the rest of this tick, including the
        // performance query.
        try {
            testTypeMgrService.getService(LeasedLineTestType.Y1731TEST).checkerTestCasesStatus();
            performanceQueryStateService.queryStart();
            if (count % 3 == 0) {
                monitorManagerService.managerStart();
                testTypeMgrService.getService(LeasedLineTestType.TWAMPTEST).checkerTestCasesStatus();
            }
        } catch (ServiceException e) {
            LOGGER.error("checkerTestTestCase failed, error message:  {}", e);
        }
    }
}
