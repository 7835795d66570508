/*
 * Fetches backbone VPN data for synchronization from two sources. The first three methods call
 * fixed REST paths through SecurityRestfulProxy, turn the body into model objects with
 * RestRspUtil, and share one retry pattern: a ServiceException starts a new attempt at once, with
 * no pause, until RETRY_COUNT attempts have failed. queryBatchCmpVPNInfo instead finds a
 * controller id through getSuperCtrlId and getSuperCtrl, forwards a GET to that controller with
 * RestForwardService and parses the returned message as JSON. The class holds no mutable state and
 * has only static methods.
 */
package com.misara.srv.syncoinv.utils.qry;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.BatchComposedVPNBriefView;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnBatchQueryResult;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpnTrail;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardRequest;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.service.RestForwardService;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;
import com.misara.srv.syncoinv.composedvpn.model.ComposedVpnSyncData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 骨干vpn查询Util
 *
 */
public final class ComposedVpnQryUtil {
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ComposedVpnQryUtil.class);

    /**
     * timeout
     */
    private static final int TIMEOUT = 2 * 60 * 1000;

    /**
     * 最大查询次数
     */
    private static final int RETRY_COUNT = 3;

    /**
     * 骨干vpn内部uuid占位符
     */
    private static final String UUID_REPLACE = "{uuid}";
    /**
     * Compared, ignoring case, against each controller's product name in getSuperCtrl; only a
     * matching controller receives the brief-view request.
     */
    private static final String SUPER = "NCE-SUPER";
    /**
     * Path forwarded to the chosen controller by queryBatchCmpVPNInfo, not a local REST path.
     */
    private static final String QUERY_SUPER_VPNS_URL = "/rest/sdn/v1/vpn/composedvpnbriefs";
    /**
     * Passed as the forward request timeout; unlike TIMEOUT it is not multiplied out.
     */
    private static final int MINUTE = 60;
    private ComposedVpnQryUtil() {
    }

    /**
     * 分页获取骨干vpn
     *
     * @param syncData 分页信息
     * @return ComposedVpnBatchQueryResult {@link ComposedVpnBatchQueryResult}
     * @throws ServiceException exception
     */
    public static ComposedVpnBatchQueryResult queryComposedVpn(
            ComposedVpnSyncData syncData) throws ServiceException {
        // A null argument fails before any request and is not retried, because the throw is
        // outside the retry loop.
        if (syncData == null) {
            LOGGER.error("[ERROR]: invalid syncData.");
            throw new ServiceException("invalid syncData");
        }
        // The parameters are built once, outside the loop, so every retry sends the same page,
        // sort and time window.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.put("pageNumber", String.valueOf(syncData.getPageNumber()));
        restfulParametes.put("pagesize", String.valueOf(syncData.getPageSize()));
        restfulParametes.put("sort", "createTime");
        restfulParametes.put("querytype", "detail");
        // The time window is sent only when endTime is positive; with endTime 0 neither bound goes
        // out, even if startTime is set, and only paging, sort and querytype filter the request.
        if (syncData.getEndTime() > 0L) {
            restfulParametes.put("startTime", String.valueOf(syncData.getStartTime()));
            restfulParametes.put("endTime", String.valueOf(syncData.getEndTime()));
        }

        // With RETRY_COUNT 3: failure one sets the count to 1 and loops, failure two sets 2 and
        // loops, failure three sets 3 and rethrows, so there are at most three attempts.
        int retryCount = 0;
        while (true) {
            try {
                // TIMEOUT is 2 * 60 * 1000 = 120000; the body size limit is raised to
                // Integer.MAX_VALUE so a large detail page is not limited by this setting.
                RestfulOptions restOptions = new RestfulOptions();
                restOptions.setRestTimeout(TIMEOUT);
                restOptions.setBodySize(Integer.MAX_VALUE);
                RestfulResponse response = SecurityRestfulProxy.get(
                        "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn", restfulParametes, restOptions);
                // A successful parse returns here, the only normal exit from the loop.
                return RestRspUtil.getContent(response, ComposedVpnBatchQueryResult.class);
            } catch (ServiceException e) {
                // Only ServiceException is retried; any other exception leaves the method at once.
                retryCount++;
                LOGGER.warn("[WARN]: queryComposedVpn failed. retry {}, syncData {}", retryCount, JsonUtil.toJson(syncData));
                if (retryCount >= RETRY_COUNT) {
                    throw e;
                }
            }
        }
    }

    /**
     * 根据骨干vpn id查询骨干vpn
     *
     * @param composedVpnId 骨干vpn Id
     * @return ComposedVpn 查到的数据
     * @throws ServiceException exception
     */
    public static ComposedVpn queryComposedVpn(String composedVpnId) throws ServiceException {
        // StringUtils.isEmpty rejects both null and "", so neither reaches the URL template.
        if (StringUtils.isEmpty(composedVpnId)) {
            LOGGER.error("[ERROR]: invalid composedVpnId");
            throw new ServiceException("invalid composedVpnId");
        }
        int retryCount = 0;
        while (true) {
            try {
                // This request uses default options, with no custom timeout or body size, unlike
                // the paging and trail queries.
                RestfulParametes restfulParametes = new RestfulParametes();
                RestfulResponse response = SecurityRestfulProxy.get(
                        "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn/{uuid}"
                                .replace(UUID_REPLACE, composedVpnId), restfulParametes);
                return RestRspUtil.getContent(response, ComposedVpn.class);
            } catch (ServiceException e) {
                retryCount++;
                LOGGER.warn("[WARN]: queryComposedVpn failed. retry {}, composedVpnId {}", retryCount, composedVpnId);
                if (retryCount >= RETRY_COUNT) {
                    throw e;
                }
            }
        }
    }

    /**
     * 查询骨干vpn的trail
     *
     * @param composedVpn 骨干vpn
     * @return 骨干vpn的trail
     * @throws ServiceException exception
     */
    public static List<ComposedVpnTrail> queryTrails(ComposedVpn composedVpn) throws ServiceException {
        // Checked before the loop, because the uuid is read from composedVpn to build the path.
        if (composedVpn == null) {
            LOGGER.error("[ERROR]: invalid composedVpn");
            throw new ServiceException("invalid composedVpn");
        }
        int retryCount = 0;
        while (true) {
            try {
                RestfulOptions restOptions = new RestfulOptions();
                restOptions.setRestTimeout(TIMEOUT);
                restOptions.setBodySize(Integer.MAX_VALUE);
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                // POST whose only input is the uuid in the path; the parameters carry just the
                // content-type header.
                RestfulResponse response = SecurityRestfulProxy.post(
                        "/rest/dsoe-management/v1/extend-operation/underlayvpn/composedvpn/{uuid}/calculate-trails"
                                .replace(UUID_REPLACE, composedVpn.getUuid()),
                        restfulParametes, restOptions);
                // The response is read as a list of trails rather than a single object.
                return RestRspUtil.getContentList(response, ComposedVpnTrail.class);
            } catch (ServiceException e) {
                retryCount++;
                LOGGER.warn("[WARN]: queryComposedVpn failed. retry {}, composedVpnId {}", retryCount, composedVpn.getUuid());
                if (retryCount >= RETRY_COUNT) {
                    throw e;
                }
            }
        }
    }

    /**
     * Makes one forwarded GET without retries; a ServiceException from the controller lookup or
     * from the forward call reaches the caller. The controller list is queried again on every call
     * because nothing is cached.
     */
    public static BatchComposedVPNBriefView queryBatchCmpVPNInfo()
            throws ServiceException {
        // 查询 composedVPN 的brief views
        LOGGER.warn("Begin to query composedVPN brief views.");
        ForwardRequest forwardRequest = new ForwardRequest();
        forwardRequest.setTimeout(MINUTE);

        // 获取SUPER 的contorller Id
        String superCtrlId = getSuperCtrlId();

        // The forward goes to the controller id resolved above, so a missing controller fails
        // before any forward.
        ForwardResponse forwardResponse = RestForwardService.invoke(RestForwardDefine.RestMethod.GET,
                superCtrlId, QUERY_SUPER_VPNS_URL, forwardRequest);
        // The forward response message holds the JSON body, which is parsed straight into the
        // brief-view model.
        return JsonUtil.fromJson(forwardResponse.getMsg(),
                BatchComposedVPNBriefView.class);
    }

    /**
     * Returns the system id of the instance chosen by getSuperCtrl, so it throws the same
     * ServiceException when no controller matches.
     */
    public static String getSuperCtrlId() throws ServiceException {
        SystemInstance onlySuperSystemInstance = getSuperCtrl();
        return onlySuperSystemInstance.getSystemId();
    }

    /**
     * Fetches all controllers on each call and returns the first, in list order, whose product
     * name equals SUPER in any letter case; when none matches, orElseThrow raises a
     * ServiceException.
     */
    public static SystemInstance getSuperCtrl() throws ServiceException {
        LOGGER.warn("Query the only one connected NCE-Super controller.");
        List<SystemInstance> systemInstanceList = ControllerQryService.qryAllController();
        return systemInstanceList.stream().filter( controller ->
                controller.getProductName().equalsIgnoreCase(SUPER))
                .findFirst().orElseThrow(() -> {
            return new ServiceException("No super connected to this T!");
        });
    }
}
