/*
 * Maps resource uuids to FDN strings by splitting them into two kinds and asking a different
 * backend for each. Ids containing ":" go in one JSON POST to the id-generation REST endpoint. The
 * rest go through InvQryUtil to an inventory query whose rows InvQueryDataUtil flattens. Both
 * paths turn each answer into a (uuid, fdn) Pair and drop pairs with an empty side. convertUuid is
 * the only public entry; the lookup helpers log failures and return null, which convertUuidToFDN
 * turns into a NullPointerException through Objects.requireNonNull.
 */
package com.huawei.cloudsop.trafficcollectorservice.business.util;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.srv.sysconfig.emsconfig.ncesuper.model.IDV3Pojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.util.Pair;

import javax.ws.rs.ProcessingException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * id mapping util
 */
public final class IdMappingUtil {

    private static final Logger LOGGER = OssLogFactory.getLog(IdMappingUtil.class);

    /**
     * Any id that contains this character is routed to the REST lookup instead of the inventory
     * query.
     */
    private static final String VIRTUAL_UUID_SEPARATOR = ":";

    private static final String GET_UNIQUE_ID = "/rest/svc/idgen/v3/data/ids";

    private IdMappingUtil() {
    }

    /**
     * convert uuid
     *
     * @param targetIdType target type
     * @param uuids source uuids
     * @param ljResTypeId resourceId
     * @return map of uuid, fdn
     */
    public static Map<String, String> convertUuid(SuperControllerInstanceRequest.TargetIdTypeEnum targetIdType,
        List<String> uuids, String ljResTypeId) {
        // Both a null and an empty list yield null rather than an empty map, so callers must
        // null-check the result.
        if (CollectionUtils.isEmpty(uuids)) {
            return null;
        }
        // Only COMMON_UUID is rejected; every other enum value takes the FDN path.
        switch (targetIdType) {
            case COMMON_UUID:
                LOGGER.error("unsupported targetIdType");
                return null;
            default:
                return convertUuidToFDN(uuids, ljResTypeId);
        }
    }

    private static Map<String, String> convertUuidToFDN(List<String> uuids, String ljResTypeId) {
        // groupingBy creates a key only for classes that occur: ["a:1","b"] gives {true=[a:1],
        // false=[b]}, while ["b"] gives only {false=[b]}.
        Map<Boolean, List<String>> uuidClasses =
            uuids.stream().collect(Collectors.groupingBy(uuid -> uuid.contains(VIRTUAL_UUID_SEPARATOR)));
        Map<String, String> result = new HashMap<>(uuids.size());
        // Null when no id contains ":", in which case getFDNByVirtualUuid is not called.
        List<String> virtualUuid = uuidClasses.get(true);
        if (virtualUuid != null) {
            // A null from the lookup, such as a failed call or an empty answer, becomes a
            // NullPointerException here, so a failure in either kind aborts the whole conversion.
            result.putAll(Objects.requireNonNull(getFDNByVirtualUuid(virtualUuid)));
        }

        List<String> realUuid = uuidClasses.get(false);
        if (realUuid != null) {
            result.putAll(Objects.requireNonNull(getFDNbyUuid(realUuid, ljResTypeId)));
        }

        return result;
    }

    /**
     * 查询不含虚拟uuid的资源的 uuid 到 fdn 映射
     * @param uuids uuid列表
     * @param ljResTypeId 资源类型
     * @return Map of uuid, fdn
     */
    private static Map<String, String> getFDNbyUuid(List<String> uuids, String ljResTypeId) {
        try {
            // Asks for properties 1902 and 1001 of the resources whose 1902 value is among the
            // given ids; getIdPair later reads those same two properties back.
            InvQueryData invData = InvQryUtil
                .qryInvByNativeIds(ljResTypeId, Arrays.asList("1902", "1001"), uuids);
            if (invData == null) {
                return null;
            }
            Map<String, Map<String, List<String>>> invProps = InvQueryDataUtil.getExistInvs(invData);

            // Each inventory row becomes a Pair keyed by its 1902 value, and rows lacking either
            // value are dropped; Collectors.toMap throws IllegalStateException if two rows share a
            // key.
            return invProps.entrySet()
                          .stream()
                          .map(IdMappingUtil::getIdPair)
                          .filter(Objects::nonNull)
                          .collect(Collectors.toMap(Pair::getKey, (value) -> value.getValue()));
        } catch (ServiceException | ProcessingException e) {
            // Only these two exception types are caught here; the null returned then trips
            // requireNonNull in convertUuidToFDN.
            LOGGER.error("Service exception while query inventory for {}: {}", ljResTypeId, e.getMessage());
            return null;
        }
    }

    /**
     * Returns null instead of throwing, so the stream filter in getFDNbyUuid can skip the row.
     */
    private static Pair<String, String> getIdPair(Map.Entry<String, Map<String, List<String>>> entry) {
        try {
            String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1902");
            String fdn = InvQueryDataUtil.getSingleProperty(entry.getValue(), "1001");
            if (StringUtils.isNotEmpty(uuid) && StringUtils.isNotEmpty(fdn)) {
                return new Pair<>(uuid, fdn);
            } else {
                LOGGER.error("uuid:{} or fdn:{} is empty", uuid, fdn);
                return null;
            }
        } catch (ServiceException e1) {
            LOGGER.error("get fdn for {} error", entry.getKey());
            return null;
        }
    }

    private static Map<String, String> getFDNByVirtualUuid(List<String> virtualUuid) {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json");
        // The body names four lists, but only the third carries the ids; the other three are sent
        // empty.
        Map<String, List<String>> content = new HashMap<>();
        content.put("longids", new ArrayList<>());
        content.put("uuids", new ArrayList<>());
        content.put("u2000uuids", virtualUuid);
        content.put("fdn", new ArrayList<>());
        parametes.setRawData(JsonUtil.toJson(content));

        RestfulResponse rsp = null;
        try {
            rsp = new RestAdapter(RestfulBackendProxy.getRestful()).post(GET_UNIQUE_ID, parametes);
        } catch (ServiceException e) {
            LOGGER.error("Exception while calling the URL :{}, Excepton:{}", GET_UNIQUE_ID, e.getMessage());
        }
        // A caught ServiceException leaves rsp null, which still reaches this check; a bad
        // response or an empty body yields null.
        if (!RestRspUtil.isGoodRsp(rsp) || StringUtils.isEmpty(rsp.getResponseContent())) {
            return null;
        }

        IDV3Pojo oIDV3Pojo = JsonUtil.fromJson(rsp.getResponseContent(), IDV3Pojo.class);
        if (null == oIDV3Pojo || CollectionUtils.isEmpty(oIDV3Pojo.getIds())) {
            return null;
        }
        // Each returned id item becomes a (uuid, fdn) Pair under the same non-empty rule as the
        // inventory path, and a repeated uuid also makes toMap throw.
        return oIDV3Pojo.getIds().stream().map(idItem -> {
            String uuid = idItem.getU2000uuid();
            String fdn = idItem.getFdn();
            if (StringUtils.isNotEmpty(uuid) && StringUtils.isNotEmpty(fdn)) {
                return new Pair<>(uuid, fdn);
            } else {
                LOGGER.error("uuid:{} or fdn:{} is empty", uuid, fdn);
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toMap(Pair::getKey, (value) -> value.getValue()));
    }

}
