/*
 * Turns a performance-inventory filter request into an inventory increment query and maps the
 * reply back into the caller's response model. getFilteredPerfInventory loads the
 * property-ID-to-name model for the requested resource spec, builds the field list with
 * fillInventoryFields and the filter with fillRequestFilter (which hands off to filterConverter
 * and setStatusCondition), calls the inventory interface, then passes the result to fillResponse,
 * which converts each data map through dataConverter. The same inventoryFields list is used both
 * to build the query and to read the returned values, so the two stay in step. The class keeps no
 * mutable state; every field is a static constant.
 */
package com.misara.srv.perfinventory.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trafficcollectorservice.model.PerfInventoryFilterParams;
import com.huawei.cloudsop.trafficcollectorservice.model.PerfInventoryFilterResp;
import com.huawei.cloudsop.trafficcollectorservice.model.PerformanceInventory;
import com.huawei.cloudsop.trafficcollectorservice.model.PropertyIDValue;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.perfinventory.model.CBBCondition;
import com.misara.srv.perfinventory.model.CBBFilter;
import com.misara.srv.perfinventory.util.CommonTool;
import com.misara.srv.perfinventory.util.InventoryInterfaceTool;
import com.misara.srv.perfinventory.util.LongJingModelTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * performance data processing impl.
 */
@Component("perfInvDataBusService")
public class PerfInvDataBusService {

    private static final Logger LOGGER = OssLogFactory.getLog(PerfInvDataBusService.class);

    private static final String AND = " AND ";

    private static final String PREFIX_CON = "condition";

    private static final String INV_UUID_PROP_NAME = "uuid";

    private static final String OPERATOR_IN = "IN";

    private static final String OPERATOR_EQUAL = "=";

    private static final String OPERATOR_LIKE = "LIKE";

    private static final int ATTR_TYPE = 0;

    private static final int MAGIC_ZERO = 0;

    /**
     * Positions read from the iterator strings through CommonTool: index 0 of startItr is read as
     * an int count, index 1 of endItr as the resource ID and index 2 of endItr as a long sync
     * time.
     */
    private static final int COUNT_INDEX = 0;

    private static final int RES_ID_INDEX = 1;

    private static final int SYNC_TIME_INDEX = 2;

    /**
     * get inventory and performance data by the filter condition.
     *
     * @param perfInventoryFilterParams request.
     * @return inventory and performance data
     * @throws ServiceException ecp service exception
     */
    public PerfInventoryFilterResp getFilteredPerfInventory(
            PerfInventoryFilterParams perfInventoryFilterParams) throws ServiceException {
        // 1.1 获取请求参数
        int resSpecID = perfInventoryFilterParams.getResSpecID();
        String attrlist = perfInventoryFilterParams.getAttrlist();
        String startItr = perfInventoryFilterParams.getStartItr();
        String filter = perfInventoryFilterParams.getFilter();
        String invIDList = perfInventoryFilterParams.getInvIDList();
        LOGGER.warn("received a request, resSpecID: {}, attrlist: {}, startItr: {}, filter: "
                + "{}, invIDList: {},", resSpecID, attrlist, startItr, filter, invIDList);

        // 1.2 获取模型
        Map<Integer, Map<Integer, String>> specIDProIDProNameMap =
                LongJingModelTool.getInstance().getSpecIDProIDProNameMap();
        Map<Integer, String> proIDProNameMap = specIDProIDProNameMap.get(resSpecID);
        // A spec with no model entry, or an empty one, gets an empty response and the inventory
        // interface is never called.
        if (CollectionUtils.isEmpty(proIDProNameMap)) {
            LOGGER.error("Failed to get LongJing model and return empty json data");
            return new PerfInventoryFilterResp();
        }
        LOGGER.info("propid and propname map size: {}", proIDProNameMap.size());

        InvQueryRequest invQueryRequest = new InvQueryRequest();
        // A start iterator of "0" is treated the same as having none, so the page token sent is
        // null; that null value is also what fillResponse later reads the previous count from.
        if ("0".equals(startItr)) {
            startItr = null;
        }
        long lastSyncTime = perfInventoryFilterParams.getLastSyncTime();
        invQueryRequest.setPageToken(startItr);
        invQueryRequest.setAttrType(ATTR_TYPE);

        // 1.3 组装请求参数
        // 1.3.1 设置查询字段
        List<String> inventoryFields = fillInventoryFields(resSpecID, attrlist, proIDProNameMap);
        invQueryRequest.setInventoryFields(inventoryFields);

        // 1.3.2 设置资源类型
        invQueryRequest.setResSpecType(String.valueOf(resSpecID));

        // 1.3.3 设置页面大小
        int size = perfInventoryFilterParams.getSize();
        invQueryRequest.setPageSize(size);

        // 1.3.4 设置最后同步时间
        invQueryRequest.setLastSynchTime(lastSyncTime);

        // 1.3.5 设置查询过滤条件
        String dataRange = perfInventoryFilterParams.getDataRange();
        // The filter combines three inputs: the filter JSON, the JSON list of inventory IDs and
        // the data range.
        InvFilter requestFilter = fillRequestFilter(resSpecID, filter, invIDList, dataRange,
                proIDProNameMap);
        invQueryRequest.setFilter(requestFilter);

        // 1.4 调用吞吐量库存接口
        InvQueryData invData = InventoryInterfaceTool.impl4InvIncrementInterface(invQueryRequest);
        // A null inventory result is mapped to an empty response rather than an error.
        if (null == invData) {
            LOGGER.error("Failed to get inventory result and return empty json data");
            return new PerfInventoryFilterResp();
        }

        // Passes the possibly nulled startItr, not the original request value.
        return fillResponse(startItr, inventoryFields, invData);
    }


