/*
 * Polls the devices that own each TWAMP test for the state of its source test and its reflector,
 * and writes any changed state back to the database. There are two entry points:
 * checkerTestCasesStatus, which polls only the test ids listed as keys of the "twamptaskoperation"
 * cache hash, and initTawmpStatus, which init registers at startup and which polls every TWAMP
 * test. Both feed updateTwampStatus. It groups the tests by source-side and target-side owner id,
 * sends one GET per owner group, and gathers every changed test into a map keyed by test id.
 * mergeAllStatus then derives each test's overall status and updates the monitor resources and the
 * cache retry counter before each test is saved. The source pass must run before the target pass,
 * because the target pass reads the source status that the first pass may have just set.
 */
package com.misara.srv.ipleasedline.testcase.deploy.twamp.service.impl;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.task.asynctask.utils.InitUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseUpdateService;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TwampStatusInit;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.UpdateResService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.RequestPostUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.ReflectorStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * TWAMP测试状态更新服务
 */
@Service("twampUpdateService")
public class TwampUpdateServiceImpl implements TestCaseUpdateService, TwampStatusInit {
    private static final Logger LOGGER = LoggerFactory.getLogger(TwampUpdateServiceImpl.class);

    /**
     * Ceiling on the retry counter in the cache hash: dealTwampOperationCache deletes a test's
     * entry once its stored count is above this value.
     */
    private static final int MAX_RETRY_TIME = 10;

    /**
     * Initial capacity for lists whose final size is not known in advance; it only sizes the
     * backing array and does not limit how many elements can be added.
     */
    private static final int DEFAULT_INITIALCAPACITY = 10;

    /**
     * Lets the JSON round trip in getTwampTestsFromRedis and queryTwampTestsFromDB produce a typed
     * List of LeasedLineTwampTest rather than raw maps.
     */
    private static final TypeReference<List<LeasedLineTwampTest>> TWAMP_LIST_TYPE_REFERENCE = new TypeReference<List<LeasedLineTwampTest>>() {
    };

    /**
     * Passed to InitUtil.initTask in init together with the startup refresh task.
     */
    private static final int START_RETRY_INTERVAL = 120;

    /**
     * Supplies the TWAMP test rows for both query paths and saves the merged statuses.
     */
    @Autowired
    private TestCaseDao testCaseDao;

    /**
     * Receives every test whose status changed, so the monitor resource can follow the new status,
     * before the cache counter is adjusted.
     */
    @Autowired
    private UpdateResService updateResService;

    /**
     * Polling entry point, run on the "pollingTestCaseExecutor" executor when it is called through
     * the Spring proxy. It checks only the tests whose ids are cached, so an empty or unreadable
     * cache makes it return without contacting any device.
     */
    @Override
    @Async("pollingTestCaseExecutor")
    public void checkerTestCasesStatus() {
        // 获取twamp 测试数据列表
        List<LeasedLineTwampTest> leasedLineTwampTests = getTwampTestsFromRedis();
        if (CollectionUtils.isEmpty(leasedLineTwampTests)) {
            LOGGER.warn("Twamp test not exist in the DB");
            return;
        }
        // 获取到状态之后更新数据库
        updateTwampStatus(leasedLineTwampTests);
    }

