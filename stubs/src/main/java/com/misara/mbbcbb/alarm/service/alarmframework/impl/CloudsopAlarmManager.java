package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.mbbcbb.alarm.model.AlarmMsgCategory;
import com.misara.mbbcbb.alarm.model.AlarmQueryFilter;
import com.misara.mbbcbb.alarm.model.AlarmQuerySorter;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmCsnList;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryCondition;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryParam;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmSendBean;
import com.misara.mbbcbb.alarm.model.SortField;
import com.misara.mbbcbb.alarm.model.StorageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Stand-in for the outside class of the same name: the alarms of the fault service (REST, on the
 * REST host of the settings) that match the query filter, in the order of the sorter: uncleared
 * ones by match key, cleared ones by "occurUtc_matchKey". Sending an alarm reports it to the fault
 * service and, once accepted, adds it to (raise) or removes it from (clear) the uncleared alarms.
 * A fault service that cannot be reached leaves the alarms held as they are.
 */

@Data
public class CloudsopAlarmManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(CloudsopAlarmManager.class);

    private static final String ALARMS_URL = "/rest/fault/v1/alarms";

    private static final String CURRENT_ALARMS_CSNS_URL = "/rest/fault/v1/current-alarms/csns";

    private static final String CURRENT_ALARMS_URL = "/rest/fault/v1/current-alarms?csns=%s";

    private static final String HISTORY_ALARMS_CSNS_URL = "/rest/fault/v1/history-alarms/csns";

    private static final String HISTORY_ALARMS_URL = "/rest/fault/v1/history-alarms?csns=%s";

    private static final int PAGE_SIZE = 200;

    private AlarmQueryFilter alarmQueryFilter;
    private volatile Map<String,CloudsopAlarmQueryBean> allAlarms = new LinkedHashMap<>();
    private AlarmQuerySorter alarmQuerySorter;
    private volatile Map<String,CloudsopAlarmQueryBean> unclearedAlarms =
        Collections.synchronizedMap(new LinkedHashMap<>());

    public CloudsopAlarmManager(StorageType storageType, String dbName) {
    }

    public CloudsopAlarmManager() {
    }

    /**
     * Reads the cleared alarms that match the filter.
     */
    public void syncAllAlarms() {
        List<CloudsopAlarmQueryBean> alarms = queryAlarms(HISTORY_ALARMS_CSNS_URL, HISTORY_ALARMS_URL, false);
        if (alarms == null) {
            return;
        }
        Map<String, CloudsopAlarmQueryBean> synced = new LinkedHashMap<>();
        for (CloudsopAlarmQueryBean alarm : alarms) {
            synced.put(alarm.getOccurUtc() + "_" + alarm.getMatchKey(), alarm);
        }
        allAlarms = synced;
    }

    /**
     * Reads the uncleared alarms that match the filter.
     */
    public void syncUnclearedAlarms() {
        List<CloudsopAlarmQueryBean> alarms = queryAlarms(CURRENT_ALARMS_CSNS_URL, CURRENT_ALARMS_URL, true);
        if (alarms == null) {
            return;
        }
        Map<String, CloudsopAlarmQueryBean> synced = Collections.synchronizedMap(new LinkedHashMap<>());
        for (CloudsopAlarmQueryBean alarm : alarms) {
            synced.put(alarm.getMatchKey(), alarm);
        }
        unclearedAlarms = synced;
        LOGGER.info("{} uncleared alarms synced", synced.size());
    }

    /**
     * Reports one alarm to the fault service; true when it was accepted.
     */
    public boolean sendAlarm(CloudsopAlarmSendBean alarm) {
        RestfulParametes parametes = jsonParametes(Collections.singletonList(alarm));
        try {
            RestfulResponse response = RestfulProxy.put(ALARMS_URL, parametes);
            if (!RestRspUtil.isGoodRsp(response)) {
                LOGGER.error("fault service refused alarm {}: HTTP {}", alarm.getMatchKey(), response.getStatus());
                return false;
            }
        } catch (ServiceException e) {
            LOGGER.error("send alarm {} failed: {}", alarm.getMatchKey(), e.getMessage());
            return false;
        }
        if (alarm.getCategory() == AlarmMsgCategory.CLEAR.getValue()) {
            unclearedAlarms.remove(alarm.getMatchKey());
        } else {
            unclearedAlarms.put(alarm.getMatchKey(), toQueryBean(alarm));
        }
        return true;
    }

    private static CloudsopAlarmQueryBean toQueryBean(CloudsopAlarmSendBean alarm) {
        CloudsopAlarmQueryBean bean = new CloudsopAlarmQueryBean();
        bean.setMatchKey(alarm.getMatchKey());
        bean.setAdditionalInformation(alarm.getAdditionalInformation());
        bean.setMeCategory(alarm.getMeCategory());
        bean.setMoi(alarm.getMoi());
        bean.setOccurUtc(alarm.getOccurUtc());
        bean.setSeverity(alarm.getSeverity());
        bean.setUserData(alarm.getUserData());
        return bean;
    }

    /**
     * The alarms in the order of the serial numbers that the query gives, or null when the fault
     * service cannot be read.
     */
    private List<CloudsopAlarmQueryBean> queryAlarms(String csnsUrl, String detailUrl, boolean uncleared) {
        try {
            RestfulResponse response = RestfulProxy.post(csnsUrl, jsonParametes(buildQueryParam(uncleared)));
            CloudsopAlarmCsnList csnList = RestRspUtil.getContent(response, CloudsopAlarmCsnList.class);
            List<Long> csns = csnList == null || csnList.getCsns() == null ? new ArrayList<>() : csnList.getCsns();
            Map<Long, CloudsopAlarmQueryBean> byCsn = new HashMap<>();
            for (int start = 0; start < csns.size(); start += PAGE_SIZE) {
                List<Long> page = csns.subList(start, Math.min(start + PAGE_SIZE, csns.size()));
                RestfulResponse detail = RestfulProxy.get(
                    String.format(Locale.ENGLISH, detailUrl, StringUtils.join(page, "&csns=")), jsonParametes(null));
                for (CloudsopAlarmQueryBean alarm : RestRspUtil.getContentList(detail, CloudsopAlarmQueryBean.class)) {
                    byCsn.put(alarm.getCsn(), alarm);
                }
            }
            List<CloudsopAlarmQueryBean> alarms = new ArrayList<>();
            for (Long csn : csns) {
                CloudsopAlarmQueryBean alarm = byCsn.get(csn);
                if (alarm != null && isOfUuids(alarm)) {
                    alarms.add(alarm);
                }
            }
            return alarms;
        } catch (ServiceException e) {
            LOGGER.error("query alarms of the fault service failed: {}", e.getMessage());
            return null;
        }
    }

    private CloudsopAlarmQueryParam buildQueryParam(boolean uncleared) {
        List<Map<String, Object>> filters = new ArrayList<>();
        AlarmQueryFilter filter = alarmQueryFilter == null ? new AlarmQueryFilter() : alarmQueryFilter;
        if (uncleared) {
            filters.add(condition("CLEARUTC", "=", 0L));
        } else if (filter.getMinClearTime() != null) {
            filters.add(condition("CLEARUTC", ">=", filter.getMinClearTime()));
        }
        if (filter.getMaxOccurTime() != null) {
            filters.add(condition("OCCURUTC", "<=", filter.getMaxOccurTime()));
        }
        if (filter.getResSpecIDS() != null && !filter.getResSpecIDS().isEmpty()) {
            filters.add(condition("MECATEGORY", "in", filter.getResSpecIDS()));
        }
        if (filter.getAlarmLevels() instanceof Collection && !((Collection<?>) filter.getAlarmLevels()).isEmpty()) {
            filters.add(condition("SEVERITY", "in", filter.getAlarmLevels()));
        }
        CloudsopAlarmQueryCondition condition = new CloudsopAlarmQueryCondition();
        condition.setFilters(filters);
        List<Map<String, String>> sort = new ArrayList<>();
        if (alarmQuerySorter != null && alarmQuerySorter.getSortFields() != null) {
            for (SortField sortField : alarmQuerySorter.getSortFields()) {
                Map<String, String> field = new HashMap<>();
                field.put("field", sortField.getField());
                field.put("order", String.valueOf(sortField.getOrder()).toLowerCase(Locale.ENGLISH));
                sort.add(field);
            }
        }
        CloudsopAlarmQueryParam param = new CloudsopAlarmQueryParam();
        param.setQuery(condition);
        param.setSort(sort);
        return param;
    }

    private static Map<String, Object> condition(String field, String operator, Object value) {
        Map<String, Object> condition = new HashMap<>();
        condition.put("name", field);
        condition.put("field", field);
        condition.put("operator", operator);
        condition.put("values", value instanceof Collection ? new ArrayList<>((Collection<?>) value)
            : Collections.singletonList(value));
        return condition;
    }

    /**
     * The uuid filter is matched against the "uuid=" entry of the alarm's user data.
     */
    private boolean isOfUuids(CloudsopAlarmQueryBean alarm) {
        List<String> uuids = alarmQueryFilter == null ? null : alarmQueryFilter.getUuids();
        if (uuids == null || uuids.isEmpty()) {
            return true;
        }
        for (String entry : StringUtils.split(StringUtils.defaultString(alarm.getUserData()), ',')) {
            String[] pair = entry.trim().split("=", 2);
            if (pair.length == 2 && "uuid".equals(pair[0]) && uuids.contains(pair[1])) {
                return true;
            }
        }
        return false;
    }

    private static RestfulParametes jsonParametes(Object body) {
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        if (body != null) {
            parametes.setRawData(JsonUtil.toJson(body));
        }
        return parametes;
    }
}