    /**
     * 组装返回值
     *
     * @param startItr        起始itr
     * @param inventoryFields 查询字段
     * @param invData         库存返回
     * @return PerfInventoryFilterResp
     */
    private PerfInventoryFilterResp fillResponse(String startItr, List<String> inventoryFields,
                                                 InvQueryData invData) {
        // 2.1 生成新的endItr数据
        String endItr = invData.getEndItr();
        // The resource ID and sync time come from the end iterator that inventory returned, while
        // the running count comes from the iterator the caller sent.
        String resID = CommonTool.getIndexStringValue(endItr, RES_ID_INDEX);
        int lastCount = CommonTool.getIndexIntValue(startItr, COUNT_INDEX);
        long syncTime = CommonTool.getIndexLongValue(endItr, SYNC_TIME_INDEX);

        // 2.2 组装返回参数
        int total = (int) invData.getTotalRecords();
        // Running row count: if startItr carries 100 at index 0 and this page has 50 records,
        // endRow is 150, and the new end iterator is formatted from "150", the returned resource
        // ID and the returned sync time.
        int endRow = lastCount + total;
        String newEndItr = CommonTool.getFormatString(String.valueOf(endRow), resID,
                String.valueOf(syncTime));
        LOGGER.warn("new end itr: {}", newEndItr);
        PerfInventoryFilterResp response = new PerfInventoryFilterResp();
        response.setEndRow(endRow);
        response.setTotalRecords(total);
        response.setEndItr(newEndItr);
        response.setLastSyncTime(syncTime);
        // Inventory error code and message are copied through as they are; no error here stops the
        // response from being filled.
        response.setErrorCode(invData.getErrorCode());
        response.setErrorMsg(invData.getErrorMsg());
        // All four data maps are converted against the same field list; the label string is only
        // used in dataConverter's log line for an empty map.
        response.setAddedInventoryData(dataConverter(invData.getInvAddedData(), inventoryFields,
                "added"));
        response.setDeletedInvData(dataConverter(invData.getInvDeletedData(), inventoryFields,
                "deleted"));
        response.setUpdatedInvData(dataConverter(invData.getInvModifyData(), inventoryFields,
                "modify"));
        response.setLinkData(dataConverter(invData.getRelData(), inventoryFields, "rel"));


        LOGGER.warn("Succeed to process this request, totalRecords: {}, errorCode: {}, errorMsg: "
                + "{}", total, invData.getErrorCode(), invData.getErrorMsg());
        return response;
    }


    /**
     * 组装请求条件对象
     *
     * @param resSpecID      资源类型Id
     * @param filter         过滤条件
     * @param invIDList      库存id
     * @param dataRange      数据范围
     * @param proIDProNameMap 属性id与name的map
     * @return InvFilter 库存过滤条件
     */
    private InvFilter fillRequestFilter(int resSpecID, String filter, String invIDList,
                                               String dataRange,
                                               Map<Integer, String> proIDProNameMap) {
        // 1.1 组装库存过滤条件,根据前端传的invids,把uuid作为condiiton传给库存
        InvFilter requestFilter = new InvFilter();
        // The inventory IDs are filtered through the property named uuid, looked up by name in the
        // model.
        int propID = getPropIDByPropName(proIDProNameMap, INV_UUID_PROP_NAME);
        // 只有当uuid属性存在才进行处理，否则返回空对象
        if (0 < propID) {
            List<String> invUniqueList = new ArrayList<>();
            if (!StringUtils.isEmpty(invIDList)) {
                // invIDList is expected to be a JSON array of strings, for example
                // ["1001","1002"].
                invUniqueList = JSONParser.create().readValue(invIDList, new ListReference());
            }

            CBBFilter cbbFilter = null;
            if (!StringUtils.isEmpty(filter)) {
                // filter is JSON for a CBBFilter; left null when blank so filterConverter skips
                // the condition step.
                cbbFilter = JsonUtil.fromJson(filter, CBBFilter.class);
            }

            // 转换过滤条件
            requestFilter = filterConverter(cbbFilter, invUniqueList, propID, resSpecID, dataRange);
        }

        return requestFilter;
    }