    /**
     * @param leasedLineTwampTests leasedLineTwampTests
     */
    private void updateTwampStatus(List<LeasedLineTwampTest> leasedLineTwampTests) {
        // The source map and the target map hold the same test objects, so a status that one pass
        // sets on a test is seen by the other pass.
        Map<String, List<LeasedLineTwampTest>> srcTestMap = new HashMap<>(leasedLineTwampTests.size());
        Map<String, List<LeasedLineTwampTest>> targetTestMap = new HashMap<>(leasedLineTwampTests.size());
        // Keyed by test id, so a test that is changed by both passes, or by both owners, is saved
        // only once.
        Map<Long, LeasedLineTwampTest> updateTestCaseMap = new HashMap<>(leasedLineTwampTests.size());
        // 填充twampTest列表
        for (LeasedLineTwampTest testCase : leasedLineTwampTests) {
            // A test whose source and target share an owner id lands in the same key of both maps,
            // but it is still queried twice: once for its source test id and once for its
            // reflector id.
            fillTestListByOwnerId(srcTestMap, testCase, testCase.getSrcDeviceOwnerId());
            fillTestListByOwnerId(targetTestMap, testCase, testCase.getTargetDeviceOwnerId());
        }
        // 分批检查源端/目标端状态
        LOGGER.warn("srcTestMap: {}", JsonUtil.toJson(srcTestMap));
        // The source pass runs first; updateTargetStatus checks getSrcTestStatus when it decides
        // whether to mark a test RUNNING.
        batchCheckTestCaseStatus(srcTestMap, updateTestCaseMap, true);
        batchCheckTestCaseStatus(targetTestMap, updateTestCaseMap, false);
        // 如果是空数据直接返回
        if (MapUtils.isEmpty(updateTestCaseMap)) {
            LOGGER.warn("no need to update test status ");
            return;
        }
        // 更新状态
        batchUpdataTwampTestStatus(mergeAllStatus(updateTestCaseMap));
    }

    /**
     * Reads the pending-operation hash, whose keys are test ids and whose values are retry counts.
     * A ServiceException is logged, and the cache is then treated as empty, so that poll round
     * does nothing.
     */
    private List<LeasedLineTwampTest> getTwampTestsFromRedis() {
        Map<String, String> twampListCache = null;
        try {
           twampListCache =
                    DefaultCacheUtil.hGetAll("twamptaskoperation");
        } catch (ServiceException e) {
            LOGGER.error("GET twampListCache Task error ", e);
        }
        if (MapUtils.isEmpty(twampListCache)) {
            return Collections.emptyList();
        }
        LOGGER.warn("RedisConstant.TWAMPTASK_OPERATION date is {}.", JsonUtil.toJson(twampListCache));

        List<Long> ids = new ArrayList<>(DEFAULT_INITIALCAPACITY);
        // Each key must parse as a long; a non-numeric key throws NumberFormatException out of
        // this method and ends the poll.
        for (String id : twampListCache.keySet()) {
            ids.add(Long.parseLong(id));
        }
        // 查询缓存中记录的twamp测试
        Map<String, Object> queryMap = new HashMap<>(1);
        queryMap.put("testType", LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest.name());
        queryMap.put("ids", ids);
        List<TestCaseRsp> testCaseMaps = testCaseDao.getTestCaseListByMonitorModel(queryMap);
        if (CollectionUtils.isEmpty(testCaseMaps)) {
            return Collections.emptyList();
        }
        // 将map对象转成twamp对象，便于后续处理
        String testCaseJson = JsonUtil.toJson(testCaseMaps);

        List<LeasedLineTwampTest> leasedLineTwampTests = JsonUtil.fromJson(testCaseJson, TWAMP_LIST_TYPE_REFERENCE);
        if (CollectionUtils.isEmpty(leasedLineTwampTests)) {
            LOGGER.warn("TestCaseStatus leasedLineTwampTests is empty");
            return Collections.emptyList();
        }
        return leasedLineTwampTests;
    }


    /**
     * batchCheckTestCaseStatus
     *
     * @param testCaseMap             testCaseMap
     */
    private void batchCheckTestCaseStatus(Map<String, List<LeasedLineTwampTest>> testCaseMap,
            Map<Long, LeasedLineTwampTest> updateTestCaseMap, boolean isSourceEnd) {
        // Each owner id is queried separately, so a failure for one owner affects only the tests
        // in that owner's group.
        for (Map.Entry<String, List<LeasedLineTwampTest>> pairs : testCaseMap.entrySet()) {
            try {
                LOGGER.warn("pairs.getValue(): {}", JsonUtil.toJson(pairs.getValue()));
                // 更新源端状态
                if (isSourceEnd) {
                    checkTestCasesSourceEndStatus(pairs.getKey(), pairs.getValue(), updateTestCaseMap);
                } else {
                    // 更新目标端状态
                    checkTestCasesTargetEndStatus(pairs.getKey(), pairs.getValue(), updateTestCaseMap);
                }
            } catch (ServiceException e) {
                batchUpdateTestCasesStatusToUndeployed(pairs.getValue(), updateTestCaseMap);
                LOGGER.error("checkerSrcTestCaseStatus ServiceException. msg is : {}",
                        e.getMessage());
            }
        }
    }

