/*
 * Deploys a batch of Y.1731 leased-line tests for the VLL business style and returns the ones that
 * failed. deployY1731Test queries OAM configuration and OAM measures for the whole batch by device
 * UUID, dealOam rejects unsupported tests and builds an OamHolder for each remaining test, and
 * deployTestCase pushes each test's OAM config, its measures and, on create, a PW performance
 * monitor instance. The caller's list is edited in place: failed tests leave it and go into the
 * returned list, and each deployment outcome is saved through TestCaseDao.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.impl;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMLMDMMeasureInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.inf.BussinessStyleService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model.OamHolder;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.impl.PwPerfInstanceServiceImpl;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamConfigService;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.OamMeasureService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Registered under this bean name so the style manager can find it in its injected map when a
 * style's service id matches the name.
 */
@Service("vllStyleMgr")
public class VllStyleServiceImpl implements BussinessStyleService {

    private static final Logger LOGGER = LoggerFactory.getLogger(VllStyleServiceImpl.class);

    /**
     * Service type that makes a test unsupported; it is compared ignoring case.
     */
    private static final String VLAN = "VLAN";

    @Autowired
    private TestCaseDao testCaseDao;

    @Autowired
    private OamConfigService oamConfigService;

    @Autowired
    private OamMeasureService oamMeasureService;

    @Autowired
    private PwPerfInstanceServiceImpl pwOperation;


