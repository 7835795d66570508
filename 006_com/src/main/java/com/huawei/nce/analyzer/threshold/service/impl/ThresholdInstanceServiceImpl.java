/*
 * Finds the resource instances and resource properties that a threshold template can be bound to,
 * and flags the ones a stored policy already uses. Numeric resource types go through a
 * performance-inventory query built from numbered filters joined by a relation string. Other types
 * are fetched from a configured REST URL, in id batches when a saved template is only being
 * viewed. Both paths first load the template's stored resources from the policy mapper, then ask
 * the mapper which returned rows are configured and mark those rows disabled. Property lookups
 * read the alarm property configuration or query the inventory by resource type.
 */
package com.huawei.nce.analyzer.threshold.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.baize.resource.exception.BaizeResourceException;
import com.huawei.baize.resource.json.JsonParseUtils;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ConditionPropertiesQueryPara;
import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceObject;
import com.huawei.clouddragon.perfalarmmgmtservice.model.Searchinfo;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdInstanceQueryPara;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.nce.analyzer.common.AlarmProperties;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.init.PubAlarmConfigParser;
import com.huawei.nce.analyzer.threshold.model.ResAndUuidInfo;
import com.huawei.nce.analyzer.threshold.model.ResObjectInfo;
import com.huawei.nce.analyzer.threshold.service.inf.ThresholdInstanceService;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryService;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvFilterBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryReqBody;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryResponse;
import com.huawei.nce.anly.inv.cbb.anlyinv.perfinvquery.PerfInvQueryService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.alarm.model.PropertyInfo;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.ResPropMgr;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ThresholdInstanceServiceImpl implements ThresholdInstanceService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ThresholdInstanceServiceImpl.class);

    /**
     * Length of the " and " connector, so a substring from here strips it from the front of a
     * relation string.
     */
    private static final Integer SUBANDINDEX = 5;

    /**
     * Length of the " or " connector, stripped the same way when the relation starts with an
     * or-joined template filter.
     */
    private static final Integer SUBORINDEX = 4;

    /**
     * Prefix of generated filter names; a running counter gives "filter_1", "filter_2" and so on,
     * and the relation string refers to filters by these names.
     */
    private static final String FILTER = "filter_";

    private static final String SELECTFILTERSTRING = " or " + FILTER;

    private static final String FILTERSTRING = " and " + FILTER;

    private static final String RES_INS_ID = "res_ins_id";

    private static final String COMMONUUID = "commonuuid";

    private static final String AVAILABLED = "availabled";

    private static final String RESID = "resId";

    private static final String RESCOULUMN = "rescolumn";

    private static final String RSSUUID = "RSSUUID";

    /**
     * Resource types listed here key their rows by res_ins_id instead of RSSUUID, both in the REST
     * filter and in the response rows.
     */
    private static final List<String> RES_INS_LIST = Arrays.asList("VLL_MONITOR");

    /**
     * Builds one page of resource rows for the query, choosing the inventory path or the REST path
     * by resource type id, and echoes the request's page and page size in the result.
     */
    @Override
    public InstanceObject queryResourceObj(ThresholdInstanceQueryPara queryPara) throws ServiceException {
        StringBuffer fields = new StringBuffer();
        int filternum = 0;
        List<ResAndUuidInfo> res = null;
        ThresholdPolicyMapper thresholdPolicyMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
        // A failed template lookup is only logged and leaves res null, which every later step
        // treats the same as a template with no stored resources.
        if (StringUtils.isNotEmpty(queryPara.getTemplateId())) {
            try {
                res = thresholdPolicyMapper.getResIdAndComId(queryPara.getTemplateId());
            } catch (SQLException e) {
                LOGGER.error("SQLException is {}", e.getMessage());
            }
        }
        InstanceObject instanceOb = new InstanceObject();
        String resType = queryPara.getResTypeId();
        // Numeric type ids use the inventory query below; any other id, including an empty one,
        // goes to the REST path.
        if (StringUtils.isNumeric(resType)) {
            List<PerfInvFilterBody> whereFilter = new ArrayList<>();
            StringBuffer filterRelation = new StringBuffer();
            // Template filters are added first and joined by " or "; the returned counter lets the
            // search filters continue the numbering without a name clash.
            filternum = getInstanceObjFilter(filternum, res, whereFilter, filterRelation, queryPara.getModify());
            for (Searchinfo searchinfo : queryPara.getSearchInfo()) {
                if (StringUtils.isNotEmpty(searchinfo.getSearchValue())) {
                    // Each non-empty search value adds a "like" filter joined by " and "; the
                    // search key is added to the selected fields even when its value is empty.
                    whereFilter.add(new PerfInvFilterBody(FILTER + (++filternum), searchinfo.getSearchKey(), "like",
                            searchinfo.getSearchValue()));
                    filterRelation.append(FILTERSTRING).append(filternum);
                }
                fields.append(',' + searchinfo.getSearchKey());
            }
            // Without a template, only monitored resources (ismonitored = 1) are listed.
            if (StringUtils.isEmpty(queryPara.getTemplateId())) {
                whereFilter.add(new PerfInvFilterBody(FILTER + (++filternum), "ismonitored", "=", "1"));
                filterRelation.append(FILTERSTRING).append(filternum);
            }
            fields.append(", " + RES_INS_ID);
            // Every field was appended with a leading comma, so dropping the first character
            // removes only that comma; keys name and ip give ",name,ip, res_ins_id", which becomes
            // "name,ip, res_ins_id".
            String selectFilters = fields.toString().substring(1);
            LOGGER.error("selectFilters is {},filterRelation is {},whereFilter is {}", selectFilters,
                    filterRelation.toString(), JSON.toJSON(whereFilter));
            PerfInvQueryResponse perfInvQueryResponse =
                    getPerfInvQueryResponse(queryPara, whereFilter, filterRelation, selectFilters);
            List<Map<String, Object>> resultList = markResource(queryPara, thresholdPolicyMapper, perfInvQueryResponse);
            // Runs after marking, and turns each row's res_ins_id into its string form.
            handlResInsId(resultList);
            instanceOb.setTotal(perfInvQueryResponse.getTotalRecords());
            instanceOb.setData(resultList);
        } else {
            handlerTinyfRes(queryPara, instanceOb, res);
        }

        instanceOb.setPage(queryPara.getPage());
        instanceOb.setPageSize(queryPara.getPageSize());
        return instanceOb;
    }

    /**
     * Lists rows from the REST service. When stored template ids exist and the request is not a
     * modify, it queries only those ids, in batches, and sets the total to the number of rows
     * collected; otherwise it makes one paged request.
     */
    private void handlerTinyfRes(ThresholdInstanceQueryPara queryPara, InstanceObject instanceOb,
            List<ResAndUuidInfo> res) throws ServiceException {
        Map<String, String> filterMap = new HashMap<>();
        List<Map<String, Object>> rtnList = new ArrayList<>();
        String resKey = RSSUUID;
        if (RES_INS_LIST.contains(queryPara.getResTypeId())) {
            resKey = RES_INS_ID;
        }
        // With the modify flag set, the stored ids are ignored and all resources of the type are
        // listed.
        if (CollectionUtils.isNotEmpty(res) && !queryPara.getModify()) {
            int queryMax = 100;
            List<String> uuidList = new ArrayList<>();
            for (ResAndUuidInfo re : res) {
                uuidList.add(re.getUuid());
            }
            // query the configured ids in batches of queryMax, then the remainder
            for (int i = 0; i < uuidList.size() / queryMax; i++) {
                // With 250 ids, this loop reads [0,100) and [100,200) at page size 100, and the
                // remainder step reads [200,250) at page size 50; with exactly 200 ids the
                // remainder is empty and skipped.
                List<String> subList = uuidList.subList(i * queryMax, (i + 1) * queryMax);
                // The same map is reused: each batch overwrites the id entry, and search entries
                // added by queryModelObjects stay in it for later batches.
                filterMap.put(resKey, String.join(",", subList));
                List<Map<String, Object>> resultList = queryModelObjects(queryPara, filterMap, queryMax, instanceOb);
                rtnList.addAll(resultList);
            }
            List<String> subList = uuidList.subList((uuidList.size() / queryMax) * queryMax, uuidList.size());
            if (CollectionUtils.isNotEmpty(subList)) {
                filterMap.put(resKey, String.join(",", subList));
                List<Map<String, Object>> resultList =
                        queryModelObjects(queryPara, filterMap, uuidList.size() % queryMax, instanceOb);
                rtnList.addAll(resultList);
            }
            // Replaces the per-request total that queryModelObjects set with the number of rows
            // actually collected across batches.
            instanceOb.setTotal(rtnList.size());
        } else {
            List<Map<String, Object>> resultList =
                    queryModelObjects(queryPara, filterMap, queryPara.getPageSize(), instanceOb);
            rtnList.addAll(resultList);
        }

        instanceOb.setData(rtnList);
    }

    /**
     * Sends one GET for the resource type and returns the marked rows. On success it also sets the
     * instance total from the response; a non-200 status, a parse error or a ServiceException is
     * logged and yields an empty list.
     */
    private List<Map<String, Object>> queryModelObjects(ThresholdInstanceQueryPara queryPara,
            Map<String, String> filterMap, int pageSize, InstanceObject instanceOb) {
        String resource = queryPara.getResTypeId();
        String url = PubAlarmConfigParser.getInstance().getResUrl(resource);
        LOGGER.warn("current query url is {}", url);
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("resTypeId", resource);
        // Id batches already carry the id filter, so each batch is read from the first page.
        restfulParametes.put("page", String.valueOf(filterMap.isEmpty() ? queryPara.getPage() : 1));
        restfulParametes.put("pageSize", String.valueOf(pageSize));
        // Requests the id column plus every search key; the set drops a key that is repeated.
        Set<String> properties = new HashSet<String>();
        if (RES_INS_LIST.contains(resource)) {
            properties.add(RES_INS_ID);
        } else {
            properties.add(RSSUUID);
        }
        for (Searchinfo searchinfo : queryPara.getSearchInfo()) {
            properties.add(searchinfo.getSearchKey());
            if (StringUtils.isNotEmpty(searchinfo.getSearchValue())) {
                // Search values become exact key-to-value entries in the caller's filter map, so
                // they also persist across batches.
                filterMap.put(searchinfo.getSearchKey(), searchinfo.getSearchValue());
            }
        }
        restfulParametes.put("properties", JsonUtil.toJson(properties));
        if (!filterMap.isEmpty()) {
            restfulParametes.put("filterMap", JsonUtil.toJson(filterMap));
        }
        LOGGER.warn("paramap is {}", restfulParametes.getParamMap().toString());
        List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
        try {
            RestfulResponse response =
                    new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);
            LOGGER.warn("url {} result is {}", url, response.getStatus());
            if (response.getStatus() == 200) {
                String responseJson = response.getResponseContent();
                try {
                    ResObjectInfo resObjectInfo = JsonParseUtils.parseObject(responseJson, ResObjectInfo.class);
                    instanceOb.setTotal(resObjectInfo.getTotalCount());
                    List<Map<String, Object>> searchInfo = resObjectInfo.getSearchInfo();
                    resultList = markTinyfResource(queryPara, searchInfo);
                } catch (BaizeResourceException e) {
                    LOGGER.error("parse url error", e);
                }
            } else {
                LOGGER.error("get res objs error: {}", response.getStatus());
            }
        } catch (ServiceException ex) {
            LOGGER.error("get res objs error", ex);
        }
        return resultList;
    }

    /**
     * Returns one page of resource properties for a type and threshold type. Types known to the
     * alarm properties are paged there; types in the filter set come from the inventory in full;
     * any other type gets an empty list. The total always comes from the property configuration,
     * whichever branch ran.
     */
    @Override
    public InstanceObject queryResProperties(ConditionPropertiesQueryPara resPropertiesQryPara)
            throws ServiceException {
        LOGGER.warn("start query resource properties");
        String resType = resPropertiesQryPara.getResTypeId();
        int page = resPropertiesQryPara.getPageNum();
        int pageSize = resPropertiesQryPara.getPageSize();
        int thresholdType = resPropertiesQryPara.getThresholdType();
        List<Map<String, Object>> propList = new ArrayList<>();
        if (AlarmProperties.INSTANCE.existResType(resType, thresholdType)) {
            LOGGER.warn("query resource properties from properties");
            List<String> props = AlarmProperties.INSTANCE.getPropList(resType, thresholdType, page, pageSize);
            propList = markProperties(props, resPropertiesQryPara);
        } else if (AlarmProperties.INSTANCE.getResTypeFilters().contains(resType)) {
            LOGGER.warn("query resource properties from perfinvolapanlyservice");
            List<String> props = queryInvByResType(resType);
            LOGGER.warn("restype {}, get resource num {}", resType, props.size());
            propList = markProperties(props, resPropertiesQryPara);
        } else {
            LOGGER.warn("resource-{} thresholdType-{} not exist", resType, thresholdType);
        }
        InstanceObject instanceObject = new InstanceObject();
        instanceObject.setTotal(AlarmProperties.INSTANCE.getPropNum(resType, thresholdType));
        instanceObject.setPage(page);
        instanceObject.setPageSize(pageSize);
        instanceObject.setData(propList);
        LOGGER.warn("end query resource properties");
        return instanceObject;
    }

    /**
     * Turns property ids into rows with an availability flag and the metric column of the type.
     */
    private List<Map<String, Object>> markProperties(List<String> props,
            ConditionPropertiesQueryPara resPropertiesQryPara) {
        List<Map<String, Object>> propList = new ArrayList<>();
        Map<String, Object> thresholdProps;
        ThresholdPolicyMapper thresholdPolicyMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
        String resType = resPropertiesQryPara.getResTypeId();
        int thresholdType = resPropertiesQryPara.getThresholdType();
        boolean modify = resPropertiesQryPara.getIsModified();
        String templateId = resPropertiesQryPara.getTemplateId();
        String metric = AlarmProperties.INSTANCE.getMetric(resType, thresholdType);
        // When a saved template is only viewed, the passed props are ignored and the template's
        // current ids are returned, each marked available.
        if (StringUtils.isNotEmpty(templateId) && !modify) {
            List<String> configuredResIds = thresholdPolicyMapper.getCurrentResIds(resType, templateId, thresholdType);
            for (String resId : configuredResIds) {
                thresholdProps = new HashMap<>();
                thresholdProps.put(RESID, resId);
                thresholdProps.put(AVAILABLED, true);
                thresholdProps.put(RESCOULUMN, metric);
                propList.add(thresholdProps);
            }
            return propList;
        }
        LOGGER.warn("mark properties: modify={}, templateId={}", modify, templateId);
        List<String> configuredResIds =
                thresholdPolicyMapper.getConfiguredResIds(resType, modify, templateId, thresholdType);
        for (String prop : props) {
            thresholdProps = new HashMap<>();
            thresholdProps.put(RESID, prop);
            // Otherwise a prop is available only when the mapper does not report it as configured
            // for this modify flag and template.
            thresholdProps.put(AVAILABLED, !configuredResIds.contains(prop));
            thresholdProps.put(RESCOULUMN, metric);
            propList.add(thresholdProps);
        }
        LOGGER.warn("end mark properties");
        return propList;
    }

    /**
     * Replaces each row's res_ins_id with its string form, so callers get text whatever type the
     * inventory returned.
     */
    private void handlResInsId(List<Map<String, Object>> resultList) {
        for (Map<String, Object> map : resultList) {
            String resInsId = map.get(RES_INS_ID).toString();
            map.put(RES_INS_ID, resInsId);
        }
    }

    /**
     * Adds "in" filters for the template's stored resources unless modify is set. With two
     * res_ins_id entries and three others, this adds filter_1 on res_ins_id and filter_2 on
     * commonuuid, and appends " or filter_1 or filter_2" to the relation.
     */
    private int getInstanceObjFilter(int filternum, List<ResAndUuidInfo> res, List<PerfInvFilterBody> whereFilter,
            StringBuffer filterRelation, boolean modify) {
        int filterNum = filternum;
        if (CollectionUtils.isNotEmpty(res) && !modify) {
            ArrayList<String> commonList = new ArrayList<>();
            ArrayList<String> resInsIdList = new ArrayList<>();
            for (ResAndUuidInfo re : res) {
                // Stored rows whose column is res_ins_id filter by their resId; every other row
                // filters by its uuid against commonuuid.
                if (RES_INS_ID.equals(re.getResColumn())) {
                    resInsIdList.add(re.getResId());
                    continue;
                }
                commonList.add(re.getUuid());
            }
            if (CollectionUtils.isNotEmpty(resInsIdList)) {
                whereFilter.add(new PerfInvFilterBody(FILTER + (++filterNum), RES_INS_ID, "in", resInsIdList));
                filterRelation.append(SELECTFILTERSTRING).append(filterNum);
            }
            if (CollectionUtils.isNotEmpty(commonList)) {
                whereFilter.add(new PerfInvFilterBody(FILTER + (++filterNum), COMMONUUID, "in", commonList));
                filterRelation.append(SELECTFILTERSTRING).append(filterNum);
            }
        }
        return filterNum;
    }

    /**
     * Marks REST rows as disabled when their id is configured, and copies the id under res_ins_id
     * and commonuuid so these rows carry the same keys as inventory rows.
     */
    private List<Map<String, Object>> markTinyfResource(ThresholdInstanceQueryPara queryPara,
            List<Map<String, Object>> searchInfo) {
        if (CollectionUtils.isEmpty(searchInfo)) {
            return new ArrayList<>();
        }
        String uuidName = RSSUUID;
        if (RES_INS_LIST.contains(queryPara.getResTypeId())) {
            // For these types, the response rows hold the id under the upper-case key RES_INS_ID.
            uuidName = RES_INS_ID.toUpperCase(Locale.ENGLISH);
        }
        List<String> uuidList = new ArrayList<>();
        // Only the list is copied; the row maps are the response's own, so the puts below change
        // them in place.
        List<Map<String, Object>> resultList = new ArrayList<>(searchInfo);
        for (Map<String, Object> searchinfoData : resultList) {
            uuidList.add(String.valueOf(searchinfoData.get(uuidName)));
        }
        ThresholdPolicyMapper thresholdPolicyMapper =
                DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
        List<String> configuredUuids = thresholdPolicyMapper.getConfiguredResInsIds(uuidList, queryPara.getResTypeId(),
                queryPara.getModify(), queryPara.getTemplateId());
        for (Map<String, Object> result : resultList) {
            // The id is stored as a string under all three keys, and the disabled check compares
            // that string form.
            result.put(RES_INS_ID, result.get(uuidName).toString());
            result.put(COMMONUUID, result.get(uuidName).toString());
            result.put(uuidName, result.get(uuidName).toString());
            boolean disable = configuredUuids.contains(result.get(uuidName).toString());
            result.put("disabled", disable);
        }
        return resultList;
    }

    /**
     * Returns the inventory rows and, when no template is given, sets a disabled flag on each.
     * With a template, the rows come back unmarked.
     */
    private List<Map<String, Object>> markResource(ThresholdInstanceQueryPara queryPara,
            ThresholdPolicyMapper thresholdPolicyMapper, PerfInvQueryResponse perfInvQueryResponse) {
        List<Map<String, Object>> resultList = new ArrayList<>(perfInvQueryResponse.getInvdata().values());
        if (CollectionUtils.isEmpty(resultList)) {
            return resultList;
        }
        if (StringUtils.isEmpty(queryPara.getTemplateId())) {
            List<String> uuidList = new ArrayList<>();
            List<String> resInsIdList = new ArrayList<>();
            for (Map<String, Object> map : resultList) {
                uuidList.add(map.get(COMMONUUID).toString());
                resInsIdList.add(map.get(RES_INS_ID).toString());
            }
            List<String> configuredUuids = thresholdPolicyMapper.getConfiguredUuids(uuidList, queryPara.getResTypeId(),
                    queryPara.getModify(), queryPara.getTemplateId());
            List<String> configuredResInsIds = thresholdPolicyMapper.getConfiguredResInsIds(resInsIdList,
                    queryPara.getResTypeId(), queryPara.getModify(), queryPara.getTemplateId());
            LOGGER.warn("uuidList is {}", configuredUuids);
            LOGGER.warn("resList is {}", configuredResInsIds);
            for (Map<String, Object> resultMap : resultList) {
                // A row is disabled if its commonuuid is configured; its res_ins_id is checked
                // only when that first test fails.
                boolean disable = configuredUuids.contains(resultMap.get(COMMONUUID).toString());
                resultMap.put("disabled", disable);
                if (!disable) {
                    resultMap.put("disabled", configuredResInsIds.contains(resultMap.get(RES_INS_ID).toString()));
                }
            }
        }
        return resultList;
    }

    /**
     * Runs the inventory query: select the fields, from the resource type name, take the page
     * size, skip by the zero-based page, plus the where clause when any filter exists. On failure
     * it returns an empty response, never null.
     */
    private PerfInvQueryResponse getPerfInvQueryResponse(ThresholdInstanceQueryPara queryPara,
            List<PerfInvFilterBody> whereFilter, StringBuffer filterRelation, String selectFilters) {
        PerfInvQueryService service = new PerfInvQueryService();
        PerfInvQueryResponse perfInvQueryResponse = null;
        // drop the leading " or " / " and " connector from the filter relation
        String subfilterRelation =
                filterRelation.toString().startsWith(" or") ? filterRelation.toString().substring(SUBORINDEX)
                        : filterRelation.toString();
        LOGGER.error(" selectFilters{}    subfilterRelation{}   whereFilter{}", selectFilters, subfilterRelation,
                whereFilter);
        // Converts the 1-based request page to zero-based, so page 0 or 1 both give 0.
        int startPage = Math.max(queryPara.getPage() - 1, 0);
        try {
            service = service.select(selectFilters).from(queryPara.getResTypeName()).take(queryPara.getPageSize())
                    .skip(startPage);
            if (CollectionUtils.isNotEmpty(whereFilter)) {
                // A relation with no template filters starts with " and ", so " and filter_1 and
                // filter_2" becomes "filter_1 and filter_2".
                service = service.where(subfilterRelation.startsWith(" and") ? subfilterRelation.substring(SUBANDINDEX)
                        : subfilterRelation, whereFilter);
            }
            // getResponse is passed as the transport that sends the built request.
            perfInvQueryResponse = service.queryInventory(this::getResponse);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException {}", e.getMessage());
        }

        LOGGER.error("v2 date is {}", JSON.toJSONString(perfInvQueryResponse));
        // A ServiceException leaves the response null, so an empty response is substituted here.
        perfInvQueryResponse = Optional.ofNullable(perfInvQueryResponse).orElse(new PerfInvQueryResponse());
        return perfInvQueryResponse;
    }

    /**
     * Posts the query body as JSON and parses the reply. Both 200 and 202 count as success. A null
     * response or any other status is thrown and caught in this same method, so the caller gets an
     * empty response instead of an exception.
     */
    private PerfInvQueryResponse getResponse(PerfInvQueryReqBody body) {
        PerfInvQueryResponse perfInvQueryResponse = new PerfInvQueryResponse();
        try {
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            restfulParametes.setRawData(JsonUtil.toJson(body.getRequest()));
            RestfulOptions options = new RestfulOptions();
            // 1,800,000 ms is a 30-minute timeout, and the body size limit is raised to the
            // largest int.
            options.setRestTimeout(1800000);
            options.setBodySize(Integer.MAX_VALUE);
            RestfulResponse response =
                    new RestAdapter(RestfulBackendProxy.getRestful()).post(body.getUrl(), restfulParametes, options);
            if (response == null) {
                throw new ServiceException("response is null.");
            }
            if (HttpStatus.OK.value() != response.getStatus()
                    && HttpStatus.ACCEPTED.value() != response.getStatus()) {
                throw new ServiceException("response not 200 or 202");
            }
            perfInvQueryResponse = (PerfInvQueryResponse) JSONParser.parseObjectClass(response.getResponseContent(),
                    PerfInvQueryResponse.class);
        } catch (ServiceException e) {
            LOGGER.error("ServiceException {}", e.getMessage());
        }
        return perfInvQueryResponse;
    }

    /**
     * Collects the distinct values of one configured column across the inventory of a resource
     * type. An empty type id returns an empty list without querying.
     */
    private List<String> queryInvByResType(String resTypeId) throws ServiceException {
        LOGGER.warn("Begin to query Inventory,resType:{}", resTypeId);
        if (StringUtils.isNotEmpty(resTypeId)) {
            InvQueryRequest request = new InvQueryRequest();
            request.setResSpecType(resTypeId);
            List<String> tmpList = getPropertyInfo(resTypeId);
            List<String> propertyList = new ArrayList<>(tmpList.size());
            for (String propKey : tmpList) {
                String[] strs = propKey.split("_");
                // The inventory field name is the second "_"-separated part of the column without
                // its first character; "ab_Xname" gives "name".
                propertyList.add(strs[1].substring(1));
            }
            request.setInventoryFields(propertyList);
            InvQueryData resultData = PerfInventoryService.qryInventory(request);
            Map<String, Map<String, List<String>>> invAddedData = resultData.getInvAddedData();
            Set<String> propertySet = new HashSet<>();
            // Only the first configured column is read, and only the first value of its list from
            // each record; the set removes repeats, so the returned order is not fixed.
            String key = tmpList.get(0);
            for (Map<String, List<String>> value : invAddedData.values()) {
                String tmpKey = key.split("_")[1].substring(1);
                String propValue = value.get(tmpKey).get(0);
                propertySet.add(propValue);
            }
            return new ArrayList<>(propertySet);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the configured result columns for the type, or an empty list when no configuration
     * exists.
     */
    private List<String> getPropertyInfo(String resTypeId) {
        List<String> propList = new ArrayList<>();
        PropertyInfo info = ResPropMgr.getInstance().getCfgValue(resTypeId);
        if (info != null) {
            List<String> strs = info.getResColumn();
            propList.addAll(strs);
        }
        return propList;
    }

}