    /**
     * @param twampTestCaseMap twampTestCaseMap
     * @param testCase         testCase
     * @param deviceOwnerId    deviceOwnerId
     */
    private void fillTestListByOwnerId(Map<String, List<LeasedLineTwampTest>> twampTestCaseMap,
            LeasedLineTwampTest testCase, String deviceOwnerId) {
        // Adds the test to the list under deviceOwnerId, creating the list on first use. A null
        // owner id is accepted as a HashMap key; generateUrl rejects it later, which marks that
        // group undeployed.
        if (twampTestCaseMap.containsKey(deviceOwnerId)) {
            twampTestCaseMap.get(deviceOwnerId).add(testCase);
        } else {
            List<LeasedLineTwampTest> list = new ArrayList<>(1);
            list.add(testCase);
            twampTestCaseMap.put(deviceOwnerId, list);
        }
    }

    /**
     * Asks the owner for the status of the source tests in one GET. Any unsuccessful forward
     * response marks every test in the group undeployed instead of checking them one by one.
     */
    private void checkTestCasesSourceEndStatus(String ownerId, List<LeasedLineTwampTest> leasedLineTwampTests,
            Map<Long, LeasedLineTwampTest> updateTestCaseMap) throws ServiceException {
        String url = generateUrl(ownerId, leasedLineTwampTests, true);
        // 发送请求，查询源端状态
        ForwardResponse rpcReturnInfo =
                RequestPostUtil.post(ownerId, url, RestForwardDefine.RestMethod.GET, null);
        // 请求不成功的话，打印日志并更新
        if (!ForwardResponseUtil.isSuccessMsg(rpcReturnInfo)) {
            LOGGER.error("checkerTestCasesSourceEndStatus update Twamp TestCase Status failed ");
            batchUpdateTestCasesStatusToUndeployed(leasedLineTwampTests, updateTestCaseMap);
            return;
        }
        LOGGER.warn("query TwampTestSrc rpcReturnInfo: {} rpcReturnInfo.msg: {}", JsonUtil.toJson(rpcReturnInfo),
                rpcReturnInfo.getMsg());
        // The response msg is a JSON object whose "responseContent" field holds the list of
        // per-test results, parsed here into TwampResponse.
        List<TwampResponse> returnData = TypeReferenceUtil
                .fromJson(JSON.parseObject(rpcReturnInfo.getMsg()).get("responseContent").toString(), List.class,
                        TwampResponse.class);
        LOGGER.warn("returnData:{}", JsonUtil.toJson(returnData));
        // 更新源端状态
        updateSrcStatus(leasedLineTwampTests, returnData, updateTestCaseMap);
    }

    /**
     * @param leasedLineTwampTests leasedLineTwampTests
     * @param returnData           returnData
     * @param updateTestCaseMap    updateTestCaseMap
     */
    private void updateSrcStatus(List<LeasedLineTwampTest> leasedLineTwampTests, List<TwampResponse> returnData,
            Map<Long, LeasedLineTwampTest> updateTestCaseMap) {
        // Indexes the device results by id; if two results share an id, the later one wins.
        Map<Long, TwampResponse> domainSourceTestCaseMap = new HashMap<>(leasedLineTwampTests.size());
        returnData.forEach(data1 -> domainSourceTestCaseMap.put(data1.getId(), data1));
        for (LeasedLineTwampTest leasedLineTwampTest : leasedLineTwampTests) {
            // 如果返回的结果中没有查询的data则更新状态为未下发
            if (!domainSourceTestCaseMap.keySet().contains(leasedLineTwampTest.getSrcTestId())) {
                updateTestCaseStatusToUndeployed(leasedLineTwampTest, updateTestCaseMap);
                continue;
            }
            TwampResponse data = domainSourceTestCaseMap.get(leasedLineTwampTest.getSrcTestId());
            // The device's status string must match a LeasedLineTestStatus constant name exactly;
            // any other value makes valueOf throw IllegalArgumentException, which the
            // ServiceException catch does not handle.
            LeasedLineTestStatus domainTestStatus = LeasedLineTestStatus.valueOf(data.getTestStatus());
            LOGGER.warn("before leasedLineTwampTest old Status {}, new Status {}, twampTestId is {}",
                    leasedLineTwampTest.getSrcTestStatus().name(), domainTestStatus.name(), leasedLineTwampTest.getId());

            // Only a real change is recorded, so a test whose source status is unchanged is not
            // saved by this pass.
            if (leasedLineTwampTest.getSrcTestStatus() != domainTestStatus) {
                LOGGER.warn("leasedLineTwampTest old Status {}, new Status {},  twampTestId is {}",
                        leasedLineTwampTest.getSrcTestStatus().name(), domainTestStatus.name(),
                        leasedLineTwampTest.getId());
                leasedLineTwampTest.setSrcTestStatus(domainTestStatus);
                updateTestCaseMap.put(leasedLineTwampTest.getId(), leasedLineTwampTest);
            }
        }
    }

