/*
 * Saves new Y.1731 leased-line tests and deploys them. VOs are turned into test objects, and the
 * batch stops if any of its leased lines already has a Y1731Test with status 0. Each test then
 * gets performance data subscribed at the collection period, and performance instances are
 * optionally created. Tests already created are filtered out, the rest are written to the
 * database, and they are deployed through the VLL style service with CREATE.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PerfDataSubscribeKey.MonitoringResTypeEnum;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractY1731;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.PerfDataSubscribeService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseSaveService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.BuilderTestCaseUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.SrcSinkUtils;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.inf.BussinessStyleService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.L2vpnStyle;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.HashedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Y1731保存服务类
 *
 */
@Service("y1731SaveService")
public class Y1731SaveServiceImpl extends AbstractY1731 implements TestCaseSaveService {

    /**
     * The queried period is in minutes; this converts it to seconds.
     */
    private static final int SEC_PER_MIN = 60;

    /**
     * testStatus value used when looking up existing tests.
     */
    private static final int TESTSTATUS = 0;

    private static final Logger LOGGER = LoggerFactory.getLogger(Y1731SaveServiceImpl.class);

    /**
     * The source controller subscribes to all three types; the sink controller drops PW.
     */
    private static final List<MonitoringResTypeEnum> MONITORING_RES_TYPES =
            Arrays.asList(MonitoringResTypeEnum.NE,
                    MonitoringResTypeEnum.IP_INTERFACE,
                    MonitoringResTypeEnum.PW);

