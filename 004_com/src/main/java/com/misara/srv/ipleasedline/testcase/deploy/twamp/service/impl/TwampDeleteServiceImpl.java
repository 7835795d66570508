/*
 * Removes TWAMP measurements for the test cases that match a query. For each matching case it
 * deletes the source test and the reflector on the devices through the REST forwarder, and it
 * drops the case's entry from the twamptaskoperation cache hash. It then deletes all matching
 * TWAMP rows from the database. Device and cache failures are only logged, so the database delete
 * always runs.
 */
package com.misara.srv.ipleasedline.testcase.deploy.twamp.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseDeleteService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.UpdateResService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.BuilderTestCaseUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.RequestPostUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service("twampDeleteService")
public class TwampDeleteServiceImpl implements TestCaseDeleteService {
    private static final Logger LOGGER = LoggerFactory.getLogger(TwampDeleteServiceImpl.class);

    @Autowired
    private UpdateResService updateResService;

    @Autowired
    private TestCaseDao testCaseDao;

    @Override
    public void deleteTestCase(Map<String, Object> queryMap) {
        // This changes the caller's map. The same TwampTest filter scopes both the lookup below
        // and the final row delete, so other test types are left alone.
        queryMap.put("testType", "TwampTest");
        List<TestCaseRsp> testCaseMaps = testCaseDao.getTestCaseListByMonitorModel(queryMap);
        for (TestCaseRsp m : testCaseMaps) {
            deleteTwampTestCaseTask(m);
            try {
                // The cache field is the test id as a string. A missing entry or a cache error
                // only logs a warning and does not stop the loop.
                DefaultCacheUtil.hDel("twamptaskoperation",String.valueOf(m.getId()));
            } catch (ServiceException e) {
                LOGGER.warn("Del failed or twamptest not exist anymore in redis.testid is {}.",m.getId());
            }
        }
        // This runs after every device deletion has been attempted, including failed ones, because
        // those errors are caught inside deleteTwampTestCaseTask.
        testCaseDao.deleteTwampTestCase(queryMap);
    }

    /**
     * 删除设备上的TWAMP源端测试和反射器
     *
     */
    @Async("operateTestCaseExecutor")
    public void deleteTwampTestCaseTask(TestCaseRsp testCaseRsp) {
        LeasedLineTwampTest leasedLineTwampTest;
        try {
            // The copy supplies the device owner ids and the test ids. If it fails, nothing is
            // deleted on the devices for this case, but the caller still removes its cache entry
            // and its row.
            leasedLineTwampTest = CopyUtil.deepCopy(testCaseRsp, LeasedLineTwampTest.class);
        } catch (ServiceException e) {
            LOGGER.error("convert failed {}", JsonUtil.toJson(testCaseRsp));
            return;
        }
        try {
            //Delete srcId
            Long[] srcTestIdArray = new Long[1];
            srcTestIdArray[0]=leasedLineTwampTest.getSrcTestId();
            // The single source test id is wrapped in an array for the encoder. This endpoint
            // takes it as idArray, while the reflector endpoint below uses idList.
            String deleteSrcTestUrl=MessageFormat.format("TWAMP_DELETE_SRC_TESTS:?idArray={0}", BuilderTestCaseUtil.encode(srcTestIdArray));
            // This is called before the device request. If it throws ServiceException, the source
            // delete is skipped but the reflector delete below still runs.
            updateResService.updateMonitorRes(leasedLineTwampTest,true);
            RequestPostUtil.post(leasedLineTwampTest.getSrcDeviceOwnerId(), deleteSrcTestUrl, RestForwardDefine.RestMethod.DELETE, null);
        } catch (ServiceException e) {
            LOGGER.error("delete src tests failed,srcTestId={}",leasedLineTwampTest.getSrcTestId());
        }
        // A separate try means a failed source deletion does not block removing the reflector on
        // the target device's owner.
        try {
            //Delete reflectorId
            Long[] reflectorIdArray = new Long[1];
            reflectorIdArray[0] = leasedLineTwampTest.getReflectorId();
            String deleteReflectorTestUrl = MessageFormat.format("TWAMP_DELETE_REFLECTOR:?idList={0}", BuilderTestCaseUtil.encode(reflectorIdArray));
            RequestPostUtil.post(leasedLineTwampTest.getTargetDeviceOwnerId(), deleteReflectorTestUrl, RestForwardDefine.RestMethod.DELETE, null);
        } catch (ServiceException e) {
            LOGGER.error("delete reflector tests failed,reflectorId={}",leasedLineTwampTest.getReflectorId());
        }
    }
}