    /**
     * 生成url
     *
     * @param ownerId             ownerId
     * @param leasedLineTwampTest leasedLineTwampTest
     * @return url
     */
    private String generateUrl(String ownerId, List<LeasedLineTwampTest> leasedLineTwampTest, boolean isSource)
            throws ServiceException {
        // A null or empty owner id or test list is refused with a ServiceException, which the
        // caller turns into an undeployed mark for the group.
        if (StringUtils.isEmpty(ownerId) || CollectionUtils.isEmpty(leasedLineTwampTest)) {
            LOGGER.error("checkerTestCasesStatus failed,param is null.");
            throw new ServiceException("checkerTestCasesStatus failed,param is null ");
        }
        // 生成查询源端还是目标端的url
        String twampStatus = isSource ? "TWAMP_GET_SRC_TESTS_STATUS:?ownerId={0}&idArray={1}"
                : "TWAMP_GET_REFLECTOR_STATUS:?ownerId={0}&idLstJson={1}";
        // 填充参数数组
        List<Long> idList = new ArrayList<>(leasedLineTwampTest.size());
        if (isSource) {
            leasedLineTwampTest.forEach(twampTest -> idList.add(twampTest.getSrcTestId()));
        } else {
            leasedLineTwampTest.forEach(twampTest -> idList.add(twampTest.getReflectorId()));
        }
        // 待查询数据转义
        String idListEncode = null;
        try {
            // The list's toString form is encoded. For ids 11 and 12, "[11, 12]" becomes
            // "%5B11%2C+12%5D", since URLEncoder writes a space as '+'. UTF-8 is a charset that
            // every Java platform must support, so the catch is not reached in practice.
            idListEncode = URLEncoder.encode(idList.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("UnsupportedEncodingException idListEncode");
        }
        // Both arguments are strings, so MessageFormat fills {0} and {1} with no number
        // formatting; the template contains no single quotes that MessageFormat would treat as
        // escapes.
        return MessageFormat.format(twampStatus, ownerId, idListEncode);
    }

    /**
     * checkerTestCasesTargetEndStatus
     *
     * @param ownerId             ownerId
     * @param leasedLineTwampTest leasedLineTwampTest
     * @param updateTestCaseMap   updateTestCaseMap
     * @throws ServiceException ServiceException
     */
    private void checkTestCasesTargetEndStatus(String ownerId, List<LeasedLineTwampTest> leasedLineTwampTest,
            Map<Long, LeasedLineTwampTest> updateTestCaseMap) throws ServiceException {
        // Mirrors the source check, but for reflector ids. The response is parsed as a list of
        // maps instead of a typed model, and the maps are read by key in updateTargetStatus.
        String url = generateUrl(ownerId, leasedLineTwampTest, false);
        // 发送请求，查询目标端状态
        ForwardResponse rpcReturnInfo =
                RequestPostUtil.post(ownerId, url, RestForwardDefine.RestMethod.GET, null);

        // 请求不成功的话，打印日志并更新为未下发
        if (!ForwardResponseUtil.isSuccessMsg(rpcReturnInfo)) {
            LOGGER.error("checkerTestCasesTargetEndStatus update Twamp TestCase Status failed ");
            batchUpdateTestCasesStatusToUndeployed(leasedLineTwampTest, updateTestCaseMap);
            return;
        }
        LOGGER.warn("query TwampTestTarget rpcReturnInfo: {} .", JsonUtil.toJson(rpcReturnInfo));
        // 目标端返回的结果是List<Map>,供后续匹配
        List<Map<String, String>> returnData = TypeReferenceUtil
                .fromJson(JSON.parseObject(rpcReturnInfo.getMsg()).get("responseContent").toString(), List.class,
                        Map.class);
        // 更新目标端状态
        updateTargetStatus(leasedLineTwampTest, returnData, updateTestCaseMap);
        LOGGER.warn("update TwampTest status successfully.");
    }

    /**
     * @param leasedLineTwampTests leasedLineTwampTests
     * @param returnData           returnData
     * @param updateTestCaseMap    updateTestCaseMap
     */
    private void updateTargetStatus(List<LeasedLineTwampTest> leasedLineTwampTests,
            List<Map<String, String>> returnData, Map<Long, LeasedLineTwampTest> updateTestCaseMap) {
        // A returned id may arrive as a number rather than a string, so it goes through
        // String.valueOf before parseLong; an id that is missing or non-numeric throws
        // NumberFormatException.
        Map<Long, Map<String, String>> domainReflectorsMap = new HashMap<>(leasedLineTwampTests.size());
        for (Map<String, String> data : returnData) {
            domainReflectorsMap.put(Long.parseLong(String.valueOf(data.get("id"))), data);
        }
        // 循环判断是否需要更新
        for (LeasedLineTwampTest leasedLineTwampTest : leasedLineTwampTests) {
            // A reflector that the device did not return marks the whole test undeployed,
            // including a source status that the first pass may have just set.
            if (!domainReflectorsMap.keySet().contains(leasedLineTwampTest.getReflectorId())) {
                updateTestCaseStatusToUndeployed(leasedLineTwampTest, updateTestCaseMap);
                continue;
            }
            Map<String, String> data = domainReflectorsMap.get(leasedLineTwampTest.getReflectorId());
            // Only a deployStatus of exactly "error" counts as undeployed. Any other value, and
            // also an absent key, is treated as RUNNING.
            ReflectorStatus domainReflectorStatus =
                    "error".equals(data.get("deployStatus")) ? ReflectorStatus.UNDEPLOYED : ReflectorStatus.RUNNING;
            if (leasedLineTwampTest.getReflectorStatus() != domainReflectorStatus) {
                LOGGER.warn("leasedLineTwampTest old Status {}, new Status {}, twampTestId is {}",
                        leasedLineTwampTest.getReflectorStatus().name(), domainReflectorStatus.name(),
                        leasedLineTwampTest.getId());
                leasedLineTwampTest.setReflectorStatus(domainReflectorStatus);
                updateTestCaseMap.put(leasedLineTwampTest.getId(), leasedLineTwampTest);
            }
            // Once both ends are RUNNING, the test is queued even if neither status changed in
            // this round. mergeAllStatus then sets the same overall status again from the source
            // status.
            if (leasedLineTwampTest.getReflectorStatus() == ReflectorStatus.RUNNING
                    && leasedLineTwampTest.getSrcTestStatus() == LeasedLineTestStatus.RUNNING) {
                LOGGER.warn("leasedLineTwampTest old Status {}, new Status {},  twampTestId is {}",
                        leasedLineTwampTest.getReflectorStatus().name(), domainReflectorStatus.name(),
                        leasedLineTwampTest.getId());
                leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.RUNNING);
                updateTestCaseMap.put(leasedLineTwampTest.getId(), leasedLineTwampTest);
            }
        }
    }


