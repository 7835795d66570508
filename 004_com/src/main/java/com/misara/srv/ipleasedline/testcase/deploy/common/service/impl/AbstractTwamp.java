/*
 * Deploys TWAMP test cases to the domain and checks cached RPC replies for them. addTwampTestCase
 * is the entry point: it marks the test undeployed, then sends the sender config to the source
 * device owner and the reflector config to the target device owner, in that order. Each send
 * helper writes ids from the domain reply back onto the test and persists it. On failure a helper
 * sets DEPLOY_FAILED, fills the shared OperationResult and returns true so the caller stops at
 * once. Once both sends succeed, a retry counter is seeded in the cache and the subsection
 * inventory is pointed at the test's performance data id.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DomainTestCaseResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OperationResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestVo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TwampTestReflector;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.forward.utils.ForwardResponseUtil;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.utils.PerfDataSourceTypeUtils;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.DefaultCacheUtil;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.service.inf.PerfInstanceService;
import com.misara.srv.ipleasedline.testcase.deploy.utils.RequestPostUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.TwampReflectorConversionUtil;
import com.misara.srv.ipleasedline.testcase.deploy.utils.TwampSrcConversionUtil;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTest;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineTwampTestExt;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestStatus;
import com.misara.srv.ipleasedline.testcase.setting.ReflectorStatus;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseInvUtils;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.collections4.map.HashedMap;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * twamp抽象类实现
 *
 */
public class AbstractTwamp extends AbstractTestCase {
    /**
     * Divisor used to reduce a status code to its class; with VALID_VALUE it accepts only 2xx
     * codes, e.g. 201 / 100 = 2.
     */
    private static final int HUNDRED_NUM = 100;

