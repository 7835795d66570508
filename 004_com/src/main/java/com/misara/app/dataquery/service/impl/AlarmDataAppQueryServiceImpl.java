/*
 * Answers an alarm-event query by validating the request, resolving the target object IDs, loading
 * alarms through two CloudsopAlarmManager passes, merging them into one map and returning one page
 * of it. For tenant requests the tenant IDs are first expanded into leased-line IDs through
 * DataSrvService; otherwise the given instance IDs are used directly. The first pass loads alarms
 * with dateFrom as minimum clear time and dateTo as maximum occur time, then uncleared alarms
 * occurring by dateTo are put into the same map, so an uncleared entry replaces a cleared one
 * under the same key. The merged map is key-sorted, filtered by indicator and sliced by start and
 * end index.
 */
package com.misara.app.dataquery.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventInfoResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmInfoVO;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.misara.app.dataquery.service.inf.AlarmDataAppQueryService;
import com.misara.app.dataquery.utils.AlarmDataAppQueryUtils;
import com.misara.app.dataquery.utils.DataAppQueryUtils;
import com.misara.app.dataquery.utils.MapKeyComparator;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.AlarmQueryFilter;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;
import com.misara.mbbcbb.alarm.model.SortOrder;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmManager;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.dataquery.service.inf.DataSrvService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 告警数据查询接口.
 */