    /**
     * @param leasedLineTwampTests leasedLineTwampTests
     */
    private void batchUpdataTwampTestStatus(List<LeasedLineTwampTest> leasedLineTwampTests) {
        // An empty list cannot reach this point from updateTwampStatus, which returns earlier; the
        // guard covers any other caller.
        if (CollectionUtils.isEmpty(leasedLineTwampTests)) {
            LOGGER.error("leasedLineTwampTests is empty,save TwampTest and TwampTestExt failed.");
            return;
        }
        // Each test is saved with its own DAO call, so one test saved here stays saved even if a
        // later one fails.
        for (LeasedLineTwampTest leasedLineTwampTest : leasedLineTwampTests) {
            testCaseDao.updateTwampTestCaseAllStatus(leasedLineTwampTest);
        }
        LOGGER.warn("batchUpdateTwampTestCaseStatus successfully.");
    }

    /**
     * mergeAllStatus
     *
     * @param updateTestCaseMap updateTestCaseMap
     * @return List
     */
    private List<LeasedLineTwampTest> mergeAllStatus(Map<Long, LeasedLineTwampTest> updateTestCaseMap) {
        List<LeasedLineTwampTest> updateTestCaseList = new ArrayList<>(DEFAULT_INITIALCAPACITY);
        // Overall status rule: while the reflector is RUNNING, the test takes the source status;
        // otherwise it is UNDEPLOYED. For example, reflector RUNNING with source STOPPED gives
        // STOPPED, and reflector UNDEPLOYED with source RUNNING gives UNDEPLOYED.
        for (LeasedLineTwampTest testCase : updateTestCaseMap.values()) {
            if (ReflectorStatus.RUNNING.equals(testCase.getReflectorStatus())) {
                testCase.setTestStatus(testCase.getSrcTestStatus());
            } else {
                testCase.setTestStatus(LeasedLineTestStatus.UNDEPLOYED);
            }
            // The test is added before the resource and cache updates, so it is still saved to the
            // database even when those updates throw.
            updateTestCaseList.add(testCase);
            try {
                // Both calls share one try block, so a failed resource update also skips the cache
                // counter handling for that test in this round.
                updateResService.updateMonitorRes(testCase);
                dealTwampOperationCache(testCase);
            } catch (ServiceException e) {
                // 更新资源失败时仅记录日志
                LOGGER.error("updateSegmentOrConnectionMonitor exception ", e);
            }
        }
        return updateTestCaseList;
    }

