/*
 * Polls the Redis hash "taskoperation" for pending Y.1731 task operations and fetches each task's
 * result from its owner domain. Once a task has finished, its test ids are split into succeeded
 * and failed, and the matching status transitions are written to the database. For CREATE, each
 * successful pseudowire result also writes its source test id and UUID, its monitor resources and
 * an inventory FDN. A hash entry stays in place while its result is unavailable or unfinished, and
 * it is written back when the operation has no status mapping. It is deleted once the operation is
 * handled or when its id list is empty.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InnerMsg;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.utils.PerfDataSourceTypeUtils;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractY1731;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.inf.TestCaseUpdateService;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.TaskOperationCache;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.PwInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.ResOperResult;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseInvUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("y1731UpdateService")
public class Y1731UpdateServiceImpl extends AbstractY1731 implements TestCaseUpdateService {

    private static final Logger LOGGER = LoggerFactory.getLogger(Y1731UpdateServiceImpl.class);

    /**
     * This key holds the test id list in both the task query map and the status-update map.
     */
    private static final String IDS = "ids";

    @Override
    @Async("pollingTestCaseExecutor")
    public void checkerTestCasesStatus() throws ServiceException {
        //DB数据交换使用Redis进行
        // 1. 从redis中获取任务
        Set<String> pwMonitorTaskKeys = DefaultCacheUtil.hKeys("taskoperation");
        if (CollectionUtils.isEmpty(pwMonitorTaskKeys)) {
            LOGGER.info("Y1731 redis task operation is empty");
            return;
        }

        LOGGER.warn("redis content is {}", JsonUtil.toJson(pwMonitorTaskKeys));

        // 2. 获取Pw 1731任务执行结果：成功？失败？
        for (Iterator<String> it = pwMonitorTaskKeys.iterator(); it.hasNext(); ) {
            String pwMonitorTaskKey = it.next();
            String taskOperationCacheStr = DefaultCacheUtil.hGet("taskoperation", pwMonitorTaskKey);
            TaskOperationCache taskOperationCache = TypeReferenceUtil.fromJson(taskOperationCacheStr, TaskOperationCache.class);

            // The owner id picks the domain URL that fetchTaskResult queries.
            String srcDeviceOwnerId = taskOperationCache.getSrcDeviceOwnerId();

            // get result by task key and owner id
            ResOperResult<PwInfo> result = fetchTaskResult(pwMonitorTaskKey, srcDeviceOwnerId);

            LOGGER.warn("[Get Fetch Task]fetch task result is {}", JsonUtil.toJson(result));

            // A null result, whether from an RPC error, a non-success reply or a null body, keeps
            // the task in Redis so it is queried again on the next poll.
            if (result == null) {
                LOGGER.warn("[PwTask] pwTask result not available, query again next time");
                continue;
            }

            if (!result.isFinish()) {// 执行结果未获取完整，下次查询
                LOGGER.warn("[PwTask] pwTask not finish");
                continue;
            }

            // 3. 区分成功和失败的测试用例
            //所有1731测试用例IDs
            List<Long> ids = taskOperationCache.getIds();

            List<Long> failedIds = new ArrayList<>();

            // A finished task with no ids has nothing to update, so its entry is dropped without
            // any database write.
            if (CollectionUtils.isEmpty(ids)) {
                DefaultCacheUtil.hDel("taskoperation", pwMonitorTaskKey);
                continue;
            }

            Map<String, Object> queryMap = taskOperationCache.getQryMap();
            queryMap.put(IDS, JsonUtil.toJson(ids));

            // 4. 依据任务结果更新所有1731测试用例的状态
            if (updateTestcaseStatus(ids, failedIds, taskOperationCache, result)) {
                DefaultCacheUtil.hDel("taskoperation", pwMonitorTaskKey);
                it.remove();
            } else {
                DefaultCacheUtil.hSet("taskoperation", pwMonitorTaskKey, JsonUtil.toJson(taskOperationCache));
            }

            // By this point filterResult has removed the failed ids, so ids lists only the
            // successes.
            LOGGER.warn("operate success testCase ids = {},operate failed testCase ids = {}", ids, failedIds);
        }
    }

    private boolean updateTestcaseStatus(List<Long> ids, List<Long> failedIds, TaskOperationCache taskOperationCache, ResOperResult<PwInfo> result) {
        Map<PwInfo, OperationResult> resultMap = new HashMap<>();
        // The results are keyed by PwInfo, so a later pair with an equal PwInfo overwrites an
        // earlier one.
        result.getResObjResults().forEach(k -> {
            resultMap.put(k.getFirst(), k.getSecond());
        });
        // The operation is converted by enum name. valueOf throws IllegalArgumentException if that
        // name does not exist in TestCaseOperation.
        TestCaseOperation operate = TestCaseOperation.valueOf(taskOperationCache.getOperate().name());
        String subsectionId = taskOperationCache.getSubsectionId();

        LOGGER.warn("resultMap is {}, subsectionId is {}", JsonUtil.toJson(resultMap), subsectionId);

        Map<PwInfo, Long> pwInfoIdMap = new HashMap<>(10);
        // The cache stores PwInfo keys as JSON strings. They are parsed back so they can be looked
        // up against the result keys, and putIfAbsent keeps the first id when two strings parse to
        // equal PwInfo values.
        taskOperationCache.getPwInfoToId().forEach((key, value) ->
        {
            pwInfoIdMap.putIfAbsent(JsonUtil.fromJson(key, PwInfo.class), value);
        });

        // After this call, resultMap holds only successful entries and failedIds holds the rest.
        filterResult(ids, failedIds, resultMap, pwInfoIdMap);

        // Status table for success and failure: CREATE gives RUNNING or DEPLOY_FAILED, START gives
        // RUNNING or stays STOPPED, and STOP gives STOPPED or stays RUNNING. DELETE only logs.
        if (TestCaseOperation.CREATE.equals(operate)) {

            loopResultMapWhenCrt(pwInfoIdMap, resultMap, subsectionId);

            updateOperation(ids, LeasedLineTestStatus.RUNNING, failedIds, LeasedLineTestStatus.DEPLOY_FAILED);
            return true;
        } else if (TestCaseOperation.START.equals(operate)) {

            updateOperation(ids, LeasedLineTestStatus.RUNNING, failedIds, LeasedLineTestStatus.STOPPED);
            return true;
        } else if (TestCaseOperation.STOP.equals(operate)) {

            updateOperation(ids, LeasedLineTestStatus.STOPPED, failedIds, LeasedLineTestStatus.RUNNING);
            return true;
        } else if (TestCaseOperation.DELETE.equals(operate)) {
            LOGGER.warn("delete the testcase list is {}, failed list is {}", JsonUtil.toJson(ids), JsonUtil.toJson(failedIds));
            return true;
        } else {
            LOGGER.error("operate success testCase ids = {},operate failed testCase ids = {}, operation is {}", ids, failedIds, operate);
            return false;
        }
    }

    /**
     * Each list is written only when it is non-empty, so a task with no failures issues a single
     * batch update.
     */
    private void updateOperation(List<Long> ids, LeasedLineTestStatus testStatus, List<Long> failedIds, LeasedLineTestStatus failedStatus) {
        if (!CollectionUtils.isEmpty(ids)) {
            updateTestsStatus(ids, testStatus);
        }
        if (!CollectionUtils.isEmpty(failedIds)) {
            updateTestsStatus(failedIds, failedStatus);
        }
    }

    /**
     * Moves the test id of every null or unsuccessful result from ids to failedIds and drops that
     * entry from resultMap. For example, with ids [1, 2], a success for A and a failure for B,
     * where B maps to 2, the result is ids [1], failedIds [2] and resultMap {A}. Because testId is
     * a Long, ids.remove(testId) removes by value, not by index.
     */
    private void filterResult(List<Long> ids, List<Long> failedIds, Map<PwInfo, OperationResult> resultMap, Map<PwInfo, Long> pwInfoIdMap) {
        /*
            根据resultMap，拆分ids和failedIds
         */
        resultMap.entrySet().removeIf(entry -> {
            if (entry.getValue() != null && entry.getValue().getSuccess()) {
                return false;
            } else {
                LOGGER.error("result is fail. PwInfo: {}, operationResult: {}", JsonUtil.toJson(entry.getKey()), JsonUtil.toJson(entry.getValue()));
                Long testId = pwInfoIdMap.get(entry.getKey());
                failedIds.add(testId);
                ids.remove(testId);
                return true;
            }
        });
    }

    /**
     * The result request is wrapped in an InnerMsg whose inner GET targets the path carrying the
     * task id. The forward proxy then posts it to the owner's "get_testcase_result_url".
     */
    private ResOperResult<PwInfo> fetchTaskResult(String taskId, String ownerId) {
        String url = DomainUrlUtils.getUrlByOwnerId(ownerId, "get_testcase_result_url");
        String postUrl = MessageFormat.format("Y1731_OPERATE_RESULT:/{0}", taskId);
        InnerMsg innerMsg = new InnerMsg();
        innerMsg.setUrl(postUrl);
        innerMsg.setMethod(RestForwardDefine.RestMethod.GET.name());
        innerMsg.setFormat(RestForwardDefine.ContentFormat.JSON.getValue());

        ForwardResponse rpcReturnInfo = null;

        try {
            rpcReturnInfo = RestForwardProxy.post(ownerId, url, new ForwardRequest(JsonUtil.toJson(innerMsg)));
            LOGGER.warn("fetch raw  task rpc return info is {}", JsonUtil.toJson(rpcReturnInfo));
        } catch (ServiceException e) {
            LOGGER.error("get Y1731 testCase operation result failed", e);
            return null;
        }
        if (!ForwardResponseUtil.isSuccessMsg(rpcReturnInfo)) {
            return null;
        }

        // The reply message is parsed as JSON, and its "responseContent" field is converted to a
        // ResOperResult typed with PwInfo.
        String response = JSON.parseObject(rpcReturnInfo.getMsg()).get("responseContent").toString();

        return TypeReferenceUtil.fromJson(response, ResOperResult.class, PwInfo.class);
    }

    /**
     * Handles only the PwInfo entries left after filterResult. Each one writes a partial test row
     * holding the id, source test id, domain UUID and status. The full test case is then reloaded
     * by id and its subsection and inventory data are updated.
     */
    private void loopResultMapWhenCrt(Map<PwInfo, Long> pwInfoIdMap, Map<PwInfo, OperationResult> resultMap, String subsectionId) {
        for (Map.Entry<PwInfo, OperationResult> entry : resultMap.entrySet()) {
            PwInfo pwInfo = entry.getKey();
            OperationResult operationResult = entry.getValue();
            Long id = pwInfoIdMap.get(pwInfo);

            String srcTestId = pwInfo.getDsrcResID();
            // A result without a source resource id has nothing to store, so that pseudowire gets
            // no row, monitor or inventory update.
            if (StringUtils.isEmpty(srcTestId)) {
                continue;
            }
            LeasedLineY1731Test y1731TestCase = new LeasedLineY1731Test();
            y1731TestCase.setId(id);
            y1731TestCase.setSrcTestId(srcTestId);
            y1731TestCase.setDomainSrcTestUuid(pwInfo.getUuid());
            if (operationResult.getSuccess()) {
                y1731TestCase.setTestStatus(LeasedLineTestStatus.RUNNING);
            } else {
                y1731TestCase.setTestStatus(LeasedLineTestStatus.DEPLOY_FAILED);
            }
            testCaseDao.updateY1731TestCase(y1731TestCase);

            LOGGER.warn("TEST UPDATE 1731 {}", JsonUtil.toJson(y1731TestCase));

            Map<String, Object> paramMap = new HashMap<>(2);
            paramMap.put("id", id);
            paramMap.put("testType", "Y1731Test");

            List<TestCaseRsp> testCaseMaps = testCaseDao.getTestCaseListByMonitorModel(paramMap);

            updateIdAndStatus(subsectionId, pwInfo, testCaseMaps);
        }
    }

    private void updateIdAndStatus(String subsectionId, PwInfo pwInfo, List<TestCaseRsp> testCaseMaps) {
        // The two try blocks are separate, so a failure in the resource updates does not stop the
        // FDN update, and the reverse holds too.
        for (TestCaseRsp m : testCaseMaps) {
            String testCaseJson = JsonUtil.toJson(m);
            // A JSON round trip converts the TestCaseRsp into a LeasedLineY1731Test.
            LeasedLineY1731Test leasedLineY1731Test = JsonUtil.fromJson(testCaseJson, LeasedLineY1731Test.class);
            try {
                leasedLineY1731Test.setSubsectionId(subsectionId);
                leasedLineY1731Test.setDomainSrcTestUuid(pwInfo.getUuid());
                updateResService.updateConnectionOrSegmentDomainUuidModel(leasedLineY1731Test);
                updateResService.updateMonitorRes(leasedLineY1731Test);
            } catch (ServiceException e) {
                LOGGER.error("update Y1731Test ServiceException.", e);
            }
            try {
                String pwPerfDataId = getPwPerfDataId(leasedLineY1731Test, pwInfo);
                updateFDN(LeasedlineResType.TESTCASESUBSECTION, subsectionId, pwPerfDataId);
            } catch (ServiceException e) {
                LOGGER.error("update y1731 FDN error", e);
            }
        }
    }

    /**
     * The owner id is required, and when it is empty the ServiceException is caught and logged by
     * the caller. KAFKA sources use the domain UUID, which the caller has just set from pwInfo.
     * Every other source uses DsrcResID as a string.
     */
    private String getPwPerfDataId(LeasedLineY1731Test leasedLineY1731Test, PwInfo pwInfo) throws ServiceException {
        if (StringUtils.isEmpty(leasedLineY1731Test.getSrcDeviceOwnerId())) {
            throw new ServiceException("srcDeviceOwnerId is empty for Y1731");
        }

        PerfDataSourceType perfDataSourceType = PerfDataSourceTypeUtils.getDataType(leasedLineY1731Test.getSrcDeviceOwnerId());

        if (perfDataSourceType == PerfDataSourceType.KAFKA){
            return leasedLineY1731Test.getDomainSrcTestUuid();
        }

        return String.valueOf(pwInfo.getDsrcResID());
    }

    private void updateFDN(LeasedlineResType resType, String subsectionId, String dsrcResID) throws ServiceException {

        // This builds the single-entry shape {resType: {subsectionId: dsrcResID}} that
        // updateInvDsrcResId takes.
        Map<LeasedlineResType, Map<String, String>> invTypeAndIdMap = new HashedMap(1);
        invTypeAndIdMap.put(resType, new HashedMap(1));
        invTypeAndIdMap.get(resType).put(subsectionId, dsrcResID);
        TestCaseInvUtils.updateInvDsrcResId(invTypeAndIdMap);
    }

    private void updateTestsStatus(List<Long> ids, LeasedLineTestStatus status) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        // The same map serves both the read below and the batch update. The rows are read before
        // the new status is written.
        Map<String, Object> idMap = new HashMap<>();
        idMap.put("testType", "Y1731Test");
        idMap.put(IDS, ids);
        //由于testStatus存的是ordinal!!!!, 所以需要传进去ordinal!!!
        idMap.put("testStatus", status.ordinal());
        // The query result goes through JSON to become a typed LeasedLineY1731Test list for
        // updateTestRunStatus.
        String testsJson = JsonUtil.toJson(testCaseDao.getTestCaseListByMonitorModel(idMap));
        List<LeasedLineY1731Test> tests = TypeReferenceUtil.fromJson(testsJson, List.class, LeasedLineY1731Test.class);

        testCaseDao.batchUpdateY1731TestCaseStatus(idMap);
        updateTestRunStatus(false, null, tests, status);
    }
}
