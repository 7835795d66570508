/*
 * Manages planned interrupt-time windows for each leased line: paged listing, creation across many
 * lines at once, update, delete, batch updates of real interrupt times, and a per-line year list.
 * Create and update both reject a window that overlaps an existing window of the same line, using
 * judgeTimeCrossover over the rows read through the DAO. Line names and properties come from an
 * inventory query built by queryLeasedlineName and turned into a uuid-to-value map by
 * parseInvData. Create checks every line first and inserts the accepted ones afterwards.
 * transCreateResult then merges the rejected lines into one status and message.
 */
package com.misara.srv.otnleasedline.interrupttime.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeCreateRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimePageResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeQueryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeStatusResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeUpdateRequest;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvFilter;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryRequest;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.qryinv.v2.service.QryInvV2Service;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.srv.otnleasedline.interrupttime.dao.InterruptTimeDao;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimeObj;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimePage;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimeRes;
import com.misara.srv.otnleasedline.interrupttime.service.inf.InterruptTimeService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("interruptTimeService")
public class InterruptTimeServiceImpl implements InterruptTimeService {
    /**
     * Resource spec type, sent both as the request's type and in the uuid condition of every
     * inventory query.
     */
    static final String LEASEDLINE_SPEC_ID = "13020";

    /**
     * Size of the one inventory page requested. No page token is sent, so the query asks for the
     * first page.
     */
    static final int PAGE_SIZE = 1000;

    /**
     * Id shared by the uuid condition and the filter criteria, which refers to that condition by
     * this id.
     */
    static final String INV_CONDITION_ID = "invCondi";

    /**
     * Separator placed between the localized prefix, the joined names and the over-limit text in
     * create messages.
     */
    static final char BLANK_SPACE = ' ';

    /**
     * Per-line cap on stored windows. Create skips a line whose count is already 50 or more, so a
     * line holding 49 still accepts one more.
     */
    static final int ADD_TOTAL_SIZE = 50;

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(InterruptTimeServiceImpl.class);

    /**
     * Locale read once when the bean is built and passed to most of the message lookups.
     */
    private final Locale loc = SysEnvironment.getLocale();

    @Autowired
    private InterruptTimeDao interruptTimeDao;

    /**
     * Copies the sort orders, name filter, startRow and length into one InterruptTimePage.
     * startRow and length are read from the request's page map and cast, so they must be stored
     * there as Integer or null. The leasedline id is never set here, so it plays no part in this
     * query. The same page object feeds the row query and the count, so total matches the filter
     * and not just the returned page.
     */
    @Override
    public InterruptTimePageResponse getList(InterruptTimeQueryRequest interruptTimeQueryRequest) {

        InterruptTimePage interruptTimePage = new InterruptTimePage();
        interruptTimePage.setOrders(interruptTimeQueryRequest.getOrders());
        interruptTimePage.setStartRow((Integer) interruptTimeQueryRequest.getPage().get("startRow"));
        interruptTimePage.setLength((Integer) interruptTimeQueryRequest.getPage().get("length"));
        interruptTimePage.setLeasedlineName(interruptTimeQueryRequest.getLeasedlineName());
        List<InterruptTimeRes> resultList = interruptTimeDao.getList(interruptTimePage);
        int total = interruptTimeDao.count(interruptTimePage);
        InterruptTimePageResponse interruptTimePageResponse = new InterruptTimePageResponse();
        interruptTimePageResponse.setObjList(transferResultMap(resultList));
        interruptTimePageResponse.setTotal(total);

        return interruptTimePageResponse;
    }