@Service
public class AlarmDataAppQueryServiceImpl implements AlarmDataAppQueryService {

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmDataAppQueryServiceImpl.class);
    /**
     * Resource type ID that marks a request as tenant level; it switches on the leased-line lookup
     * and is passed on to getResType and getAlarmEventInfo.
     */
    private static final String TENANT_RESTYPEID = "13010";
    /**
     * Highest accepted severity value; checkSeverityAndResInsId accepts 0 through 4 inclusive.
     */
    private static final int SUGGESTION = 4;

    @Autowired
    private DataSrvService dataSrvService;

    @Override
    public AlarmEventResp getAlarmEvent(HttpContext context, AlarmInfoVO alarmParams) throws ServiceException {
        LOGGER.warn("[CommonInfo] alram info :{}", JsonUtil.toJson(alarmParams));
        List<Integer> severitys = alarmParams.getSeverityList();
        // Validation runs before any query; an empty severity list passes it and is handled by the
        // next check.
        if (!checkDataQuery(alarmParams) || !checkSeverityAndResInsId(alarmParams)) {
            LOGGER.error("[ServiceException]param is illegal");
            throw new ServiceException("1000006", 400);
        }
        LOGGER.warn("[CommonInfo] severitys is :{}", JsonUtil.toJson(severitys));
        // No severities means nothing to match, so an empty response is returned without querying
        // any alarms.
        if (CollectionUtils.isEmpty(severitys)) {
            return new AlarmEventResp();
        }
        boolean isTenant = TENANT_RESTYPEID.equals(alarmParams.getResTypeId());
        List<String> objectIDs;
        if (isTenant) {
            // Tenant IDs are not alarm object IDs, so they are swapped for the IDs of the tenant's
            // leased lines.
            Map<String, String> leasedlineInfo = getLeaselineByTenant(alarmParams.getResInsId());
            LOGGER.warn("[CommonInfo] all leasedline info :{}, tenantID:{}", JsonUtil.toJson(leasedlineInfo),
                alarmParams.getResInsId());
            objectIDs = AlarmDataAppQueryUtils.getObjectIDs(leasedlineInfo);
        } else {
            // A new list is handed to the filters, so they do not share the request's own list.
            objectIDs = new ArrayList<>(alarmParams.getResInsId());
        }

        List<String> resType = AlarmDataAppQueryUtils.getResType(alarmParams, isTenant);
        //获取已清除的所有告警
        CloudsopAlarmManager cleardAlarmManager = new CloudsopAlarmManager();
        AlarmQueryFilter clearQueryFilter = new AlarmQueryFilter();
        clearQueryFilter.setMinClearTime(alarmParams.getDateFrom());
        clearQueryFilter.setMaxOccurTime(alarmParams.getDateTo());
        clearQueryFilter.setUuids(objectIDs);
        clearQueryFilter.setResSpecIDS(resType);
        clearQueryFilter.setAlarmLevels(alarmParams.getSeverityList());
        cleardAlarmManager.setAlarmQueryFilter(clearQueryFilter);
        cleardAlarmManager.setAlarmQuerySorter(AlarmDataAppQueryUtils.getAlarmSort(SortOrder.ASC));
        cleardAlarmManager.syncAllAlarms();
        // Copied into a local HashMap so that the putAll below changes only this map.
        Map<String, CloudsopAlarmQueryBean> allAlarm = new HashMap<>(cleardAlarmManager.getAllAlarms());

        //从实时告警表里获取需要的告警.
        CloudsopAlarmManager unclearAlarmManager = new CloudsopAlarmManager();
        AlarmQueryFilter unClearQueryFilter = new AlarmQueryFilter();
        unClearQueryFilter.setMaxOccurTime(alarmParams.getDateTo());
        unClearQueryFilter.setUuids(objectIDs);
        unClearQueryFilter.setResSpecIDS(resType);
        unClearQueryFilter.setAlarmLevels(alarmParams.getSeverityList());
        unclearAlarmManager.setAlarmQueryFilter(unClearQueryFilter);
        // The final order is set later by sortMapByKey, whatever order this sorter gives the
        // query.
        unclearAlarmManager.setAlarmQuerySorter(AlarmDataAppQueryUtils.getAlarmSort(SortOrder.DESC));
        unclearAlarmManager.syncUnclearedAlarms();
        // Keys already loaded from the first pass are overwritten by the uncleared version of the
        // same alarm.
        allAlarm.putAll(AlarmDataAppQueryUtils.getNewAlarm(unclearAlarmManager.getUnclearedAlarms()));

        //告警id去重
        LOGGER.warn("[CommonInfo]get alarm size :{}", allAlarm.size());
        LOGGER.warn("[CommonInfo]start num :{}, end num : {}", alarmParams.getStartNum(), alarmParams.getEndNum());
        return filterAlarmEventInfo(allAlarm, alarmParams.getStartNum(), alarmParams.getEndNum(),
            alarmParams.getIndicators(), isTenant);
    }

    /**
     * 参数校验.
     *
     * @param alarmParams 告警查询参数
     */
    private boolean checkDataQuery(AlarmInfoVO alarmParams) {
        // dateFrom equal to dateTo is allowed; a negative dateFrom or a reversed window is
        // rejected.
        if (alarmParams.getDateFrom() > alarmParams.getDateTo() || alarmParams.getDateFrom() < 0) {
            LOGGER.error("[NULL]DateFrom and DateTo error.");
            return false;
        }
        // startNum equal to endNum passes here but yields an empty page, because the end index is
        // exclusive.
        if (alarmParams.getStartNum() < 0 || alarmParams.getEndNum() < alarmParams.getStartNum()) {
            LOGGER.error("[NULL]StartNum and EndNum error.");
            return false;
        }
        return true;
    }

    /**
     * param check.
     *
     * @param alarmParams .
     * @return true or false .
     */
    private boolean checkSeverityAndResInsId(AlarmInfoVO alarmParams) {
        // Each severity must lie in 0..SUGGESTION; the list itself may be empty or null.
        List<Integer> severitys = alarmParams.getSeverityList();
        if (!CollectionUtils.isEmpty(severitys)) {
            for (int severity : severitys) {
                if (severity < 0 || severity > SUGGESTION) {
                    LOGGER.error("[NULL]alarmParams error.");
                    return false;
                }
            }
        }
        // At least one resource instance ID is required, for both tenant and non-tenant requests.
        if (CollectionUtils.isEmpty(alarmParams.getResInsId())) {
            LOGGER.error("[NULL]ResInsId is null.");
            return false;
        }
        return true;
    }

    /**
     * 获取租户下对应的专线信息.
     *
     * @param resInsId 租户ID
     * @return 返回租户下所有的专线信息
     */
    private Map<String, String> getLeaselineByTenant(List<String> resInsId) throws ServiceException {
        // The DTO is deep-copied into the service-layer model, queried with empty query name and
        // priority, and the answer deep-copied back; a null answer becomes ServiceException
        // 1000007 with status 500.
        DataQueryDto dataQueryDto = AlarmDataAppQueryUtils.getDataQueryDto(resInsId);
        OriginalResp response = CopyUtil.deepCopy(dataSrvService.queryData(
            CopyUtil.deepCopy(dataQueryDto, com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto.class),
            "", ""), OriginalResp.class);
        if (response != null) {
            return DataAppQueryUtils.changeToListIds(response);
        } else {
            LOGGER.error("[ServiceException]Request failed.");
            throw new ServiceException("1000007", 500);
        }
    }

    /**
     * 根据startIndex及endIndex获取整个查询结果中的几行结果数据及告警条数.
     *
     * @param allAlarms    告警数据.
     * @param startIndexIn 起始序号.
     * @param endIndexIn   截止序号.
     * @return 告警事件信息
     */
    private AlarmEventResp filterAlarmEventInfo(Map<String, CloudsopAlarmQueryBean> allAlarms, int startIndexIn,
                                                int endIndexIn, List<String> indicators, boolean isTenant) {
        // endIndex is exclusive and falls back to the map size when negative or out of range; with
        // 10 alarms, start 2 and end 5 keep positions 2, 3 and 4, while end 50 becomes 10.
        final int startIndex = (startIndexIn < 0) ? 0 : startIndexIn;
        final int endIndex = (endIndexIn >= 0 && endIndexIn < allAlarms.size()) ? endIndexIn : allAlarms.size();
        AlarmEventResp resp = new AlarmEventResp();
        // A start past the data gives total 0 and an empty result, even when alarms exist.
        if (startIndex >= allAlarms.size() || startIndex > endIndex) {
            resp.setTotal(0);
            resp.setResult(new ArrayList<>());
            return resp;
        }
        // LinkedHashMap keeps the selected entries in the sorted order for the result list.
        Map<String, CloudsopAlarmQueryBean> needResult = new LinkedHashMap<>();
        Map<String, CloudsopAlarmQueryBean> timeOrder = sortMapByKey(allAlarms);
        LOGGER.info("[CommonInfo]timeOrder is :{}", JsonUtil.toJson(timeOrder));
        int total;
        // One-element array slots let the lambda update counters: slot 0 is the position among
        // filtered alarms, slot 1 the running total.
        final int[] index = {0, 0};
        // Positions count only alarms that pass the indicator filter, so paging and total both
        // apply after filtering.
        timeOrder.entrySet().stream().filter(queryBean -> isNeedIndicator(queryBean.getValue(), indicators))
            .forEach(queryBean -> {
                index[1]++;
                int iCount = index[0];
                if (iCount >= startIndex && iCount < endIndex) {
                    needResult.put(queryBean.getKey(), queryBean.getValue());
                }
                index[0] = iCount + 1;
            });
        total = index[1];
        LOGGER.warn("[CommonInfo]need result is :{}", JsonUtil.toJson(needResult));
        LOGGER.warn("[CommonInfo]need result size :{}, startIndex :{}, endIndex:{}", needResult.size(), startIndex,
            endIndex);
        List<AlarmEventInfoResp> result = new ArrayList<>();
        needResult.forEach((k, v) -> result.add(AlarmDataAppQueryUtils.getAlarmEventInfo(v, isTenant)));
        resp.setTotal(total);
        resp.setResult(result);
        return resp;
    }

    /**
     * 对Map按Key进行排序.
     *
     * @param map 需要排序的map
     * @return 返回按key进行的排序的map
     */
    private Map<String, CloudsopAlarmQueryBean> sortMapByKey(Map<String, CloudsopAlarmQueryBean> map) {
        if (map == null || map.isEmpty()) {
            return new LinkedHashMap<>();
        }
        // Order comes from MapKeyComparator; keys that it reports as equal collapse into one
        // entry.
        Map<String, CloudsopAlarmQueryBean> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 判断是否需要指标类型的Alarm.
     *
     * @param queryBean  alarm.
     * @param indicators 指标列表.
     * @return .
     */
    private boolean isNeedIndicator(CloudsopAlarmQueryBean queryBean, List<String> indicators) {
        // The indicator is the value found after "indicator=" in the alarm; an empty indicators
        // list lets every alarm through, and the list must not be null.
        String indicator = AlarmDataAppQueryUtils.getContent(queryBean, "indicator=");
        return indicators.isEmpty() || indicators.contains(indicator);
    }

}
