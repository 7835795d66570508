/*
 * Manages user-defined resource groups and their member objects through two mappers, and answers
 * tree and aggregate queries by calling REST back ends. Most public methods refuse to run without
 * a MapperManager set through setMapper, and every mapper lookup uses the same cfgDataSource name.
 * Saving validates the group with checkResGroup, then rewrites the member object rows and the
 * group row with a fresh object count. Tree queries post to an inventory service for a total and
 * then a page. Aggregate queries load the group's referenced object IDs, build a RequestWithOlap
 * in requestProcessing, send it through getQueryDataResp and flatten the answer into rows with
 * convertRow.
 */
package com.misara.srv.sysconfig.groupanalysis.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.utraffic.utrafficbasicservice.model.CalIndicator;
import com.huawei.utraffic.utrafficbasicservice.model.GroupObject;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.Order;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.group.GroupResponse;
import com.misara.cbb.dataquery.history.req.Condition;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;
import com.misara.cbb.dataquery.history.req.StatFormula;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.Result;
import com.misara.cbb.dataquery.history.resp.Row;
import com.misara.srv.sysconfig.groupanalysis.db.GroupObjectMapper;
import com.misara.srv.sysconfig.groupanalysis.db.ResGroupMapper;
import com.misara.srv.sysconfig.groupanalysis.service.inf.IResGroupSrvService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpStatus;

/**
 * 自定义分组服务层实现类
 *
 */
public class ResGroupSrvService implements IResGroupSrvService {
    /**
     * Upper bound on the member objects a saved group may carry; checkResGroup rejects an empty
     * list or one with more than 200 entries.
     */
    private static final int MAX_SIZE = 200;

    /**
     * Whitelist pattern: the whole string must avoid backslash, *, ?, double and single quotes,
     * dot, angle brackets, parentheses, slash, pipe, $, %, & and the characters of the platform
     * line separator. The trailing * lets the empty string match, so checkNoNullString tests for
     * emptiness separately.
     */
    private static final String ILLEGAL_STRING = "^[^\\\\*\\?\"'.><)(/|\\$\\%\\&" + System.lineSeparator() + "]*$";

    /**
     * Digits only, at least one; used for resource IDs and indicator IDs, which are later spliced
     * into query text.
     */
    private static final String NUMERIC_ID = "^[0-9]+$";

    /**
     * Letters only, so a method such as avg passes and anything with brackets, digits or spaces
     * fails.
     */
    private static final String CAL_METHOD_NAME = "^[A-Za-z]+$";

    /**
     * Path of the OLAP history query that getQueryDataResp calls with GET.
     */
    private static final String COMMON_QUERY_DATA_URL =
        "/rest/misara/svc-history/v1/datas/olap";

    /**
     * Threshold used in every stat formula: only indicator values greater than this number are fed
     * to the aggregation.
     */
    private static final int ERROR_CODE = -1870000000;

    /**
     * Timeout handed to RestfulOptions for the OLAP query.
     */
    private static final int TENANT_OUT = 180000;

    private static final Logger LOGGER = OssLogFactory.getLogger(ResGroupSrvService.class);

    /**
     * Data source name passed with every getMapper call; it stays null until setCfgDataSource
     * runs.
     */
    private String cfgDataSource;

    /**
     * Injected through setMapper; while it is null, most public methods throw ServiceException
     * before touching the database.
     */
    private MapperManager mapper;

    public void setMapper(MapperManager mapper) {
        LOGGER.info("set MapperManager : {}", mapper.getClass());
        this.mapper = mapper;
    }

