/*
 * Builds paged history data-query requests for marking alarms on a connection topology.
 * buildInterfaceRequest targets a list of IP interface resource IDs. It keeps only rows where the
 * OUT_BWUTILIZATION_MAX_INDI_ID indicator exceeds a threshold read from the alarm service, or
 * where ERROR_CRC exceeds zero. buildOpticalRequest targets a single port under resource type
 * "1060", matching its NE resource ID and main port name. Both first call fillNBIBasicProperties
 * for the UTC time range, resource spec, period and page size, then set inventory columns,
 * indicator columns and filters on the same request object.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.utils;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorDetails;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorFilterCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQIndicatorInfo;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQInventoryFilter;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DQInventoryFilterCondition;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NBIHistoryDQRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.PeriodInfo2;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeRange;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.NameUtil;
import com.misara.mbbcbb.alarm.model.IndicatorThreshold;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.constant.DataField;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.AlarmIndicators;
import com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model.TopoPortRelation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 查询请求模型构造类
 *
 */

public final class DomainTopoAlarmQryUtil {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DomainTopoAlarmQryUtil.class);


    /**
     * Fallback bandwidth threshold used when the alarm service yields none, so that condition then
     * only matches values above 100.
     */
    private static final double HUNDRED = 100D;

    /**
     * Page size set on every request that has a non-null period.
     */
    private static final int DEFAULT_QUERY = 1000;

    private DomainTopoAlarmQryUtil() {
        // do nothing
    }

    /**
     * The steps fill separate parts of the request, so their order does not matter. Each build
     * also makes one REST call, through getBWUThreshold, to fetch the threshold.
     */
    public static NBIHistoryDQRequest buildInterfaceRequest(ConnectionTopoReq topoReq,
        List<TopoPortRelation> topoPortRelations) {
        NBIHistoryDQRequest request = new NBIHistoryDQRequest();
        fillNBIBasicProperties(request, topoReq.getTimeAxisBeginTime(), topoReq.getTimeAxisEndTime(),
            topoReq.getPeriod(), LeasedlineResType.IPINTERFACE.getValue());
        // 基础属性
        fillProperties(request, AlarmIndicators.BASIC_PROPERTIES);
        // 查询指标
        fillIndicators(request, AlarmIndicators.INTERFACE_INDICATORS, LeasedlineResType.IPINTERFACE.getValue());
        // 相应的过滤条件
        fillInventoryFilter(topoPortRelations, request);
        fillIPInterfaceFilter(request);
        return request;
    }

    private static void fillInventoryFilter(List<TopoPortRelation> topoPortRelations,
        NBIHistoryDQRequest request) {
        // The inventory filter holds exactly one condition, and its filter expression is that
        // condition's ID.
        DQInventoryFilter invFilter = new DQInventoryFilter();
        List<DQInventoryFilterCondition> invConds = new ArrayList<>(1);
        fillResCondition(invConds, topoPortRelations);
        invFilter.setFilterCondition(invConds);
        // This expression must equal the condition ID set in fillResCondition, because the query
        // resolves the expression by condition ID.
        invFilter.setFilterExpression(DataField.RES_INS_ID.getValue());
        request.setInventoryFilter(invFilter);
    }

    private static void fillResCondition(List<DQInventoryFilterCondition> invConds,
        List<TopoPortRelation> topoPortRelations) {
        DQInventoryFilterCondition invCond = new DQInventoryFilterCondition();
        invCond.setColumnName(DataField.RES_INS_ID.getValue());
        // Every tp resource ID is put into one IN-list, duplicates included. An empty relation
        // list gives an empty IN-list.
        invCond.setExpression(topoPortRelations.stream().map(TopoPortRelation::getTpResId)
            .collect(Collectors.toList()));
        invCond.setConditionID(DataField.RES_INS_ID.getValue());
        invCond.setOperator(DQInventoryFilterCondition.OperatorEnum.IN_LIST);
        invConds.add(invCond);
    }

    private static void fillIPInterfaceFilter(NBIHistoryDQRequest request) {
        DQIndicatorFilter indiFilter = new DQIndicatorFilter();
        List<DQIndicatorFilterCondition> indiConds = new ArrayList<>(1);
        Double bwuThreshold = getBWUThreshold();
        // Null comes back when the REST call fails, returns no thresholds, or has no usable level
        // for the indicator.
        if (bwuThreshold == null) {
            // 无阈值
            LOGGER.error("threshold of r{}_i{} is empty, so make it max value",
                LeasedlineResType.IPINTERFACE.getValue(),
                AlarmIndicators.InterfaceAlarmIndicator.OUT_BWUTILIZATION_MAX_INDI_ID.getValue());
            bwuThreshold = HUNDRED;
        }
        DQIndicatorFilterCondition indiCond1 = new DQIndicatorFilterCondition();
        indiCond1.setColumnName(AlarmIndicators.InterfaceAlarmIndicator.OUT_BWUTILIZATION_MAX_INDI_ID.getValue());
        // The Double is turned into its decimal text, so a threshold of 80 is sent as "80.0".
        indiCond1.setComparisonValue(String.valueOf(bwuThreshold));
        // The condition id is the enum constant name, not its value, because the filter expression
        // below joins these ids.
        indiCond1.setConditionID(AlarmIndicators.InterfaceAlarmIndicator.OUT_BWUTILIZATION_MAX_INDI_ID.name());
        indiCond1.setOperator(DQIndicatorFilterCondition.OperatorEnum.GREATER_THAN);
        indiConds.add(indiCond1);
        DQIndicatorFilterCondition indiCond2 = new DQIndicatorFilterCondition();
        indiCond2.setColumnName(AlarmIndicators.InterfaceAlarmIndicator.ERROR_CRC.getValue());
        // "0.0" with GREATER_THAN matches any row with a positive CRC error value.
        indiCond2.setComparisonValue(String.valueOf(0D));
        indiCond2.setConditionID(AlarmIndicators.InterfaceAlarmIndicator.ERROR_CRC.name());
        indiCond2.setOperator(DQIndicatorFilterCondition.OperatorEnum.GREATER_THAN);
        indiConds.add(indiCond2);
        indiFilter.setFilterCondition(indiConds);
        // With OR, a row is returned when either condition holds, e.g. the expression
        // "OUT_BWUTILIZATION_MAX_INDI_ID or ERROR_CRC".
        indiFilter.setFilterExpression(String.join(" or ", indiCond1.getConditionID(), indiCond2.getConditionID()));
        request.setIndicatorFilter(indiFilter);
    }


    /**
     * The same "1060" literal is passed both as the resource spec and for indicator column names.
     * fillNBIBasicProperties also checks this literal to change the period, so the three uses must
     * stay equal.
     */
    public static NBIHistoryDQRequest buildOpticalRequest(ConnectionTopoReq topoReq,
        TopoPortRelation topoPortRelation) {
        NBIHistoryDQRequest request = new NBIHistoryDQRequest();
        fillNBIBasicProperties(request, topoReq.getTimeAxisBeginTime(), topoReq.getTimeAxisEndTime(),
            topoReq.getPeriod(), "1060");
        // 基础属性
        fillProperties(request, AlarmIndicators.IP_OPTICAL_PORT_PROPERTIES);
        // 相应的过滤条件
        fillOpticalInvFilter(topoPortRelation, request);
        // 查询指标
        fillIndicators(request, AlarmIndicators.OPTICAL_INDICATORS, "1060");
        return request;
    }

    private static void fillOpticalInvFilter(TopoPortRelation topoPortRelation, NBIHistoryDQRequest request) {
        DQInventoryFilter invFilter = new DQInventoryFilter();
        List<DQInventoryFilterCondition> invConds = new ArrayList<>(2);
        // 1 网元资源编号等于
        fillNeResCondition(invConds, topoPortRelation);
        // 2 主端口名称等于
        fillTpNameCondition(invConds, topoPortRelation);
        invFilter.setFilterCondition(invConds);
        // This expression names the IDs set in fillNeResCondition and fillTpNameCondition, so
        // renaming either one means changing it here too. Both conditions must match.
        invFilter.setFilterExpression("invCondition1 and invCondition2");
        request.setInventoryFilter(invFilter);
    }

    private static void fillNeResCondition(List<DQInventoryFilterCondition> invConds,
        TopoPortRelation topoPortRelation) {
        DQInventoryFilterCondition invCond = new DQInventoryFilterCondition();
        invCond.setColumnName("1025");
        invCond.setExpression(Collections.singletonList(topoPortRelation.getNeResId()));
        invCond.setConditionID("invCondition1");
        // A case-insensitive exact match on the single NE resource ID of the relation.
        invCond.setCaseSensitive(false);
        invCond.setOperator(DQInventoryFilterCondition.OperatorEnum.EXACT);
        invConds.add(invCond);
    }

    private static void fillTpNameCondition(List<DQInventoryFilterCondition> invConds,
        TopoPortRelation topoPortRelation) {
        DQInventoryFilterCondition invCond = new DQInventoryFilterCondition();
        invCond.setColumnName("1002");
        invCond.setCaseSensitive(false);
        // 取主端口名
        invCond.setExpression(Collections.singletonList(filterMainPort(topoPortRelation.getTpName())));
        invCond.setConditionID("invCondition2");
        invCond.setOperator(DQInventoryFilterCondition.OperatorEnum.EXACT);
        invConds.add(invCond);
    }


    private static void fillProperties(NBIHistoryDQRequest request, List<String> invColumns) {
        request.setInventoryColumns(invColumns);
    }

    /**
     * The pattern and UTC zone match DomainTopoUtil.getTimeIdFromStr, so these strings convert
     * back to the same millis. For example, 0 becomes "01-01-1970 00:00:00.000". A new
     * SimpleDateFormat is made on each call because that class keeps mutable state.
     */
    public static void fillNBIBasicProperties(NBIHistoryDQRequest request, long startTime, long endTime,
        String periodStr, String restype) {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS",
            Locale.getDefault(Locale.Category.FORMAT));
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        TimeRange timeRange = new TimeRange();
        timeRange.setStartTime(df.format(startTime));
        timeRange.setEndTime(df.format(endTime));
        request.setTimeRange(timeRange);
        request.setResSpec(restype);

        // When the period is null, the time range and resource spec are already set, but the
        // period object and page size are left unset.
        if (periodStr == null) {
            LOGGER.error("Period is null");
            return;
        }
        PeriodInfo2 period = new PeriodInfo2();
        period.setPeriod(Period.getPeriod(periodStr).getInterval());
        // For "1060" the period set just above is replaced: "5m" becomes "15m" and any other
        // value is set again unchanged.
        if (restype.equals("1060")) {
            // 光模块不查5分钟周期，改为15分钟
            period.setPeriod(Period.getPeriod("5m".equals(periodStr)
                ? "15m" : periodStr).getInterval());
        }
        request.setPeriodObj(period);
        request.setPageSize(DEFAULT_QUERY);
    }

    public static void fillIndicators(NBIHistoryDQRequest request, List<String> indicatorList,
        String restype) {
        // This only logs and does not stop. The loop below still runs on the given list.
        if (CollectionUtils.isEmpty(indicatorList)) {
            LOGGER.error("[CommonInfo]:no indicator query.");
        }
        DQIndicatorDetails indicatorDetails = new DQIndicatorDetails();
        List<DQIndicatorInfo> indicators = new ArrayList<>(1);
        // The indicator columns keep the order of indicatorList. Each one uses its ID as the alias
        // and NameUtil's column name for restype as the expression, formatted as a double.
        for (String indicatorId : indicatorList) {
            DQIndicatorInfo indicator = new DQIndicatorInfo();
            indicator.setAlias(indicatorId);
            indicator.setExpression(NameUtil.getDataColName(restype, indicatorId));
            indicator.setFormattingType(DQIndicatorInfo.FormattingTypeEnum.DOUBLE);
            indicators.add(indicator);
        }
        indicatorDetails.setColumn(indicators);
        request.setIndicatorColumns(indicatorDetails);
    }

    /**
     * 从告警模块取带宽限，这里查询tp的带宽利用率阈值，不管是哪个端口
     *
     * @return 阈值，没有时为null
     */
    private static Double getBWUThreshold() {
        // Starts as null, so a failed call falls through to the empty check and returns null.
        List<IndicatorThreshold> thresholds = null;
        try {
            RestfulParametes parametes = new RestfulParametes();
            // Thresholds are asked for by the TP resource type only, so one value applies to every
            // port.
            parametes.put("type", LeasedlineResType.TP.getValue());
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(
                    "/rest/misara/svc-alarm/v1/threshold", parametes);
            thresholds = RestRspUtil.getContentList(response, IndicatorThreshold.class);
        } catch (ServiceException e) {
            // The ServiceException is logged and not rethrown, so a failed call is handled like an
            // empty result.
            LOGGER.error("GetThresholdInfo error", e.getMessage());
        }
        if (CollectionUtils.isEmpty(thresholds)) {
            return null;
        }
        for (IndicatorThreshold indicatorThreshold : thresholds) {
            // Only entries with indicator ID "10003" and a non-empty level map are used. The ID is
            // compared as a string, whatever its type.
            if (MapUtils.isNotEmpty(indicatorThreshold.getValues())
                    && "10003".equals(String.valueOf(indicatorThreshold.getIndicatorId()))) {
                // 级别升序排列
                List<Integer> levelList = new ArrayList<>(indicatorThreshold.getValues().keySet());
                Collections.sort(levelList);
                // 反转为降序，取第一个有上升值的阈值
                Collections.reverse(levelList);
                for (Integer level : levelList) {
                    if (indicatorThreshold.getValues().get(level) != null
                            && indicatorThreshold.getValues().get(level).getRaiseValue() != null) {
                        return indicatorThreshold.getValues().get(level).getRaiseValue();
                    }
                }
            }
        }
        // No matching entry, or no level with a raise value, gives null.
        return null;
    }


    /**
     * Keeps the text before the first dot and wraps it in single quotes. "GE0/0/1.100" becomes
     * "'GE0/0/1'", a name with no dot is quoted whole, and null gives "'null'".
     */
    private static String filterMainPort(String inPortName) {
        return "'" + StringUtils.substringBefore(inPortName, ".") + "'";
    }
}