    /**
     * 组装请求查询字段
     *
     * @param resSpecID   资源类型Id
     * @param attrlist    属性列表
     * @param proIDProNameMap 属性id和name的map
     * @return List<String> 查询字段列表
     */
    private List<String> fillInventoryFields(int resSpecID, String attrlist,
                                             Map<Integer, String> proIDProNameMap) {
        List<String> inventoryFields = new ArrayList<>();
        if (!StringUtils.isEmpty(attrlist)) {
            // attrlist is a JSON array of property ID strings, for example ["3","7"].
            inventoryFields = JSONParser.create().readValue(attrlist, new ListReference());
        }

        // A blank attrlist, or one that parses to an empty list, means every property ID in the
        // model for this spec is requested.
        if (CollectionUtils.isEmpty(inventoryFields)) {
            Set<Integer> properties = proIDProNameMap.keySet();
            for (Integer property : properties) {
                // 资源类型为1010时，跳过checkProperty命中的属性
                if (1010 == resSpecID && CommonTool.checkProperty(property)) {
                    continue;
                }
                inventoryFields.add(String.valueOf(property));
            }
        }

        return inventoryFields;
    }

    /**
     * 将前端过滤条件方式转换为库存所需过滤条件格式
     *
     * @param cbbFilter     过滤条件
     * @param invUniqueList inid列表
     * @param propID        属性id
     * @param resSpecID     请求的资源类型id
     * @param dataRange     数据范围
     * @return InvFilter 库存过滤条件
     */
    private InvFilter filterConverter(CBBFilter cbbFilter, List<String> invUniqueList, int propID,
                                             int resSpecID, String dataRange) {

        List<String> criteriaList = new ArrayList<>();
        List<InvCondition> propCondList = new ArrayList<>();
        String conditionID = null;

        // 2.1 进行过滤请求中过滤条件的转换
        if (null != cbbFilter) {
            List<CBBCondition> cbbConditionList = cbbFilter.getConditionList();
            // Each caller condition becomes one InvCondition, and its ID is added to the criteria
            // so the final expression ANDs all of them.
            for (CBBCondition cbbCondition : cbbConditionList) {
                criteriaList.add(cbbCondition.getId());
                // Only the last condition's ID is kept; it fixes the number used for the uuid
                // condition below.
                conditionID = cbbCondition.getId();

                // 库存对值的要求为List<String>,所以需要对value进行转换
                List<String> values = new ArrayList<>();
                String value = cbbCondition.getValue();

                // 当操作符为like时,对单引号进行去除
                if (OPERATOR_LIKE.equalsIgnoreCase(cbbCondition.getOperator())) {
                    // LIKE values lose every single quote, so "'%abc%'" becomes "%abc%"; other
                    // operators keep the value unchanged, quotes included.
                    value = value.replaceAll("'", "");
                }
                // Inventory takes a list of values per condition, so the single caller value is
                // wrapped in a one-element list.
                values.add(value);

                // 每一个前端过滤条件最终被转换为InvCondition对象
                InvCondition condition = new InvCondition();
                condition.setId(cbbCondition.getId());
                condition.setOperator(cbbCondition.getOperator());
                condition.setResSpecID(String.valueOf(cbbCondition.getResSpecId()));
                condition.setInvProperty(String.valueOf(cbbCondition.getPropertyId()));
                condition.setValues(values);
                propCondList.add(condition);
            }
        }

        // 2.2 根据前端传的invids,把uuid作为condiiton传给库存
        if (!CollectionUtils.isEmpty(invUniqueList)) {
            // The uuid condition is numbered one past the last caller condition: with a last ID of
            // "condition2" it becomes "condition3", and with no caller conditions it becomes
            // "condition1". A last ID that is not "condition" followed by an integer makes
            // parseInt throw NumberFormatException.
            int id = MAGIC_ZERO;
            if (null != conditionID) {
                id = Integer.parseInt(conditionID.replace(PREFIX_CON, ""));
            }
            id = id + 1;

            criteriaList.add(PREFIX_CON + id);
            InvCondition condition = new InvCondition();
            condition.setId(PREFIX_CON + id);
            condition.setInvProperty(String.valueOf(propID));
            condition.setResSpecID(String.valueOf(resSpecID));
            condition.setOperator(OPERATOR_IN);
            // The parsed inventory ID list is passed as the IN values directly.
            condition.setValues(invUniqueList);
            propCondList.add(condition);
        }

        // 2.3 设置状态条件
        setStatusCondition(resSpecID, dataRange, criteriaList, propCondList);

        // 2.4组装最后的过滤条件判断语句和过滤条件列表
        String criteria = StringUtils.join(criteriaList, AND);
        LOGGER.info("criteria is: {}", criteria);

        InvFilter filter = new InvFilter();
        filter.setCriteria(criteria);
        filter.setPropCondList(propCondList);

        return filter;
    }