    /**
     * 删除分组
     *
     * @param groupID 分组id
     * @throws ServiceException 当前bean的mapper不存在抛出此异常
     */
    @Override
    public void deleteResGroup(String groupID) throws ServiceException {
        if (mapper == null) {
            throw new ServiceException("MapperManager is null, return.");
        }
        // 校验groupID
        if (checkNoNullString(groupID)) {
            // Member object rows of the group are removed first, then the group row itself.
            GroupObjectMapper groupObjectMapper =
                mapper.getMapper(GroupObjectMapper.class, cfgDataSource);
            groupObjectMapper.deleteGroupObjectByGroupID(groupID);
            ResGroupMapper resGroupMapper = mapper.getMapper(ResGroupMapper.class, cfgDataSource);
            resGroupMapper.deleteResGroupByID(groupID);
        } else {
            LOGGER.error("delete failed:the groupID param is illegal");
            throw new ServiceException("delete failed:the groupID param is illegal");
        }
    }

    /**
     * 查询自定义分组
     * 
     * @return  自定义分组信息集合
     * @throws ServiceException 当前bean的mapper不存在抛出此异常
     * @param resourceIDs 资源组ID列表
     */
    @Override
    public List<ResGroup> getAllResGroup(List<Integer> resourceIDs) throws ServiceException {
        if (mapper == null) {
            throw new ServiceException("MapperManager is null,getAllResGroup return.");
        }
        // The ID list is passed to the mapper unchanged, so how a null or empty list filters is
        // decided by the mapper's query.
        ResGroupMapper resGroupMapper = mapper.getMapper(ResGroupMapper.class, cfgDataSource);
        return resGroupMapper.getAllResGroup(resourceIDs);
    }

    /**
     * 查询分组
     *
     * @param groupID 分组id
     * @return 查询到的分组
     * @throws ServiceException 入参为空或者当前bean的mapper不存在抛出此异常
     */
    @Override
    public ResGroup getResGroup(String groupID) throws ServiceException {
        if (mapper == null) {
            throw new ServiceException("MapperManager is null, getResGroup return.");
        }
        if (checkNoNullString(groupID)) {
            ResGroupMapper resGroupMapper =
                mapper.getMapper(ResGroupMapper.class, cfgDataSource);
            ResGroup group = resGroupMapper.getResGroupByID(groupID);
            // A missing group is reported with the same message as a malformed ID, so callers
            // cannot tell the two cases apart.
            if (group != null) {
                GroupObjectMapper groupObjectMapper =
                    mapper.getMapper(GroupObjectMapper.class, cfgDataSource);
                List<GroupObject> groupObjectList =
                    groupObjectMapper.getGroupObjectByGroupID(groupID);
                // The stored group row does not carry its members; they are loaded separately and
                // attached before returning.
                group.setObjectList(groupObjectList);
                return group;
            } else {
                throw new ServiceException("the groupID param is illegal");
            }
        } else {
            throw new ServiceException("the groupID param is illegal");
        }
    }

    /**
     * 根据分组名称查询分组信息
     *
     * @param groupName 分组名称
     * @param resID 分组资源id
     * @return 查询到的分组信息实体
     * @throws ServiceException 入参非法或者当前bean的mapper不存在抛出此异常
     */
    @Override
    public ResGroup getResGroupByName(String groupName, String resID) throws ServiceException {
        if (mapper == null) {
            throw new ServiceException("MapperManager is null, getResGroupByName return.");
        }
        // Both name and resource ID must be non-empty and free of the characters banned by
        // ILLEGAL_STRING.
        if (checkNoNullString(groupName) && checkNoNullString(resID)) {
            ResGroupMapper resGroupMapper =
                mapper.getMapper(ResGroupMapper.class, cfgDataSource);
            Map<String, Object> map = new HashMap<>();
            map.put("groupName", groupName);
            map.put("resID", resID);
            List<ResGroup> group = resGroupMapper.getResGroup(map);
            // Only the first match is returned; no match yields null rather than an exception,
            // unlike getResGroup.
            if (group != null && !group.isEmpty()) {
                return group.get(0);
            } else {
                return null;
            }
        } else {
            throw new ServiceException("the groupID param is illegal");
        }
    }

