/*
 * Static helpers for an alarm event query. They re-key alarm maps by occurrence time, build a
 * sorter on occurUtc, choose resource types, and assemble a DataQueryDto covering the last two
 * hours. That DTO holds a single resource, filtered by the given instance IDs through criteria
 * joined with addCriteria. getAlarmEventInfo turns each alarm bean into a response: the alarm name
 * comes from the moi key=value pairs, the indicator from the userData text, and the value and
 * threshold from the additional information. Nothing is cached, and every call builds new objects.
 */
package com.misara.app.dataquery.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmEventInfoResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.AlarmInfoVO;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Column;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Condition;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Expression;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Resource;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.alarm.model.AlarmQuerySorter;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmQueryBean;
import com.misara.mbbcbb.alarm.model.SortField;
import com.misara.mbbcbb.alarm.model.SortOrder;
import com.misara.mbbcbb.constant.DataField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * 监控数据查询工具类。
 *
 */
public final class AlarmDataAppQueryUtils {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmDataAppQueryUtils.class);

    /**
     * Column name that is added as a column in getDataQueryDto and, lowercased, becomes the second
     * group-by key.
     */
    private static final String LEASEDLINE_RES_IN_ID = "R13020_P1004";

    /**
     * Column name added beside the instance ID column; lowercased, it is the third group-by key.
     */
    private static final String LEASEDLINE_NAME = "R13020_P1002";

    /**
     * Fixed resource type, used for tenant queries in getResType and as the only resource type in
     * the query that setResource builds.
     */
    private static final String LEASEDLINE_RESTYPEID = "13020";

    /**
     * Two hours in milliseconds (7,200,000), the length of the query window that ends at the
     * current time.
     */
    private static final long TWO_HOUR= 2 * 60 * 60 * 1000;

    /**
     * Number of parts a moi segment must split into on '=' to count as a key=value pair.
     */
    private static final int PAIR = 2;

    private AlarmDataAppQueryUtils() {
    }

    /**
     * 获取新的告警信息
     *
     * @param allAlarms 所有告警
     * @return occurUtc_key -> CloudsopAlarmQueryBean
     */
    public static Map<String, CloudsopAlarmQueryBean> getNewAlarm(Map<String, CloudsopAlarmQueryBean> allAlarms) {
        // Null or empty input yields the shared immutable empty map, so callers must not add to
        // the result.
        if (MapUtils.isEmpty(allAlarms)) {
            return Collections.emptyMap();
        }
        Map<String, CloudsopAlarmQueryBean> newAlarmInfo = new HashMap<>();
            for (Map.Entry<String, CloudsopAlarmQueryBean> queryBean : allAlarms.entrySet()) {
                // The new key is the occurrence time, an underscore, then the original key; for
                // example, time 1000 and key a1 give 1000_a1. The same bean reference is stored
                // under the new key.
                StringBuilder buffer = new StringBuilder(queryBean.getValue().getOccurUtc().toString());
                buffer.append('_').append(queryBean.getKey());
                newAlarmInfo.put(buffer.toString(), queryBean.getValue());
            }
        return newAlarmInfo;
        }

    /**
     * 获取告警排序情况。
     *
     * @param order 排序方式
     * @return 告警排序
     */
    public static AlarmQuerySorter getAlarmSort(SortOrder order) {
        // The sorter holds exactly one field, occurUtc, ordered by the given order.
        AlarmQuerySorter alarmQuerySorter = new AlarmQuerySorter();
        List<SortField> sortFields = new ArrayList<>();
        SortField sortField = new SortField();
        sortField.setField("occurUtc");
        sortField.setOrder(order);
        sortFields.add(sortField);
        alarmQuerySorter.setSortFields(sortFields);
        return alarmQuerySorter;
    }

    /**
     * 获取查询资源类型。
     *
     * @param alarmParams 查询条件
     * @param isTenant 标识是否是客户
     * @return 所有资源类型
     */
    public static List<String> getResType(AlarmInfoVO alarmParams, boolean isTenant) {
        List<String> resTypes = new ArrayList<>();
        // A tenant always gets only the fixed resource type and the request's own type is ignored;
        // otherwise the request's type is used when it is present, so the list may be empty.
        if (isTenant) {
            resTypes.add(LEASEDLINE_RESTYPEID);
        } else {
            if (alarmParams.getResTypeId() != null) {
                resTypes.add(alarmParams.getResTypeId());
            }
        }
        return resTypes;
    }

    /**
     * 获取对象ID列表。
     *
     * @param leasedlineInfo 专线信息，专线Id和专线名称
     * @return 专线ID列表
     */
    public static List<String> getObjectIDs(Map<String, String> leasedlineInfo) {
        // Only the map keys are kept, in the map's iteration order; the names in the values are
        // dropped.
        List<String> objectIDs = new ArrayList<>(leasedlineInfo.size());
        for (Map.Entry<String, String> info : leasedlineInfo.entrySet()) {
            objectIDs.add(info.getKey());
        }
        return objectIDs;
    }

    /**
     * 构造数据查询条件的请求参数。
     *
     * @param resInsId 用于过滤的专线实例ID
     * @return dataQueryDto 数据查询条件的请求参数
     */
    public static DataQueryDto getDataQueryDto(List<String> resInsId) {
        DataQueryDto dataQueryDto = new DataQueryDto();
        // The current time is read once so both ends of the window [now - 2 h, now] use the same
        // clock value.
        long curentTime = System.currentTimeMillis();
        dataQueryDto.setDateFrom(curentTime - TWO_HOUR);
        dataQueryDto.setDateTo(curentTime);
        // Asks for the original view at a 5m period.
        dataQueryDto.setRespView("original");
        dataQueryDto.setPeriod("5m");

        List<Column> columns = new ArrayList<>();
        Column resInsIdColumn = new Column();
        resInsIdColumn.setName(LEASEDLINE_RES_IN_ID);
        resInsIdColumn.setFormula(null);
        columns.add(resInsIdColumn);

        Column nameColumn = new Column();
        nameColumn.setName(LEASEDLINE_NAME);
        nameColumn.setFormula(null);
        columns.add(nameColumn);

        // The indicator column is the only one with a formula: the maximum of r13020_i10001 per
        // group.
        Column indicatorColumn = new Column();
        indicatorColumn.setName("r13020_i10001");
        indicatorColumn.setFormula("max(r13020_i10001)");
        columns.add(indicatorColumn);

        dataQueryDto.setColumn(columns);

        List<Resource> resources = new ArrayList<>();
        AlarmDataAppQueryUtils.setResource(resInsId, resources);
        dataQueryDto.setResources(resources);

        // Groups by the instance field and by the lowercased forms of both name constants, the
        // same lowercase names that DataAppQueryUtils.changeToListIds reads from result rows.
        List<String> groupBy = new ArrayList<>();
        groupBy.add(DataField.RES_INS_ID.getValue());
        groupBy.add(LEASEDLINE_RES_IN_ID.toLowerCase(Locale.ROOT));
        groupBy.add(LEASEDLINE_NAME.toLowerCase(Locale.ROOT));
        dataQueryDto.setGroupBy(groupBy);
        // The whole request is logged as JSON at info level on every call.
        LOGGER.info("dataQueryDto:{}", JsonUtil.toJson(dataQueryDto));
        return dataQueryDto;
    }

    /**
     * Adds one resource of the fixed type, with its property and indicator columns and an
     * inventory filter made of two expressions that must both hold.
     */
    private static void setResource(List<String> resInsId, List<Resource> resources) {
        Resource resource = new Resource();
        resource.setResTypeId(LEASEDLINE_RESTYPEID);

        List<String> pcolumns = new ArrayList<>();
        pcolumns.add(DataField.RES_INS_ID.getValue());
        pcolumns.add("1004");
        pcolumns.add("1002");
        resource.setPcolumn(pcolumns);

        List<String> icolumns = new ArrayList<>();
        icolumns.add("10001");
        resource.setIcolumn(icolumns);

        ReqFilter filter = new ReqFilter();
        Condition dataFilter = new Condition();

        Expression resInsIdExpression = new Expression();
        //设置该条件的自定义ID
        resInsIdExpression.setId("cond1");
        resInsIdExpression.setName("1007");
        resInsIdExpression.setOperator("in");
        // The value is the quoted list from getIDs, matched with the in operator; for example, IDs
        // a and b give ('a','b').
        resInsIdExpression.setValue(AlarmDataAppQueryUtils.getIDs(resInsId));
        dataFilter.getCondList().add(resInsIdExpression);
        // The name passed here must equal the expression id set above, because the criteria string
        // refers to expressions by id; being first, it makes the criteria just cond1.
        AlarmDataAppQueryUtils.addCriteria(dataFilter, "cond1");


        Expression statusExpression = new Expression();
        //设置该条件的自定义ID
        statusExpression.setId("cond_1005");
        statusExpression.setName("1005");
        statusExpression.setOperator("=");
        statusExpression.setValue("1");
        dataFilter.getCondList().add(statusExpression);
        // The second registration appends to the first, giving the criteria cond1 and cond_1005.
        AlarmDataAppQueryUtils.addCriteria(dataFilter, "cond_1005");

        filter.setInvFilter(dataFilter);
        resource.setFilter(filter);
        resources.add(resource);
    }

    /**
     * 添加查询条件。
     *
     * @param dataFilter 查询条件
     * @param inCriteria 输入查询条件
     */
    public static void addCriteria(Condition dataFilter, String inCriteria) {
        // Null or empty criteria are replaced by the new id; otherwise the id is appended after "
        // and ", so cond1 then cond2 gives cond1 and cond2. Duplicate ids are not checked.
        if (null != dataFilter.getCriteria() && !dataFilter.getCriteria().isEmpty()) {
            dataFilter.setCriteria(dataFilter.getCriteria() + " and " + inCriteria);
        } else { // 说明还是第一个条件重新赋值。
            dataFilter.setCriteria(inCriteria);
        }
    }

    /**
     * For a non-empty list, each ID is wrapped in single quotes and followed by a comma, and the
     * final trailing comma is removed before the closing bracket.
     */
    private static String getIDs(List<String> resInsId) {
        StringBuilder ids = new StringBuilder();
        ids.append('(');
        for (String id : resInsId) {
            ids.append('\'');
            ids.append(id);
            ids.append("',");
        }
        ids.deleteCharAt(ids.length() - 1);
        ids.append(')');
        return ids.toString();
    }

    /**
     * 赋值原始告警信息。
     *
     * @param queryBean 告警信息
     * @param isTenant  用户
     * @return 赋值的告警信息
     */
    public static AlarmEventInfoResp getAlarmEventInfo(CloudsopAlarmQueryBean queryBean, boolean isTenant) {
        // Time, alarm name and indicator are always set; value, threshold, severity and clear time
        // are set only when the additional information parses.
        AlarmEventInfoResp alarmEventInfoResp = new AlarmEventInfoResp();
        alarmEventInfoResp.setTime(queryBean.getOccurUtc());
        alarmEventInfoResp.setAlarmName(AlarmDataAppQueryUtils.getAlarmName(queryBean.getMoi(), isTenant));
        alarmEventInfoResp.setIndicator(AlarmDataAppQueryUtils.getIndicator(queryBean));
        String addInfo = queryBean.getAdditionalInformation();
        if (addInfo == null) {
            LOGGER.error("get add info null.");
            return alarmEventInfoResp;
        }
        int equalIndex = addInfo.indexOf('=');
        int commaIndex = addInfo.indexOf(',');
        // Requires an '=' before the first comma; otherwise the partly filled response is
        // returned.
        if (equalIndex == -1 || commaIndex == -1 || equalIndex > commaIndex) {
            LOGGER.error("add info is error:{}", addInfo);
            return alarmEventInfoResp;
        }
        // The value is the text between the first '=' and the first comma, and the threshold is
        // everything after the last '='; for example, value=85,threshold=80 gives 85 and 80.
        int lastIndex = addInfo.lastIndexOf('=');
        String value = addInfo.substring(equalIndex + 1, commaIndex);
        String threshold = addInfo.substring(lastIndex + 1);
        alarmEventInfoResp.setValue(value);
        alarmEventInfoResp.setThreshold(threshold);

        int severity = queryBean.getSeverity();
        alarmEventInfoResp.setSeverity(severity);
        long clearTime = queryBean.getClearUtc();
        alarmEventInfoResp.setClearTime(clearTime);
        return alarmEventInfoResp;
    }

    /**
     * Parses moi into key=value pairs, and the name is empty when that fails; the indicator
     * prefers the key 指标 and falls back to Indicator.
     */
    private static String getAlarmName(String moi, boolean isTenant) {
        Map<String, String> moiInfo = getMapInfo(moi);
        if (moiInfo == null) {
            return "";
        }
        String indicator = moiInfo.get("指标") == null ? moiInfo.get("Indicator") : moiInfo.get("指标");
        // Non-tenant callers get the indicator alone, which is null when neither key exists.
        if (!isTenant) {
            return indicator;
        }
        // For tenants, a prefix from the key 业务 or 名称 is joined to the indicator with no space;
        // failing those, Service or Name is used and joined with one space, so
        // Service=VPN1,Indicator=Delay gives VPN1 Delay.
        String service = moiInfo.get("业务") == null ? moiInfo.get("名称") : moiInfo.get("业务");
        if (service == null) {
            service = moiInfo.get("Service") == null ? moiInfo.get("Name") : moiInfo.get("Service");
            return service + " " + indicator;
        }
        return service + indicator;
    }

    /**
     * Builds r, the meCategory, _i and the userData indicator value; for example, category 13020
     * with userData a=1,indicator=10001,b=2 gives r13020_i10001, while a missing value gives the
     * suffix -1.
     */
    private static String getIndicator(CloudsopAlarmQueryBean queryBean) {
        StringBuilder buffer = new StringBuilder("r");
        buffer.append(queryBean.getMeCategory())
            .append("_i").append(getContent(queryBean, "indicator="));
        return buffer.toString();
    }

    /**
     * Splits on commas, then splits each piece on '='; any piece that is not exactly one key and
     * one value, such as a= or a=b=c, makes the whole result null. A later duplicate key
     * overwrites an earlier one.
     */
    private static Map<String, String> getMapInfo(String moi) {
        Map<String, String> result = new HashMap<>();
        String[] keyPair = moi.split(",");
        for (String subInfo : keyPair) {
            String[] keyValue = subInfo.split("=");
            if (keyValue.length != PAIR) {
                return null;
            }
            result.put(keyValue[0], keyValue[1]);
        }
        return result;
    }

    /**
     * 获取告警用户数据中的指标。
     *
     * @param queryBean 告警信息
     * @param content   指标信息
     * @return 指标
     */
    public static String getContent(CloudsopAlarmQueryBean queryBean, String content) {
            // Returns the text after the first occurrence of content up to the next comma, or -1
            // when content is absent or no comma follows it, so a value at the very end of
            // userData also gives -1.
            String usesData = queryBean.getUserData();
            int indexStart = usesData.indexOf(content);
            if (indexStart == -1) {
                return "-1";
            }
            String otherData = usesData.substring(indexStart + content.length());
            int endIndex = otherData.indexOf(',');
            if (endIndex == -1) {
                return "-1";
            }
            return otherData.substring(0, endIndex);
        }
}
