/*
 * Shared base for test-case deployment services: subclasses use the injected testCaseDao and
 * updateResService to push status changes or deletions for TWAMP and Y1731 test records, detect
 * duplicate creations through a monitor-model query, and fill Y1731 tests with device interface
 * data. updateY1731 drives the interface path: getDevInvs gathers role-keyed inventory, then
 * updateLeasedlineTestIfName replaces the source and target interface names from IP interface
 * inventory. saveToSubsectionDB writes test-case and device-interface uuids onto a subsection
 * inventory record. Errors are mostly logged rather than thrown, so callers continue past
 * individual failures.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.model.DataModel;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.TESTCASESUBSECTION;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.UpdateResService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.TestCaseUtils;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.ConstantsUtils;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.utils.DataModelUtil;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class AbstractTestCase {

    /**
     * Upper bound for a stored error message; checkErrorMsgLength cuts longer messages to half
     * this length.
     */
    protected static final int ERROR_MSG_LENGTH_MAX = 255;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTestCase.class);

    /**
     * Divisor applied to ERROR_MSG_LENGTH_MAX to get the length of the kept prefix: 255 / 2 = 127
     * with integer division.
     */
    private static final Integer COVERT_NUM = 2;

    @Autowired
    protected TestCaseDao testCaseDao;

    @Autowired
    protected UpdateResService updateResService;

    /**
     * 对异常信息进行长度校验
     */
    private void checkErrorMsgLength(LeasedLineTest test) {
        if (test != null && test.getErrorMessage() != null) {
            // Example: a 300-character message becomes the 30-character marker plus its first 127
            // characters, 157 in all, which fits under the 255 limit; messages of 255 characters
            // or fewer are left unchanged.
            if (test.getErrorMessage().length() > ERROR_MSG_LENGTH_MAX) {
                test.setErrorMessage("errorMsg is too long. prefix: "
                        + test.getErrorMessage().substring(0, ERROR_MSG_LENGTH_MAX / COVERT_NUM));
            }
        }
    }

    /**
     * 更新测试例运行状态
     * @param isDelete 是否删除
     * @param queryMap 删除测试实例
     * @param tests
     * @param status
     * @param <T>
     */
    protected <T> void updateTestRunStatus(boolean isDelete, Map<String, Object> queryMap, List<T> tests, LeasedLineTestStatus status) {
        // Deletion needs the query map because the delete calls filter by it; updates use the test
        // objects themselves.
        if (isDelete && MapUtils.isEmpty(queryMap)) {
            LOGGER.error("isDelete is true but queryMap is null.");
            return;
        }
        if (CollectionUtils.isEmpty(tests)) {
            LOGGER.error("tests is empty.");
            return;
        }
        for (T test : tests) {
            try {
                // Every element must be a LeasedLineTest; the generic type is not bounded, and a
                // failed cast is not caught by the ServiceException handler.
                LeasedLineTest leasedLineTest = (LeasedLineTest) test;
                // A null status leaves each test's current status in place.
                if (status != null) {
                    ((LeasedLineTest)test).setTestStatus(status);
                }

                // 更新或删除性能指标
                updateResService.updateMonitorRes(leasedLineTest, isDelete);
                // Reached only after updateMonitorRes returns; if it throws ServiceException, the
                // record update or delete for this test is skipped.
                if (!isDelete) {
                    // 更新异常信息
                    checkErrorMsgLength(leasedLineTest);
                    // Y1731 tests are updated by id with the status ordinal and the trimmed
                    // message; any other LeasedLineTest is cast to LeasedLineTwampTest.
                    if (test instanceof LeasedLineY1731Test) {
                        testCaseDao.updateY1731RunStatus(Collections.singletonList(leasedLineTest.getId()),
                                leasedLineTest.getTestStatus().ordinal(), leasedLineTest.getErrorMessage());
                    } else {
                        testCaseDao.updateTwampTestCaseAllStatus((LeasedLineTwampTest) test);
                    }
                } else {
                    // 删除测试例和twamp关联表
                    if (test instanceof LeasedLineY1731Test) {
                        // The same queryMap is passed on every iteration, so the delete runs once
                        // per list element with identical criteria.
                        testCaseDao.deleteY1731TestCase(queryMap);
                    } else {
                        testCaseDao.deleteTwampTestCase(queryMap);
                    }
                }
            } catch (ServiceException e) {
                // A failure on one test is logged and the loop moves on to the next.
                LOGGER.error("Update test case state error, msg: {}", e.getMessage());
            }
        }
    }

    /**
     * 当前租赁线路在创建中已经有测试例, 没有异常，过滤掉重复创建的情况
     *
     * @param leasedLineTest        创建条件
     * @param leasedLineTestTypeEnum twamp还是y1731
     * @return 是否有重复测试例
     */
    protected boolean isCreatedTestCase(LeasedLineTest leasedLineTest, LeasedLineTestVO.LeasedLineTestTypeEnum leasedLineTestTypeEnum) {
        List<TestCaseRsp> testCaseMaps = getTestCaseList(leasedLineTest, leasedLineTestTypeEnum);
        if (CollectionUtils.isEmpty(testCaseMaps)) {
            return false;
        }

        for (TestCaseRsp testCaseRsp : testCaseMaps) {
            // Returns true as soon as one matching record has a non-empty status; records with an
            // empty status count as not created, so they allow creation again.
            if (!testCaseRsp.getTestStatus().isEmpty()) {
                return true;
            }
        }
        // 所有的测试例都存在异常时，说明是都应当重新创建
        return false;
    }

    private List<TestCaseRsp> getTestCaseList(LeasedLineTest leasedLineTest, LeasedLineTestVO.LeasedLineTestTypeEnum leasedLineTestTypeEnum) {
        // Seven criteria, so the map is sized to 7; testType is the enum name and monitorModel is
        // the enum ordinal.
        Map<String, Object> paramMap = new HashMap<>(7);
        paramMap.put("testType", leasedLineTestTypeEnum.name());
        paramMap.put("monitorModel", leasedLineTest.getMonitorModel().ordinal());
        paramMap.put("tenantId", leasedLineTest.getTenantId());
        paramMap.put("leasedLineId", leasedLineTest.getLeasedLineId());
        paramMap.put("connectionId", leasedLineTest.getConnectionId());
        paramMap.put("srcSegmentId", leasedLineTest.getSrcSegmentId());
        paramMap.put("targetSegmentId", leasedLineTest.getTargetSegmentId());
        return testCaseDao.getTestCaseListByMonitorModel(paramMap);
    }

    protected Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> getDevInvs(LeasedLineTest leasedLineTest) throws ServiceException {
        Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> devInvs = new HashMap<>();
        // fillDevInv is called twice on the same map, first with true and then with false, so both
        // passes write into one map; a ServiceException from either call propagates.
        TestCaseUtils.fillDevInv(devInvs, leasedLineTest, true);
        TestCaseUtils.fillDevInv(devInvs, leasedLineTest, false);

        return devInvs;
    }

    /**
     * y1731与twamp创建的时候步骤不一样，需要将之前twamp测试例的ifname入侵下颚y1731的
     * @param leasedLineTest Y1731测试例
     * @param masterIpInfLongId 主端口longId
     * @param isSrc 是否为源测试例
     * @throws ServiceException 库存查询错误
     */
    protected void updateLeasedlineTestIfName(LeasedLineTest leasedLineTest, String masterIpInfLongId, boolean isSrc) throws ServiceException {
        // Looks up only the show-name property of the single IP interface given by
        // masterIpInfLongId.
        Map<String, Map<String, List<String>>> ipInfInvs =
                LeasedLineInvUtils.getInvsByLongIds(LeasedlineResType.IPINTERFACE, Arrays.asList(masterIpInfLongId),
                        Arrays.asList(InventorySetting.COMMON.SHOW_NAME.getValue()));
        if (MapUtils.isEmpty(ipInfInvs)) {
            throw new ServiceException("ipInfInvs is empty, masterIpInfLongId: " + masterIpInfLongId);
        }
        // Exactly one inventory entry is required; none or several throws ServiceException before
        // the test is touched.
        if (ipInfInvs.size() != 1) {
            throw new ServiceException("ipInfInvs.size != 1, masterIpInfLongId: " + masterIpInfLongId);
        }
        Map<String, List<String>> ipInfInv = ipInfInvs.get(masterIpInfLongId);
        String ifName = InvQueryDataUtil.getSingleProperty(ipInfInv, InventorySetting.COMMON.SHOW_NAME.getValue());
        if (StringUtils.isEmpty(ifName)) {
            throw new ServiceException("ifName is empty. masterIpInfLongId: " + masterIpInfLongId);
        }
        LOGGER.warn("ifName: {}, LongId: {}", ifName, masterIpInfLongId);
        String originalIfName = "";
        // isSrc picks which field is overwritten: the source interface name when true, the target
        // interface name when false; the previous value is only logged.
        if (isSrc) {
            originalIfName = leasedLineTest.getSrcDeviceIFName();
            leasedLineTest.setSrcDeviceIFName(ifName);
        } else {
            originalIfName = leasedLineTest.getTargetDeviceIfName();
            leasedLineTest.setTargetDeviceIfName(ifName);
        }
        LOGGER.warn("originalIfName: {}, new IfName: {}", originalIfName, ifName);
    }

    protected void saveToSubsectionDB(String subsectionId, String testcaseUuid, String devIfUuid) {
        LOGGER.warn("saveToSubsectionDB: subsectionId: {}, testcaseUuid: {}, defIfUuid: {}", subsectionId, testcaseUuid, devIfUuid);

        // subsectionId is required, and at least one of the two uuids; otherwise nothing is
        // written and the method returns after logging.
        if (StringUtils.isEmpty(subsectionId)) {
            LOGGER.error("subsectionId is empty.");
            return;
        }

        if (StringUtils.isEmpty(testcaseUuid) && StringUtils.isEmpty(devIfUuid)) {
            LOGGER.error("Both testcaseUuid and devIfUuid are empty.");
            return;
        }

        DataModel dataModel = new DataModel();
        // subsectionId is passed for both identifying arguments of the generated model.
        InventoryModel subsectionModel = DataModelUtil.generateInventoryModel(LeasedlineResType.TESTCASESUBSECTION,
                subsectionId, subsectionId);
        // Only non-empty uuids become properties, so a call with just one uuid writes only that
        // one.
        if (StringUtils.isNotEmpty(testcaseUuid)) {
            subsectionModel.addProperty(TESTCASESUBSECTION.TESTCASEUUID, testcaseUuid);
        }
        if (StringUtils.isNotEmpty(devIfUuid)) {
            subsectionModel.addProperty(TESTCASESUBSECTION.DEVIFUUID, devIfUuid);
        }

        // An inventory update failure is logged and swallowed; the caller gets no signal that the
        // write did not happen.
        try {
            dataModel.addInventory(subsectionModel);
            LeasedLineInvUtils.updateGPInv(dataModel, false);
        } catch (ServiceException e) {
            LOGGER.error("updateGPInv fail. errorMsg: {}, subsectionId: {}, testcaseUuid: {}, defIfUuid: {}",
                    e.getMessage(), subsectionId, testcaseUuid, devIfUuid);
        }
    }

    protected void updateY1731(List<LeasedLineY1731Test> leasedLineY1731Tests) {
        // Tests are changed in place; the iterator only walks the list and removes nothing.
        Iterator<LeasedLineY1731Test> itr = leasedLineY1731Tests.iterator();
        while (itr.hasNext()) {
            try {
                LeasedLineY1731Test leasedLineY1731Test = itr.next();

                //i根据之前twamp创建记录来
                // 确定ifname和ifuuid
                Map<ConstantsUtils.DevRole, Map<ConstantsUtils.InstPropName, String>> devInvs = getDevInvs(leasedLineY1731Test);

                LOGGER.warn("devIfUuId: {}", JsonUtil.toJson(devInvs));
                // The whole role-keyed inventory map is stored as JSON in devIfUuid before the
                // interface names are resolved.
                leasedLineY1731Test.setDevIfUuid(JsonUtil.toJson(devInvs));

                // Expects getDevInvs to have filled SRC_MASTER and DST_MASTER entries, each with
                // an IP interface long id.
                String srcMasterIpInfLongId = devInvs.get(ConstantsUtils.DevRole.SRC_MASTER).get(ConstantsUtils.InstPropName.IPINF_LONGID);
                String dstMasterIpInfLongId = devInvs.get(ConstantsUtils.DevRole.DST_MASTER).get(ConstantsUtils.InstPropName.IPINF_LONGID);
                // 找到主端口库存，把其name当作ifname塞入测试例
                updateLeasedlineTestIfName(leasedLineY1731Test, srcMasterIpInfLongId, true);
                updateLeasedlineTestIfName(leasedLineY1731Test, dstMasterIpInfLongId, false);

            } catch (ServiceException e) {
                // A ServiceException skips the rest of that test. For example, if the destination
                // lookup fails, devIfUuid and the source name are already updated but the target
                // name keeps its old value; the loop then continues.
                LOGGER.error("updateY1731 ServiceException occur. errorMsg: ", e);
            }
        }
    }

}