    private static final int VALID_VALUE = 2;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTwamp.class);

    /**
     * perfInstance服务
     */
    @Autowired
    protected PerfInstanceService perfInstanceService;

    /**
     * 参数服务
     */
    @Autowired
    protected ParamMgrService paramMgrService;

    /**
     * 增加twamp测试配置
     *
     * @param leasedLineTwampTest 测试实例配置
     * @return 响应
     * @throws ServiceException 服务异常
     */
    protected OperationResult addTwampTestCase(LeasedLineTwampTest leasedLineTwampTest) throws ServiceException {
        LOGGER.warn("Here call TWAMP_CREATE_SRC_TESTS to addTwampTestCase.");
        OperationResult operationResult = new OperationResult();
        // Both owner ids are needed because the sender is sent to the source owner and the
        // reflector to the target owner; the test is not persisted on this path.
        if (leasedLineTwampTest == null || StringUtils.isEmpty(leasedLineTwampTest.getSrcDeviceOwnerId())
                || StringUtils.isEmpty(leasedLineTwampTest.getTargetDeviceOwnerId())) {
            LOGGER.error("add TwampTest and TwampTestExt failed,OwnerId is null.");
            operationResult.setSuccess(false);
            operationResult.setMsg("add TwampTest and TwampTestExt failed,OwnerId is null.");
            return operationResult;
        }
        //设置状态为“待部署”
        leasedLineTwampTest.setSrcTestStatus(LeasedLineTestStatus.UNDEPLOYED);
        leasedLineTwampTest.setReflectorStatus(ReflectorStatus.UNDEPLOYED);
        leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.UNDEPLOYED);
        // The statuses are set before conversion and before the sends, so any DEPLOY_FAILED saved
        // by a helper overwrites an otherwise undeployed record.
        TestVo testVo = TwampSrcConversionUtil.conversion(leasedLineTwampTest);
        // The sender goes first; if it fails the reflector is never sent, and the helper has
        // already filled operationResult.
        if (sendTwampClientToDomain(leasedLineTwampTest, operationResult, testVo)) {
            return operationResult;
        }
        // A reflector failure returns after the sender has already been created on the source
        // side; nothing here removes that sender.
        if (sendTwampReflectorToDomain(leasedLineTwampTest, operationResult)) {
            return operationResult;
        }

        try {
            // Seeds a retry count of 0 under the test id in the "twamptaskoperation" hash; a cache
            // error is only logged and deployment still counts as successful.
            int retryTime = 0;
            DefaultCacheUtil.hSet("twamptaskoperation", String.valueOf(leasedLineTwampTest.getId()),
                    String.valueOf(retryTime));
            LOGGER.info("[CheckTwampTaskOperation] all keys is {}",
                    DefaultCacheUtil.hKeys("twamptaskoperation"));
        } catch (ServiceException e) {
            LOGGER.error("set task twamptaskoperation failed {}", e.getMessage());
        }
        //更新域UUID
        updateResService.updateConnectionOrSegmentDomainUuidModel(leasedLineTwampTest);

        // Resolved after both sends, because the Kafka case needs the domain source test uuid that
        // sendTwampClientToDomain stores on the test.
        String twampPerfDataId = getTwampPerfDataId(leasedLineTwampTest);

        updateFDN(LeasedlineResType.TESTCASESUBSECTION, leasedLineTwampTest
                .getSubsectionId(), twampPerfDataId);
        // Replaces whatever message the reflector step left, so callers see one summary on
        // success.
        operationResult.setSuccess(true);
        operationResult.setMsg("add TwampTest and TwampTestExt successfully.");
        return operationResult;
    }

    /**
     * Chooses the id the performance data is reported under from the source owner's data source
     * type: for KAFKA it is the domain source test uuid, which stays unset if the domain returned
     * no uuids. Any other type uses the nickname as text.
     */
    private String getTwampPerfDataId(LeasedLineTwampTest leasedLineTwampTest) throws ServiceException {
        if (StringUtils.isEmpty(leasedLineTwampTest.getSrcDeviceOwnerId())) {
            throw new ServiceException("srcDeviceOwnerId is empty for TWAMP");
        }
        PerfDataSourceType perfDataSourceType = PerfDataSourceTypeUtils.getDataType(
                leasedLineTwampTest.getSrcDeviceOwnerId());
        if (perfDataSourceType == PerfDataSourceType.KAFKA) {
            return leasedLineTwampTest.getDomainSrcTestUuid();
        } else {
            return String.valueOf(leasedLineTwampTest.getNickName());
        }
    }

    /**
     * Builds a one-entry nested map, resType to {subsectionId: twampPerfDataId}, which is the
     * shape TestCaseInvUtils.updateInvDsrcResId takes.
     */
    private void updateFDN(LeasedlineResType resType, String subsectionId, String twampPerfDataId)
            throws ServiceException {
        Map<LeasedlineResType, Map<String, String>> invTypeAndIdMap = new HashedMap<>(1);
        invTypeAndIdMap.put(resType, new HashedMap<>(1));
        invTypeAndIdMap.get(resType).put(subsectionId, twampPerfDataId);
        TestCaseInvUtils.updateInvDsrcResId(invTypeAndIdMap);
    }

    /**
     * Returns true on failure so the caller can stop; on success it returns false and leaves a
     * success message in operationResult.
     */
    private boolean sendTwampReflectorToDomain(LeasedLineTwampTest leasedLineTwampTest,
            OperationResult operationResult) throws ServiceException {
        TwampTestReflector twampTestReflector = TwampReflectorConversionUtil
                .conversion(leasedLineTwampTest);
        String url = MessageFormat.format("TWAMP_CREATE_REFLECTOR:?ownerId={0}",
                leasedLineTwampTest.getTargetDeviceOwnerId());
        String requestData = JsonUtil.toJson(twampTestReflector);

        // The request is routed by the target device owner id, which is also carried as the
        // ownerId query parameter in the URL.
        ForwardResponse rpcReturnInfo = RequestPostUtil.post(leasedLineTwampTest.getTargetDeviceOwnerId(),
                url, RestForwardDefine.RestMethod.POST, requestData);

        LOGGER.warn("add TwampTestReflector rpcReturnInfo: {}", JsonUtil.toJson(rpcReturnInfo));
        if (!ForwardResponseUtil.isSuccessMsg(rpcReturnInfo)) {
            leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.DEPLOY_FAILED);
            testCaseDao.updateTwampTestCase(leasedLineTwampTest);
            LOGGER.error("add TwampTestReflector failed.");
            operationResult.setSuccess(false);
            operationResult.setMsg("add TwampTestReflector failed.");
            return true;
        }

        // The forward reply's msg is JSON whose "responseContent" field holds the domain result;
        // its first arg is parsed as the reflector id.
        DomainTestCaseResponse domainTestCaseResponse = JsonUtil.fromJson(
                JSON.parseObject(rpcReturnInfo.getMsg()).get("responseContent").toString(),
                DomainTestCaseResponse.class);
        List<String> reflectorIds = domainTestCaseResponse.getArgs();
        // With no args, no reflector id is set, but the test is still saved and the step still
        // reports success.
        if (!CollectionUtils.isEmpty(reflectorIds)) {
            leasedLineTwampTest.setReflectorId(Long.parseLong(reflectorIds.get(0)));
        }
        testCaseDao.updateTwampTestCase(leasedLineTwampTest);
        operationResult.setSuccess(true);
        operationResult.setMsg(String.format(Locale.ROOT, "add TwampTestReflector success. leasedLineTwampTest id: %s",
                leasedLineTwampTest.getId()));
        return false;
    }

    /**
     * Creates the TWAMP sender on the source device owner and copies the domain's test id and uuid
     * onto the test. Like the reflector helper, it returns true only on failure.
     */
    private boolean sendTwampClientToDomain(LeasedLineTwampTest leasedLineTwampTest,
            OperationResult operationResult, TestVo testVo) throws ServiceException {
        String url = MessageFormat.format("TWAMP_CREATE_SRC_TESTS:?ownerId={0}",
                leasedLineTwampTest.getSrcDeviceOwnerId());
        // 请求驱动器
        ForwardResponse rpcReturnInfo = RequestPostUtil.post(leasedLineTwampTest.getSrcDeviceOwnerId(),
                url, RestForwardDefine.RestMethod.POST, JsonUtil.toJson(testVo));

        LOGGER.warn("add TwampTest Sender rpcReturnInfo: {}", JsonUtil.toJson(rpcReturnInfo));
        if (!ForwardResponseUtil.isSuccessMsg(rpcReturnInfo)) {
            leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.DEPLOY_FAILED);
            testCaseDao.updateTwampTestCase(leasedLineTwampTest);
            LOGGER.error("add TwampTest Sender failed.");
            operationResult.setSuccess(false);
            operationResult.setMsg("add TwampTest Sender failed.");
            return true;
        }
        // 获取驱动器发送端TWAMP添加结果
        DomainTestCaseResponse domainTestCaseResponse = JsonUtil.fromJson(
                JSON.parseObject(rpcReturnInfo.getMsg()).get("responseContent").toString(),
                DomainTestCaseResponse.class);
        // All four checks must pass: a reply, a non-empty port map, a non-empty id list in msg,
        // and success set to true. Otherwise the test is saved as DEPLOY_FAILED.
        if (null == domainTestCaseResponse || MapUtils.isEmpty(domainTestCaseResponse.getPorts())
                || StringUtils.isEmpty(domainTestCaseResponse.getMsg()) || !domainTestCaseResponse.getSuccess()) {
            // 没有有效的创建结果时直接返回失败
            leasedLineTwampTest.setTestStatus(LeasedLineTestStatus.DEPLOY_FAILED);
            testCaseDao.updateTwampTestCase(leasedLineTwampTest);
            LOGGER.error("create TwampTest Reflector failed. addSrcTestCaseRespons is null!");
            operationResult.setSuccess(false);
            operationResult.setMsg("add TwampTest Reflector failed. addSrcTestCaseRespons is null!");
            return true;
        }

        // msg holds a JSON list of integer test ids, and only the first is used. For example, msg
        // "[17]" with ports {"17":"862"} and uuids {"17":"u"} gives srcTestId 17, UDP port 862 and
        // domainSrcTestUuid "u".
        List<Integer> srcTestIds = JsonUtil.jsonToList(domainTestCaseResponse.getMsg(), Integer.class);
        // If the id list parses to empty, nothing is written back to the test, yet the step still
        // reports success.
        if (!CollectionUtils.isEmpty(srcTestIds)) {
            String srcTestId = String.valueOf(srcTestIds.get(0));
            String srcUdpPort = domainTestCaseResponse.getPorts().get(srcTestId);
            if (!MapUtils.isEmpty(domainTestCaseResponse.getUuids())) {
                String domainSrcTestUuid = domainTestCaseResponse.getUuids().get(srcTestId);
                leasedLineTwampTest.setDomainSrcTestUuid(domainSrcTestUuid);
            }
            leasedLineTwampTest.setSrcTestId(Long.parseLong(srcTestId));
            LeasedLineTwampTestExt leasedLineTwampTestExt = TwampReflectorConversionUtil.convertExt(
                    leasedLineTwampTest);
            leasedLineTwampTestExt.setSrcUdpPort(Integer.parseInt(srcUdpPort));
            testCaseDao.updateTwampTestCase(leasedLineTwampTest);
        }

        operationResult.setSuccess(true);
        operationResult.setMsg(String.format(Locale.ROOT, "add TwampTest Sender success. leasedLineTwampTest id: %s",
                leasedLineTwampTest.getId()));
        return false;
    }

    /**
     * 获取缓存的rpc返回信息
     *
     * @param testCase 测试用例
     * @param method   请求类型
     * @param isSrc    是否为发端
     * @return 缓存的rpc返回信息
     */
    public ForwardResponse getCacheRPCReturnInfo(TestCaseRsp testCase, RestForwardDefine.RestMethod method,
            boolean isSrc) {
        // A cache read error is logged and reported as null, the same result as a missing entry.
        try {
            String cacheKey = getCacheKey(testCase, method, isSrc);
            return DefaultCacheUtil.get(cacheKey, ForwardResponse.class);
        } catch (ServiceException e) {
            LOGGER.error("getCacheRPCReturnInfo error.ErrorMsg:{}", e.getMessage());
            return null;
        }
    }

    /**
     * Key format is leasedLineId_testId_side_METHOD; for example, leased line "L1", test 5, source
     * side and POST give "L1_5_src_POST".
     */
    private String getCacheKey(TestCaseRsp testCase, RestForwardDefine.RestMethod method, boolean isSrc) {
        String side = isSrc ? "src" : "dst";
        return testCase.getLeasedLineId() + "_" + testCase.getId() + "_" + side
                + "_" + method.name();
    }

    /**
     * 缓存的rpc返回信息是否失败
     *
     * @param rpcReturnInfo 缓存的rpc返回信息
     * @return 是否失败
     */
    public boolean isFailedCacheRPCReturnInfo(ForwardResponse rpcReturnInfo) {
        // A cached reply counts as failed if it is null or its forwarding code is not 2xx.
        // Otherwise its msg is parsed as a RestfulResponse, and it fails unless that status is
        // also 2xx; for example, 404 / 100 = 4 fails and 204 / 100 = 2 passes.
        if (!isCallDriverInfSuccess(rpcReturnInfo)) {
            return true;
        }
        RestfulResponse response = JsonUtil.fromJson(rpcReturnInfo.getMsg(), RestfulResponse.class);
        return (response.getStatus() / HUNDRED_NUM) != VALID_VALUE;
    }

    /**
     * 判断调用接口是否成功
     *
     * @param rpcReturnInfo RPC返回消息
     * @return true 表示成功
     */
    private boolean isCallDriverInfSuccess(ForwardResponse rpcReturnInfo) {
        // Integer division groups codes by hundreds, so any ret from 200 to 299 counts as success.
        return null != rpcReturnInfo && rpcReturnInfo.getRet() / HUNDRED_NUM == VALID_VALUE;
    }
}
