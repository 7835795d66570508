/*
 * Reads inventory rows for one resource type and returns them keyed by one property's value.
 * queryInventory fetches the type's specification over REST, turns the requested property ids into
 * property names, and hands them to querySpecialResource. querySpecialResource builds an InvQuery
 * and calls queryResource, which validates the column names, queries PerfInvService and serializes
 * the rows as a QueryResponse JSON string. querySpecialResource then parses that string back into
 * a QueryResponse. A null type id or a failed specification lookup ends in an empty map, and an
 * empty type name ends in null, rather than in an exception.
 */
package com.misara.app.sysconfig.as.util;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.misara.app.sysconfig.as.model.InvQuery;
import com.misara.app.sysconfig.as.model.InvQueryFilter;
import com.misara.app.sysconfig.as.model.QueryResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sdk.regex.RegexType;
import com.misara.cbb.sdk.regex.RegexUtil;
import com.misara.cbb.sysconfig.model.sdk.Property;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class InventoryMgrUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(InventoryMgrUtil.class);

    private InventoryMgrUtil() {

    }

    public static Map<String, List<String>> queryInventory(Integer resTypeId,
                                                           List<Integer> propIdList,
                                                           List<String> dsrcList) throws ServiceException {
        ResourceSpecification model = getResourceModel(resTypeId);
        if (null == model) {
            return Collections.emptyMap();
        }

        // The caller's list is used directly, so inserting 1004 below changes that list and
        // requires it to be mutable; a null list is replaced by a new one that ends up holding
        // only 1004.
        List<Integer> idList = propIdList;
        if (null == idList) {
            idList = new ArrayList<>();
        }

        String resType = model.getName();
        List<String> propNameList = new ArrayList<>(idList.size());

        // 属性1004放在首位, 其值作为结果的键
        if (!idList.contains(1004)) {
            idList.add(0, Integer.valueOf(1004));
        }

        // Names follow idList order, each taken from the first property whose ID equals the id.
        // Ids with no matching property are dropped, so if 1004 has no match, the first remaining
        // name becomes the key column. If nothing matches, the empty list makes
        // querySpecialResource fall back to uuid and showName.
        for (Integer id : idList) {
            int iLen = model.getPropertySpecification().size();
            for (int i = 0; i < iLen; i++) {
                Property prop = model.getPropertySpecification().get(i);
                if (id.equals(prop.getID())) {
                    propNameList.add(prop.getName());
                    break;
                }
            }
        }

        QueryResponse resInfo = querySpecialResource(resType, propNameList, dsrcList);
        if (null == resInfo) {
            return Collections.emptyMap();
        }

        Map<String, List<String>> resultMap = new HashMap<>();
        List<List<Object>> dataList = resInfo.getDataList();
        // Column 0 becomes the key and the other columns become the list, turned to text with
        // String.valueOf, so a missing value reads "null"; a row that shares a key with an earlier
        // row overwrites it.
        for (List<Object> objList : dataList) {
            List<String> valueList = new ArrayList<>();
            int len = objList.size();
            for (int j = 1; j < len; j++) {
                valueList.add(String.valueOf(objList.get(j)));
            }

            resultMap.put(String.valueOf(objList.get(0)), valueList);
        }

        return resultMap;
    }

    /**
     * 查询资源模型.
     * @param resTypeId resTypeId
     * @return 资源模型, 查询失败时为null
     */
    private static ResourceSpecification getResourceModel(Integer resTypeId) {
        // Returns null for a null id, or when the GET fails with a ServiceException, which is
        // logged; queryInventory treats null as no result.
        if (resTypeId == null) {
            return null;
        }

        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/misaRa/svc-sysconfig/v1/model/res_spec/" + resTypeId, params);
            return JsonUtil.fromJson(response.getResponseContent(), ResourceSpecification.class);
        } catch (ServiceException e) {
            LOGGER.error("query resource info failed,resTypeId={}", resTypeId);
            return null;
        }
    }


    /**
     * 查询指定资源类型的资源.
     *
     * @param resType       resType
     * @param propertyList  propertyList
     * @param dsrcList  dsrcList
     * @return QueryResponse
     * @throws ServiceException ServiceException
     */
    public static QueryResponse querySpecialResource(String resType,
                                                     List<String> propertyList,
                                                     List<String> dsrcList) throws ServiceException {
        // A null or empty type name returns null without querying, and a null or empty property
        // list is replaced by uuid and showName.
        if (StringUtils.isNotEmpty(resType)) {
            InvQuery req = new InvQuery();
            InvQueryFilter filter = new InvQueryFilter();
            req.setFilter(filter);
            filter.setResType(resType);

            List<String> proList = propertyList;
            if (CollectionUtils.isEmpty(proList)) {
                proList = new ArrayList<>();
                proList.add("uuid");
                proList.add("showName");
            }
            req.getFilter().setColumnList(proList);
            return JsonUtil.fromJson(queryResource(req, dsrcList), QueryResponse.class);
        }
        return null;
    }



    public static String queryResource(InvQuery req, List<String> dsrcList) throws ServiceException {
        InvQueryFilter filter = req.getFilter();

        String domainType = filter.getDomainType();
        Map<String, Object> filterMap = new HashMap<>();

        // A domain type of "all" or empty adds no domainType filter. The inventoryFilter entries
        // are copied afterwards, so a domainType key among them overrides the one set here.
        if (StringUtils.isNotEmpty(domainType) && !"all".equals(domainType)) {
            filterMap.put("domainType", domainType);
        }

        Map<String, String> inventoryFilter = filter.getInventoryFilter();

        if (inventoryFilter != null) {
            filterMap.putAll(inventoryFilter);
        }

        List<String> columnList = filter.getColumnList();

        // Any column name that is empty, longer than 255 characters or matches the special-letter
        // pattern rejects the whole query with a ServiceException before any inventory call is
        // made.
        if (isIllegalPropertySpec(columnList)) {
            throw new ServiceException("Illegal parameter");
        }

        String resType = filter.getResType();

        LOGGER.warn("queryResource resType:{},Psize:{},Pnumber:{},filterMap:{},columnList:{}.",
        resType, filter.getPsize(), filter.getPnumber(), filterMap, columnList);

        PerfInvDatas PerfInvDatas = null;

        PerfInvDatas = PerfInvService.queryInventory(resType, filter.getPsize(), filter.getPnumber(),
                filterMap, columnList, null, null, dsrcList, null);
        LOGGER.warn("PerfInvDatas Resposne : {}", PerfInvDatas);

        QueryResponse response = new QueryResponse();
        response.setBatchCount(PerfInvDatas.getBatchCount());
        response.setTotalCount(PerfInvDatas.getTotalCount());
        response.setColumnList(columnList);

        // Each record becomes a list aligned with columnList, so a column the record lacks becomes
        // null at its position; the response keeps columnList so that readers can match positions
        // to names.
        for (Map<String, Object> record : PerfInvDatas.getDatas().values()) {
            List<Object> recordList = new ArrayList<>(columnList.size());

            for (String column : columnList) {
                recordList.add(record.get(column));
            }

            response.getDataList().add(recordList);
        }

        return JSONParser.toJSONString(response);
    }

    private static boolean isIllegalPropertySpec(List<String> columnList) {
        for (String colu : columnList) {
            if (StringUtils.isEmpty(colu)) {
                return true;
            }

            if (colu.length() > 255) {
                return true;
            }

            boolean find = RegexUtil.getInstance().match(colu, RegexType.special_letter_include);

            if (find) {
                return true;
            }
        }

        return false;
    }
}
