/*
 * Resolves a trail resource to the nativeId of the OpticalLeasedLine whose refTrailNativeId
 * contains that trail's nativeId, and caches the answer in a hash keyed by trail resId. The public
 * lookup checks the cache first. On a miss it runs two inventory queries in sequence: the trail's
 * nativeId by resId, then the leased line by that nativeId. It writes the result back to the cache
 * only when both queries succeed. Empty input, a missing row and a ServiceException all yield ""
 * rather than null or an exception, so callers must treat "" as not found. getTrailResType maps a
 * domain code to the type name used in the first query's URL.
 */
package com.misara.srv.selfcollect.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryunioninv.model.PropertyFilterCondition;
import com.misara.mbbcbb.qryunioninv.model.QCondition;
import com.misara.mbbcbb.qryunioninv.model.QParamByClass;
import com.misara.mbbcbb.qryunioninv.model.QUnionInvResponse;
import com.misara.mbbcbb.qryunioninv.service.UnionInvQryService;
import com.misara.srv.syncoinv.utils.cache.DefaultCacheUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ServiceExchangeUtil {
    public static final String SERVICE_OUTAGE_ALARM_ID = "20";
    /**
     * Only this domain code maps to a resource type in getTrailResType; every other code yields
     * "".
     */
    public static final String TRAIL_DOMAIN_ETH_TRAIL = "16";

    /**
     * Cache hash name; its fields are trail resIds and its values are resolved leased-line
     * nativeIds.
     */
    private static final String TRAIL2CONNECTION_KEY = "TRAIL2CONNECTION";
    private static final String NATIVE_ID = "nativeId";

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ServiceExchangeUtil.class);

    private ServiceExchangeUtil() {
    }

    /**
     * getRefControllerServiceId:获取Trail关联的OpticalLeasedLine的nativeId
     */
    public static String getRefControllerServiceId(String trailResId, String trailResType) {
        LOGGER.warn("getRefControllerServiceId. trailResId:{}, trailResType:{}", trailResId, trailResType);

        // Rejecting empty input here means neither the cache nor inventory is touched, so an
        // unmapped domain type from getTrailResType stops at this point.
        if (StringUtils.isEmpty(trailResId) || StringUtils.isEmpty(trailResType)) {
            LOGGER.error("getRefControllerServiceId failed.trailResId or trailResType is empty; "
                    + "trailResId:{},trailResType:{}", trailResId, trailResType);
            return "";
        }

        try {
            // 从缓存获取Trail关联的ConnectionId信息
            String cacheConnectionId = DefaultCacheUtil.hGet(TRAIL2CONNECTION_KEY, trailResId);
            // A non-empty cached value skips both queries; because only successes are stored,
            // failed lookups are retried on every call.
            if (StringUtils.isNotEmpty(cacheConnectionId)) {
                LOGGER.warn("getRefControllerServiceId from cache. key:{}, value:{}", trailResId, cacheConnectionId);
                return cacheConnectionId;
            }
            // 查询trail实例获取nativeId
            String trailNativeId = getTrailNativeID(trailResId, trailResType);
            LOGGER.warn("getTrailNativeID trailNativeId:{}", trailNativeId);
            if (StringUtils.isEmpty(trailNativeId)) {
                LOGGER.error("getTrailNativeID failed. trailResId:{},trailResType:{}", trailResId, trailResType);
                return "";
            }

            // 根据nativeId查询OpticalLeasedLine获取connectionId
            String opticalLeasedLineId = getOpticalLeasedLineIdID(trailNativeId);
            LOGGER.warn("opticalLeasedLineId:{}", opticalLeasedLineId);
            // Not caching an empty result means a leased line created later is found on the next
            // call.
            if (StringUtils.isEmpty(opticalLeasedLineId)) {
                return "";
            }

            // 刷新缓存
            DefaultCacheUtil.hSet(TRAIL2CONNECTION_KEY, trailResId, opticalLeasedLineId);
            return opticalLeasedLineId;
        } catch (ServiceException e) {
            LOGGER.error("getConnectionIdByTrailResId error.errorMsg:{}", e.getMessage());

            return "";
        }
    }

    public static String getTrailResType(String trailDomain) {
        String trailResType = "";
        // Calling equals on the constant lets a null trailDomain fall through to "" instead of
        // throwing.
        if (ServiceExchangeUtil.TRAIL_DOMAIN_ETH_TRAIL.equals(trailDomain)) {
            trailResType = "ethTrail";
        }
        return trailResType;
    }

    // 根据trailResId和trailResTypeName来获取对应的nativeId
    private static String getTrailNativeID(String trailResId, String trailResTypeName) throws ServiceException {
        QParamByClass qParamByClass = new QParamByClass();
        PropertyFilterCondition propertyFilterCondition = new PropertyFilterCondition(
                "resId", PropertyFilterCondition.OperatorType.EQUAL, trailResId);
        QCondition qCondition = new QCondition(QCondition.LogOp.and,
                new PropertyFilterCondition[] {propertyFilterCondition});
        qParamByClass.addConditon(qCondition);
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR,
                Arrays.asList("nativeId", "resId"));

        // The type name becomes the last path segment, e.g. "ethTrail" gives
        // /rest/resource/v3/instances/objects/ethTrail.
        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByUrl("/rest/resource/v3/instances/objects/"
                + trailResTypeName, qParamByClass);
        LOGGER.warn("[CommonInfo]getTrailNativeID invRsp:{}", JsonUtil.toJson(invRsp));

        return getSingleValue(invRsp, NATIVE_ID);
    }

    private static String getOpticalLeasedLineIdID(String trailNativeId) throws ServiceException {
        QParamByClass qParamByClass = new QParamByClass();
        // CONTAIN, not EQUAL, so a leased line whose refTrailNativeId holds this nativeId among
        // other text still matches; with several matches getSingleValue keeps only the first.
        PropertyFilterCondition propertyFilterCondition = new PropertyFilterCondition(
                "refTrailNativeId", PropertyFilterCondition.OperatorType.CONTAIN, trailNativeId);
        QCondition qCondition = new QCondition(QCondition.LogOp.and,
                new PropertyFilterCondition[] {propertyFilterCondition});
        qParamByClass.addConditon(qCondition);
        qParamByClass.addParam(QParamByClass.ParamField.CONTENT_SELECTOR,
                Arrays.asList("nativeId", "name"));

        QUnionInvResponse invRsp = UnionInvQryService.qryUnionInvByUrl("/rest/resource/v3/instances/objects/"
                + "OpticalLeasedLine", qParamByClass);
        LOGGER.warn("[CommonInfo]getOpticalLeasedLineIdID invRsp:{}", JsonUtil.toJson(invRsp));

        return getSingleValue(invRsp, NATIVE_ID);
    }

    private static String getSingleValue(QUnionInvResponse invRsp, String columnKey) {
        List<Map<String, Object>> trailDataLists = invRsp.getObjList();
        if (CollectionUtils.isNotEmpty(trailDataLists)) {
            // Only the first row is read; a missing column gives "", and non-string values are
            // converted with String.valueOf.
            return trailDataLists.get(0).get(columnKey) == null ? "" : String.valueOf(trailDataLists.get(0).get(columnKey));
        }

        return "";
    }
}