    /**
     * @param testCase testCase
     * @throws ServiceException ServiceException
     */
    private void dealTwampOperationCache(LeasedLineTwampTest testCase) throws ServiceException {
        // The stored value is the retry count for this test id. A missing entry means the test is
        // no longer pending, so nothing is changed.
        String retryCount = DefaultCacheUtil
                .hGet("twamptaskoperation", String.valueOf(testCase.getId()));
        // 如果缓存为空则直接返回
        if (StringUtils.isEmpty(retryCount)) {
            LOGGER.warn("testCase not exist anymore.id is {}. leasedlineName is {}.", testCase.getId(),
                    testCase.getLeasedLineName());
            return;
        }
        // 更新为运行或者暂停则直接删除缓存，否则重试
        if (testCase.getTestStatus().equals(LeasedLineTestStatus.RUNNING) || testCase.getTestStatus()
                .equals(LeasedLineTestStatus.STOPPED)) {
            DefaultCacheUtil.hDel("twamptaskoperation", String.valueOf(testCase.getId()));
        } else {
            // The count must be an integer string, or parseInt throws NumberFormatException. For
            // example, "10" is not above MAX_RETRY_TIME and becomes "11"; on the next round 11 is
            // above it, so the entry is deleted.
            int retryTime = Integer.parseInt(retryCount);
            if (retryTime > MAX_RETRY_TIME) {
                DefaultCacheUtil.hDel("twamptaskoperation", String.valueOf(testCase.getId()));
                LOGGER
                        .warn("Polling twampTestStatus over 10 times. id is {}. leasedlineName is {}.", testCase.getId(),
                                testCase.getLeasedLineName());
                return;
            }
            DefaultCacheUtil.hSet("twamptaskoperation", String.valueOf(testCase.getId()),
                    String.valueOf(++retryTime));
        }
    }

