/*
 * Answers an inventory query for one resource type and returns the matching rows, each with its
 * source and destination relations filled in. A v2 inventory request is built from the caller's
 * fields, filter, order and paging, and run. If the custom column TESTCASE_COUNT is asked for, the
 * TwampTest and Y1731Test test cases are counted per leased line and written into each row as
 * totalCount, successCount and failedCount. If a custom order is also given, the rows are sorted
 * by one of those counts and paged in memory instead of by the query. The three count maps are
 * created once per call and passed through the helpers, which fill them first and read them
 * afterwards.
 */
package com.misara.srv.dataquery.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.LeasedLineTestVO;
import com.huawei.cloudsop.analyzerleasedlineservice.model.SingleInventory;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvOrder;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.QryInvV2Service;
import com.misara.mbbcbb.syncinv.model.RelationModel;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.dataquery.service.inf.InventoryDataQueryService;
import com.misara.srv.dataquery.util.HistoryInventoryUtil;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InventoryQueryDataServiceImpl implements InventoryDataQueryService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InventoryQueryDataServiceImpl.class);
    private static final String RES_INS_ID = "RES_INS_ID";

    @Autowired
    private TestCaseDao testCaseDao;

    /**
     * Returns the map's keys ordered by ascending value. For example, {a=3, b=1, c=2} gives [b, c,
     * a]. Keys with equal values keep the map's iteration order, because a stream sort is stable.
     */
    public static <K, V extends Comparable<? super V>> List<K> sortByValue(
            Map<K, V> map) {
        List<K> result = new LinkedList<>();
        Stream<Map.Entry<K, V>> stream = map.entrySet().stream();
        stream.sorted(Comparator.comparing(e -> e.getValue())).forEach(e -> result.add(e.getKey()));
        return result;
    }

    /**
     * Runs in this order: build the request and filter, query, optionally replace the rows with
     * the full set, count test cases, sort and page the ids, write the counts into the rows,
     * reorder the rows, and attach relations. Counting must come before paging because the page is
     * cut from the sorted counts.
     */
    @Override
    public InventoryResponse qryInvData(String restType, InventoryRequest invReq) throws ServiceException {
        InvQueryRequest request = new InvQueryRequest();
        Map<String, Integer> testcaseTotalCountMap = new HashMap<>();
        Map<String, Integer> testcaseSuccessCountMap = new HashMap<>();
        Map<String, Integer> testcaseFailedCountMap = new HashMap<>();

        InvFilter invFilter = getInvFilter(restType, invReq, request);

        LOGGER.warn("Inventory req is {}", JsonUtil.toJson(request));
        // The object returned by this paged query is the one that is later reordered and turned
        // into the response, even when invDatas is replaced below.
        InvQueryData invQueryData = QryInvV2Service.qryInventory(request);
        Map<String, Map<String, List<String>>> invDatas = invQueryData.getInvAddedData();
        List<String> result = new ArrayList<>();

        // With a custom order, getInvFilter sent no page size or token. Here the rows returned by
        // HistoryInventoryUtil.queryAllAddInventory for the same request replace the first rows,
        // so counting and sorting see that whole set.
        if (invReq.getCustomInvOrder() != null) { // Sort
            InvQueryData invAllQueryData = HistoryInventoryUtil.queryAllAddInventory(request);
            invDatas = invAllQueryData.getInvAddedData();
        }

        // The value is compared through toString, so any custom-inv object whose text is
        // TESTCASE_COUNT turns on counting.
        if (invReq.getCustomInv() != null && invReq.getCustomInv().toString().equals("TESTCASE_COUNT")) {
            fillCountMap(testcaseTotalCountMap, testcaseSuccessCountMap, testcaseFailedCountMap, invDatas);
        }

        // increase pagination
        if (invReq.getCustomInv() != null && invReq.getCustomInv().toString().equals("TESTCASE_COUNT")
                && invReq.getCustomInvOrder() != null) {

            LOGGER.warn("invReq.getCustomInvOrder() is {}", JsonUtil.toJson(invReq.getCustomInvOrder()));
            LOGGER.warn("invReq.getPageSize() is {}", invReq.getPageSize());
            // An invProperty outside the three cases leaves result empty. The page is then empty
            // and sortResult leaves the rows as they are.
            switch (invReq.getCustomInvOrder().getInvProperty()) {
                case "totalCount":
                    result = sortByValue(testcaseTotalCountMap);
                    break;
                case "successCount":
                    result = sortByValue(testcaseSuccessCountMap);
                    break;
                case "failedCount":
                    result = sortByValue(testcaseFailedCountMap);
                    break;
                default:
                    break;
            }

            // Only the exact text "desc" reverses the list. Any other sortOrder keeps ascending
            // order.
            if (invReq.getCustomInvOrder().getSortOrder().equals("desc")) {
                Collections.reverse(result);
            }
            // pageNum is zero-based here. With 25 ids and a pageSize of 10, pageNum 2 gives start
            // 20 and end 25, which is 5 ids. pageNum 3 clamps start to 25 and gives an empty page.
            int startIndex = invReq.getPageNum() * invReq.getPageSize();
            if (startIndex > result.size()) {
                startIndex = result.size();
            }
            int endIndex = startIndex + invReq.getPageSize();
            if (endIndex > result.size()) {
                endIndex = result.size();
            }
            // subList returns a view of the sorted list. It is only read from this point on.
            result = result.subList(startIndex, endIndex);

            // Adds the ids of this page to invFilter, the same object that getInvFilter set on the
            // request, as a RES_INS_ID "in" condition.
            valueToCondList(invFilter, result);
        }

        // Writes the counts into the row maps of invDatas in place, so sortResult copies rows that
        // already hold them.
        valueToCountMap(invReq, testcaseTotalCountMap, testcaseSuccessCountMap, testcaseFailedCountMap,
                invDatas);

        // sort result
        sortResult(invReq, invQueryData, invDatas, result);

        // Maps the request's resource type to its enum. An unknown value throws a ServiceException
        // before any relations are queried.
        LeasedlineResType selfResType = convertInvResType(restType);

        return qryRelationData(selfResType, invQueryData, invReq);
    }

    /**
     * The criteria is rebuilt by joining every condition id with " and ", which replaces any
     * criteria the caller gave. For example, the ids [status, RES_INS_ID] give "status and
     * RES_INS_ID".
     */
    private void valueToCondList(InvFilter invFilter, List<String> result) {
        List<InvCondition> propCondList = invFilter.getPropCondList();
        InvCondition invCondition = new InvCondition();
        invCondition.setId(RES_INS_ID);
        invCondition.setResSpecID(RES_INS_ID);
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        invCondition.setInvProperty(RES_INS_ID);
        invCondition.setValues(result);
        propCondList.add(invCondition);
        invFilter.setCriteria(StringUtils.join(
                propCondList.stream().map(InvCondition::getId).collect(Collectors.toList()), " and "));
    }

    /**
     * Rebuilds the added data as a LinkedHashMap in the order of result and drops ids that have no
     * row. It acts only when a custom order exists and the page is not empty. Otherwise the paged
     * query rows stay as they came back.
     */
    private void sortResult(InventoryRequest invReq, InvQueryData invQueryData, Map<String,
            Map<String, List<String>>> invDatas, List<String> result) {
        if (invReq.getCustomInvOrder() != null && !result.isEmpty()) {
            Map<String, Map<String, List<String>>> resultData = new LinkedHashMap<>();
            for (String leasedLineId : result) {
                if (!invDatas.containsKey(leasedLineId)) {
                    continue;
                }

                Map<String, List<String>> data = invDatas.get(leasedLineId);
                resultData.put(leasedLineId, data);
            }

            invQueryData.setInvAddedData(resultData);
        }
    }

    /**
     * Adds three single-element string lists to each row whose RES_INS_ID list is present and not
     * empty. A leased line missing from a map gets "0". Rows with null data, or with a missing or
     * empty RES_INS_ID list, are left unchanged.
     */
    private void valueToCountMap(InventoryRequest invReq, Map<String, Integer> testcaseTotalCountMap,
                                 Map<String, Integer> testcaseSuccessCountMap, Map<String, Integer> testcaseFailedCountMap,
                                 Map<String, Map<String, List<String>>> invDatas) {
        if (invReq.getCustomInv() != null && invReq.getCustomInv().toString().equals("TESTCASE_COUNT")) {
            for (Map.Entry<String, Map<String, List<String>>> entry : invDatas.entrySet()) {
                Map<String, List<String>> data = entry.getValue();

                if (data != null && data.containsKey(RES_INS_ID)) {
                    if (data.get(RES_INS_ID).size() == 0) {
                        continue;
                    }

                    String leasedlineId = entry.getKey();

                    data.put("totalCount", Arrays.asList(
                            testcaseTotalCountMap.containsKey(leasedlineId) ? Integer.toString(testcaseTotalCountMap
                                    .get(leasedlineId)) : "0"));

                    data.put("successCount", Arrays.asList(
                            testcaseSuccessCountMap.containsKey(leasedlineId) ? Integer.toString(testcaseSuccessCountMap
                                    .get(leasedlineId)) : "0"));

                    data.put("failedCount", Arrays.asList(
                            testcaseFailedCountMap.containsKey(leasedlineId) ? Integer.toString(testcaseFailedCountMap
                                    .get(leasedlineId)) : "0"));
                }
            }
        }
    }

    /**
     * Loads the test cases of both test types, keeps only those whose leasedLineId is a row key,
     * and counts them with fillMap. It then gives zero counts to every row that has a RES_INS_ID
     * but no test case.
     */
    private void fillCountMap(Map<String, Integer> testcaseTotalCountMap, Map<String, Integer> testcaseSuccessCountMap,
                              Map<String, Integer> testcaseFailedCountMap,
                              Map<String, Map<String, List<String>>> invDatas) {

        Map<String, Object> queryMap = new HashMap<>(1);
        queryMap.put("testType", LeasedLineTestVO.LeasedLineTestTypeEnum.TwampTest.name());
        List<Map<String, Object>> testCaseMapList = testCaseDao.getTestCasesListForSyncByTestType(queryMap);

        // The same one-entry query map is reused. Replacing testType switches the second DAO call
        // to Y1731Test.
        queryMap.put("testType", LeasedLineTestVO.LeasedLineTestTypeEnum.Y1731Test.name());
        List<Map<String, Object>> y1731TestCaseMapList = testCaseDao.getTestCasesListForSyncByTestType(queryMap);
        testCaseMapList.addAll(y1731TestCaseMapList);

        // A test case whose leasedLineId is not a key of invDatas is dropped before counting.
        testCaseMapList = testCaseMapList.stream().filter(map -> invDatas.containsKey(map.get("leasedLineId"))).collect(
                Collectors.toList());
        fillMap(testcaseTotalCountMap, testcaseSuccessCountMap, testcaseFailedCountMap, testCaseMapList);

        for (Map.Entry<String, Map<String, List<String>>> entry : invDatas.entrySet()) {
            Map<String, List<String>> data = entry.getValue();

            if (data != null && data.containsKey(RES_INS_ID)) {
                if (data.get(RES_INS_ID).size() == 0) {
                    continue;
                }

                String leasedlineId = entry.getKey();
                // fillMap always puts all three maps together, so presence in both maps means the
                // line was already counted and must not be reset to zero.
                if (testcaseSuccessCountMap.containsKey(leasedlineId) && testcaseFailedCountMap.containsKey(
                        leasedlineId)) {
                    continue;
                }

                testcaseTotalCountMap.put(leasedlineId, 0);
                testcaseSuccessCountMap.put(leasedlineId, 0);
                testcaseFailedCountMap.put(leasedlineId, 0);
            }
        }
    }

    /**
     * Each test case adds one to the total for its line. The first case seen for a line also sets
     * its success and failed counts to 0. RUNNING counts as success and DEPLOY_FAILED as failed;
     * any other status counts only in the total. For example, the statuses RUNNING, DEPLOY_FAILED
     * and STOPPED give a total of 3, a success count of 1 and a failed count of 1.
     */
    private void fillMap(Map<String, Integer> testcaseTotalCountMap, Map<String, Integer> testcaseSuccessCountMap,
                         Map<String, Integer> testcaseFailedCountMap, List<Map<String, Object>> testCaseMapList) {
        for (Map<String, Object> testcase : testCaseMapList) {
            String leasedLineId = (String) testcase.get("leasedLineId");
            if (leasedLineId.isEmpty()) {
                continue;
            }

            if (testcaseTotalCountMap.containsKey(leasedLineId)) {
                testcaseTotalCountMap.put(leasedLineId, testcaseTotalCountMap.get(leasedLineId) + 1);
            } else {
                testcaseTotalCountMap.put(leasedLineId, 1);
                testcaseSuccessCountMap.put(leasedLineId, 0);
                testcaseFailedCountMap.put(leasedLineId, 0);
            }

            // A test case with no testStatus is still counted in the total, because the total was
            // increased before this check.
            if (!testcase.containsKey("testStatus")) {
                LOGGER.error("testCaseMap not contain testStatus");
                continue;
            }

            if (testcase.get("testStatus").equals("RUNNING")) {
                testcaseSuccessCountMap.put(leasedLineId, testcaseSuccessCountMap.get(leasedLineId) + 1);
            } else if (testcase.get("testStatus").equals("DEPLOY_FAILED")) {
                testcaseFailedCountMap.put(leasedLineId, testcaseFailedCountMap.get(leasedLineId) + 1);
            }
        }
    }

    /**
     * Sets the resource type, fields, filter and order on the request and returns the filter so
     * that the caller can add more conditions to the same object.
     */
    private InvFilter getInvFilter(String restType, InventoryRequest invReq,
                                   InvQueryRequest request) throws ServiceException {
        request.setResSpecType(restType);
        request.setInventoryFields(invReq.getFields());
        LOGGER.warn("Inventory invReq is {}", JsonUtil.toJson(invReq));
        // Copy the filter so that invReq is not modified
        InvFilter invFilter = CopyUtil.deepCopy(invReq.getFilter(), InvFilter.class);
        fillStatusFilter(invFilter, restType, invReq);

        // With a custom order, no page size or token is sent, because paging happens later in
        // memory. Otherwise the page token is the row offset, so pageNum 2 with a pageSize of 20
        // sends "40".
        if (invReq.getCustomInvOrder() != null) {
            request.setFilter(invFilter);
            request.setOrder(CopyUtil.deepCopyList(invReq.getOrder(), InvOrder.class));
        } else {
            request.setFilter(invFilter);
            request.setPageSize(invReq.getPageSize());
            request.setOrder(CopyUtil.deepCopyList(invReq.getOrder(), InvOrder.class));
            request.setPageToken(String.valueOf(invReq.getPageNum() * invReq.getPageSize()));
        }

        return invFilter;
    }

    /**
     * Builds the response, then for each row, in parallel, queries the relations of each requested
     * relation type. Source relations treat the row's key as the source id, and destination
     * relations treat it as the destination id. Each task writes only to the service-type map of
     * its own row and relation type, which convertRsp created separately for each.
     */
    private InventoryResponse qryRelationData(LeasedlineResType selfResType, InvQueryData invQueryData,
                                              InventoryRequest invReq) throws ServiceException {
        InventoryResponse invRsp = new InventoryResponse();
        convertRsp(invRsp, invReq, invQueryData);

        invRsp.getData().entrySet().parallelStream().forEach(inv -> {
            Map<String, Map<String, List<String>>> srcRelations = inv.getValue().getSrcRelations();

            srcRelations.entrySet().stream().parallel().forEach(relation -> {
                List<Map<String, Object>> srcRelInvResult;
                try {
                    // An unknown relation type key throws here and is caught below. That relation
                    // keeps its empty lists and the other relations go on.
                    LeasedlineResType dstResType = convertInvResType(relation.getKey());
                    srcRelInvResult = QryInvV1Service.queryGPRelation(selfResType.getName(), Collections
                            .singletonList(inv.getKey()), null, dstResType.getName());
                    LOGGER.warn("Src srcRelInvResult is {}", JsonUtil.toJson(srcRelInvResult));
                    fillRelData(relation.getValue(), selfResType, dstResType, srcRelInvResult);
                } catch (ServiceException e) {
                    if (LOGGER.isErrorEnabled()) {

                        LOGGER.error("[ERROR]: queryGPRelation failed.  srcRelations is {}, ServiceException is {}",
                                JsonUtil.toJson(relation), e);
                    }
                }
            });

            LOGGER.warn("SrcRelations is {}", JsonUtil.toJson(srcRelations));

            Map<String, Map<String, List<String>>> dstRelations = inv.getValue().getDstRelations();

            dstRelations.entrySet().stream().parallel().forEach(relation -> {
                List<Map<String, Object>> dstRelInvResult;
                try {
                    LeasedlineResType srcResType = convertInvResType(relation.getKey());
                    dstRelInvResult = QryInvV1Service.queryGPRelation(srcResType
                            .getName(), null, Collections
                            .singletonList(inv.getKey()), selfResType.getName());
                    fillRelData(relation.getValue(), srcResType, selfResType, dstRelInvResult);
                } catch (ServiceException e) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("[ERROR]: queryGPRelation failed.  srcRelations is {}, ServiceException is {}",
                                JsonUtil.toJson(relation), e);
                    }
                }

            });

            LOGGER.warn("DstRelations is {}", JsonUtil.toJson(dstRelations));
        });

        return invRsp;
    }

    /**
     * If the requested service-type map is empty, every service type found is collected. Otherwise
     * ids are added only under service types that were requested. For example, with {A=[]} and
     * results of types A and B, only A's id is kept. The loop stops at the first result for which
     * buildModel returns null.
     */
    private void fillRelData(Map<String, List<String>> serviceTypeMap, LeasedlineResType srcRestType,
                             LeasedlineResType dstRestType, List<Map<String, Object>> relInvResult) {
        boolean isEmpty = MapUtils.isEmpty(serviceTypeMap);

        for (Map<String, Object> relInv : relInvResult) {
            RelationModel relationModel = RelationModel.buildModel(srcRestType, dstRestType, relInv);
            if (relationModel == null) {
                return;
            }

            String resultServiceType = relationModel.getServiceType();
            String innerId = relationModel.getDstResInv().getInnerId();
            if (isEmpty) {
                serviceTypeMap.computeIfAbsent(resultServiceType, k -> new ArrayList<>()).add(innerId);
            } else {
                serviceTypeMap.computeIfPresent(resultServiceType, (k, v) -> {
                    v.add(innerId);
                    return v;
                });
            }
        }
    }

    /**
     * Only when getExist is true, this adds the condition status = "0" and rebuilds the criteria
     * from all condition ids, as valueToCondList does.
     */
    private void fillStatusFilter(InvFilter invFilter, String restType, InventoryRequest invReq) {
        if (!invReq.getExist()) {
            return;
        }

        List<InvCondition> propCondList = invFilter.getPropCondList();
        InvCondition invCondition = new InvCondition();
        invCondition.setId("status");
        invCondition.setResSpecID(restType);
        invCondition.setOperator("=");
        invCondition.setCaseSensitive(true);
        invCondition.setInvProperty("status");
        invCondition.setValues(Collections.singletonList("0"));
        propCondList.add(invCondition);
        invFilter.setCriteria(StringUtils.join(
                propCondList.stream().map(InvCondition::getId).collect(Collectors.toList()), " and "));
    }

    /**
     * The total is the query's totalRecords, not the number of rows converted. Each row gets its
     * own new relation skeletons built from the request, so that the parallel fill in
     * qryRelationData never shares maps between rows.
     */
    private void convertRsp(InventoryResponse invRsp, InventoryRequest invReq,
            InvQueryData invQueryData) throws ServiceException {
        Map<String, Map<String, List<String>>> invDatas = HistoryInventoryUtil.getAllInv(invQueryData);
        invRsp.setTotal(invQueryData.getTotalRecords());

        Map<String, SingleInventory> data = new LinkedHashMap<>();
        invDatas.forEach((key, value) -> {
            SingleInventory singleInventory = new SingleInventory();
            singleInventory.setFields(value);
            Map<String, Map<String, List<String>>> srcRelations = new LinkedHashMap<>();
            Map<String, Map<String, List<String>>> dstRelations = new LinkedHashMap<>();
            convertServiceTypeMap(invReq.getSrcRelations(), srcRelations);
            convertServiceTypeMap(invReq.getDstRelations(), dstRelations);
            singleInventory.setSrcRelations(srcRelations);
            singleInventory.setDstRelations(dstRelations);
            data.put(key, singleInventory);
        });

        invRsp.setData(data);
        LOGGER.info("Convert InvRsp is {}", JsonUtil.toJson(invRsp));
    }

    /**
     * Builds a map from resource type to service type to an empty list from the requested lists.
     * Duplicate service types collapse into one key. An empty service-type list leaves an empty
     * map, which fillRelData treats as accepting every service type.
     */
    private void convertServiceTypeMap(Map<String, List<String>> relationsReq,
            Map<String, Map<String, List<String>>> relations) {
        relationsReq.forEach((resType, serviceTypeList) -> {
            Map<String, List<String>> serviceTypeMap = relations.computeIfAbsent(resType, k -> new LinkedHashMap<>());
            serviceTypeList.forEach(serviceType ->
                    serviceTypeMap.computeIfAbsent(serviceType, k -> new ArrayList<>()));
        });
    }

    /**
     * Searches the enum values in order for the one whose getValue equals resValue. Because
     * StringUtils.equals is used, a null input matches only a null value. If nothing matches, a
     * ServiceException is thrown.
     */
    private LeasedlineResType convertInvResType(String resValue) throws ServiceException {
        for (LeasedlineResType resType : LeasedlineResType.values()) {
            if (StringUtils.equals(resType.getValue(), resValue)) {
                return resType;
            }
        }

        LOGGER.error("no relation resType found: {}", resValue);
        throw new ServiceException("no relation resType found: {}", resValue);
    }
}
