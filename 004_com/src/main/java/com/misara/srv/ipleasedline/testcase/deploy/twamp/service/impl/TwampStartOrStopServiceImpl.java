/*
 * Starts or stops the TWAMP test cases that match a query. It loads the matching cases through the
 * inherited testCaseDao, deep-copies each one into a LeasedLineTwampTest and acts according to the
 * requested operation. Starting a stopped case writes RUNNING and then posts a start request to
 * the source device's owner; if that post fails, the status goes back to STOPPED. Starting an
 * undeployed or deploy-failed case instead deletes the old source test and reflector, re-adds the
 * case from its stored extension row and creates a performance instance. Stopping works the same
 * way on running cases. The id of each handled case is then recorded in a cache hash.
 */
package com.misara.srv.ipleasedline.testcase.deploy.twamp.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractTwamp;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseStartOrStopService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.BuilderTestCaseUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.RequestPostUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("twampStartOrStopService")
public class TwampStartOrStopServiceImpl extends AbstractTwamp implements TestCaseStartOrStopService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TwampStartOrStopServiceImpl.class);

    /**
     * Log template shared by the failure paths: the first placeholder takes the leased line id,
     * the second the test case id.
     */
    private static final String CONSTANT_LOG = "twamp post failed,leasedLineId={},testCaseId={}";

    @Override
    public void startOrStopTestCase(final Map<String, Object> queryMap, TestCaseOperation status) {
        // Puts testType into the caller's own map, so the caller sees the change, and the DAO
        // query then returns only TWAMP cases.
        queryMap.put("testType", "TwampTest");
        List<TestCaseRsp> testCaseMaps = testCaseDao.getTestCaseListByMonitorModel(queryMap);
        // A ServiceException from one case is logged and that case is not recorded in the cache;
        // the loop goes on with the next case.
        for (TestCaseRsp testCaseRsp : testCaseMaps) {
            try {
                updateTask(testCaseRsp, status);
                // Every case whose update returned is recorded with a retry count of 0, whatever
                // its outcome was.
                int retryTime = 0;
                // 记录已操作的任务及其重试次数
                DefaultCacheUtil.hSet("twamptaskoperation",
                        String.valueOf(testCaseRsp.getId()), String.valueOf(retryTime));
            } catch (ServiceException e) {
                LOGGER.error("updateTask failed.", e);
            }
        }
    }

    @Async("operateTestCaseExecutor")
    protected void updateTask(TestCaseRsp testCaseRsp, TestCaseOperation status)
        throws ServiceException {
        // Status changes below are made on this deep copy and written back through the DAO;
        // testCaseRsp itself is not changed.
        LeasedLineTwampTest leasedLineTwampTest = CopyUtil.deepCopy(testCaseRsp, LeasedLineTwampTest.class);
        switch (status) {
            case START:
                startTestCase(leasedLineTwampTest);
                break;
            case STOP:
                stopTestCase(leasedLineTwampTest);
                break;
            // Only START and STOP act; any other operation is logged and the case is left as it
            // is.
            default:
                LOGGER.warn("no deal operate {}", status);
                break;
        }
    }

    private void startTestCase(LeasedLineTwampTest leasedLineTwampTest) throws ServiceException {
        // testCaseTemp refers to the same object as leasedLineTwampTest, so a status set through
        // one name is seen through the other.
        LeasedLineTwampTest testCaseTemp = leasedLineTwampTest;
        if (LeasedLineTestStatus.STOPPED == leasedLineTwampTest.getTestStatus()) {
            // RUNNING is stored before the device request, so the database shows the case as
            // running while the post is in flight.
            leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.RUNNING);
            testCaseDao.updateTwampTestCaseStatus(leasedLineTwampTest);
            Long[] idArray = new Long[1];
            idArray[0] = leasedLineTwampTest.getSrcTestId();
            // The single source test id is encoded into the idArray parameter of the start forward
            // URL.
            String url = MessageFormat.format("TWAMP_TESTS_START:?idArray={0}", BuilderTestCaseUtil.encode(idArray));
            try {
                RequestPostUtil.post(leasedLineTwampTest.getSrcDeviceOwnerId(), url, RestForwardDefine.RestMethod.POST, null);
            } catch (ServiceException e) {
                // The ServiceException is not rethrown here: the case returns to STOPPED and the
                // caller sees a normal return.
                testCaseTemp.setTestStatus(LeasedLineTestStatus.STOPPED);
                testCaseDao.updateTwampTestCaseStatus(testCaseTemp);
                LOGGER.error(CONSTANT_LOG, testCaseTemp.getLeasedLineId(), testCaseTemp.getId());
            }

        } else if (LeasedLineTestStatus.UNDEPLOYED == leasedLineTwampTest.getTestStatus()
            || LeasedLineTestStatus.DEPLOY_FAILED == leasedLineTwampTest.getTestStatus()) {
            // Undeployed or deploy-failed cases are redeployed by removing the source test and
            // reflector left on the device and then adding the case again; cases in any other
            // state are skipped.
            Long[] srcTestIdArray = new Long[1];
            Long[] reflectorIdArray = new Long[1];
            reflectorIdArray[0] = leasedLineTwampTest.getReflectorId();
            srcTestIdArray[0] = leasedLineTwampTest.getSrcTestId();
            String deleteSrcTestUrl = MessageFormat.format(
                "TWAMP_DELETE_SRC_TESTS:?idArray={0}", BuilderTestCaseUtil.encode(srcTestIdArray));
            // Reflector ids are formatted with Arrays.toString rather than encoded, so a reflector
            // id of 7 gives idList=[7].
            String deleteReflectorTestUrl = MessageFormat.format(
                "TWAMP_DELETE_REFLECTOR:?idList={0}", Arrays.toString(reflectorIdArray));
            try {
                // Each delete has its own try, so a failed source-test delete still lets the
                // reflector delete and the re-add run.
                RequestPostUtil.post(leasedLineTwampTest.getSrcDeviceOwnerId(), deleteSrcTestUrl,
                        RestForwardDefine.RestMethod.DELETE, null);
            } catch (ServiceException e) {
                LOGGER.error("delete src tests failed,srcTestId={}", leasedLineTwampTest.getSrcTestId());
            }

            try {
                RequestPostUtil.post(leasedLineTwampTest.getSrcDeviceOwnerId(), deleteReflectorTestUrl,
                        RestForwardDefine.RestMethod.DELETE, null);
            } catch (ServiceException e) {
                LOGGER.error("delete reflector tests failed,reflectorId={}", leasedLineTwampTest.getReflectorId());
            }
            reAddTwampTestCase(leasedLineTwampTest, testCaseTemp);

            // Runs even when the re-add failed, because reAddTwampTestCase catches its own
            // ServiceException.
            perfInstanceService.createPerfInstInTestcase(leasedLineTwampTest);

        }
    }

    private void reAddTwampTestCase(LeasedLineTwampTest leasedLineTwampTest,
        LeasedLineTwampTest testCaseTemp) {
        try {
            Map<String, Object> queryMap = new HashMap<>(1);
            queryMap.put("id", leasedLineTwampTest.getId());
            // Extension rows are looked up by case id, and only the first row returned is used.
            List<Map<String, Object>> twampTestExt = testCaseDao.getTestCaseListExtById(queryMap);
            if (CollectionUtils.isEmpty(twampTestExt)) {
                LOGGER.error(CONSTANT_LOG, testCaseTemp.getLeasedLineId(), testCaseTemp.getId());
            } else {
                // The row map is turned into a LeasedLineTwampTestExt by converting it to JSON and
                // parsing it back.
                LeasedLineTwampTestExt leasedLineTwampTestExt = JsonUtil.fromJson(JsonUtil.toJson(twampTestExt.get(0)), LeasedLineTwampTestExt.class);
                leasedLineTwampTest.setExt(leasedLineTwampTestExt);
                addTwampTestCase(leasedLineTwampTest);
            }
        } catch (ServiceException e) {
            testCaseDao.updateTwampTestCaseStatus(testCaseTemp);
            LOGGER.error(CONSTANT_LOG, testCaseTemp.getLeasedLineId(), testCaseTemp.getId());
        }
    }

    private void stopTestCase(LeasedLineTwampTest leasedLineTwampTest) throws ServiceException {

        // Cases that are not RUNNING are left alone and no request is sent.
        if (LeasedLineTestStatus.RUNNING != leasedLineTwampTest.getTestStatus()) {
            return;
        }

        // Same order as on start: STOPPED is stored first and RUNNING is restored if the post
        // fails.
        leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.STOPPED);
        testCaseDao.updateTwampTestCaseStatus(leasedLineTwampTest);

        Long[] idArray = new Long[1];
        idArray[0] = leasedLineTwampTest.getSrcTestId();
        String url = MessageFormat.format("TWAMP_TESTS_STOP:?idArray={0}", BuilderTestCaseUtil.encode(idArray));
        try {
            RequestPostUtil.post(leasedLineTwampTest.getSrcDeviceOwnerId(), url, RestForwardDefine.RestMethod.POST, null);
        } catch (ServiceException e) {
            leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.RUNNING);
            testCaseDao.updateTwampTestCaseStatus(leasedLineTwampTest);
            LOGGER.error(CONSTANT_LOG, leasedLineTwampTest.getLeasedLineId(), leasedLineTwampTest.getId());
            // Unlike the start path, this failure is rethrown, so the loop in startOrStopTestCase
            // logs it and writes no cache entry for the case.
            throw e;
        }
    }
}