    /**
     * batchUpdateTestCasesStatusToUndeployed
     *
     * @param leasedLineTwampTests leasedLineTwampTests
     * @param updateTestCaseMap    updateTestCaseMap
     */
    private void batchUpdateTestCasesStatusToUndeployed(List<LeasedLineTwampTest> leasedLineTwampTests,
            Map<Long, LeasedLineTwampTest> updateTestCaseMap) {
        // Marks every test in the group by applying the single-test rule below to each one.
        for (LeasedLineTwampTest leasedLineTwampTest : leasedLineTwampTests) {
            updateTestCaseStatusToUndeployed(leasedLineTwampTest, updateTestCaseMap);
        }
    }

    /**
     * updateTestCaseStatusToUndeployed
     *
     * @param leasedLineTwampTest leasedLineTwampTest
     * @param updateTestCaseMap   updateTestCaseMap
     */
    private void updateTestCaseStatusToUndeployed(LeasedLineTwampTest leasedLineTwampTest,
            Map<Long, LeasedLineTwampTest> updateTestCaseMap) {
        // All three statuses are reset together, so mergeAllStatus, which sees a reflector that is
        // not RUNNING, also ends with UNDEPLOYED.
        leasedLineTwampTest.setReflectorStatus(ReflectorStatus.UNDEPLOYED);
        leasedLineTwampTest.setSrcTestStatus(LeasedLineTestStatus.UNDEPLOYED);
        leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.UNDEPLOYED);
        updateTestCaseMap.put(leasedLineTwampTest.getId(), leasedLineTwampTest);
    }

    /**
     * queryTwampTestsFromDB
     *
     * @return List
     */
    private List<LeasedLineTwampTest> queryTwampTestsFromDB() {
        // Unlike getTwampTestsFromRedis, this query is limited only by test type, so every stored
        // TWAMP test is loaded whether or not it is cached.
        Map<String, Object> queryMap = new HashMap<>(1);
        queryMap.put("testType",LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest.name());
        List<Map<String, Object>> testCaseMaps = testCaseDao.getAllTestCaseListByTestType(queryMap);
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(testCaseMaps)) {
            return Collections.emptyList();
        }
        // 将map对象转成twamp对象，便于后续处理
        String testCaseJson = JsonUtil.toJson(testCaseMaps);
        // Uses the same JSON round trip as the cached path, to map the row maps onto
        // LeasedLineTwampTest.
        List<LeasedLineTwampTest> leasedLineTwampTests = JsonUtil.fromJson(testCaseJson, TWAMP_LIST_TYPE_REFERENCE);
        if (org.apache.commons.collections4.CollectionUtils.isEmpty(leasedLineTwampTests)) {
            LOGGER.warn("TestCaseStatus leasedLineTwampTests is empty");
            return Collections.emptyList();
        }
        return leasedLineTwampTests;
    }

    /**
     * 初始化
     */
    @PostConstruct
    public void init() {
        // 启动刷新twamp状态的任务
        LOGGER.warn("[CommonInfo]: RefreshTwampStatus ");
        // Registers initTawmpStatus under the name "RefreshTwampStatus" with START_RETRY_INTERVAL,
        // so the full refresh is started from bean initialisation instead of being called
        // directly.
        InitUtil.initTask("RefreshTwampStatus",START_RETRY_INTERVAL, this::initTawmpStatus);

    }

    /**
     * Full refresh over every TWAMP test in the database. It shares updateTwampStatus with the
     * polling path, so it also adjusts cache retry counts for any changed test that still has a
     * cache entry.
     */
    @Override
    public void initTawmpStatus() {
        // 获取twamp 测试数据列表
        List<LeasedLineTwampTest> leasedLineTwampTests = queryTwampTestsFromDB();
        if (CollectionUtils.isEmpty(leasedLineTwampTests)) {
            LOGGER.warn("[initTawmpStatus]Twamp test not exist in the DB");
            return;
        }
        // 获取到状态之后更新数据库
        updateTwampStatus(leasedLineTwampTests);
        LOGGER.warn("[CommonInfo]: RefreshTwampStatus over");
    }
}
