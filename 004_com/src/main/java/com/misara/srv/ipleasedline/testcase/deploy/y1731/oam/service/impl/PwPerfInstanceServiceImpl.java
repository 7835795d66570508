/*
 * Creates and operates Y.1731 PW or EVI performance-monitor tasks on a device by posting JSON
 * messages through the southbound forward proxy, and stores each task id the device returns as a
 * key in the "taskoperation" cache hash, mapped to a serialized TaskOperationCache.
 * createPwPerformanceMonitorInstance builds one PwInfo from a test, obtains a task id through
 * createPWInstanceByIPMisara and caches the creation context under it.
 * operatePwPerformanceMonitorInstance sends start, stop or delete for a batch of tests and caches
 * the context under the task id in the reply. Both paths read the collection period in minutes
 * from ParamMgrService and send it in seconds inside the inner URL.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InnerMsg;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardProxy;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.TaskOperationCache;
import com.misara.srv.ipleasedline.testcase.deploy.utils.PwUtil;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.PwInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf.PwPerfInstanceService;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.prepare.model.SegmentVpnType;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;
import com.misara.srv.ipleasedline.testcase.utils.DomainUrlUtils;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PwPerfInstanceServiceImpl implements PwPerfInstanceService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PwPerfInstanceServiceImpl.class);

    @Autowired
    private ParamMgrService paramMgrService;

    /**
     * 创建PW性能任务
     * @param ownerId
     * @param pwsReq
     * @param retInfo
     * @return
     */
    @Override
    public long createPWInstanceByIPMisara(String ownerId, String pwsReq, RetInfo retInfo) {
        LOGGER.warn("createPWInstanceByIPMisara create 1731test");
        LOGGER.warn("TEST INSTANCE PW MESSAGE", pwsReq);

        // A null or empty period makes the method return 0, which
        // createPwPerformanceMonitorInstance treats as a failed creation.
        String periodStr = paramMgrService.queryPeriod();
        if (org.springframework.util.StringUtils.isEmpty(periodStr)) {
            return 0L;
        }

        // Converts minutes to seconds; a configured "5" gives 300, so the inner URL becomes
        // "Y1731_ADD_PERF_INSTANCE:/300".
        int period =  Integer.parseInt(periodStr) * 60;
        LOGGER.warn("[createPWInstanceByIPMisara]collection period = {}s", period);
        // The period goes into the inner URL path; it is passed as a plain string so that no
        // locale grouping separator such as "1,200" appears.
        String innerUrl = MessageFormat.format("Y1731_ADD_PERF_INSTANCE:/{0}", String.valueOf(period));
        // The target URL is looked up per owner and per HTTP method type, here POST.
        String url = DomainUrlUtils.getTestCaseUrlByOwnerIdAndMethodType(ownerId,
                RestForwardDefine.RestMethod.POST.name());
        InnerMsg innerMsg = new InnerMsg();
        innerMsg.setUrl(innerUrl);
        innerMsg.setPayload(pwsReq);
        // A null result means the proxy threw a ServiceException, which callDriverInf has already
        // logged.
        ForwardResponse forwardResponse = callDriverInf(ownerId, url, innerMsg);
        if (forwardResponse == null) {
            LOGGER.error("forwardResponse is null");
            return 0L;
        }
        LOGGER.warn("rpcReturnInfo: {}", JSON.toJSONString(forwardResponse));
        // The device message is copied into retInfo before the success check, so the caller sees
        // it on failure as well as on success.
        retInfo.setErrorMsg(forwardResponse.getMsg());
        // A reply counts as a failure when it is not a success message or carries an empty
        // message; 0 signals the failure.
        if (!ForwardResponseUtil.isSuccessMsg(forwardResponse) || StringUtils.isEmpty(forwardResponse.getMsg())) {
            LOGGER.error("ownerId is {}, url is {}, methodType is {}, req is {}. Failed!", ownerId, url,
                    RestForwardDefine.RestMethod.POST.name(), pwsReq);
            return 0L;
        }
        // The task id is read from the "responseContent" field of the JSON message, so a message
        // of {"responseContent":"123"} yields 123.
        String taskId = JSON.parseObject(forwardResponse.getMsg()).get("responseContent").toString();
        return Long.parseLong(taskId);
    }

    @Override
    public void operatePwPerformanceMonitorInstance(TaskOperationCache taskOperationCache, List<LeasedLineY1731Test> validTests)
            throws ServiceException {
        // getOperate() must be non-null because name() is called on it.
        LOGGER.warn("{} y1731test", taskOperationCache.getOperate().name());
        InnerMsg driveMsg = new InnerMsg();
        // The payload is the JSON list of PwInfo objects that PwUtil builds from all the valid
        // tests.
        driveMsg.setPayload(JsonUtil.toJson(PwUtil.getPwInfos(validTests)));

        String periodStr = paramMgrService.queryPeriod();

        // Only null ends the method early; an empty string reaches Integer.parseInt, which throws
        // NumberFormatException.
        if (periodStr == null) {
            LOGGER.error("queryPeriod returns null!");

            return;
        }
        int period =  Integer.parseInt(periodStr) * 60;
        LOGGER.warn("[operateY1731TestCase]collection period = {}s.", period);
        String postUrl = generatePostUrl(taskOperationCache.getOperate(), period);
        driveMsg.setUrl(postUrl);
        // Unlike the create path, this URL comes from the owner's "modify_testcase_url" setting.
        String url = DomainUrlUtils.getUrlByOwnerId(taskOperationCache.getSrcDeviceOwnerId(),
                "modify_testcase_url");
        ForwardResponse rpcReturnInfo = callDriverInf(taskOperationCache.getSrcDeviceOwnerId(), url, driveMsg);
        LOGGER.warn("pw instance operation return info {}", JsonUtil.toJson(rpcReturnInfo));
        // The cache is written only when the reply is a success message.
        saveTaskCache(rpcReturnInfo, taskOperationCache);
    }

    /**
     * 创建PW性能监控任务
     * @param test
     * @param retInfo
     * @return
     */
    @Override
    public boolean createPwPerformanceMonitorInstance(LeasedLineY1731Test test, RetInfo retInfo) {
        // This query map is stored with the cached task context.
        Map<String, Object> qryMap = new HashMap<>(1);
        qryMap.put("testType", "Y1731Test");
        String ownerId = test.getSrcDeviceOwnerId();
        String devUUID = test.getSrcDeviceUuid();
        PwInfo pw = new PwInfo();
        // An EVPN service detail type selects resource type "EVI"; every other type selects "PW".
        pw.setResType(SegmentVpnType.EVPN.name().equals(test.getServiceDetailType()) ? "EVI" : "PW");
        LOGGER.warn("TEST CREATE PW SRCID ", test.getSrcTestId());
        pw.getKeyVals().put("l2VcId", test.getSrcVcid());
        pw.getKeyVals().put("eviName", test.getSrcEviName());
        pw.getKeyVals().put("iTestID", test.getTestId());
        pw.setNeEmsUuid(devUUID);
        // A single-element list is sent because the device interface takes a JSON array of PwInfo.
        List<PwInfo> pws = Collections.singletonList(pw);
        String pwsReq = JsonUtil.toJson(pws);
        long testId = test.getId();
        // 调用MBB接口，添加性能监控任务
        Long srcTaskId = createPWInstanceByIPMisara(ownerId, pwsReq, retInfo);
        LOGGER.warn("create Pw Instance. ownerId is {}, testId is {}, pws is {}, taskId is {}", ownerId, testId, pwsReq,
                srcTaskId);
        // 调用成功后，缓存相关信息，为后面启停Pw监控提供信息
        if (srcTaskId > 0L) {
            // The subsection id is checked only after the device has returned a task id, so
            // returning false here leaves that task id without a cache entry.
            if (StringUtils.isEmpty(test.getSubsectionId())) {
                LOGGER.error("test.getSubsectionId() is empty. srcDeviceOwnerId: {}", ownerId);

                return false;
            }
            TaskOperationCache taskOperationCache = new TaskOperationCache();
            taskOperationCache.setIds(Collections.singletonList(testId));
            taskOperationCache.setOperate(TestCaseOperation.CREATE);
            taskOperationCache.setQryMap(qryMap);
            // The serialized PwInfo is the key that maps this PW back to the test's database id.
            taskOperationCache.getPwInfoToId().put(JsonUtil.toJson(pw), testId);
            taskOperationCache.setSrcDeviceOwnerId(ownerId);
            taskOperationCache.setSubsectionId(test.getSubsectionId());
            // A failed cache write is only logged, and the method still returns true.
            try {
                // The key is the device task id as a string, so later handling of that task id can
                // recover this context.
                DefaultCacheUtil.hSet("taskoperation", String.valueOf(srcTaskId),
                        JsonUtil.toJson(taskOperationCache));
                LOGGER.info("[CheckTaskOperationKeys] all keys is {}", DefaultCacheUtil.hKeys("taskoperation"));
            } catch (ServiceException e) {
                LOGGER.error("set task operation failed {}", e.getMessage());
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     *  生成访问性能查询接口的URL
     * @param operate operate
     * @param period period
     * @return ret
     */
    private String generatePostUrl(TestCaseOperation operate, int period) {
        String postUrl;
        // START and STOP get their own prefixes, and every other operation, CREATE included, falls
        // through to DELETE; with a period of 300, STOP gives "Y1731_STOP:/300".
        if (TestCaseOperation.START.equals(operate)) {
            postUrl = MessageFormat.format("Y1731_START:/{0}", String.valueOf(period));
        } else if (TestCaseOperation.STOP.equals(operate)) {
            postUrl = MessageFormat.format("Y1731_STOP:/{0}", String.valueOf(period));
        } else {
            postUrl = MessageFormat.format("Y1731_DELETE:/{0}", String.valueOf(period));
        }
        return postUrl;
    }


    /**
     *  保存于操作相关的taskid
     * @param rpcReturnInfo rpcReturnInfo
     * @param taskOperationCache taskOperationCache
     * @throws ServiceException ServiceException
     */
    private void saveTaskCache(ForwardResponse rpcReturnInfo, TaskOperationCache taskOperationCache)
            throws ServiceException {
        // A reply that is not a success message leaves the cache unchanged.
        if (!ForwardResponseUtil.isSuccessMsg(rpcReturnInfo)) {
            return;
        }
        String taskId = JSON.parseObject(rpcReturnInfo.getMsg()).get("responseContent").toString();
        LOGGER.warn("Y1731 {} method return taskId is {}", taskOperationCache.getOperate().name(), taskId);
        // Writes to the same hash as creation, keyed by the task id the device returned for this
        // operation.
        DefaultCacheUtil.hSet("taskoperation", taskId, JsonUtil.toJson(taskOperationCache));
    }

    /**
     *  调用南向驱动接口
     * @param ownerId ownerId
     * @param url url
     * @param driverMsg driverMsg
     * @return
     */
    private ForwardResponse callDriverInf(String ownerId, String url, InnerMsg driverMsg) {
        // Overwrites method and format on the caller's message, so every request from this class
        // is posted as JSON.
        driverMsg.setMethod(RestForwardDefine.RestMethod.POST.name());
        driverMsg.setFormat(RestForwardDefine.ContentFormat.JSON.getValue());

        try {
            // The whole InnerMsg, including the inner URL and payload, is serialized as the body
            // of the forwarded request.
            return RestForwardProxy.post(ownerId, url, new ForwardRequest(JsonUtil.toJson(driverMsg)));
        } catch (ServiceException e) {
            LOGGER.error("post Pw monitor request failed");
            // Returning null instead of rethrowing leaves each caller to decide how a failed post
            // is handled.
            return null;
        }
    }
}
