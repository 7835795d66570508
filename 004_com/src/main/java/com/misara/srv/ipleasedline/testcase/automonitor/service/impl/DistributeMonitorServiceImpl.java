/*
 * Creates and removes automatic monitoring test cases for leased lines. addTestCase turns the
 * leased-line ID strings into numbers and builds the TWAMP and Y.1731 parameters once from a
 * template. Based on the monitor strategy, it wraps them in an E2E test case, a SEGMENT test case
 * or both, then hands each to the test-case manager. deleteTestCases deletes TWAMP and Y.1731 test
 * cases for the given lines, first under the E2E monitor model and then under SEGMENT, through
 * services looked up by test type.
 */
package com.misara.srv.ipleasedline.testcase.automonitor.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampNEParams;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Y1731NEParams;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.srv.ipleasedline.testcase.automonitor.service.inf.DistributeMonitorService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.TestTypeMgrServiceImpl;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseOperateService;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf.PerfInstanceService;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseManagerService;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestType;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;
import com.misara.srv.ipleasedline.testcase.setting.MonitorStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * autoMonitor distributeMonitorService
 */
@Service
public class DistributeMonitorServiceImpl implements DistributeMonitorService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DistributeMonitorServiceImpl.class);

    @Autowired
    protected PerfInstanceService perfInstanceService;

    @Autowired
    private TestCaseManagerService testCaseManagerService;

    /**
     * Supplies the per-test-type services that deleteTestCases uses to delete.
     */
    @Autowired
    private TestTypeMgrServiceImpl testTypeMgrServiceImpl;

    /**
     * An empty ID list returns a message string, but a strategy that yields no test cases throws a
     * ServiceException. Test cases are submitted one at a time, so if the second batchAddTestCases
     * call throws, the first has already been submitted.
     */
    @Override
    public String addTestCase(List<String> leasedLineUuidList, TestTemplate testTemplate, boolean isCreatePerfInst, MonitorStrategy monitorStrategy) throws ServiceException {
        if (CollectionUtils.isEmpty(leasedLineUuidList)) {
            return "[addTestCase] leasedLineUuidList is empty.";
        }
        List<TestCaseVO> testCaseVOList = genTestCaseVO(leasedLineUuidList, testTemplate, monitorStrategy);
        if (CollectionUtils.isEmpty(testCaseVOList)) {
            LOGGER.error("testCaseVOList is empty, do not distribute testcase.");
            throw new ServiceException("testCaseVOList is empty, do not distribute testcase.");
        }

        for (TestCaseVO testCaseVO : testCaseVOList) {
            testCaseManagerService.batchAddTestCases(testCaseVO, isCreatePerfInst);
        }
        return "[addTestCase] addTestCase success.";
    }

    /**
     * Each ID must parse as a decimal long, for example "1001" becomes 1001L, or Long.valueOf
     * throws NumberFormatException. Both candidate test cases share the same ID list and parameter
     * objects, so they differ only in monitor mode.
     */
    private List<TestCaseVO> genTestCaseVO(List<String> leasedLineUuidList, TestTemplate testTemplate, MonitorStrategy monitorStrategy) {
        List<TestCaseVO> testCaseVOList = new ArrayList<>();

        List<Long> leasedLineIdList = new ArrayList<>(leasedLineUuidList.size());
        for (String leasedUuid : leasedLineUuidList) {
            leasedLineIdList.add(Long.valueOf(leasedUuid));
        }

        TwampNEParams twampNEParams = new TwampNEParams();
        twampNEParams.setDataSize(testTemplate.getDataSize());
        twampNEParams.setDsField(testTemplate.getDsField());
        twampNEParams.setFrequency(testTemplate.getFrequency());
        twampNEParams.setReflectorPort(testTemplate.getReflectorPort());
        // The sender type is always ONDEMAND, whatever the template holds.
        twampNEParams.setSenderType(TwampNEParams.SenderTypeEnum.ONDEMAND);
        twampNEParams.setTimeout(testTemplate.getTimeout());
        // The period is mapped by constant name, so the template's period constant must exist
        // under the same name in TwampNEParams, or valueOf throws IllegalArgumentException. The
        // Y.1731 period below works the same way.
        twampNEParams.setTwampPeriod(TwampNEParams.TwampPeriodEnum.valueOf(testTemplate.getTwampPeriod().name()));

        Y1731NEParams y1731NEParams = new Y1731NEParams();
        y1731NEParams.setPriority8021(testTemplate.getPriority8021());
        y1731NEParams.setY1731Period(Y1731NEParams.Y1731PeriodEnum.valueOf(testTemplate.getY1731Period().name()));

        // e2e 模式
        TestCaseVO testCaseVOE2E = new TestCaseVO();
        testCaseVOE2E.setLeasedLineIds(leasedLineIdList);
        testCaseVOE2E.setTwampNEParams(twampNEParams);
        testCaseVOE2E.setY1731NEParams(y1731NEParams);
        testCaseVOE2E.setMonitorMode(TestCaseVO.MonitorModeEnum.E2E);

        // 分段模式
        TestCaseVO testCaseVOSegment = new TestCaseVO();
        testCaseVOSegment.setLeasedLineIds(leasedLineIdList);
        testCaseVOSegment.setTwampNEParams(twampNEParams);
        testCaseVOSegment.setY1731NEParams(y1731NEParams);
        testCaseVOSegment.setMonitorMode(TestCaseVO.MonitorModeEnum.SEGMENT);

        // E2E_MONITOR yields one E2E case and SEGMENT_MONITOR one SEGMENT case.
        // E2E_SEGMENT_MONITOR yields both, E2E first. Any other value leaves the list empty, which
        // addTestCase turns into a ServiceException.
        if (MonitorStrategy.E2E_MONITOR.equals(monitorStrategy)) {
            testCaseVOList.add(testCaseVOE2E);
        } else if (MonitorStrategy.SEGMENT_MONITOR.equals(monitorStrategy)) {
            testCaseVOList.add(testCaseVOSegment);
        } else if (MonitorStrategy.E2E_SEGMENT_MONITOR.equals(monitorStrategy)) {
            testCaseVOList.add(testCaseVOE2E);
            testCaseVOList.add(testCaseVOSegment);
        } else {
            LOGGER.error("ERROR: monitorStrategy is {}, do not distribute testcase.", monitorStrategy.getValue());
        }
        return testCaseVOList;
    }

    /**
     * An empty input list or an empty converted list returns a message string instead of throwing.
     */
    @Override
    public String deleteTestCases(List<String> leasedLineUuidList) throws ServiceException {
        if (CollectionUtils.isEmpty(leasedLineUuidList)) {
            LOGGER.warn("delete leasedLineUuidList is empty.");
            return "delete leasedLineUuidList is empty.";
        }
        LOGGER.warn("delete TestCases leased line ids : {} ", JsonUtil.toJson(leasedLineUuidList));
        // The ID strings are converted into Longs by a round trip through JSON, so ["1001"]
        // becomes [1001].
        List<Long> leasedLineIds = TypeReferenceUtil.fromJson(JsonUtil.toJson(leasedLineUuidList), List.class, Long.class);
        if (CollectionUtils.isEmpty(leasedLineIds)) {
            return "leasedLineIds is empty.";
        }

        Map<String, Object> queryMap = new HashMap();
        // The monitor model is passed as the string form of the ordinal of the MonitorModel
        // constant, so the filter depends on the order in which that enum declares its constants.
        queryMap.put("monitorModel", String.valueOf(MonitorModel.valueOf("E2E").ordinal()));
        queryMap.put("leasedLineIds", leasedLineIds);

        // Deletions run in a fixed order: TWAMP then Y.1731 for E2E, then both again for SEGMENT.
        // An exception at any step stops the deletions that follow it.
        TestCaseOperateService twampMgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.TWAMPTEST);
        twampMgr.deleteTestCase(queryMap);
        TestCaseOperateService y1731Mgr = testTypeMgrServiceImpl.getService(LeasedLineTestType.Y1731TEST);
        y1731Mgr.deleteTestCase(queryMap);
        // Only monitorModel is overwritten, so the SEGMENT pass reuses the same leasedLineIds in
        // the same map.
        queryMap.put("monitorModel", String.valueOf(MonitorModel.valueOf("SEGMENT").ordinal()));
        twampMgr.deleteTestCase(queryMap);
        y1731Mgr.deleteTestCase(queryMap);
        return "[delTestCase] delTestCase success.";
    }
}