    /**
     * 插入或修改自定义分组特征信息
     *
     * @param group 自定义分组特征信息
     * @throws ServiceException 当前bean的mapper不存在抛出此异常
     */
    @Override
    public void saveOrUpdateResGroup(ResGroup group) throws ServiceException {
        if (mapper == null) {
            throw new ServiceException("MapperManager is null, return.");
        }
        if (checkResGroup(group)) {
           // groupID不为空更新特征信息，否则新增特征信息
            if (StringUtils.isNotEmpty(group.getGroupID())) {
                ResGroupMapper resGroupMapper =
                    mapper.getMapper(ResGroupMapper.class, cfgDataSource);
                // The stored row is loaded first, so an unknown groupID throws before any member
                // rows are deleted; only name and remark are copied from the request, and other
                // stored fields keep their values.
                ResGroup resGroup = resGroupMapper.getResGroupByID(group.getGroupID());
                int objectNum = 0;
                if (resGroup == null) {
                    throw new ServiceException("the group param is illegal");
                }
                resGroup.setGroupName(group.getGroupName());
                resGroup.setRemark(group.getRemark());
                GroupObjectMapper groupObjectMapper =
                    mapper.getMapper(GroupObjectMapper.class, cfgDataSource);
                // Members are replaced wholesale: all old rows are deleted, then each submitted
                // object is inserted with a new random objectID, so object IDs sent in the request
                // are not kept.
                groupObjectMapper.deleteGroupObjectByGroupID(group.getGroupID());
                List<GroupObject> objectList = group.getObjectList();
                if (objectList != null && !objectList.isEmpty()) {
                    for (GroupObject object : objectList) {
                        object.setObjectID(UUID.randomUUID().toString());
                        object.setGroupID(group.getGroupID());
                        groupObjectMapper.insertGroupObject(object);
                    }
                    objectNum = objectList.size();
                }
                // objectNum ends as the submitted list size, e.g. three objects give 3.
                resGroup.setObjectNum(objectNum);
                resGroupMapper.updateResGroup(resGroup);
            } else {
                // A new group gets its random UUID before the members are inserted, so each member
                // row can reference it.
                group.setGroupID(UUID.randomUUID().toString());
                ResGroupMapper resGroupMapper =
                    mapper.getMapper(ResGroupMapper.class, cfgDataSource);
                int objectNum = 0;
                GroupObjectMapper groupObjectMapper =
                    mapper.getMapper(GroupObjectMapper.class, cfgDataSource);
                List<GroupObject> objectList = group.getObjectList();
                if (objectList != null && !objectList.isEmpty()) {
                    for (GroupObject object : objectList) {
                        object.setObjectID(UUID.randomUUID().toString());
                        object.setGroupID(group.getGroupID());
                        groupObjectMapper.insertGroupObject(object);
                    }
                    objectNum = objectList.size();
                }
                // The group row is inserted last, after its members, with objectNum set to the
                // member count.
                group.setObjectNum(objectNum);
                resGroupMapper.insertResGroup(group);
            }
        } else {
            LOGGER.error("the group param is illegal");
            throw new ServiceException("the group param is illegal");
        }
    }