    @Override
    public InterruptTimeStatusResponse create(InterruptTimeCreateRequest interruptTimeCreateRequest) {
        InterruptTimeStatusResponse interruptTimeStatusResponse = new InterruptTimeStatusResponse();
        // 参数校验
        if (CollectionUtils.isEmpty(interruptTimeCreateRequest.getLeasedlineIds())) {
            interruptTimeStatusResponse.setStatus(1);
            interruptTimeStatusResponse.setErrMsg("null leasedlineIds");
            LOGGER.error("null leasedlineIds");
            return interruptTimeStatusResponse;
        }

        // 调用清单接口，查询出专线名称
        Map<String, String> leasedlineNameMap = queryLeasedlineName(interruptTimeCreateRequest.getLeasedlineIds(),
                InventorySetting.COMMON.SHOW_NAME.getValue());
        // Names for all ids come from a single inventory call. If that call fails, the map is
        // empty and every name below falls back to an empty string.
        List<InterruptTimeObj> addList = new ArrayList<>();
        List<String> crossoverTimeList = new ArrayList<>();
        List<String> overRangeList = new ArrayList<>();

        // Each line is checked in turn, first for overlap and then against the cap. A return
        // inside the lambda skips only that line. A null id means no stored row is excluded from
        // the overlap check, because the window is new.
        interruptTimeCreateRequest.getLeasedlineIds().stream().forEach(leasedlineId -> {
            // A line missing from the inventory map gets an empty name rather than null, so the
            // message lists stay free of null.
            String leasedlineName = Objects.toString(leasedlineNameMap.get(leasedlineId), "");
            // 判断时间是否重叠
            if (judgeTimeCrossover(null, leasedlineId, interruptTimeCreateRequest.getStartTime(), interruptTimeCreateRequest.getEndTime())) {
                interruptTimeStatusResponse.setStatus(1);
                crossoverTimeList.add(leasedlineName);
                return;
            }

            // 查询每个leasedlineId下的数据
            int count = interruptTimeDao.countById(leasedlineId);

            // 当count数量达到50时跳过
            if (count >= ADD_TOTAL_SIZE) {
                // The line's name goes into the over-limit part of the message, and nothing is
                // inserted for it.
                overRangeList.add(leasedlineName);
                return;
            }
            InterruptTimeObj interruptTimeObj = new InterruptTimeObj();
            interruptTimeObj.setStartTime(interruptTimeCreateRequest.getStartTime());
            interruptTimeObj.setEndTime(interruptTimeCreateRequest.getEndTime());
            interruptTimeObj.setCreateTime(System.currentTimeMillis());
            interruptTimeObj.setUpdateTime(System.currentTimeMillis());
            interruptTimeObj.setLeasedlineId(leasedlineId);
            interruptTimeObj.setLeasedlineName(leasedlineName);
            addList.add(interruptTimeObj);
        });

        // Inserts run only after every line has been checked, so the checks see only rows stored
        // before this call. The same window on distinct lines cannot overlap itself.
        addList.stream().forEach(interruptTimeObj -> {
            interruptTimeDao.insertInterruptTimeObj(interruptTimeObj);
        });
        transCreateResult(interruptTimeStatusResponse, crossoverTimeList, overRangeList);
        return interruptTimeStatusResponse;
    }