    /**
     * Appends to both lists passed in; callers rely on the ID added to criteriaList matching the
     * InvCondition ID.
     */
    private void setStatusCondition(int resSpecID, String dataRange, List<String> criteriaList,
                                    List<InvCondition> propCondList) {
        // dataRange为all时,增加STATUS=0的过滤条件
        if (StringUtils.equals(dataRange, "all")) {
            String conditionID = "ConditionStatus";
            criteriaList.add(conditionID);
            InvCondition condition = new InvCondition();
            condition.setId(conditionID);
            condition.setInvProperty("STATUS");
            condition.setResSpecID(String.valueOf(resSpecID));
            condition.setOperator(OPERATOR_EQUAL);
            List<String> valueList = new ArrayList<>();
            valueList.add("0");
            condition.setValues(valueList);
            propCondList.add(condition);
        }
    }

    /**
     * 将库存返回数据转换为PerformanceInventory所需数据格式
     *
     * @param data            库存返回数据
     * @param inventoryFields 查询字段
     * @param type            数据类型
     * @return List<PerformanceInventory> 库存返回信息
     */
    private List<PerformanceInventory> dataConverter(
            Map<String, Map<String, List<String>>> data, List<String> inventoryFields,
            String type) {
        // A null or empty map yields an empty list, logged as an error but not raised.
        List<PerformanceInventory> performanceInventories =
                new ArrayList<>(CollectionUtils.isEmpty(data) ? 0 : data.size());

        if (CollectionUtils.isEmpty(data)) {
            LOGGER.error("Data collection is empty for type: {}", type);
            return performanceInventories;
        }

        for (Map.Entry<String, Map<String, List<String>>> entry : data.entrySet()) {
            // 3.1 组装PerformanceInventory参数
            String resInsId = entry.getKey();
            Map<String, List<String>> propIdAndPropValueMap = entry.getValue();

            // 3.2 根据属性id列表进行转换处理
            PerformanceInventory performanceInventory = new PerformanceInventory();
            // Each map key is the resource instance ID and must parse as a long, or
            // NumberFormatException is thrown.
            performanceInventory.setUniqueid(Long.parseLong(resInsId));
            List<PropertyIDValue> propertyIDValues = new ArrayList<>(inventoryFields.size());
            // Every result carries one entry per requested field, in field order, whether or not
            // inventory returned a value for it.
            for (String field : inventoryFields) {
                PropertyIDValue propertyIDValue = new PropertyIDValue();
                propertyIDValue.setPropID(Integer.parseInt(field));
                // Example: with fields ["3","7"] and data {"42": {"3": ["a","b"]}}, instance 42
                // gets property 3 = "a" and property 7 with no value set; the second value "b" is
                // dropped.
                List<String> propValues = propIdAndPropValueMap.get(field);
                // 每个属性只取第一个值
                if (!CollectionUtils.isEmpty(propValues)) {
                    propertyIDValue.setPropValue(propValues.get(0));
                }
                propertyIDValues.add(propertyIDValue);
            }

            // 最终返回组装结果
            performanceInventory.setPropValues(propertyIDValues);
            performanceInventories.add(performanceInventory);
        }

        return performanceInventories;
    }

    /**
     * 将String转化为List<String>
     */
    static class ListReference extends TypeReference<List<String>> {
        public ListReference() {}
    }

    /**
     * Matches names case-insensitively and returns the key of the first match the map's iteration
     * yields, or 0 when none matches; fillRequestFilter treats any result of 0 or below as not
     * found.
     */
    private int getPropIDByPropName(Map<Integer, String> propIDPropNameMap, String propName) {
        int propID = 0;
        for (Map.Entry<Integer, String> entry : propIDPropNameMap.entrySet()) {
            if (propName.equalsIgnoreCase(entry.getValue())) {
                propID = entry.getKey();
                break;
            }
        }

        LOGGER.warn("prop id is: {} for prop name: {}", propID, propName);
        return propID;
    }
}