    /**
     * 查询资源树对象列表
     *
     * @param request 资源树对象查询请求
     * @return 查询结果
     * @throws ServiceException 操作异常
     */
    @Override
    public GroupResponse getTreeObjectList(GroupRequest request) throws ServiceException {
        if (mapper == null) {
            throw new ServiceException("MapperManager is null, return.");
        }
        // Besides the shared request checks, a tree query needs a non-empty resourceID, which
        // checkGroupRequest has already forced to be numeric.
        if (checkGroupRequest(request) && StringUtils.isNotEmpty(request.getResourceID())) {
            String resourceID = request.getResourceID();
            String searchKey = null;
            String searchFormula = null;
            String begin = null;
            String pageSize = null;
            // A search formula is built only when a search key is present; otherwise both are sent
            // as null.
            if (request.getSearchKey() != null) {
                searchKey = request.getSearchKey();
                searchFormula = getSearchFormula(request.getResourceID());
            }
            begin = String.valueOf(request.getBegin());
            pageSize = String.valueOf(request.getPageSize());
            String condition = setDomainCondition(request.getResourceID());
            //调接口查询资源树对象列表
            GroupResponse response = new GroupResponse();
            // The same parameter object serves both calls, so the page call sees the search and
            // condition values plus begin and pageSize.
            RestfulParametes parametes = new RestfulParametes();
            parametes.put("resourceID", resourceID);
            parametes.put("searchKey", searchKey);
            parametes.put("searchFormula", searchFormula);
            parametes.put("condition", condition);
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            // The first call returns only the total count as plain text, which is parsed as an
            // int.
            RestfulResponse urlresponse = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                    "/rest/perfinvolapanlyservice/v1/analyzer/inventory/group/getTotalTreeObject", parametes);
            int total = Integer.parseInt(urlresponse.getResponseContent());
            response.setTotal(total);
            // The page call is skipped when the total is zero; otherwise its JSON array of
            // column-to-value maps is turned into Rows one by one.
            if (total != 0) {
                parametes.put("begin", begin);
                parametes.put("pageSize", pageSize);
                RestfulResponse urlresponsetree = new RestAdapter(RestfulBackendProxy.getRestful()).post(
                        "/rest/perfinvolapanlyservice/v1/analyzer/inventory/group/getTreeObjectList", parametes);

                List<Map<String, Object>> result = JsonUtil.fromJson(
                        urlresponsetree.getResponseContent(), List.class);
                if (result != null && !result.isEmpty()) {
                    for (Map<String, Object> item : result) {
                        response.addRows(convertRow(item));
                    }
                }
            }
            // Success is set even when no rows came back.
            response.setSuccess(true);
            return response;
        }
        throw new ServiceException("failed:the request param is illegal");
    }

    /**
     * Builds the extra filter only for resource IDs 1010, 1030 and 1060, e.g. 1030 gives
     * r1030_p1104 like '%ip%'; any other ID yields null.
     */
    private String setDomainCondition(String resourceID) {
        String condition = null;
        if ("1010".equals(resourceID) || "1030".equals(resourceID) || "1060".equals(resourceID)) {
            condition = "r"+resourceID+"_p1104 like '%ip%'";
        }
        return condition;
    }

    /**
     * Picks the column expression the search key is matched against. Most listed resource IDs use
     * a fixed expression that joins column p1002 with another column in parentheses; any unlisted
     * ID falls back to its p1002 column, e.g. 1234 gives r1234_p1002. The map is rebuilt on each
     * call.
     */
    private String getSearchFormula(String resourceID) {
        String searchFormula = null;
        Map<String,String> map = new HashMap<>();
        map.put("1030","concat_ws(' ',ifNULL(r1030_p1002,''),'(',ifNULL(r1030_p1008,''),')')");
        map.put("1040","concat_ws(' ',ifNULL(r1040_p1002,''),'(',ifNULL(r1040_p1028,''),')')");
        map.put("1060","concat_ws(' ',ifNULL(r1060_p1002,''),'(',ifNULL(r1060_p1030,''),')')");
        map.put("2030","concat_ws(' ',ifNULL(r2030_p1002,''),'(',ifNULL(r2030_p1023,''),')')");
        map.put("2080","concat_ws(' ',ifNULL(r2080_p1002,''),'(',ifNULL(r2080_p1024,''),')','(',ifNULL(r2080_p1038,''),')')");
        map.put("5005","r5005_p1103");
        map.put("5006","r5006_p1103");
        map.put("6004","concat_ws(' ',ifNULL(r6004_p1002,''),'(',ifNULL(r6004_p1029,''),')')");
        map.put("6006","concat_ws(' ',ifNULL(r6006_p1002,''),'(',ifNULL(r6006_p1020,''),')')");
        map.put("7002","concat_ws(' ',ifNULL(r7002_p1002,''),'(',ifNULL(r7002_p1018,''),')')");
        map.put("7003","concat_ws(' ',ifNULL(r7003_p1002,''),'(',ifNULL(r7003_p1035,''),')')");
        map.put("9002","concat_ws(' ',ifNULL(r9002_p1002,''),'(',ifNULL(r9002_p1013,''),')')");
        map.put("9003","concat_ws(' ',ifNULL(r9003_p1002,''),'(',ifNULL(r9003_p1029,''),')')");
        map.put("9006","concat_ws(' ',ifNULL(r9006_p1002,''),'(',ifNULL(r9006_p1018,''),')')");
        map.put("9007","concat_ws(' ',ifNULL(r9007_p1002,''),'(',ifNULL(r9007_p1028,''),')')");
        map.put("9008","concat_ws(' ',ifNULL(r9008_p1002,''),'(',ifNULL(r9008_p1018,''),')')");

        if(map.get(resourceID) == null){
            searchFormula = "r"+ resourceID +"_p1002";
        }else{
            searchFormula = map.get(resourceID);
        }
        return searchFormula;
    }

    /**
     * Sorts each column of a result map into inventory or data. Keys NameUtil recognises as
     * inventory or data column names are parsed and stored under the second part of the parsed
     * name, and a recognised name that fails to parse throws. Other keys shaped like the stat
     * names from requestProcessing count as data; the rest are stored as inventory strings.
     */
    private Row convertRow(Map<String, Object> item) throws ServiceException {
        Row row = new Row();
        Iterator<Map.Entry<String, Object>> iterator = item.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entryObj = iterator.next();
            String strKey = entryObj.getKey();
            Object objValue = entryObj.getValue();
            if (NameUtil.isInvColName(strKey)) {
                String[] ss = NameUtil.parseInvColName(strKey);
                // A parsed inventory column with a null value is skipped rather than stored.
                if (ss != null && objValue != null) {
                    row.addInventory(ss[1], objValue.toString());
                } else if (ss == null) {
                    throw new ServiceException(this.getClass().getName());
                }
            } else if (NameUtil.isDataColName(strKey)) {
                String[] ss = NameUtil.parseDataColName(strKey);
                if (null != ss) {
                    // Data values go through convertNumberToDouble, so a null or non-numeric value
                    // is stored as -1.0.
                    row.addData(ss[1], convertNumberToDouble(objValue));
                } else {
                    throw new ServiceException(this.getClass().getName());
                }
            } else {
                // Matches whole keys in all-upper or all-lower prefix form with a lower-case
                // suffix, e.g. R1030_I12_avg or r1030_i12_avg; r1030_I12_avg falls through to
                // inventory.
                if (strKey.matches("^R[0-9]+_I[0-9]+_[a-z]+|^r[0-9]+_i[0-9]+_[a-z]+")) {
                    row.addData(strKey, convertNumberToDouble(objValue));
                } else {
                    row.addInventory(strKey, objValue.toString());
                }
            }
        }
        return row;
    }

    /**
     * Aggregates a group's indicators per time point. It needs a group ID, resource ID, period and
     * indicator list that pass checkGroupRequest, fetches the group's referenced object IDs,
     * queries the OLAP service and returns one row per time point.
     */
    @Override
    public GroupResponse getAggregateDate(GroupRequest request) throws ServiceException {
        if (checkGroupRequest(request) && StringUtils.isNotEmpty(request.getGroupID())
            && StringUtils.isNotEmpty(request.getResourceID())
            && StringUtils.isNotEmpty(request.getPeriod())
            && request.getCalIndicators() != null) {
            Map<String, Object> map = new HashMap<>();
            String groupID = request.getGroupID();
            map.put("groupID", groupID);
            GroupObjectMapper objectMapper =
                mapper.getMapper(GroupObjectMapper.class, cfgDataSource);
            // These IDs become the in-filter of the OLAP request; with none, the request carries
            // no filter at all.
            List<String> objectIDs = objectMapper.getRefObjectIDsByGroupID(groupID);
            RequestWithOlap req = requestProcessing(request, objectIDs);
            // 调用perfOlap查询接口
            Response response = getQueryDataResp(req);
            List<Map<String, Object>> result = new ArrayList<>();
            // Rows of each result set are merged into one map holding time_id plus the data
            // columns; when two rows share a key, the later row's value wins.
            if (response.getResultSet() != null && response.getResultSet().size() > 0) {
                for (Result resultSet : response.getResultSet()) {
                    Map<String, Object> newRowMap = new HashMap<>();
                    long time = resultSet.getTime();
                    newRowMap.put("time_id", time);
                    List<Row> rows = resultSet.getRows();
                    for (Row row : rows) {
                        Map<String, Double> oldRowMap = row.getData();
                        for (Map.Entry<String, Double> entry : oldRowMap.entrySet()) {
                            String key = entry.getKey();
                            Double value = entry.getValue();
                            newRowMap.put(key, value);
                        }
                    }
                    result.add(newRowMap);
                }
            }
            //查询结果处理
            GroupResponse groupResponse = new GroupResponse();
            // Total starts at the number of time points and is lowered by one for each null entry
            // skipped.
            if (!result.isEmpty()) {
                groupResponse.setTotal(result.size());
                for (Map<String, Object> item : result) {
                    if (item == null) {
                        groupResponse.setTotal(groupResponse.getTotal() - 1);
                        continue;
                    } else {
                        groupResponse.addRows(convertRow(item));
                    }
                }
            } else {
                groupResponse.setTotal(0);
            }
            return groupResponse;
        }
        LOGGER.error("failed:the request param is illegal");
        throw new ServiceException("failed:the request param is illegal");
    }

    /**
     * 请求处理
     *
     * @param request 请求对象
     * @param objectIDs 对象id集合
     * @return 请求对象
     */
    private RequestWithOlap requestProcessing(GroupRequest request, List<String> objectIDs) {
        // Builds one StatFormula per requested indicator. Example: resourceID 1030, indicator 12
        // and method avg give the name r1030_i12_avg and the formula avg(r1030_i12)filter(where
        // r1030_i12 > -1870000000). Indicator and method are concatenated raw, so they rely on the
        // digit and letter patterns enforced in checkGroupRequest.
        List<CalIndicator> calIndicators = request.getCalIndicators();
        List<String> indicators = new ArrayList<>(calIndicators.size());
        List<StatFormula> statList = new ArrayList<>(calIndicators.size());
        String resourceID = request.getResourceID();
        for (CalIndicator calIndicator : calIndicators) {
            String indicator = calIndicator.getIndicator();
            indicators.add(indicator);
            StatFormula stat = new StatFormula();
            String name = "r" + resourceID + "_i" + indicator;
            stat.setName(name + "_" + calIndicator.getCalMethod());
            String formula = calIndicator.getCalMethod() + "(" + name + ")";
            formula += "filter(where " + name + " > " + ERROR_CODE + ")";

            stat.setFormula(formula);
            statList.add(stat);
        }
        RequestWithOlap req = new RequestWithOlap();
        req.setStartTime(request.getStartTime());
        req.setEndTime(request.getEndTime());
        // The period is multiplied by 60, e.g. 5 becomes 300.
        req.setPeriod(Integer.parseInt(request.getPeriod()) * 60);
        req.setOrder(null);
        req.setRange(null);
        if (objectIDs != null && !objectIDs.isEmpty()) {
            Filter filter = new Filter();
            Condition olapInvFilter = new Condition();
            olapInvFilter.setCriteria("");
            List<Expression> olapCondList = new ArrayList<>(1);
            Expression expression = new Expression();
            expression.setId("1004_uuid");
            expression.setName("1004"); // 此处填入资源的对象字段列名
            expression.setOperator("in");
            // Builds the value list for the in operator: for IDs a and b the buffer reads ('a',
            // 'b', and cutting at the last comma then appending ) gives ('a', 'b').
            StringBuffer sb = new StringBuffer();
            sb.append('(');
            for (String objectID : objectIDs) {
                sb.append('\'');
                sb.append(objectID);
                sb.append("', ");
            }
            expression.setValue(sb.substring(0, sb.lastIndexOf(",")) + ")");
            olapCondList.add(expression);
            olapInvFilter.setCondList(olapCondList);
            olapInvFilter.setCriteria("1004_uuid");
            filter.setInvFilter(olapInvFilter);
            // One empty Condition instance is shared as both the data filter and the extra filter.
            Condition condition = new Condition();
            List<Expression> condList = new ArrayList<>(0);
            condition.setCondList(condList);
            filter.setDataFilter(condition);
            filter.setExtFilter(condition);
            req.setFilter(filter);
        }
        req.setStat(statList);
        // time_id is both the only returned property and the only group-by column, so the service
        // answers one aggregate row per time point.
        List<String> properties = new ArrayList<>();
        properties.add("time_id");
        req.setProperties(properties);
        req.setIndicators(indicators);
        req.setType(request.getResourceID());
        req.setGroupBy(properties);
        return req;
    }

    /**
     * 获取请求结果
     *
     * @param req 请求
     * @return 返回响应
     * @throws ServiceException 查询数据异常
     */
    private Response getQueryDataResp(RequestWithOlap req) throws ServiceException {
        // Sends the request serialised as JSON in a single parameter named request, via GET with
        // the TENANT_OUT timeout.
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(TENANT_OUT);
        RestfulParametes parametes = new RestfulParametes();
        parametes.put("request", JsonUtil.toJson(req));
        LOGGER.warn("[CommonInfo]: the request to PerfOlap is {}", JsonUtil.toJson(req));
        RestfulResponse response = null;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                COMMON_QUERY_DATA_URL,
                parametes, options);
        } catch (ServiceException e) {
            // Transport errors are logged and rethrown unchanged.
            LOGGER.error("GetData error", e.getMessage());
            throw e;
        }
        // Any status other than 200 becomes a ServiceException carrying the response body; a 200
        // body is parsed as a Response.
        if (response.getStatus() != HttpStatus.OK.value()) {
            throw new ServiceException(
                "[CommonError] : get data from perfOLAP failed",
                response.getResponseContent());
        }
        return JsonUtil.fromJson(response.getResponseContent(), Response.class);
    }

    /**
     * 参数合法性校验
     *
     * @param group 自定义分组特征信息
     * @return 校验结果
     */
    private boolean checkResGroup(ResGroup group) {
        if (group == null) {
            return false;
        }
        // groupID and remark may be null, while name, resID and resName must be non-empty; every
        // set value must avoid the characters banned by ILLEGAL_STRING.
        if (checkString(group.getGroupID()) &&
            checkNoNullString(group.getGroupName()) &&
            checkNoNullString(group.getResID()) &&
            checkNoNullString(group.getResName()) &&
            checkString(group.getRemark())) {
            List<GroupObject> objectList = group.getObjectList();
            // An empty member list is refused, so a saved group holds between 1 and MAX_SIZE
            // objects.
            if (objectList == null || objectList.isEmpty() || objectList.size() > MAX_SIZE) {
                return false;
            }
            for (GroupObject object : objectList) {
                if (!checkGroupObject(object)) {
                    return false;
                }
            }
            // Name uniqueness within a resource: if a group with the same name and resID exists, a
            // create with an empty groupID is refused, and an update passes only when that
            // existing group is the one being updated.
            ResGroup resGroup = getResGroup(group.getGroupName(), group.getResID());
            if (resGroup != null) {
                if (!StringUtils.isNotEmpty(group.getGroupID())) {
                    return false;
                }
                if (!resGroup.getGroupID().equals(group.getGroupID())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 组对象合法性校验
     *
     * @param groupObject 组对象
     * @return 校验结果
     */
    private boolean checkGroupObject(GroupObject groupObject) {
        // objectID may be null, and saving overwrites it anyway; refObjectID must be non-empty and
        // free of banned characters, while objectName only needs to be non-empty.
        boolean isCheckGroup = false;
        if (checkString(groupObject.getObjectID()) &&
            checkNoNullString(groupObject.getRefObjectID()) &&
            StringUtils.isNotEmpty(groupObject.getObjectName())) {
            isCheckGroup = true;
        } else {
            isCheckGroup = false;
        }
        return isCheckGroup;
    }

    /**
     * 根据分组名称和资源获取自定义资源信息
     *
     * @param groupName 分组名称
     * @param resID     资源id
     * @return 自定义资源信息
     */
    private ResGroup getResGroup(String groupName, String resID) {
        // Unlike the public getResGroupByName, this variant skips the null-mapper and input
        // checks; its caller checkResGroup validates name and resID first.
        ResGroupMapper resGroupMapper =
            mapper.getMapper(ResGroupMapper.class, cfgDataSource);
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", groupName);
        map.put("resID", resID);
        List<ResGroup> resGroups = resGroupMapper.getResGroup(map);
        return (resGroups == null || resGroups.isEmpty()) ? null : resGroups.get(0);
    }

    /**
     * 资源树对象列表查询请求参数合法性校验
     *
     * @param request 查询请求
     * @return 校验结果
     */
    private boolean checkGroupRequest(GroupRequest request) {
        // Each string field may be null but, when set, must avoid banned characters; calIndicators
        // and order are checked only when present.
        if (request == null) {
            return false;
        }
        if (checkString(request.getGroupID()) &&
            checkString(request.getResourceID()) &&
            checkString(request.getPeriod()) &&
            checkString(request.getSearchKey()) &&
            checkString(request.getGroupBy())) {
            // A set resource ID must be numeric because it is concatenated into column names and
            // formulas.
            if (request.getResourceID() != null && !request.getResourceID().isEmpty()
                && !request.getResourceID().matches(NUMERIC_ID)) {
                return false;
            }
            if (request.getCalIndicators() != null && request.getCalIndicators().size() != 0) {
                for (CalIndicator calIndicator : request.getCalIndicators()) {
                    // Indicator IDs must be digits and methods letters, because requestProcessing
                    // splices both into the formula text.
                    if (!checkNoNullString(calIndicator.getIndicator()) ||
                        !checkNoNullString(calIndicator.getCalMethod())) {
                        return false;
                    }
                    if (!calIndicator.getIndicator().matches(NUMERIC_ID) ||
                        !calIndicator.getCalMethod().matches(CAL_METHOD_NAME)) {
                        return false;
                    }
                }
            }
            Order order = request.getOrder();
            if (order != null) {
                // The order type is lower-cased with Locale.US before comparing, so ASC or Desc
                // pass; a null type also passes.
                if (order.getType() != null &&
                    !"asc".equals(order.getType().toLowerCase(Locale.US)) &&
                    !"desc".equals(order.getType().toLowerCase(Locale.US))) {
                    return false;
                }
                if (order.getColumn() != null &&
                    !checkString(order.getColumn().getName())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 字符串合法性和非空校验
     *
     * @param str 字符串
     * @return 校验结果
     */
    private boolean checkNoNullString(String str) {
        // Requires non-null, non-empty and free of banned characters; the empty test is needed
        // because ILLEGAL_STRING matches the empty string.
        if (str == null || str.isEmpty()) {
            return  false;
        }
        return str.matches(ILLEGAL_STRING);
    }

    /**
     * 字符串校验
     *
     * @param str 字符串
     * @return 校验结果
     */
    private boolean checkString(String str) {
        // Like checkNoNullString, but null passes and so does the empty string.
        return str == null || str.matches(ILLEGAL_STRING);
    }

    /**
     * A boxed number of any type becomes a double; null and any non-number map to -1.0.
     */
    private double convertNumberToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }

        return -1.0;
    }

    /**
     * Sets the data source name used by every mapper lookup in this class.
     */
    public void setCfgDataSource(String cfgDataSource) {
        this.cfgDataSource = cfgDataSource;
    }
}
