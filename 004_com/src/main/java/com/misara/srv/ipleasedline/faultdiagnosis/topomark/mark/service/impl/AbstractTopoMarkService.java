/*
 * Turns current alarms into marks on topology elements. addMarksByAlarm first calls the subclass's
 * getOrFillData with a null map to collect search-column values, queries current alarms limited to
 * those values and the given alarm ids, builds a TopoMark per uncleared record keyed by the
 * matching device value, then calls getOrFillData again with that map. fillDataCommon serves both
 * passes, collecting values when the map is null and attaching marks otherwise.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryalarm.fmaccessservice.model.AlarmReason;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.CsnsQueryResult;
import com.huawei.utraffic.mbbcbb.qryalarm.fmdataservice.model.Record;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.qryalarm.model.AlarmQueryParamEx;
import com.misara.mbbcbb.qryalarm.service.CurrentAlarmQryService;
import com.misara.mbbcbb.topo.model.TopoData;
import com.misara.mbbcbb.topo.model.TopoElement;
import com.misara.mbbcbb.topo.model.TopoMark;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.MarkDefine;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoEntityKey;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.mark.element.service.inf.TopoElementMarkService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 层级拓扑标记服务基类
 *
 */

public abstract class AbstractTopoMarkService implements TopoElementMarkService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstractTopoMarkService.class);


    /**
     * Value of a record's cleared flag meaning the alarm is cleared; such records produce no mark.
     */
    private static final int ALARM_CLEARED = 1;

    /**
     * 根据当前告警为拓扑元素添加标记
     *
     * @param topoData
     * @param searchColumnName
     * @param alarmIds
     */
    @Override
    public void addMarksByAlarm(TopoData topoData, String searchColumnName, List<String> alarmIds) {
        List<String> neNativeIdList = getOrFillData(topoData, null, searchColumnName);
        // With no values to search on, no alarm query is made and nothing is marked.
        if (CollectionUtils.isNotEmpty(neNativeIdList)) {
            Map<String, TopoMark> alarmMap = getAlarmMap(alarmIds, searchColumnName, neNativeIdList);

            // Second pass; an empty alarmMap, as returned when no alarm exists or a query fails,
            // leaves every element unchanged.
            getOrFillData(topoData, alarmMap, searchColumnName);
        }
    }

    /**
     * Resolves alarms in two steps, matching CSNs first and then their full records, and turns a
     * ServiceException into an empty map.
     */
    private Map<String, TopoMark> getAlarmMap(List<String> alarmIds, String searchColumnName, List<String> neNativeIdList) {
        Map<String, TopoMark> alarmMap;
        try {
            CsnsQueryResult csnsQueryResult = qryCurrentAlarm(alarmIds, searchColumnName, neNativeIdList);
            if (csnsQueryResult == null || csnsQueryResult.getCount() == 0) {
                LOGGER.info("no alarm exist.");
                return Collections.emptyMap();
            }

            List<Record> recordList = CurrentAlarmQryService.qryAlarmDetail(csnsQueryResult.getCsns());
            if (CollectionUtils.isEmpty(recordList)) {
                LOGGER.error("recordList null");
                return Collections.emptyMap();
            }
            alarmMap = getAlarmMap(recordList, searchColumnName);
        } catch (ServiceException e) {
            LOGGER.error("[ERROR]: qryAlarmInfo failed. {}", e);
            return Collections.emptyMap();
        }
        return alarmMap;
    }

    /**
     * Keys each mark by meDn when searching by NE native id and by nativeMeDn otherwise, matching
     * the filter in qryCurrentAlarm. If two uncleared records share a key, the later overwrites
     * the earlier, so each value gets at most one mark per pass.
     */
    private Map<String, TopoMark> getAlarmMap(List<Record> recordList, String searchColumnName) throws ServiceException {
        Map<String, TopoMark> result = new HashMap<>(recordList.size());
        for (Record record : recordList) {
            if (record.getCleared() == ALARM_CLEARED) {
                continue;
            }
            // A ServiceException from this lookup aborts the whole map, while a null reason only
            // skips this record.
            AlarmReason alarmReason = CurrentAlarmQryService.qryAlarmReasonAndSuggestion(
                    record.getAlarmGroupId(), record.getAlarmId(), Integer.toString(record.getReasonId()));
            if (alarmReason == null) {
                LOGGER.error("alarmReason is null");
                continue;
            }
            String repairAction = alarmReason.getRepairAction();
            TopoMark topoMark = new TopoMark();
            topoMark.setDesc(record.getAlarmName());
            topoMark.setMarkType(MarkDefine.MarkType.getNameById(record.getAlarmId()));
            topoMark.setShow(true);
            topoMark.setSuggestion(repairAction);
            topoMark.setMoi(record.getMoi());
            if (TopoEntityKey.NE_NATIVE_ID.getValue().equals(searchColumnName)) {
                result.put(record.getMeDn(), topoMark);
            } else {
                result.put(record.getNativeMeDn(), topoMark);
            }
        }
        LOGGER.info("recordList {}", JsonUtil.toJson(result));
        return result;
    }

    /**
     * Builds an AND of two IN filters; for example alarmIds [a] and values [x, y] match only alarm
     * a raised on x or y.
     */
    private CsnsQueryResult qryCurrentAlarm(List<String> alarmIds, String searchColumnName, List<String> neNativeIdList) throws ServiceException {
        AlarmQueryParamEx param = new AlarmQueryParamEx();
        param.addQFilterElement("alarmId", "in", alarmIds);
        if (TopoEntityKey.NE_NATIVE_ID.getValue().equals(searchColumnName)) {
            param.addQFilterElement("meDn", "in", neNativeIdList);
        } else {
            param.addQFilterElement("nativeMeDn", "in", neNativeIdList);
        }
        param.setExpression(AlarmQueryParamEx.Expression.and);
        return CurrentAlarmQryService.qryCurrentAlarm(param);
    }


    /**
     * 填充或获取故障标记数据
     *
     * @param elementList
     * @param idMap
     * @param searchColumnName
     * @param resultList
     */
    @Override
    public void fillDataCommon(Collection<? extends TopoElement> elementList, Map<String, TopoMark> idMap, String
            searchColumnName, List<String> resultList) {
        // In the collecting pass each non-empty column value is appended to resultList, duplicates
        // included; in the marking pass each element whose value is a key in idMap gets that
        // TopoMark appended, its mark list created if absent. One TopoMark object can end up on
        // several elements, and a repeated marking pass adds it again.
        if (CollectionUtils.isEmpty(elementList)) {
            LOGGER.warn("elementList is null");
            return;
        }
        for (TopoElement nodeEntry : elementList) {
            // The entity value is cast to String, and null or empty values are skipped in both
            // passes.
            String columnVal = (String) nodeEntry.getEntity().get(searchColumnName);
            if (StringUtils.isEmpty(columnVal)) {
                continue;
            }
            boolean isGet = idMap == null;
            if (isGet) {
                resultList.add(columnVal);
            } else {
                TopoMark topoMark = idMap.get(columnVal);
                if (topoMark != null) {
                    List<TopoMark> markList = nodeEntry.getMarks();
                    if (markList == null) {
                        markList = new ArrayList<>();
                        nodeEntry.setMarks(markList);
                    }
                    markList.add(topoMark);
                }
            }
        }
    }
}