    @Autowired
    private PerfDataSubscribeService perfDataSubscribeService;

    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS) {
        // The default overload also creates performance instances.
        return saveLeasedLineTest(leasedLineTestVOS, true);
    }

    @Override
    public List<OperationResult> saveLeasedLineTest(List<LeasedLineTestVO> leasedLineTestVOS,
                                                    boolean isCreatePerfInst) {
        // Every early exit returns before anything is saved or deployed.
        List<LeasedLineY1731Test> leasedLineY1731Tests = new ArrayList<>(leasedLineTestVOS.size());
        List<OperationResult> operationResults = new ArrayList<>(leasedLineTestVOS.size());
        try {
            // (1)extractTestCase
            builderY1731(leasedLineTestVOS, leasedLineY1731Tests);

            updateY1731(leasedLineY1731Tests);
            LOGGER.warn("build Y 1731 Test Case is {}", JsonUtil.toJson(leasedLineY1731Tests));
        } catch (ServiceException e) {
            LOGGER.error("ServiceException occur. errorMsg: {}", e.getMessage());
            return operationResults;
        }

        // One existing test on any leased line in the batch stops the whole batch.
        if (isY1731TestExisted(leasedLineY1731Tests)) {
            LOGGER.warn("Y 1731 Test Case is existed");
            return operationResults;
        }

        // (2)subscribeServ
        String periodStr = paramMgrService.queryPeriod();
        if (periodStr == null) {
            return operationResults;
        }
        int period = Integer.parseInt(periodStr) * SEC_PER_MIN;
        for (LeasedLineY1731Test test : leasedLineY1731Tests) {
            subscribePerfData(test, period);
        }

        // (3)createPerfTask
        if (isCreatePerfInst) {
            // A failure here is only logged; filtering, saving and deploying still go ahead.
            try {
                perfInstanceService.batchCreatePerfInstsInTestcases(leasedLineY1731Tests);
            } catch (ServiceException e) {
                LOGGER.error("create performance task failed {}", e.getMessage());
            }
        }

        // (4)filter already created test cases
        filterY1731Test(leasedLineY1731Tests);
        if (CollectionUtils.isEmpty(leasedLineY1731Tests)) {
            LOGGER.warn("After filter, leasedLineY1731Tests is empty.");
            return operationResults;
        }

        // (5)saveToDB
        saveToDB(leasedLineY1731Tests);

        // 下发Y.1731测量
        BussinessStyleService styleMgr = businessStyleMgrServiceImpl.getService(L2vpnStyle.VLL);
        // Deployment runs after the database save, on the filtered list.
        styleMgr.deployY1731Test(leasedLineY1731Tests, TestCaseOperation.CREATE);

        return operationResults;
    }

    private boolean isY1731TestExisted(List<LeasedLineY1731Test> leasedLineY1731Tests) {
        // Query: testType "Y1731Test", every leased line id in the batch, testStatus 0. Any
        // returned row counts as existing.
        Map<String, Object> leasedLineIdMap = new HashMap<>();
        ArrayList<String> leasedLineIds = new ArrayList<>();
        for (LeasedLineY1731Test leasedLineY1731Test : leasedLineY1731Tests) {
            leasedLineIds.add(leasedLineY1731Test.getLeasedLineId());
        }
        leasedLineIdMap.put("testType", "Y1731Test");
        leasedLineIdMap.put("leasedLineIds", leasedLineIds);
        leasedLineIdMap.put("testStatus", TESTSTATUS);
        return !CollectionUtils.isEmpty(testCaseDao.getTestCaseListByMonitorModel(leasedLineIdMap));
    }

    private void subscribePerfData(LeasedLineY1731Test test, int period) {
        String srcControllerId = test.getSrcDeviceOwnerId();
        String dstControllerId = test.getTargetDeviceOwnerId();

        List<MonitoringResTypeEnum> srcCtrlResType = MONITORING_RES_TYPES;
        // The sink list keeps NE and IP_INTERFACE only.
        List<MonitoringResTypeEnum> dstCtrlResType = MONITORING_RES_TYPES.stream()
                .filter(resType -> resType != MonitoringResTypeEnum.PW)
                .collect(Collectors.toList());

        // If the source and sink controllers are the same, the source list is kept so PW stays
        // subscribed.
        Map<String, List<MonitoringResTypeEnum>> resTypesForCtrl = new HashedMap<>(2);
        resTypesForCtrl.put(srcControllerId, srcCtrlResType);
        // For example, src "c1" and dst "c2" give two entries, while src and dst both "c1" give
        // one entry holding all three types.
        resTypesForCtrl.putIfAbsent(dstControllerId, dstCtrlResType);

        perfDataSubscribeService.subscribe(period, resTypesForCtrl);
    }

    /**
     * builder leasedLineY1731Tests
     *
     * @param leasedLineTestVOS    api
     * @param leasedLineY1731Tests test
     * @throws ServiceException exception
     */
    private void builderY1731(List<LeasedLineTestVO> leasedLineTestVOS, List<LeasedLineY1731Test> leasedLineY1731Tests)
            throws ServiceException {
        // vo is replaced by its converted form when SrcSinkUtils.isNeedCover says so, so the
        // result list can be shorter than the input.
        for (LeasedLineTestVO vo : leasedLineTestVOS) {
            try {
                if (SrcSinkUtils.isNeedCover(vo)) {
                    vo = SrcSinkUtils.coverSrcToSink(vo);
                }
            } catch (ServiceException e) {
                LOGGER.error("[ERROR]: Both src device and sink device are NE40E(V5)");
                continue;
            }
            LeasedLineY1731Test leasedLineY1731Test = generateY1731(vo);
            leasedLineY1731Tests.add(leasedLineY1731Test);
        }
    }

    /**
     * generate y1731 test case
     *
     * @param leasedLineTestVO api
     * @return test case
     */
    private LeasedLineY1731Test generateY1731(LeasedLineTestVO leasedLineTestVO) throws ServiceException {
        LeasedLineY1731Test y1731Test = new LeasedLineY1731Test();
        // The period is queried once per VO. When it is null the frequency stays unset, but the
        // test is still built.
        String periodStr = paramMgrService.queryPeriod();
        if (periodStr == null) {
            LOGGER.error("period is null");
        } else {
            int period = Integer.parseInt(periodStr) * SEC_PER_MIN;
            LOGGER.warn("[generateY1731-1]collection period = {}s", period);
            y1731Test.setFrequency(period);
        }

        BuilderTestCaseUtil.generateY1731(leasedLineTestVO, y1731Test);
        return y1731Test;
    }

    private void filterY1731Test(List<LeasedLineY1731Test> leasedLineY1731Tests) {
        // The iterator's remove lets tests be dropped during the loop without a
        // ConcurrentModificationException.
        Iterator<LeasedLineY1731Test> itr = leasedLineY1731Tests.iterator();
        while (itr.hasNext()) {
            LeasedLineY1731Test test = itr.next();
            if (isCreatedTestCase(test, LeasedLineTestVO.LeasedLineTestTypeEnum.Y1731Test)) {
                LOGGER.warn("Already create testcase, no need create it again. testId: {}, leasedlineName: {}, testType: {}",
                        test.getId(), test.getLeasedLineName(), LeasedLineTestVO.LeasedLineTestTypeEnum.Y1731Test.name());
                itr.remove();
            }
        }
    }

    private void saveToDB(List<LeasedLineY1731Test> leasedLineY1731Tests) {
        for (LeasedLineY1731Test leasedLineY1731Test : leasedLineY1731Tests) {
            // The subsection record, keyed by the test's subsection id and device interface uuid,
            // is saved before the test row.
            saveToSubsectionDB(leasedLineY1731Test.getSubsectionId(), null, leasedLineY1731Test.getDevIfUuid());
            testCaseDao.addY1731Test(leasedLineY1731Test);
            LOGGER.warn("After save LeasedLineY1731Test, test id is {}, test status {}", leasedLineY1731Test.getId(),
                    leasedLineY1731Test.getTestStatus().name());
            // The error message is cleared only after the insert.
            leasedLineY1731Test.setErrorMessage("");
        }
    }
}