    private boolean isTestContain(LeasedLineY1731Test test,
        List<LeasedLineY1731Test> tests) {
        for (LeasedLineY1731Test item : tests) {
            if (test.getId() == item.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<LeasedLineY1731Test> deployY1731Test(List<LeasedLineY1731Test> tests,
        TestCaseOperation operate) {
        // A null or empty batch yields an immutable empty list.
        if (CollectionUtils.isEmpty(tests)) {
            LOGGER.warn("Deploy Y1731 Test failed, tests is empty, please check your code!");
            return Collections.emptyList();
        }
        // Collects the tests rejected while the OAM data is prepared as well as the tests whose
        // deployment fails; this list is the method's result.
        List<LeasedLineY1731Test> failTests = new ArrayList<>(tests.size());
        // oam 检查
        Map<String, List<MDModel>> devUuid2Oam = oamConfigService.queryOamByDevUuid(tests);
        LOGGER.warn("Query Oam Config By DevUuid Result {}", JsonUtil.toJson(devUuid2Oam));
        Map<String, List<EthOAMLMDMMeasureInfo>> devUuid2OamMeasureReq = oamMeasureService
            .queryOamMeasureByDevUuid(tests);
        LOGGER.warn("Query Oam Measure By DevUuid Result: {}", JsonUtil.toJson(devUuid2OamMeasureReq));
        // dealOam also removes rejected tests from tests and adds them to failTests, so after this
        // call tests holds only tests that have an OamHolder.
        Map<LeasedLineY1731Test, OamHolder> testHolderList =
            dealOam(tests, failTests, devUuid2Oam, devUuid2OamMeasureReq);
        // If no test survived preparation, every input test is already in failTests and is
        // returned without deploying anything.
        if (MapUtils.isEmpty(testHolderList)) {
            LOGGER.error("no test need to excuse, please check your inventory");
            return failTests;
        }
        for (Map.Entry<LeasedLineY1731Test, OamHolder> testHolder : testHolderList.entrySet()) {
            RetInfo retInfo = new RetInfo();
            // A fresh RetInfo for each test keeps one test's error message from leaking into the
            // next; on failure the test moves from tests to failTests.
            if (!deployTestCase(operate, testHolder, retInfo)) {
                failTests.add(testHolder.getKey());
                tests.remove(testHolder.getKey());
            }
        }
        List<LeasedLineY1731Test> backupTests = new ArrayList<>(tests);
        if (failTests.size() + tests.size() < backupTests.size()) {
            for (LeasedLineY1731Test testTmp : backupTests) {
                if (!isTestContain(testTmp, failTests) && !isTestContain(testTmp, tests)) {
                    testTmp.setErrorMessage("deployY1731Test fail. other reason.");
                    failTests.add(testTmp);
                }
            }
        }
        return failTests;
    }

    /**
     * Unsupported tests and tests with no generated OamHolder are removed through the iterator,
     * which avoids a ConcurrentModificationException on the caller's list, and are added to
     * failTests; every other test maps to its holder, with the measures still to be created
     * attached.
     */
    private Map<LeasedLineY1731Test, OamHolder> dealOam(List<LeasedLineY1731Test> tests,
        List<LeasedLineY1731Test> failTests, Map<String, List<MDModel>> devUuid2Oam,
        Map<String, List<EthOAMLMDMMeasureInfo>> devUuid2OamMeasureReq) {
        Map<LeasedLineY1731Test, OamHolder> testHolderList = new HashMap<>(tests.size());
        Iterator<LeasedLineY1731Test> iter = tests.iterator();
        while (iter.hasNext()) {
            LeasedLineY1731Test test = iter.next();
            if (isUnSupportTest(test)) {
                String warnMessage =
                    "Invalid Service Type VLAN,remove TestCase tenant name is {}, Leasedline name {}, Connection name {}";
                LOGGER.warn(warnMessage,
                    test.getTenantName(), test.getLeasedLineName(),
                    test.getConnectionName());
                failTests.add(test);
                iter.remove();
                continue;
            }
            // 查询当前环境中不存在的MD，MA，ACTION，RMEID
            OamHolder oamHolder = oamConfigService.generateOamHolder(test, devUuid2Oam);
            if (null == oamHolder) {
                LOGGER.warn("generate oam config failed, skip this test {}",
                    JsonUtil.toJson(test));
                failTests.add(test);
                iter.remove();
                continue;
            }
            // The measures to create are worked out now from the batch-wide measure query, so
            // deployTestCase only has to send them.
            oamHolder.setCrtOamMeasures(
                oamMeasureService.computeOamMeasure(devUuid2OamMeasureReq, test));
            testHolderList.put(test, oamHolder);
        }
        return testHolderList;
    }

    @Override
    public void deleteOamMeasure(List<LeasedLineY1731Test> tests) {
        oamMeasureService.deleteOamMeasure(tests);
    }

    /**
     * Steps run in order and stop at the first failure: OAM config, then OAM measures, then the PW
     * performance monitor instance for CREATE only. A failure copies retInfo's error message onto
     * the test and persists it before returning false.
     */
    @Async("deployTestCaseExecutor")
    public boolean deployTestCase(TestCaseOperation operate,
        Map.Entry<LeasedLineY1731Test, OamHolder> testHolder,
        RetInfo retInfo) {
        LeasedLineY1731Test test = testHolder.getKey();
        OamHolder oamHolder = testHolder.getValue();
        if (!oamConfigService.deployOamConfig(oamHolder, test, retInfo)) {
            test.setErrorMessage(retInfo.getErrorMsg());
            testCaseDao.updateY1731TestOam(test);
            LOGGER.error("create oam Config failed, stop fallow operation");
            return false;
        }
        if (!oamMeasureService.createOamMeasure(oamHolder.getCrtOamMeasures(), test, retInfo)) {
            test.setErrorMessage(retInfo.getErrorMsg());
            testCaseDao.updateY1731TestOam(test);
            LOGGER.error("create oam Measure failed, stop fallow operation");
            return false;
        }
        if (TestCaseOperation.CREATE == operate
            && !pwOperation.createPwPerformanceMonitorInstance(test, retInfo)) {
            test.setErrorMessage(retInfo.getErrorMsg());
            testCaseDao.updateY1731TestOam(test);
            LOGGER.error("create pw performance monitor instance failed, stop next operation");
            return false;
        }
        // On success the stored error message is overwritten, so text from an earlier failed
        // attempt does not remain on the test.
        test.setErrorMessage("");
        testCaseDao.updateY1731TestOam(test);
        return true;
    }

    /**
     * A test is unsupported when it is null, when one end is a single-point device and the
     * opposite end's service type is VLAN, or when both ends are VLAN. Example: a single-point
     * source with target type "vlan" is rejected whatever the source type is.
     */
    private boolean isUnSupportTest(LeasedLineY1731Test leasedLineY1731Test) {
        return null == leasedLineY1731Test ||
            isSinglePointSrcOrTargetDev(leasedLineY1731Test.isSinglePointSrcDev(),
                leasedLineY1731Test.getTargetServiceType()) ||
            isSinglePointSrcOrTargetDev(leasedLineY1731Test.isSinglePointTargetDev(),
                leasedLineY1731Test.getSrcServiceType()) ||
            isSrcOrTargetServiceTypeVLAN(leasedLineY1731Test.getTargetServiceType(),
                leasedLineY1731Test.getSrcServiceType());
    }

    private boolean isSrcOrTargetServiceTypeVLAN(String targetServiceType, String srcServiceType) {
        return VLAN.equalsIgnoreCase(targetServiceType)
            && VLAN.equalsIgnoreCase(srcServiceType);
    }

    /**
     * True only when the device is single-point and the other end's service type is VLAN; callers
     * pass the source flag with the target type and the target flag with the source type.
     */
    private boolean isSinglePointSrcOrTargetDev(boolean singlePointSrcDev,
        String targetServiceType) {
        return singlePointSrcDev && VLAN.equalsIgnoreCase(targetServiceType);
    }
}
