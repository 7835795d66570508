/*
 * Wraps the two REST calls of a link probe. createPingTask posts one PingTask as a one-element
 * JSON array and returns the created task. queryPingResult posts one task id in the same way and
 * returns the first result of the list in the response. Both methods reject missing input with
 * ServiceException before any call is made, and both log their request and response at info level.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AssemblePingResults;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingCmpVpnTask;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PingTask;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 超级互联互通请求工具类
 *
 **/
public final class SuperConnectivityTaskUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SuperConnectivityTaskUtil.class);

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private SuperConnectivityTaskUtil() {}


    /**
     * 创建与超级互联互通之间的链路探测任务
     *
     * @param pingTask 探测任务数据
     * @return 超级互联互通创建探测任务响应
     * @throws ServiceException
     */
    public static PingCmpVpnTask createPingTask(PingTask pingTask) throws ServiceException {
        // A null task is rejected before any network call is made.
        if (pingTask == null) {
            throw new ServiceException("createPingTask invalid params.");
        }
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // The endpoint takes a list, so the single task is wrapped in a one-element array. The
        // afType=IPV4 query parameter in the URL fixes the address family.
        restfulParametes.setRawData(JsonUtil.toJson(Collections.singletonList(pingTask)));
        RestfulResponse restfulResponse =
            SecurityRestfulProxy.post("/rest/svc/underlayvpnom/v1/ping?afType=IPV4", restfulParametes);
        // The isInfoEnabled guard skips serializing the task to JSON when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: createPingTask request {}", JsonUtil.toJson(pingTask));
        }
        // The response body is mapped to a single PingCmpVpnTask. That object is both logged and
        // returned.
        PingCmpVpnTask pingCmpVpnTask = RestRspUtil.getContent(restfulResponse, PingCmpVpnTask.class);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: createPingTask response {}", JsonUtil.toJson(pingCmpVpnTask));
        }
        return pingCmpVpnTask;
    }


    /**
     * 查询超级互联互通下链路探测结果
     *
     * @param pingTaskId 链路探测任务
     * @return 超级互联互通查询探测结果响应
     * @throws ServiceException
     */
    public static AssemblePingResults queryPingResult(String pingTaskId) throws ServiceException {
        // Both null and empty ids are rejected.
        if (StringUtils.isEmpty(pingTaskId)) {
            throw new ServiceException("queryPingResult invalid params.");
        }
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // As with creation, the single id is sent as a JSON array that holds only that id.
        restfulParametes.setRawData(JsonUtil.toJson(Collections.singletonList(pingTaskId)));
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: queryPingResult request pingTaskId {}", pingTaskId);
        }
        RestfulResponse restfulResponse =
            SecurityRestfulProxy.post("/rest/svc/underlayvpnom/v1/ping/results", restfulParametes);
        List<AssemblePingResults> assemblePingResultsList =
            RestRspUtil.getContentList(restfulResponse, AssemblePingResults.class);
        // A null or empty result list is raised as an error rather than returned as null.
        if (CollectionUtils.isEmpty(assemblePingResultsList)) {
            throw new ServiceException("queryPingResult not right.");
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[FaultDiagnose]: queryPingResult response {}", JsonUtil.toJson(assemblePingResultsList));
        }
        // Only the first result is returned; any further entries in the list are ignored.
        return assemblePingResultsList.get(0);
    }



}