    /**
     * Only the id, the two times and updateTime are set on the object passed to the update. The
     * stored row is read first to confirm that the id exists and to supply the line id for the
     * overlap check. The row's own id is passed so that its current window does not count as an
     * overlap with its new one.
     */
    @Override
    public InterruptTimeStatusResponse update(InterruptTimeUpdateRequest interruptTimeUpdateRequest) {
        InterruptTimeStatusResponse interruptTimeStatusResponse = new InterruptTimeStatusResponse();
        // 构造待更新的中断时间对象
        InterruptTimeObj interruptTimeObj = new InterruptTimeObj();
        interruptTimeObj.setId(interruptTimeUpdateRequest.getId());
        interruptTimeObj.setStartTime(interruptTimeUpdateRequest.getStartTime());
        interruptTimeObj.setEndTime(interruptTimeUpdateRequest.getEndTime());
        interruptTimeObj.setUpdateTime(System.currentTimeMillis());
        // 根据id获取中断时间实例
        InterruptTimeRes interruptTimeRes = interruptTimeDao.getObjById(String.valueOf(interruptTimeUpdateRequest.getId()));
        if (interruptTimeRes == null) {
            interruptTimeStatusResponse.setStatus(1);
            interruptTimeStatusResponse.setErrMsg(ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.notexsit", loc));
            return interruptTimeStatusResponse;
        }

        // 判断时间是否重叠
        if (judgeTimeCrossover(interruptTimeUpdateRequest.getId(), interruptTimeRes.getLeasedlineId(),
                interruptTimeUpdateRequest.getStartTime(), interruptTimeUpdateRequest.getEndTime())) {
            interruptTimeStatusResponse.setStatus(1);
            interruptTimeStatusResponse.setErrMsg(ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.exsit", loc));
            return interruptTimeStatusResponse;
        }
        // The success text is the stored line name followed by the localized update message, and
        // it is set before the update call runs.
        interruptTimeStatusResponse.setErrMsg(interruptTimeRes.getLeasedlineName() +
                ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.update.success"));

        interruptTimeDao.updateInterruptTimeObj(interruptTimeObj);
        return interruptTimeStatusResponse;
    }

    /**
     * Deletes only when the id matches a stored row. For an unknown id, nothing is deleted and the
     * response is returned without a status or message set.
     */
    @Override
    public InterruptTimeStatusResponse deleteInterruptTimeObj(String id) {
        InterruptTimeStatusResponse interruptTimeStatusResponse = new InterruptTimeStatusResponse();
        // 根据id获取中断时间实例
        InterruptTimeRes interruptTimeRes = interruptTimeDao.getObjById(id);
        if (interruptTimeRes != null) {
            interruptTimeDao.deleteInterruptTimeObj(id);
            interruptTimeStatusResponse.setErrMsg(interruptTimeRes.getLeasedlineName() +
                    ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.delete.success"));
        }
        return interruptTimeStatusResponse;
    }

    /**
     * 批量更新实时中断时间
     *
     * @param batchUpdateDataRequest
     * @return
     */
    @Override
    public BatchUpdateDataResponse batchUpdateData(List<BatchUpdateDataRequest> batchUpdateDataRequest) {

        BatchUpdateDataResponse batchUpdateDataResponse = new BatchUpdateDataResponse();
        // A null or empty list makes no DAO calls. Each request is applied by its own update call,
        // and the returned response carries no per-item result.
        if (CollectionUtils.isNotEmpty(batchUpdateDataRequest)) {
            for (BatchUpdateDataRequest batchUpdateData : batchUpdateDataRequest) {
                interruptTimeDao.updateRealInterruptTime(batchUpdateData);
            }
        }

        return batchUpdateDataResponse;
    }

    /**
     * Reads the line-year rows and drops null entries so that getLeasedlineId below cannot fail on
     * them. It then resolves each line id through the inventory, asking for the DSRCRESID property
     * and storing that value as the line name. If the inventory returns nothing, rows keep the
     * names they came with. If the map is non-empty, a line missing from it gets null.
     */
    @Override
    public List<InterruptTimeResponse> getYearList() {
        List<InterruptTimeResponse> yearList = interruptTimeDao.getYearList();
        if (CollectionUtils.isEmpty(yearList)) {
            return Collections.emptyList();
        }
        yearList.removeIf(Objects::isNull);
        List<String> uuidList = new ArrayList<>();
        for (InterruptTimeResponse interruptTimeRes : yearList) {
            uuidList.add(interruptTimeRes.getLeasedlineId());
        }
        Map<String, String> nameMap = queryLeasedlineName(uuidList, InventorySetting.COMMON.DSRCRESID.getValue());
        if (MapUtils.isNotEmpty(nameMap)) {
            for (InterruptTimeResponse interruptTimeRes : yearList) {
                String leasedLineName = nameMap.get(interruptTimeRes.getLeasedlineId());
                interruptTimeRes.setLeasedlineName(leasedLineName);
            }
        }
        return yearList;
    }

    /**
     * Each inventory entry's property map yields one uuid and one value of the requested property,
     * and the pair goes into the result. A repeated uuid keeps the last value. An entry whose read
     * throws ServiceException is logged and left out, and the remaining entries are still parsed.
     */
    private Map<String, String> parseInvData(InvQueryData invQueryData, String propertyName) {
        Map<String, String> resultMap = new HashMap<>();
        for (Map.Entry<String, Map<String, List<String>>> entry : invQueryData.getInvAddedData().entrySet()) {
            try {
                String uuid = InvQueryDataUtil.getSingleProperty(entry.getValue(), InventorySetting.COMMON.UUID.getValue());
                String propertyValue = InvQueryDataUtil.getSingleProperty(entry.getValue(), propertyName);
                resultMap.put(uuid, propertyValue);
            } catch (ServiceException e) {
                LOGGER.error("parse leasedline inventory data error", e);
            }
        }
        return resultMap;
    }

    /**
     * 对结果集的字段进行转换
     *
     * @param resultList
     * @return
     */
    private List<Map<String, Object>> transferResultMap(List<InterruptTimeRes> resultList) {

        // Each row becomes a map with five fixed keys. A null or empty input gives an empty list
        // rather than null.
        List<Map<String, Object>> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(resultList)) {
            for (InterruptTimeRes interruptTimeRes : resultList) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", interruptTimeRes.getId());
                map.put("leasedlineId", interruptTimeRes.getLeasedlineId());
                map.put("startTime", interruptTimeRes.getStartTime());
                map.put("endTime", interruptTimeRes.getEndTime());
                map.put("leasedlineName", interruptTimeRes.getLeasedlineName());
                result.add(map);
            }
        }
        return result;
    }

    /**
     * 调用清单接口，根据专线的uuid列表查询专线属性
     *
     * @param uuidList
     * @return
     */
    private Map<String, String> queryLeasedlineName(List<String> uuidList, String propertyName) {
        // Requests two fields, the uuid and the asked-for property, over resources of the spec
        // type. A single condition filters them: the uuid must be in the given list, matched
        // case-sensitively.
        InvQueryRequest request = new InvQueryRequest();
        request.setResSpecType(LEASEDLINE_SPEC_ID);
        request.setInventoryFields(Arrays.asList(InventorySetting.COMMON.UUID.getValue(), propertyName));
        request.setPageSize(PAGE_SIZE);
        request.setPageToken(null);
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDITION_ID);
        invCondition.setResSpecID(LEASEDLINE_SPEC_ID);
        invCondition.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        invCondition.setOperator("in");
        invCondition.setValues(uuidList);
        invCondition.setCaseSensitive(true);
        InvFilter filter = new InvFilter();
        filter.setPropCondList(Arrays.asList(invCondition));
        filter.setCriteria(invCondition.getId());
        request.setFilter(filter);
        LOGGER.warn("[Commoninfo] leaseline request {}", JsonUtil.toJson(request));
        InvQueryData invQueryData = null;
        // A failed call is logged and then handled like an empty answer, so callers get an empty
        // map instead of an exception.
        try {
            invQueryData = QryInvV2Service.qryInventory(request);
        } catch (ServiceException e) {
            LOGGER.error("[CommonError] qry leaseline Inventory failed.", e);
        }
        if (invQueryData == null || MapUtils.isEmpty(invQueryData.getInvAddedData())) {
            LOGGER.error("[Error] query leaseLine return null");
            return Collections.emptyMap();
        }
        LOGGER.warn("[Commoninfo] leaseline response {}", JsonUtil.toJson(invQueryData));
        return parseInvData(invQueryData, propertyName);
    }

    /**
     * 判断注册中断时间是否会重叠
     *
     * @param id
     * @param leasedlineId
     * @param startTime
     * @param endTime
     * @return
     */
    private boolean judgeTimeCrossover(Integer id, String leasedlineId, Long startTime, Long endTime) {
        // Two windows overlap unless one ends at or before the other starts, so shared endpoints
        // do not count. Example: with a stored window of 100 to 200, a new window of 200 to 300
        // passes because 200 <= 200. A window of 150 to 250 overlaps, because neither 100 >= 250
        // nor 200 <= 150 holds. A non-null id skips the stored row with that id, and the first
        // overlap found returns true.
        List<InterruptTimeRes> timeList = interruptTimeDao.getListByLeasedlineId(leasedlineId);
        if (CollectionUtils.isEmpty(timeList)) {
            return false;
        }
        for (InterruptTimeRes interruptTimeRes : timeList) {
            if ((id != null && id.intValue() == interruptTimeRes.getId().intValue()) ||
                    (interruptTimeRes.getStartTime() >= endTime || interruptTimeRes.getEndTime() <= startTime)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets status 1 if either list has names and builds one message. The overlap part is the line
     * prefix, a space, the names joined by commas, then the exists text. The over-limit part is
     * the same prefix, a space, the names, a space, then the over text. A comma joins the two
     * parts only when both appear.
     */
    private InterruptTimeStatusResponse transCreateResult(InterruptTimeStatusResponse interruptTimeStatusResponse,
                                                          List<String> crossoverTimeList, List<String> overRangeList) {
        StringBuilder errMsg = new StringBuilder();
        if (CollectionUtils.isNotEmpty(crossoverTimeList)) {
            interruptTimeStatusResponse.setStatus(1);
            errMsg .append(ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.leasedline", loc))
                    .append(BLANK_SPACE)
                    .append(String.join(",", crossoverTimeList))
                    .append(ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.exsit", loc));
        }

        if (CollectionUtils.isNotEmpty(overRangeList)) {
            interruptTimeStatusResponse.setStatus(1);
            if (CollectionUtils.isNotEmpty(crossoverTimeList)) {
                errMsg.append(',');
            }
            errMsg.append(ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.leasedline", loc))
                    .append(BLANK_SPACE)
                    .append(String.join(",", overRangeList))
                    .append(BLANK_SPACE)
                    .append(ResourceUtil.getMessage("com.analyzer.app.interrupttime.msg.over", loc));
        }
        // The message is always written, so when nothing was rejected it becomes the empty string.
        interruptTimeStatusResponse.setErrMsg(errMsg.toString());
        return interruptTimeStatusResponse;
    }
}
