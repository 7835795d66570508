/*
 * Backs the threshold-management screens by checking requests and forwarding them as REST calls to
 * the backend alarm, system-configuration, inventory and special-threshold services, then shaping
 * the replies. Reads go through getThreshold, which parses the backend list, attaches statistic
 * periods, rewrites or appends instance-specific rows for resource types 2010, 9006 and 9007, and
 * filters the rows by the app's visible indicators. Writes go through updateThreshold, which runs
 * character, ordering and range checks before posting. It then copies values to linked alarm
 * types, audits the changed rows and reloads rule tasks on a background thread. Other methods
 * build the resource tree from licensed domains, manage per-instance thresholds, and read or set
 * the global alarm switch. Apart from the injected services the class keeps no mutable instance
 * state, so each request works only on data it fetches itself.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.InstanceThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.SingleThreshold;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ThresholdRangeValue;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ThresholdValue;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.nce.analyzer.threshold.task.NewModelThresholdRule;
import com.huawei.nce.analyzer.utils.IndicatorDomainUtil;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInventoryService;
import com.huawei.u2020.callchain.extinfo.OpsStatus;
import com.huawei.u2020.callchain.extinfo.TrackerExt;
import com.misara.alarm.common.AlarmLinkageMapper;
import com.misara.app.sysconfig.as.IndicatorTimePeriodHandler;
import com.misara.app.sysconfig.as.logger.LogUtil;
import com.misara.app.sysconfig.as.model.InvQuery;
import com.misara.app.sysconfig.as.model.InvQueryFilter;
import com.misara.app.sysconfig.as.model.LogUtilData;
import com.misara.app.sysconfig.as.model.QueryResponse;
import com.misara.app.sysconfig.as.model.ResourceForFunction;
import com.misara.app.sysconfig.as.service.inf.IThresoldService;
import com.misara.app.sysconfig.as.util.CheckUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;
import com.misara.cbb.perfinventory.model.inv.PerfInventoryFilterResp;
import com.misara.cbb.perfinventory.model.inv.PerformanceInventory;
import com.misara.cbb.pubbean.para.SysCfgPara;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.cbb.sdk.regex.RegexType;
import com.misara.cbb.sdk.regex.RegexUtil;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.srv.alarm.model.MappingAppId;
import com.misara.srv.alarm.model.MappingDomain;
import com.misara.srv.alarm.model.MappingResource;
import com.misara.srv.alarm.model.PropertyInfo;
import com.misara.srv.alarm.model.ResourceInfo;
import com.misara.srv.alarm.threshold.ThresholdSwitch;
import com.misara.srv.alarm.threshold.db.model.IndicatorTimePeriod;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.service.impl.ThresholdService;
import com.misara.srv.alarm.threshold.service.inf.IThresholdService;
import com.misara.srv.alarm.threshold.task.ThresholdRuleTask;
import com.misara.srv.alarm.util.MappingDomainResource;
import com.misara.srv.alarm.util.ResPropMgr;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring singleton; every method builds its own request parameters and result
 * collections, so concurrent requests share only the static constants and the singletons they
 * call.
 */
@Component
public class ThresholdWebService implements IThresoldService {

    private static final int NULL_TIME_PERIOD = 0;
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdWebService.class);
    /**
     * Substring blacklist for checkString; each entry is tested with contains() against the
     * lower-cased id, so a single '.', '/' or ':' anywhere rejects an instance id or template id.
     */
    private static final String[] INVALID_CHARS = {"@", "&", ",", ".", "/", "\\", "`", "~", "!", ";", "|", "||", "$", ">>",
        "<script", "<", ">", "%", "[", "^", ":", "&apos;", "\""};

    /**
     * Resource types whose instance thresholds getInstanceThreshold returns exactly as the backend
     * sent them, skipping the inventory lookup and merge applied to other types.
     */
    private static final int[] RESTYPE_FILTERS = {2050, 5005, 2020};

    // otn单板
    private static final int OTN_BOARD = 7002;

    // 线路端口流量利用率入门限1019
    private static final int TRAFFICUTILIZATIONINTHRESHOLD_1019 = 1019;

    // 线路端口流量利用率出门限1018
    private static final int TRAFFICUTILIZATIONOUTTHRESHOLD_1018 = 1018;

    /**
     * Inventory property ids read for a type 9006 instance; in addLaserThreshold the TX pair
     * supplies the high and low bounds of the three TPL indicators and the RX pair those of the
     * three TLB indicators.
     */
    private static final Integer MSTP_TRAN_LASER_TXHIGH_ID = 1014;
    private static final Integer MSTP_TRAN_LASER_TXLOW_ID = 1015;
    private static final Integer MSTP_TRAN_LASER_RXHIGH_ID = 1011;
    private static final Integer MSTP_TRAN_LASER_RXLOW_ID = 1012;

    /**
     * Indicator ids of the six range rows appended for type 9006. The TLB ids 10007 to 10009 have
     * the same numbers as the SDH port TX power ids below, so a row is told apart only together
     * with its resource type.
     */
    private static final Integer MSTP_TRAN_LASER_TPLMIN_INDICATOR_ID = 10001;
    private static final Integer MSTP_TRAN_LASER_TPLMAX_INDICATOR_ID = 10002;
    private static final Integer MSTP_TRAN_LASER_TPLCUR_INDICATOR_ID = 10003;
    private static final Integer MSTP_TRAN_LASER_TLBMIN_INDICATOR_ID = 10007;
    private static final Integer MSTP_TRAN_LASER_TLBMAX_INDICATOR_ID = 10008;
    private static final Integer MSTP_TRAN_LASER_TLBCUR_INDICATOR_ID = 10009;

    /**
     * Inventory property pair read for a type 9007 instance as the bounds of the TX power
     * indicators 10007 to 10009.
     */
    private static final Integer MSTP_TRAN_SDHPORT_TXHIGH_ID = 1020;
    private static final Integer MSTP_TRAN_SDHPORT_TXLOW_ID = 1021;
    private static final Integer MSTP_TRAN_SDHPORT_TXPOWER_MIN_INDICATOR_ID = 10007;
    private static final Integer MSTP_TRAN_SDHPORT_TXPOWER_MAX_INDICATOR_ID = 10008;
    private static final Integer MSTP_TRAN_SDHPORT_TXPOWER_CUR_INDICATOR_ID = 10009;

    /**
     * RX property pair for type 9007, bounding indicators 10010 to 10012; it is requested only by
     * addSdhPortThreshold.
     */
    private static final Integer MSTP_TRAN_SDHPORT_RXHIGH_ID = 1017;
    private static final Integer MSTP_TRAN_SDHPORT_RXLOW_ID = 1018;
    private static final Integer MSTP_TRAN_SDHPORT_RXPOWER_MIN_INDICATOR_ID = 10010;
    private static final Integer MSTP_TRAN_SDHPORT_RXPOWER_MAX_INDICATOR_ID = 10011;
    private static final Integer MSTP_TRAN_SDHPORT_RXPOWER_CUR_INDICATOR_ID = 10012;

    // 带宽利用率出门限
    private static final int OUT_INDICATOR = 10010;

    // 带宽利用率入门限
    private static final int IN_INDICATOR = 10009;

    private static final int NO_PEIRIODS_DATA_FOUND = -1;

    /**
     * 过滤掉线路单板dsrc.
     */
    private static final List<String> DSRCLIST = Arrays.asList(new String[] {"U2000Custom"});

    /**
     * Used both as a list index and, through Integer.equals, as the indicator value that selects
     * the by-type URL in getSingleresourcethresholdList.
     */
    private static final Integer ZERO = 0;

    /**
     * Returned by the instance-threshold operations when validation or the backend call fails;
     * otherwise they return the integer parsed from the backend reply.
     */
    private static final Integer FAIL = 1;

    /**
     * 错误码定义.
     */
    private static final int ERROR_CODE = 500;

    // 环对象
    private static final String RING_RESTYPE = "Ring";

    /**
     * <p>
     * Fields: INPUTFORBIDDENSTR : 参数检查.
     * </p>
     */
    private static final String INPUTFORBIDDENSTR = "[`^~!@#$%&*()+=|{}':;,. \\[\\]<>/?\r\n\"\\\\]";

    /**
     * 指标名称.
     */
    private static final String DATASET_NAME = "csv_threshold_alarm";

    /**
     * 文件后缀.
     */
    private static final String DATASET_SUFFIX = ".csv";

    /**
     * type.
     */
    private static final String TYPE = "type";
    /**
     * Sentinel returned by dataCompareForThreshold; updateThreshold compares against it with
     * equals, so any other string, normally "1", means the ordering check passed.
     */
    private static final String ERROR = "error";

    /**
     * Largest level key that dataCompareForThreshold collects, so keys 7, 8 and 9 never take part
     * in the ordering check.
     */
    private static final int FIVE = 5;

    /**
     * Module and sub-module i18n keys that writeLog uses for every instance-threshold operation
     * log entry.
     */
    private static final String NBIMANAGEMENT_THRESHOLD = "com.misara.ui.sysconfig.nbiManagement.threshold";
    private static final String NBIMANAGEMENT_SPECIALTHRESHOLD =
        "com.misara.ui.sysconfig.nbiManagement.specialthreshold";
    /**
     * Keys for the alarm switch label and its enabled and closed texts; getOperaDetail,
     * updateAlarmSwitchDetail and writeOperationLog resolve them through ResourceUtil.
     */
    private static final String NBIMANAGEMENT_ALARMSWITCH = "com.misara.ui.sysconfig.nbiManagement.alarmSwitch";
    private static final String NBIMANAGEMENT_UPDATEALARMSWITCH =
        "com.misara.ui.sysconfig.nbiManagement.updateAlarmSwitchStatus";
    private static final String ENABLE_ALARMSWITCH = "com.misara.ui.sysconfig.nbiManagement.enableAlarmSwitch";
    private static final String CLOSE_ALARMSWITCH = "com.misara.ui.sysconfig.nbiManagement.closeAlarmSwitch";
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    /**
     * Upper length limit for column names in queryResource and for resource, template and instance
     * ids in the instance-threshold checks.
     */
    private static final int CHAR_LENGTH = 255;
    /**
     * Resource type whose instances are named by resId rather than resColumn in the log details of
     * the instance-threshold operations.
     */
    private static final String RESFILTERS = "2050";

    /**
     * Return codes of updateAlarmSwitchStatus: 1 after the backend answered 200, 0 for any other
     * status or a ServiceException.
     */
    private static final int UPDATE_SUCEESS = 1;
    private static final int UPDATE_FAIL = 0;
    // INIT_CAPACITY 实例数量
    private static final int INIT_CAPACITY = 1;
    /**
     * Separator of the configured property keys; queryInvByResType takes the second
     * underscore-separated part.
     */
    private static final String UNDER_LINE = "_";

    private static final String NINEHUNDRED = "900";

    /**
     * Statistic periods given to a threshold when IndicatorTimePeriodHandler has no entry for its
     * resource type and indicator.
     */
    private static final List<String> DEFAULT_PERIODS = Arrays.asList("60", "300", NINEHUNDRED);

    @Autowired
    private ThresholdService thresholdService;
    @Autowired
    private IThresholdService ithresholdservice;

    /**
     * Range check run by updateThreshold after the ordering check; null or empty input passes.
     * CheckUtil configuration is reloaded on every call, and each threshold gets a check type from
     * its resource type and indicator strings. A null values map, a null level entry or a null
     * raise is skipped, and a NaN or infinite raise is logged and also skipped rather than
     * rejected. The first raise that checkValue refuses makes the whole list fail.
     */
    static boolean checkValueAll(List<IndicatorThreshold> listThreshold) {
        if ((listThreshold == null) || listThreshold.isEmpty()) {
            return true;
        }
        CheckUtil checkUtl = new CheckUtil();
        checkUtl.loadCfg();

        for (IndicatorThreshold indThd : listThreshold) {
            String indi = String.valueOf(indThd.getIndicatorId());
            String type = String.valueOf(indThd.getResourceTypeId());
            // String.valueOf turns a null id into the text "null", which judgeCheckType then
            // receives as an ordinary key.
            CheckUtil.CheckType checkType = checkUtl.judgeCheckType(type, indi);
            Map<String, ThresholdValue> mapVals = indThd.getValues();
            if (indThd.getValues() == null) {
                continue;
            }
            for (Map.Entry<String, ThresholdValue> entry : mapVals.entrySet()) {
                ThresholdValue val = entry.getValue();
                if (val == null) {
                    continue;
                }
                Double d = val.getRaiseValue();
                if ((d != null) && (d.isNaN() || d.isInfinite())) {
                    LOGGER.error("invalid threshold value, isInfinite() || isNaN()");
                    continue;
                }
                if ((d != null) && !checkUtl.checkValue(checkType, val)) {
                    LOGGER.error(" threshold value :{}, checkType: {}", d, checkType.toString());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * <>getPropertiesByResInsID</>.
     *
     * @param resTypeID specs id
     * @param resInsID  instance id
     * @param propIDList List of attributes to query
     * @return map of attribute id to the attribute value
     */
    private Map<Integer, String> getPropertiesByResInsID(Integer resTypeID, Long resInsID, List<Integer> propIDList) {
        // Posts the attribute list and a one-element instance list to the inventory spec endpoint
        // and keeps, per requested attribute, the last non-null value found across the returned
        // rows. A ServiceException is logged and yields an empty map, so the callers leave base
        // thresholds unchanged or fall back to 0.0 bounds.
        RestfulParametes restfulParametes = new RestfulParametes();
        Map<Integer, String> retmap = new HashMap<>();
        try {
            // List.toString gives the wire format directly, e.g. [1018, 1019] for the ids added by
            // addIpMinorThreshold; the instance list is built the same way, e.g. [42].
            restfulParametes.put("attrlist", propIDList.toString());
            restfulParametes.put("invIDList", "["+resInsID+"]");
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post("/rest/misara/svc-inventory/v1/inventory/res_spec/" + resTypeID + "/0", restfulParametes);
            PerfInventoryFilterResp rsp = JSONParser
                    .parseObject(response.getResponseContent(), PerfInventoryFilterResp.class);
            // A reply that parses to null also ends with an empty map.
            if (rsp != null) {
                int nowsize = rsp.getAddedInventoryData().size();
                for (int i = 0; i < nowsize; i++) {
                    PerformanceInventory ins = rsp.getAddedInventoryData().get(i);
                    propIDList.forEach(propID -> {
                        String pv = ins.propertyValueByID(propID);
                        if (pv != null) {
                            retmap.put(propID, pv);
                        }
                    });
                }
            }
        } catch (ServiceException e) {
            LOGGER.error("get PerfInventoryFilterResp from srv failed {}", e.getMessage());
        }
        return retmap;
    }

    /**
     * 查询资源类型的告警阈值.
     *
     * @param type     the resource type id
     * @param resInsId resource instance id
     * @return list of all thresholds
     * @throws ServiceException service exception of server error code and error message
     */
    @Override
    public List<IndicatorThreshold> getThreshold(String type, Long resInsId, String appId)
        throws ServiceException {
        // Fetches every threshold of the type and parses it with Jackson into an ArrayList, which
        // setThresholdList can append rows to; an unreadable body becomes a ServiceException
        // without a message.
        LOGGER.info("--------getThreshold------");
        RestfulParametes restfulParametes = new RestfulParametes();
        // The type is JSON-encoded before sending, so a string id travels in quotes.
        restfulParametes.put(TYPE, JsonUtil.toJson(type));
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
            .get("/rest/misara/svc-alarm/v1/threshold", restfulParametes);

        JavaType javaType = JSONParser.create().getMapper().getTypeFactory().constructParametricType(ArrayList.class,
            IndicatorThreshold.class);
        List<IndicatorThreshold> thresholdList;
        try {
            thresholdList = JSONParser.create().getMapper().readValue(response.getResponseContent(), javaType);
        } catch (IOException e) {
            LOGGER.error("getThreshold  failed");
            throw new ServiceException();
        }
        // Runs before the filter, so the rows appended for types 9006 and 9007 are filtered by
        // indicator visibility the same way as backend rows.
        setThresholdList(type, resInsId, thresholdList);

        // Visibility is decided per app by the IndicatorDomainUtil singleton, whose scene
        // getTreeList refreshes for the same appId.
        return thresholdList
                .stream()
                .filter(ins -> IndicatorDomainUtil.getInstance().
                        checkIndicatorShow(appId, ins.getResourceTypeId(), ins.getIndicatorId()))
                .collect(Collectors.toList());
    }

    /**
     * Always returns an empty list; periods reach the client instead through the periods field
     * that setThresholdList writes onto each threshold.
     */
    @Override
    public List<IndicatorTimePeriod> getIndicatorTimePeriod(Integer resourceTypeId, Integer indicatorId)
        throws ServiceException {
        return Collections.emptyList();
    }

    /**
     * 设置阈值的统计周期,并按资源实例补充特殊资源类型的阈值.
     *
     * @param type          the resource type id
     * @param resInsId      resource instance id
     * @param thresholdList list of indicator thresholds
     */
    private void setThresholdList(String type, Long resInsId, List<IndicatorThreshold> thresholdList) {
        // Only numeric type strings are processed; for any other type neither periods nor instance
        // rows are added. Each non-null threshold gets the period list of the first
        // IndicatorTimePeriod stored for it, or the defaults when none exist.
        IndicatorTimePeriodHandler timePeriodHandler = IndicatorTimePeriodHandler.getInstance();
        if ((thresholdList != null) && StringUtils.isNumeric(type)) {
            for (IndicatorThreshold threshold : thresholdList) {
                if (threshold != null) {
                    List<IndicatorTimePeriod> periods = timePeriodHandler.get(threshold.getResourceTypeId(),
                        threshold.getIndicatorId());
                    if (CollectionUtils.isEmpty(periods)) {
                        threshold.setPeriods(DEFAULT_PERIODS);
                        continue;
                    }
                    // Only the first stored IndicatorTimePeriod counts; further entries for the
                    // same resource type and indicator are ignored.
                    threshold.setPeriods(periods.get(0).getPeriods());
                }
            }
            // Instance-specific adjustment runs after the period pass, so rows appended here are
            // not given periods by the loop above.
            if (resInsId != null) {
                //适配特殊资源类型2010
                //获取对应实例的性能指标值，更新基础阈值的值
                if ("2010".equals(type)) {
                    // Example: type "2010" with resInsId 42 rewrites indicators 10010 and 10009 in
                    // place, while "9006" or "9007" appends six range rows; at most one of these
                    // branches matches a given type.
                    addIpMinorThreshold(type, resInsId, thresholdList);
                }

                if ("9006".equals(type)) {
                    addLaserThreshold(type, resInsId, thresholdList);
                }

                if ("9007".equals(type)) {
                    addSdhPortThreshold(type, resInsId, thresholdList);
                }
            }
        }
    }

    /**
     * Reads instance properties 1018 and 1019 and writes them into the backend rows of indicators
     * 10010 and 10009 respectively. Rows of other indicators, and rows whose property was not
     * returned, stay as the backend sent them.
     */
    private void addIpMinorThreshold(String type, Long resInsId, List<IndicatorThreshold> thresholdList) {
        Integer resouceID = Integer.parseInt(type);
        List<Integer> reqInventoryIdList = new ArrayList<>();
        reqInventoryIdList.add(TRAFFICUTILIZATIONOUTTHRESHOLD_1018);
        reqInventoryIdList.add(TRAFFICUTILIZATIONINTHRESHOLD_1019);
        Map<Integer, String> propertiesByResInsID = getPropertiesByResInsID(resouceID, resInsId, reqInventoryIdList);
        thresholdList.forEach(threshold -> {
            replaceIndicatorThreshold(propertiesByResInsID, threshold, OUT_INDICATOR, TRAFFICUTILIZATIONOUTTHRESHOLD_1018);
            replaceIndicatorThreshold(propertiesByResInsID, threshold, IN_INDICATOR, TRAFFICUTILIZATIONINTHRESHOLD_1019);
        });
    }

    /**
     * Appends six range rows for a type 9006 instance whether or not the inventory returned the
     * properties, since absent bounds become 0.0. The TPL min, max and current rows share the TX
     * bounds; the TLB rows share the RX bounds.
     */
    private void addLaserThreshold(String type, Long resInsId, List<IndicatorThreshold> thresholdList) {
        LOGGER.info("-----------9006-----------");
        List<Integer> reqInventoryIdList = new ArrayList<>();
        reqInventoryIdList.add(MSTP_TRAN_LASER_TXHIGH_ID);
        reqInventoryIdList.add(MSTP_TRAN_LASER_TXLOW_ID);
        reqInventoryIdList.add(MSTP_TRAN_LASER_RXHIGH_ID);
        reqInventoryIdList.add(MSTP_TRAN_LASER_RXLOW_ID);
        Integer resouceID = Integer.parseInt(type);
        Map<Integer, String> propertiesByResInsID = getPropertiesByResInsID(resouceID, resInsId, reqInventoryIdList);
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_LASER_TPLMIN_INDICATOR_ID,
            MSTP_TRAN_LASER_TXHIGH_ID, MSTP_TRAN_LASER_TXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_LASER_TPLMAX_INDICATOR_ID,
            MSTP_TRAN_LASER_TXHIGH_ID, MSTP_TRAN_LASER_TXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_LASER_TPLCUR_INDICATOR_ID,
            MSTP_TRAN_LASER_TXHIGH_ID, MSTP_TRAN_LASER_TXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_LASER_TLBMIN_INDICATOR_ID,
            MSTP_TRAN_LASER_RXHIGH_ID, MSTP_TRAN_LASER_RXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_LASER_TLBMAX_INDICATOR_ID,
            MSTP_TRAN_LASER_RXHIGH_ID, MSTP_TRAN_LASER_RXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_LASER_TLBCUR_INDICATOR_ID,
            MSTP_TRAN_LASER_RXHIGH_ID, MSTP_TRAN_LASER_RXLOW_ID));
    }

    /**
     * Appends six range rows for a type 9007 instance in the same way: TX power min, max and
     * current share properties 1020 and 1021, RX power rows share 1017 and 1018, and absent
     * properties become 0.0.
     */
    private void addSdhPortThreshold(String type, Long resInsId, List<IndicatorThreshold> thresholdList) {
        LOGGER.info("-----------9007-----------");
        List<Integer> reqInventoryIdList = new ArrayList<>();
        reqInventoryIdList.add(MSTP_TRAN_SDHPORT_TXHIGH_ID);
        reqInventoryIdList.add(MSTP_TRAN_SDHPORT_TXLOW_ID);
        reqInventoryIdList.add(MSTP_TRAN_SDHPORT_RXHIGH_ID);
        reqInventoryIdList.add(MSTP_TRAN_SDHPORT_RXLOW_ID);
        Integer resouceID = Integer.parseInt(type);
        Map<Integer, String> propertiesByResInsID = getPropertiesByResInsID(resouceID, resInsId, reqInventoryIdList);
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_SDHPORT_TXPOWER_MIN_INDICATOR_ID,
            MSTP_TRAN_SDHPORT_TXHIGH_ID, MSTP_TRAN_SDHPORT_TXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_SDHPORT_TXPOWER_MAX_INDICATOR_ID,
            MSTP_TRAN_SDHPORT_TXHIGH_ID, MSTP_TRAN_SDHPORT_TXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_SDHPORT_TXPOWER_CUR_INDICATOR_ID,
            MSTP_TRAN_SDHPORT_TXHIGH_ID, MSTP_TRAN_SDHPORT_TXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_SDHPORT_RXPOWER_MIN_INDICATOR_ID,
            MSTP_TRAN_SDHPORT_RXHIGH_ID, MSTP_TRAN_SDHPORT_RXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_SDHPORT_RXPOWER_MAX_INDICATOR_ID,
            MSTP_TRAN_SDHPORT_RXHIGH_ID, MSTP_TRAN_SDHPORT_RXLOW_ID));
        thresholdList.add(addInstanceThrIndis(propertiesByResInsID, MSTP_TRAN_SDHPORT_RXPOWER_CUR_INDICATOR_ID,
            MSTP_TRAN_SDHPORT_RXHIGH_ID, MSTP_TRAN_SDHPORT_RXLOW_ID));
    }

    /**
     * Overwrites the whole values map of a matching row with four levels where only level 3
     * carries data. Example: property 1018 = "75" on indicator 10010 gives level 3 raise 75.0 and
     * clear 75.0, while levels 1, 2 and 4 become empty ThresholdValue objects. The row's indicator
     * id must be numeric because it goes through Integer.parseInt, and the property text must
     * parse as a double.
     */
    private void replaceIndicatorThreshold(Map<Integer, String> propertiesByResInsID, IndicatorThreshold nowHold, int indicatorID, int propId) {
        if (indicatorID == Integer.parseInt(nowHold.getIndicatorId())) {
            if (propertiesByResInsID.get(propId) != null) {
                double outHold = Double.parseDouble(propertiesByResInsID.get(propId));
                Map<String, ThresholdValue> levelThreshold = new HashMap<>(4);
                ThresholdValue tv = new ThresholdValue();
                tv.setRaiseValue(outHold);
                tv.setClearValue(outHold);
                levelThreshold.put("1", new ThresholdValue());
                levelThreshold.put("2", new ThresholdValue());
                levelThreshold.put("3", tv);
                levelThreshold.put("4", new ThresholdValue());
                nowHold.setValues(levelThreshold);
            }
        }

    }

    /**
     * Builds a range-type threshold with compare logic 5, trigger type 1 and resource type "9006",
     * holding one range under key "1". The high property becomes highValue and the low property
     * highClearValue, each 0.0 when missing. Example: high "-2.5" and low absent give highValue
     * -2.5 and highClearValue 0.0. setValues is not called, so these rows carry only range values.
     */
    private IndicatorThreshold addInstanceThrIndis(Map<Integer, String> propertiesByResInsID, int indicatorID,
                                                   int propHigh, int propLow) {
        String propHighString = propertiesByResInsID.get(propHigh);
        String propLowString = propertiesByResInsID.get(propLow);
        double lowValue = 0.0;
        double highValue = 0.0;
        if (propHighString != null) {
            highValue = Double.parseDouble(propHighString);
        }
        if (propLowString != null) {
            lowValue = Double.parseDouble(propLowString);
        }
        IndicatorThreshold newThrd = new IndicatorThreshold();
        LOGGER.info("Set compare logic for instance threshold level");
        newThrd.setCompareLogic(5);
        Map<String, ThresholdRangeValue> mapThresholdRanage = new HashMap<>(1);
        ThresholdRangeValue rangeValue = new ThresholdRangeValue();
        rangeValue.setHighClearValue(lowValue);
        rangeValue.setHighValue(highValue);
        mapThresholdRanage.put("1", rangeValue);
        newThrd.setIndicatorId(String.valueOf(indicatorID));
        newThrd.setResourceTypeId("9006");
        newThrd.setTriggerType(1);
        newThrd.setRangeValues(mapThresholdRanage);
        return newThrd;
    }

    /**
     * Returns true for null or empty text, so callers treat missing text as forbidden. Otherwise
     * any single character of INPUTFORBIDDENSTR anywhere rejects the input, including space, dot
     * and line breaks; for example "10010" passes and "10.5" fails. The pattern is compiled again
     * on each call.
     */
    private boolean haveForbiddenChar(String str) {
        if ((str == null) || str.isEmpty()) {
            return true;
        }
        String regEx = INPUTFORBIDDENSTR;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Stops at the first row whose resource type exceeds 50 characters, whose indicator exceeds
     * 64, or whose non-empty window exceeds 32, or where any of these holds a forbidden character.
     * It writes a warning log and throws with HTTP 400, so no row of the batch is posted. A null
     * id becomes the text "null", which passes these checks.
     */
    private void indicatorThresholdCheck(HttpContext httpContext, List<IndicatorThreshold> indicatorThresholds)
            throws ServiceException {
        for (IndicatorThreshold indicatorThreshold : indicatorThresholds) {
            String indiId = String.valueOf(indicatorThreshold.getIndicatorId());
            String resType = String.valueOf(indicatorThreshold.getResourceTypeId());
            String window = indicatorThreshold.getWindow();
            if (haveForbiddenChar(resType) || (resType.length() > 50) || haveForbiddenChar(indiId)
                    || (indiId.length() > 64)
                    || ((window != null) && !window.isEmpty() && (haveForbiddenChar(window) || (
                    window.length() > 32)))) {
                LOGGER.error("parameter illegal.");
                LogUtilData log = new LogUtilData("com.misara.ui.threshold.update",
                        "com.misara.ui.threshold.thresholdManage", "com.misara.ui.threshold.thresholdManage",
                        ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"), false);
                LogUtil.logWarning(httpContext, log);

                ServiceException exp = new ServiceException("parameter illegal.");
                exp.setHttpCode(HttpURLConnection.HTTP_BAD_REQUEST);
                throw exp;
            }
        }
    }

    /**
     * 更新阈值.
     *
     * @param thresholds  thresholds
     * @param httpContext httpContext
     * @return Message
     * @throws ServiceException service exceptio
     */
    @Override
    public String updateThreshold(List<IndicatorThreshold> thresholds, HttpContext httpContext)
            throws ServiceException {
        // All checks run before the first POST: emptiness, characters, level ordering, then value
        // ranges. Because of the short-circuit in the condition below, checkValueAll is reached
        // only when the ordering check returned no error.
        RestfulResponse response;
        LOGGER.warn("Update Threshold is start");
        LOGGER.error("paratemer is {}", JSON.toJSONString(thresholds));
        if ((thresholds == null) || thresholds.isEmpty()) {
            LOGGER.error("empty value.");
            throw new ServiceException("empty value.");
        }
        indicatorThresholdCheck(httpContext, thresholds);
        String compareResult = dataCompareForThreshold(thresholds);
        if (ERROR.equals(compareResult) || !checkValueAll(thresholds)) {
            LogUtilData log = new LogUtilData("com.misara.ui.threshold.update",
                    "com.misara.ui.threshold.thresholdManage", "com.misara.ui.threshold.thresholdManage",
                    ResourceUtil.getMessage("com.misara.ui.threshold.parameter.illegal"), false);
            LogUtil.logWarning(httpContext, log);

            ServiceException exp = new ServiceException("check value fail.");
            exp.setHttpCode(HttpURLConnection.HTTP_BAD_REQUEST);
            throw exp;
        }
        // Throws on failure, so linkage and the rule reload happen only after the main update was
        // accepted. The body of this response is what the caller receives, not the bodies of
        // linkage updates.
        response = updateThresholdInfo(thresholds, httpContext, false);
        // A failure while updating a linked type throws from here after the main update has
        // already been stored.
        Set<String> resouceTypes = linkageProcess(thresholds, httpContext);
        LOGGER.warn("Need to Linkage is {}", JsonUtil.toJson(resouceTypes));
        // The first row's resource type picks the rule reload: a numeric type reruns both
        // ThresholdRuleTask init steps, and any other type reruns NewModelThresholdRule.
        Runnable runnable = () -> {
            String valueOf = String.valueOf(thresholds.get(ZERO).getResourceTypeId());
            if (StringUtils.isNumeric(valueOf)) {
                ThresholdRuleTask task = new ThresholdRuleTask();
                task.doInitTask();
                task.doInitRangeTask();
            } else {
                NewModelThresholdRule newModelThresholdRule = new NewModelThresholdRule();
                newModelThresholdRule.doInitTask();
            }
        };
        try {
            // Each call starts its own single-thread executor, so the request returns without
            // waiting for the reload; a rejected submission is only logged.
            Executors.newSingleThreadExecutor().execute(runnable);
        } catch (RejectedExecutionException e) {
            LOGGER.error("The Task Can't Be Scheduled For Excution {}", e.getMessage());
        }
        return response.getResponseContent();
    }

    /**
     * Reads parameter ALARM_SWITCH_STATUS from system configuration and returns the first entry's
     * value as an Integer. A non-200 status, an empty list or a ServiceException all fall back to
     * 1, the value getOperaDetail shows as enabled; the exception path also records error code 500
     * with TrackerExt.
     */
    private Integer queryAlarmSwitch() {
        RestfulResponse response;
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.put("fun", "ALARM_SWITCH_STATUS");
            parametes.put("name", "ALARM_SWITCH_STATUS");
            response = RestfulProxy.get("/rest/misara/svc-sysconfig/v1/paraconfig", parametes);
            if (response.getStatus() == 200) {
                List<SysCfgPara> params = JsonUtil
                        .fromJson(response.getResponseContent(), new SysCfgParaTypeRef());
                if (!params.isEmpty()) {
                    return Integer.valueOf(params.get(0).getValue());
                }
            }
        } catch (ServiceException e) {
            LOGGER.warn("query alarmSwitchStaus failed");
            TrackerExt.getInstance()
                    .addErrorInfo2ExtInfo(OpsStatus.ERROR, ERROR_CODE,
                            "queryAlarmSwitch fail");
        }
        return 1;
    }

    /**
     * 查询当前阈值管理中的关联信息.
     *
     * @param thresholds  thresholds
     * @param httpContext httpContext
     * @throws ServiceException ServiceException
     */
    public Set<String> linkageProcess(List<IndicatorThreshold> thresholds, HttpContext httpContext)
            throws ServiceException {
        // Acts only when the first row's resource type is in AlarmLinkageMapper's supported list;
        // otherwise it returns an empty set and changes nothing. Every row is keyed with that
        // first type, a dot and its own indicator, e.g. "2010.10010". Each configured sink of a
        // key maps to the row, a later row replacing an earlier one for the same sink, and each
        // sink's alarm type is collected for setLinkageThreshold.
        List<String> allTypes = AlarmLinkageMapper.INSTANCE.getSuportAalarmType();
        String resourceId = String.valueOf(thresholds.get(ZERO).getResourceTypeId());
        LOGGER.error("Processing the current threshold type is: {}", resourceId);
        Set<String> resouceTypes = new HashSet<>();
        if (allTypes.contains(resourceId)) {
            Map<String, IndicatorThreshold> thresholdValue = new HashMap<>(thresholds.size());
            for (IndicatorThreshold threshold : thresholds) {
                String indicator = threshold.getIndicatorId();
                String key = resourceId + '.' + indicator;
                if (!AlarmLinkageMapper.INSTANCE.getAlarmAllcfg().keySet().contains(key)) {
                    continue;
                }
                LOGGER.error("ID of the indicator to be associated is: {}", indicator);
                String[] sinks = AlarmLinkageMapper.INSTANCE.getAalarmSink(key);
                if ((null == sinks) || (sinks.length == ZERO)) {
                    continue;
                }
                for (String sink : sinks) {
                    thresholdValue.put(sink, threshold);
                    String linkageType = AlarmLinkageMapper.INSTANCE.getAalarmType(sink);
                    resouceTypes.add(linkageType);
                }
            }
            setLinkageThreshold(resouceTypes, thresholdValue, httpContext);
        }
        return resouceTypes;
    }

    /**
     * For each linked type it reloads the stored thresholds, gives every stored row whose
     * "type.indicator" equals a sink key the values of the source row, and posts the list of that
     * type with the linkage flag. A type whose reload fails is skipped with a warning.
     */
    private void setLinkageThreshold(Set<String> linkageTypes, Map<String, IndicatorThreshold> thresholdValues,
                                     HttpContext httpContext) throws ServiceException {
        for (String linkageType : linkageTypes) {
            IndicatorThreshold[] oldThresholds = checkOldThreshold(linkageType);
            if (oldThresholds == null) {
                LOGGER.warn("oldThresholds is null .");
                continue;
            }
            for (Map.Entry<String, IndicatorThreshold> entry : thresholdValues.entrySet()) {
                for (IndicatorThreshold oldThreshold : oldThresholds) {
                    StringBuffer strBuffer = new StringBuffer();
                    strBuffer.append(oldThreshold.getResourceTypeId()).append('.').append(oldThreshold.getIndicatorId());
                    String typeAndInd = strBuffer.toString();
                    if (entry.getKey().equals(typeAndInd)) {
                        oldThreshold.setValues(entry.getValue().getValues());
                    }
                }
            }
            // Arrays.asList wraps the array without copying, so the rows modified above are the
            // ones serialised; unmatched rows of the type are posted too.
            List<IndicatorThreshold> thresholdList = Arrays.asList(oldThresholds);
            updateThresholdInfo(thresholdList, httpContext, true);
        }
    }

    /**
     * Reads the stored thresholds of the first row's type before posting, so compareThreshold sees
     * the pre-update values; reading after the post would compare the new values with themselves.
     * After a successful post only the rows that differ go to the audit log. A ServiceException
     * writes a failure warning and is rethrown unchanged.
     */
    private RestfulResponse updateThresholdInfo(List<IndicatorThreshold> thresholds, HttpContext httpContext,
                                               Boolean linkage) throws ServiceException {
        LOGGER.info("Indicates whether the current threshold needs to be associated ：{}", linkage);
        RestfulResponse response;
        try {
            RestfulParametes params = new RestfulParametes();
            params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            params.setRawData(JsonUtil.toJson(thresholds));
            String resourceID = String.valueOf(thresholds.get(0).getResourceTypeId());
            IndicatorThreshold[] oldThresholds = checkOldThreshold(resourceID);
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post("/rest/misara/svc-alarm/v1/threshold", params);
            IndicatorThreshold[] changeThresholds = compareThreshold(oldThresholds, thresholds);
            setSuccLog(httpContext, changeThresholds, "com.misara.ui.threshold.updateDetail", linkage);
        } catch (ServiceException e) {
            LOGGER.error("delThreshold failed");
            LogUtilData log = new LogUtilData("com.misara.ui.threshold.update",
                    "com.misara.ui.threshold.thresholdManage", "com.misara.ui.threshold.thresholdManage",
                    ResourceUtil.getMessage("com.misara.ui.threshold.updateDetail"), false);
            LogUtil.logWarning(httpContext, log);
            throw e;
        }
        return response;
    }

    /**
     * Same GET as getThreshold, but parsed into an array without periods, instance rows or
     * visibility filtering. On a ServiceException it returns null, which setLinkageThreshold skips
     * and compareThreshold treats as nothing changed.
     */
    private IndicatorThreshold[] checkOldThreshold(String resourceID) {
        RestfulParametes restfulParametes = new RestfulParametes();
        IndicatorThreshold[] thresholds = null;
        restfulParametes.put(TYPE, JsonUtil.toJson(resourceID));
        RestfulResponse response;
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/misara/svc-alarm/v1/threshold", restfulParametes);
            thresholds = JsonUtil
                    .fromJson(response.getResponseContent(), IndicatorThreshold[].class);
            LOGGER.error("Check Threshold {}", Arrays.toString(thresholds));
        } catch (ServiceException e) {
            LOGGER.error("Check Threshold failed");
        }
        return thresholds;
    }

    /**
     * Pairs each new row with stored rows of equal indicator id and compare logic, not resource
     * type. A new row is reported once, at the first such stored row whose raise values at levels
     * 1 to 5 and 7 to 9 or whose alarm switch differ; level 6 and clear values are not compared.
     * New rows with no stored partner are left out, and so is everything when there is no stored
     * data.
     */
    private IndicatorThreshold[] compareThreshold(IndicatorThreshold[] oldData, List<IndicatorThreshold> newData) {
        if ((oldData != null) && (oldData.length != 0)) {
            List<IndicatorThreshold> thresholdList = new ArrayList<>();
            for (IndicatorThreshold newThreshold : newData) {
                for (IndicatorThreshold oldThreshold : oldData) {
                    if (!newThreshold.getIndicatorId().equals(oldThreshold.getIndicatorId()) || !newThreshold
                            .getCompareLogic().equals(oldThreshold.getCompareLogic())) {
                        continue;
                    }
                    Map<String, ThresholdValue> oldValue = oldThreshold.getValues();
                    Map<String, ThresholdValue> newValue = newThreshold.getValues();
                    if (!compareForRaiseValue(oldValue.get("1"), newValue.get("1")) || !compareForRaiseValue(
                            oldValue.get("2"), newValue.get("2")) || !compareForRaiseValue(oldValue.get("3"),
                            newValue.get("3")) || !compareForRaiseValue(oldValue.get("4"), newValue.get("4")) || !compareForRaiseValue(
                            oldValue.get("5"), newValue.get("5")) || !compareForRaiseValue(oldValue.get("7"),
                            newValue.get("7")) || !compareForRaiseValue(oldValue.get("8"),
                            newValue.get("8")) || !compareForRaiseValue(oldValue.get("9"), newValue.get("9")) || !compareForAlarmSwitch(
                            oldThreshold, newThreshold)) {
                        thresholdList.add(newThreshold);
                        LOGGER.error("chang Threshold {}", newThreshold.toString());
                        break;
                    }
                }
            }
            return thresholdList.toArray(new IndicatorThreshold[0]);
        }
        return new IndicatorThreshold[0];
    }

    /**
     * Both switch values are unboxed to int and compared by value.
     */
    private boolean compareForAlarmSwitch(IndicatorThreshold oldThreshold, IndicatorThreshold newThreshold) {
        int oldAlarmSwitch = oldThreshold.getAlarmSwitch();
        int newAlarmSwitch = newThreshold.getAlarmSwitch();
        return oldAlarmSwitch == newAlarmSwitch;

    }

    /**
     * Tells whether two level values have equal raise values. Both entries missing, or both raises
     * null, count as equal; a raise on one side only counts as a change. Raises are compared with
     * Double.equals, so 0.0 and -0.0 differ. Example: stored raise 80.0 with the new level absent
     * gives false.
     */
    private boolean compareForRaiseValue(ThresholdValue oldValue, ThresholdValue newValue) {
        if ((oldValue == null) && (newValue == null)) {
            return true;
        }
        boolean result = true;
        if ((oldValue != null) && (oldValue.getRaiseValue() != null)) {
            result = (newValue != null) && oldValue.getRaiseValue().equals(newValue.getRaiseValue());
        } else if ((newValue != null) && (newValue.getRaiseValue() != null)) {
            result = false;
        }
        return result;
    }

    /**
     * Returns "error" on the first threshold whose raise values break the order for its compare
     * logic. Otherwise it returns "1". Only map keys up to 5 are collected, in the map's iteration
     * order, skipping null raises. Values are compared in adjacent pairs (0,1), (2,3) and so on,
     * and an odd last value is not compared. Logics 1 and 3 need each pair strictly decreasing, e.g.
     * [90, 80, 70, 60] passes. Logics 2 and 4 need each pair strictly increasing. Every map key
     * must parse as an int.
     */
    private String dataCompareForThreshold(List<IndicatorThreshold> thresholds) {
        String result = "1";
        for (IndicatorThreshold threshold : thresholds) {
            // Compare logic 5, used by the range rows addInstanceThrIndis builds, and any other
            // value outside 1 to 4 skip the ordering check entirely.
            int compareLogic = threshold.getCompareLogic();
            if (compareLogic == 1) {
                ArrayList<Double> doubleTempValueA = new ArrayList<>();
                Map<String, ThresholdValue> values = threshold.getValues();
                for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                    if (Integer.parseInt(entry.getKey()) <= FIVE) {
                        ThresholdValue val = entry.getValue();
                        Double tempV = val.getRaiseValue();
                        if (tempV != null) {
                            doubleTempValueA.add(tempV);
                        }
                    }
                }
                // The loop steps by two. Example for logic 1 with values [90, 80, 95]: count 0
                // compares 90 with 80 and passes, and count 2 is the last index, so it is not
                // compared and the row is accepted.
                for (int count = 0; count < doubleTempValueA.size(); count++, count++) {
                    if (count != (doubleTempValueA.size() - 1)) {
                        if (doubleTempValueA.get(count) <= doubleTempValueA.get(count + 1)) {
                            result = ERROR;
                            return result;
                        }
                    }
                }
            } else if (compareLogic == 2) {
                ArrayList<Double> doubleTempValueA = new ArrayList<>();
                Map<String, ThresholdValue> values = threshold.getValues();
                for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                    if (Integer.parseInt(entry.getKey()) <= FIVE) {
                        ThresholdValue val = entry.getValue();
                        Double tempV = val.getRaiseValue();
                        if (tempV != null) {
                            doubleTempValueA.add(tempV);
                        }
                    }
                }
                for (int count = 0; count < doubleTempValueA.size(); count++, count++) {
                    if (count != (doubleTempValueA.size() - 1)) {
                        if (doubleTempValueA.get(count) >= doubleTempValueA.get(count + 1)) {
                            result = ERROR;
                            return result;
                        }
                    }
                }
            } else if (compareLogic == 3) {
                ArrayList<Double> doubleTempValueA = new ArrayList<>();
                Map<String, ThresholdValue> values = threshold.getValues();
                for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                    if (Integer.parseInt(entry.getKey()) <= FIVE) {
                        ThresholdValue val = entry.getValue();
                        Double tempV = val.getRaiseValue();
                        if (tempV != null) {
                            doubleTempValueA.add(tempV);
                        }
                    }
                }
                for (int count = 0; count < doubleTempValueA.size(); count++, count++) {
                    if (count != (doubleTempValueA.size() - 1)) {
                        if (doubleTempValueA.get(count) <= doubleTempValueA.get(count + 1)) {
                            result = ERROR;
                            return result;
                        }
                    }
                }
            } else if (compareLogic == 4) {
                ArrayList<Double> doubleTempValueA = new ArrayList<>();
                Map<String, ThresholdValue> values = threshold.getValues();
                for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                    if (Integer.parseInt(entry.getKey()) <= FIVE) {
                        ThresholdValue val = entry.getValue();
                        Double tempV = val.getRaiseValue();
                        if (tempV != null) {
                            doubleTempValueA.add(tempV);
                        }
                    }
                }
                for (int count = 0; count < doubleTempValueA.size(); count++, count++) {
                    if (count != (doubleTempValueA.size() - 1)) {
                        if (doubleTempValueA.get(count) >= doubleTempValueA.get(count + 1)) {
                            result = ERROR;
                            return result;
                        }
                    }
                }
            }
        }
        LOGGER.warn("Compare Result: {}", result);
        return result;
    }

    /**
     * 查询指定功能订购的资源类型.
     *
     * @param solution solution
     * @param featureID featureID
     * @return 指定功能订购的资源类型数组
     * @throws ServiceException
     */
    private String[] getSupportResourceType(String solution, int featureID) throws ServiceException {
        // Solution and feature id are placed straight into the query string of the license URL.
        // The reply is read into ResourceForFunction objects and reduced to their resource ids as
        // strings; a null parse result gives an empty array.
        LOGGER.info("getSupportResourceType, solution= {}, featureID= {}", solution, featureID);
        RestfulParametes restfulParametes = new RestfulParametes();
        String url =
                "/rest/misara/svc-sysconfig/v1/license/scene/resourceinfo?solution=" + solution + "&featureid="
                        + featureID;
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);
        // Reference is a Jackson TypeReference, and its getType() supplies the generic list type
        // that fastjson needs here.
        List<ResourceForFunction> resources = JSON
                .parseObject(response.getResponseContent(), new Reference().getType());
        LOGGER.info("resources: {} solution: {}", JsonUtil.toJson(resources), solution);
        if (resources == null) {
            return new String[0];
        }
        String[] array = new String[resources.size()];
        for (int i = 0; i < resources.size(); i++) {
            array[i] = String.valueOf(resources.get(i).getResourceID());
        }
        return array;
    }

    /**
     * 查询告警阈值树形结构.
     *
     * @return
     * @throws ServiceException ServiceException
     */
    @Override
    public String getTreeList(int featureID, String appId) throws ServiceException {
        // Builds the resource tree for an app. The domain list first refreshes the app's scene in
        // IndicatorDomainUtil, which getThreshold later consults for indicator visibility.
        LOGGER.error("getTreeList:  appId, {}", appId);
        LOGGER.error("featureID is {}", featureID);
        List<String> domainList = getDomainInfo(appId);
        IndicatorDomainUtil.getInstance().updateScene(appId, domainList);
        MappingAppId mappingAppId = new MappingAppId();
        ResourceInfo resourceInfo = new ResourceInfo();
        String[] typesFromLicense = new String[0];
        mappingAppId.setAppId(appId);
        resourceInfo.setAppId(appId);
        List<MappingDomain> domainScan = new ArrayList<>();
        RestfulParametes restfulParametes;
        // Except for the first app id that specificTree handles, a non-empty domain list keeps the
        // resource types reported by both the threshold manager and at least one domain's license.
        // Example: manager ["2010", "9006", "7002"] and licenses ["2010", "7002", "5005"] leave
        // 2010 and 7002, each as a node titled by its id with no children, in HashSet order.
        if ((domainList != null) && !domainList.isEmpty() && !"5GIDN".equals(appId)) {
            restfulParametes = new RestfulParametes();
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/misara/svc-alarm/v1/threshold/resourcetypelist", restfulParametes);
            String[] typesFromThresholdMgr = JSONParser.create().readValue(response
                    .getResponseContent(), new StringArrayTypeRef());
            for (String domain : domainList) {
                String[] resIdArr = getSupportResourceType(domain, featureID);
                typesFromLicense = ArrayUtils.addAll(typesFromLicense, resIdArr);
            }
            Set<String> thresholdMgrList = new HashSet<>(Arrays.asList(typesFromThresholdMgr));
            Set<String> licenseList = new HashSet<>(Arrays.asList(typesFromLicense));
            thresholdMgrList.retainAll(licenseList);
            if (!thresholdMgrList.isEmpty()) {
                Iterator<String> resourceIterator = thresholdMgrList.iterator();
                while (resourceIterator.hasNext()) {
                    String resourceId = resourceIterator.next();
                    MappingDomain mappingDomain = new MappingDomain();
                    mappingDomain.setResourceId(resourceId);
                    mappingDomain.setTitle(resourceId);
                    mappingDomain.setResourceChildren(null);
                    domainScan.add(mappingDomain);
                }
                resourceInfo.setDomainScan(domainScan);
            }
        }
        // For the two app ids handled by specificTree, domainScan is replaced, which discards the
        // intersection built above for the second of them.
        if ("5GIDN".equals(appId) || "SRV6".equals(appId)) {
            specificTree(appId, mappingAppId, resourceInfo, domainList);
        }
        LOGGER.warn("the domain_resource set returned to the GUI is {}", JSON
                .toJSONString(resourceInfo, SerializerFeature.WriteMapNullValue));
        // WriteMapNullValue keeps null fields in the JSON instead of omitting them.
        return JSON.toJSONString(resourceInfo, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Collects, domain by domain, the MappingDomain entries that MappingDomainResource resolves
     * for the app, keeping only those with a resource id. The first app id uses the fixed domains
     * ptn and ip; the second uses the licensed domain list, which yields an empty tree when that
     * list is empty. The same mappingAppId is reused and its domain scene is overwritten on each
     * pass, so every lookup sees only the current domain.
     */
    private void specificTree(String appId, MappingAppId mappingAppId, ResourceInfo resourceInfo,
                              List<String> domainList) {
        MappingDomainResource domainResource = MappingDomainResource.INSTANCE;
        MappingAppId[] mappingAppIdList = domainResource.getMappingAppIdList();
        if ("5GIDN".equals(appId)) {
            List<MappingDomain> mappingDomainList = new ArrayList<>();
            String ptnScene = "ptn";
            String ipScene = "ip";
            String[] domainArray = {ptnScene, ipScene};
            for (String domain : domainArray) {
                Map<String, List<MappingResource>> domain2ResourceId = domainResource
                        .getDomainResourceIdBy5GIDN(appId, mappingAppIdList, domain);
                mappingAppId.setDomainScene(domain2ResourceId);
                List<MappingDomain> mappingDomains = domainResource.getMappingDomainBySrv(mappingAppId);
                List<MappingDomain> domains = mappingDomains
                        .stream()
                        .filter(mappingDomain -> mappingDomain.getResourceId() != null)
                        .collect(
                            Collectors
                                .toList());
                mappingDomainList.addAll(domains);
            }
            resourceInfo.setDomainScan(mappingDomainList);
        } else if ("SRV6".equals(appId)) {
            List<MappingDomain> mappingDomainList = new ArrayList<>();
            for (String domainType : domainList) {
                Map<String, List<MappingResource>> domain2ResourceId = domainResource
                        .getDomainResourceIdBy5GIDN(appId, mappingAppIdList, domainType);
                mappingAppId.setDomainScene(domain2ResourceId);
                List<MappingDomain> mappingDomains = domainResource.getMappingDomainBySrv(mappingAppId);
                List<MappingDomain> domains = mappingDomains
                        .stream()
                        .filter(domain -> domain.getResourceId() != null)
                        .collect(Collectors
                                .toList());
                mappingDomainList.addAll(domains);
            }
            resourceInfo.setDomainScan(mappingDomainList);
        }
    }

    /**
     * Splits the raw reply on commas without trimming, e.g. "ip,ptn" gives ["ip", "ptn"]. A failed
     * call or an empty body gives an empty list; null is never returned.
     */
    private List<String> getDomainInfo(String appId) {
        RestfulParametes restParam = new RestfulParametes();
        restParam.put("appId", appId);
        RestfulResponse res = null;
        try {
            String url = "/rest/misaRa/svc-sysconfig/v1/license/domain/query";
            res = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restParam);
            LOGGER.warn("[Commoninfo]: getDomainInfo from service: {}", res.getResponseContent());
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: getDomainInfo failed, {}", e.getMessage());
        }
        if ((res != null) && StringUtils.isNotEmpty(res.getResponseContent())) {
            String[] domainsCharts = res.getResponseContent().split(",");
            return Arrays.asList(domainsCharts);
        }
        return Collections.emptyList();
    }

    /**
     * Writes one success audit entry for all given rows, with their details joined without
     * separators and prefixed by "Linkage " for linked updates. It runs even when no row changed,
     * giving an empty detail.
     */
    private void setSuccLog(HttpContext httpContext, IndicatorThreshold[] module, String operation, Boolean linkage) {
        StringBuilder detailBuf = new StringBuilder();
        LOGGER.warn("Whether linkage is required : {}", linkage);
        if (linkage) {
            detailBuf.append("Linkage ");
        }
        for (IndicatorThreshold indThd : module) {
            detailBuf.append(getOperaDetail(indThd, operation));
        }
        String detail = detailBuf.toString();
        LogUtilData log = new LogUtilData("com.misara.ui.threshold.update",
                "com.misara.ui.threshold.thresholdManage", "com.misara.ui.threshold.thresholdManage", detail, true);
        LogUtil.logWarning(httpContext, log);
    }

    /**
     * Composes a localised line from the message keys "R<type>" and "R<type>.I<indicator>". With
     * level "1" present it lists four levels and the alarm switch, where null or 1 reads as
     * enabled and any other value as closed; absent levels print as null, e.g. levels 1 = 90 and 2
     * = 80 give "...:90.0,...:80.0,...:null,...:null". Without "1" but with "7", levels 7, 8 and 9
     * are listed and all three must exist. A map with neither key yields null, which the caller's
     * StringBuilder appends as the text "null".
     */
    private String getOperaDetail(IndicatorThreshold indThd, String operation) {
        Map<String, ThresholdValue> map = indThd.getValues();
        String det = ResourceUtil.getMessage(operation);
        String resType = ResourceUtil.getMessage("R" + indThd.getResourceTypeId());
        String indi = ResourceUtil.getMessage("R" + indThd.getResourceTypeId() + ".I" + indThd.getIndicatorId());
        String obj = ResourceUtil.getMessage("com.misara.ui.threshold.object");
        String detail = null;
        if (map != null) {
            if (map.containsKey("1")) {
                ThresholdValue v1 = map.get("1");
                ThresholdValue v2 = map.get("2");
                ThresholdValue v3 = map.get("3");
                ThresholdValue v4 = map.get("4");
                Double value1 = v1.getRaiseValue();
                Double value2 = v2 == null ? null : v2.getRaiseValue();
                Double value3 = v3 == null ? null : v3.getRaiseValue();
                Double value4 = v4 == null ? null : v4.getRaiseValue();
                Integer switchValue = indThd.getAlarmSwitch();
                String cri = ResourceUtil.getMessage("com.misara.ui.threshold.critical");
                String maj = ResourceUtil.getMessage("com.misara.ui.threshold.major");
                String min = ResourceUtil.getMessage("com.misara.ui.threshold.minor");
                String war = ResourceUtil.getMessage("com.misara.ui.threshold.warning");
                String alarmSwitch = ResourceUtil.getMessage(NBIMANAGEMENT_ALARMSWITCH);
                String switchStatus = ResourceUtil.getMessage(CLOSE_ALARMSWITCH);
                if ((switchValue == null) || switchValue.equals(1)) {
                    switchStatus = ResourceUtil.getMessage(ENABLE_ALARMSWITCH);
                }
                detail =
                    det + ":" + obj + ":" + resType + "," + indi + "," + cri + ":" + value1 + "," + maj + ":" + value2
                        + "," + min + ":" + value3 + "," + war + ":" + value4 + "," + alarmSwitch + ":" + switchStatus;
            } else if (map.containsKey("7")) {
                ThresholdValue v1 = map.get("7");
                ThresholdValue v2 = map.get("8");
                ThresholdValue v3 = map.get("9");
                Double value1 = v1.getRaiseValue();
                Double value2 = v2.getRaiseValue();
                Double value3 = v3.getRaiseValue();
                String cri = ResourceUtil.getMessage("com.misara.ui.threshold.critical");
                String maj = ResourceUtil.getMessage("com.misara.ui.threshold.major");
                String min = ResourceUtil.getMessage("com.misara.ui.threshold.minor");
                detail =
                    det + ":" + obj + ":" + resType + "," + indi + "," + cri + ":" + value1 + "," + maj + ":" + value2
                        + "," + min + ":" + value3;
            }
        } else {
            detail = det + ":" + obj + ":" + resType + "," + indi;
        }
        return detail;
    }

    /**
     * 根据资源类型获取告警阈值详细信息.
     *
     * @param type the resource type id
     * @return list of all thresholds
     */
    @Override
    public List<SingleThreshold> getSingleresourcethresholdList(Integer type, Integer indicator) {
        // An indicator of exactly 0 selects the by-type endpoint; any other value, or null,
        // selects the single-indicator one. Both parameters are JSON-encoded, and a
        // ServiceException is logged and leaves the empty list as the result.
        List<SingleThreshold> moduleList = new ArrayList<>();
        LOGGER.info("--------getThreshold------");
        LOGGER.error("type is {} indicator is {}", type, indicator);
        String singleThresholdUrl = "/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold";
        String singleThresholdByResTypeUrl = "/rest/misara/svc-alarm/v1/threshold/singleresourcethreshold/get";
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put(TYPE, JsonUtil.toJson(type));
        restfulParametes.put("indicator", JsonUtil.toJson(indicator));
        try {
            RestfulResponse response;
            if ((indicator != null) && indicator.equals(ZERO)) {
                response = RestfulProxy.get(singleThresholdByResTypeUrl, restfulParametes);
            } else {
                response = RestfulProxy.get(singleThresholdUrl, restfulParametes);
            }
            moduleList = JSONParser.create()
                    .readValue(response.getResponseContent(), new ResultReference());
        } catch (ServiceException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return moduleList;
    }

    /**
     * queryResource.
     *
     * @param req req
     * @return res
     * @throws ServiceException ServiceException
     */
    public String queryResource(InvQuery req) throws ServiceException {
        // Turns a UI inventory query into a PerfInvService call and returns rows as lists ordered
        // like columnList. A domainType of "all" or empty adds no domain filter; inventoryFilter
        // entries are merged afterwards and so replace a domainType entry of the same key. Column
        // names are validated before the query, and Ring resources also pass DSRCLIST. Example:
        // columns [uuid, showName, commonuuid] give rows [uuid, name, commonuuid], with null for a
        // column a record lacks.
        InvQueryFilter filter = req.getFilter();
        String domainType = filter.getDomainType();
        Map<String, Object> filterMap = new HashMap<>();
        if (StringUtils.isNotEmpty(domainType) && !"all".equals(domainType)) {
            filterMap.put("domainType", domainType);
        }
        // 此处需要转换为底层的参数
        Map<String, String> inventoryFilter = filter.getInventoryFilter();
        if (inventoryFilter != null) {
            filterMap.putAll(inventoryFilter);
        }
        List<String> columnList = filter.getColumnList();
        if (isIllegalPropertySpec(columnList)) {
            throw new ServiceException("Illegal parameter");
        }
        String resType = filter.getResType();
        LOGGER.warn("queryResource resType:{},Psize:{},Pnumber:{},filterMap:{},columnList:{}.", resType,
            filter.getPsize(), filter.getPnumber(), filterMap, columnList);
        PerfInvDatas perfInvDatas;
        if (RING_RESTYPE.equalsIgnoreCase(resType)) {
            perfInvDatas = PerfInvService.queryInventory(resType, filter.getPsize(), filter.getPnumber(), filterMap,
                columnList, null, null, DSRCLIST, null);
        } else {
            perfInvDatas = PerfInvService.queryInventory(resType, filter.getPsize(), filter.getPnumber(), filterMap,
                columnList, null, null, null, null);
        }
        LOGGER.warn("PerfInvDatas Resposne : {}", perfInvDatas);
        QueryResponse response = new QueryResponse();
        response.setBatchCount(perfInvDatas.getBatchCount());
        response.setTotalCount(perfInvDatas.getTotalCount());
        response.setColumnList(columnList);
        for (Map<String, Object> record : perfInvDatas.getDatas().values()) {
            List<Object> recordList = new ArrayList<>(columnList.size());
            for (String column : columnList) {
                recordList.add(record.get(column));
            }
            response.getDataList().add(recordList);
        }
        return JSONParser.toJSONString(response);
    }

    /**
     * A column is illegal when empty, longer than 255 characters, or matched by RegexUtil's
     * special_letter_include pattern; the first illegal one ends the scan, and an empty list is
     * legal.
     */
    private boolean isIllegalPropertySpec(List<String> columnList) {
        for (String colu : columnList) {
            if (StringUtils.isEmpty(colu) || (colu.length() > CHAR_LENGTH)) {
                return true;
            }
            boolean find = RegexUtil.getInstance().match(colu, RegexType.special_letter_include);
            if (find) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every instance of a resource type by name with the columns uuid, showName and
     * commonuuid in that order; combinaTmpInsThreshold reads them by positions 0, 1 and 2, so the
     * order must not change. An empty type returns null.
     */
    public String querySpecialResource(String resType, HttpContext context) throws ServiceException {
        if (StringUtils.isNotEmpty(resType)) {
            InvQuery req = new InvQuery();
            InvQueryFilter filter = new InvQueryFilter();
            req.setFilter(filter);
            filter.setResType(resType);
            List<String> propertyList = new ArrayList<>();
            // 需要用uuid去获取实例commonuuid
            propertyList.add("uuid");
            propertyList.add("showName");
            propertyList.add("commonuuid");
            req.getFilter().setColumnList(propertyList);
            return queryResource(req);
        }
        return null;
    }

    /**
     * Fetches the configured instance thresholds of a type and then, depending on the type,
     * returns them as sent, expands them by inventory property values, or merges them with the
     * full instance list. An empty reply or a missing resource specification ends with an empty
     * list. A ServiceException anywhere writes a failure operation log and returns the list as it
     * stands, normally empty.
     */
    public List<InstanceThreshold> getInstanceThreshold(HttpContext context, Integer thresholdType, int resTypeId) {
        LOGGER.info("--------getInstanceThreshold------");
        List<InstanceThreshold> moduleList = new ArrayList<>();
        String singleThresholdUrl = "/rest/perfalarmmgmtservice/v1/specialthreshold/getinstancethreshold";
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put(TYPE, String.valueOf(resTypeId));
        restfulParametes.put("thresholdType", JsonUtil.toJson(thresholdType));
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get(singleThresholdUrl, restfulParametes);
            String respString = response.getResponseContent();
            if (StringUtils.isEmpty(respString)) {
                return moduleList;
            }
            ResourceSpecification resInfo = getResourceInfo(resTypeId);
            if (resInfo == null) {
                return moduleList;
            }
            // Types 2050, 5005 and 2020 stop here with the backend list unchanged.
            for (int restypeFilter : RESTYPE_FILTERS) {
                if (resTypeId == restypeFilter) {
                    moduleList = JsonUtil.fromJson(respString,
                        new InstanceThresholdTypeRef());
                    return moduleList;
                }
            }
            List<InstanceThreshold> instanceThresholds = JsonUtil
                    .fromJson(respString, new InstanceThresholdTypeRef());
            LOGGER.error("get Instance Threshold size : {}", instanceThresholds.size());
            // 对otn资源类型,查询单板下侧板可能存在的光模块(motypeid),提供告警阈值配置.
            if (resTypeId == OTN_BOARD) {
                // For board type 7002 the result comes from inventory property values instead of
                // instances. queryInvByResType gives null only for an empty id; with no configured
                // properties the map is empty, and so is the returned list.
                Map<String, Set<String>> propMap = queryInvByResType(String.valueOf(resInfo.getID()));
                if (propMap != null) {
                    moduleList = getPropThreshold(resTypeId, propMap, instanceThresholds);
                    return moduleList;
                }
                return instanceThresholds;
            }
            // 查询指标库,获取id对应的实例
            String strResp = querySpecialResource(resInfo.getName(), context);
            // Instances are listed by the specification's name; configured thresholds whose
            // instance is not in this reply are dropped by the merge below.
            QueryResponse resResp = JsonUtil
                    .fromJson(strResp, QueryResponse.class);
            List<List<Object>> dataList = resResp.getDataList();
            if (CollectionUtils.isEmpty(dataList)) {
                return moduleList;
            }
            combinaTmpInsThreshold(moduleList, instanceThresholds, dataList);
            return moduleList;
        } catch (ServiceException e) {
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.getInstanceThreshold", "");
            LOGGER.error(e.getMessage(), e);
        }
        return moduleList;
    }

    /**
     * Produces one entry per inventory row, in inventory order. Column 0 is matched against
     * configured resIds; a match gets its name from column 1 and its uuid from column 2
     * (commonuuid), otherwise a placeholder with the same three fields is created so the instance
     * can still be configured. Entries without a name are left out. Columns are cast to String, so
     * the query must return text in these positions.
     */
    private void combinaTmpInsThreshold(List<InstanceThreshold> moduleList, List<InstanceThreshold> instanceThresholds,
                                        List<List<Object>> dataList) {
        // Index of commonuuid in the column order set by querySpecialResource.
        int uuId = 2;
        LOGGER.error("get Instance size : {}", dataList.size());
        for (List<Object> records : dataList) {
            if (CollectionUtils.isNotEmpty(records)) {
                InstanceThreshold tmpInsThreshold = null;
                String resId = (String) records.get(0);
                for (InstanceThreshold instanceThreshold : instanceThresholds) {
                    if (resId.equals(instanceThreshold.getResId())) {
                        tmpInsThreshold = instanceThreshold;
                        instanceThreshold.setResName((String) records.get(1));
                        instanceThreshold.setUuid((String) records.get(uuId));
                        break;
                    }
                }
                // 没有已配置阈值的实例,构造实例以便后续阈值管理的查询操作
                if (tmpInsThreshold == null) {
                    tmpInsThreshold = new InstanceThreshold();
                    tmpInsThreshold.setResId(resId);
                    tmpInsThreshold.setResName((String) records.get(1));
                    tmpInsThreshold.setUuid((String) records.get(uuId));
                }
                if (!StringUtils.isEmpty(tmpInsThreshold.getResName())) {
                    moduleList.add(tmpInsThreshold);
                }
            }
        }
    }

    /**
     * Creates one entry per distinct value of each configured property. An existing threshold with
     * that resId is reused as is; otherwise a placeholder records the resId, the property key as
     * its column, the type and threshold type 1. Configured thresholds whose resId matches no
     * property value are not returned.
     */
    private List<InstanceThreshold> getPropThreshold(Integer resTypeId, Map<String, Set<String>> propMap,
                                                     List<InstanceThreshold> instanceThresholds) {
        List<InstanceThreshold> propList = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : propMap.entrySet()) {
            Set<String> propSet = entry.getValue();
            String invProperty = entry.getKey();
            for (String resId : propSet) {
                InstanceThreshold tmpThreshold = null;
                for (InstanceThreshold instanceThreshold : instanceThresholds) {
                    if (resId.equals(instanceThreshold.getResId())) {
                        tmpThreshold = instanceThreshold;
                        break;
                    }
                }
                if (tmpThreshold == null) {
                    tmpThreshold = new InstanceThreshold();
                    tmpThreshold.setResId(resId);
                    tmpThreshold.setResColumn(invProperty);
                    tmpThreshold.setResTypeId(String.valueOf(resTypeId));
                    tmpThreshold.setThresholdType(1);
                }
                propList.add(tmpThreshold);
            }
        }
        return propList;
    }

    /**
     * queryInvByResType.
     *
     * @param resTypeId           resTypeId
     * @return map
     * @throws ServiceException ServiceException
     */
    private Map<String, Set<String>> queryInvByResType(String resTypeId) throws ServiceException {
        // Maps each configured property key to the set of first values that field has across all
        // inventory rows of the type. The inventory field is the second underscore-separated part
        // minus its first character, e.g. a key "a_xfield" queries field "field", while the result
        // stays keyed by the full key. Sets collapse duplicates, so two boards with the same value
        // give one entry. Null is returned only for an empty type id.
        LOGGER.warn("Begin to query Inventory,resType:{}", resTypeId);
        if (StringUtils.isNotEmpty(resTypeId)) {
            InvQueryRequest request = new InvQueryRequest();
            request.setResSpecType(resTypeId);
            // 根据需要的属性值,设置需要查询的properties
            List<String> tmpList = getPropertyInfo(resTypeId);
            List<String> propertyList = new ArrayList<>(tmpList.size());
            for (String propKey : tmpList) {
                String[] strs = propKey.split(UNDER_LINE);
                // 去除前缀,获取底层实际字段
                propertyList.add(strs[1].substring(1));
            }
            request.setInventoryFields(propertyList);
            InvQueryData resultData = PerfInventoryService.qryInventory(request);
            Map<String, Map<String, List<String>>> invAddedData = resultData.getInvAddedData();
            Map<String, Set<String>> map = new HashMap<>();
            for (Map<String, List<String>> value : invAddedData.values()) {
                for (String key : tmpList) {
                    String tmpKey = key.split(UNDER_LINE)[1].substring(1);
                    String propValue = value.get(tmpKey).get(ZERO);
                    if (!map.containsKey(key)) {
                        Set<String> propertySet = new HashSet<>();
                        propertySet.add(propValue);
                        map.put(key, propertySet);
                    } else {
                        map.get(key).add(propValue);
                    }
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Returns the configured column keys for the type from ResPropMgr, or an empty list when none
     * are configured.
     */
    private List<String> getPropertyInfo(String resTypeId) {
        // 从配置中获取对应资源类型需要查询的属性信息,属性名以下划线_分隔.
        List<String> propList = new ArrayList<>();
        PropertyInfo info = ResPropMgr.getInstance().getCfgValue(resTypeId);
        if (info != null) {
            List<String> strs = info.getResColumn();
            propList.addAll(strs);
        }
        return propList;
    }

    /**
     * Fetches the resource specification by type id; a null id or a failed call gives null, which
     * makes getInstanceThreshold return an empty list.
     */
    private ResourceSpecification getResourceInfo(Integer resTypeId) {
        if (resTypeId == null) {
            return null;
        }
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulResponse response;
        try {

            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/misaRa/svc-sysconfig/v1/model/res_spec/" + resTypeId, params);
            return JsonUtil
                    .fromJson(response.getResponseContent(), ResourceSpecification.class);
        } catch (ServiceException e) {
            LOGGER.error("query resource info failed,resTypeId={}", resTypeId);
            return null;
        }
    }

    /**
     * Validates every entry, builds the log detail, and posts the list as JSON; the backend reply
     * is parsed as the integer result. A validation failure returns FAIL without contacting the
     * backend, and a ServiceException returns FAIL after a failure log. The detail reads the first
     * entry's type, so the list must hold at least one element.
     */
    public Integer addInstanceThreshold(List<InstanceThreshold> instanceInfo, HttpContext context) {
        LOGGER.info("--------addInstanceThreshold------");
        if (!checkinstanceInfo(instanceInfo)) {
            LOGGER.error("instance info not valid");
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.addspecialthreshold", "");
            return FAIL;
        }
        String addInstanceThresholdurl = "/rest/perfalarmmgmtservice/v1/specialthreshold/addinstancethreshold";
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(instanceInfo));
        Integer resInt = FAIL;
        String detail = operInstanceThresholdDatail(instanceInfo);
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post(addInstanceThresholdurl, restfulParametes);
            resInt = Integer.parseInt(response.getResponseContent());
            writeLog(context, LogResult.SUCCESSFUL, "com.misara.ui.sysconfig.nbiManagement.addspecialthreshold",
                detail);
        } catch (ServiceException e) {
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.addspecialthreshold", detail);
            LOGGER.error(e.getMessage(), e);
        }
        return resInt;
    }

    /**
     * Same flow as addInstanceThreshold, against the update endpoint and with the update log keys.
     */
    public Integer upateInstanceThreshold(List<InstanceThreshold> instanceInfo, HttpContext context) {
        LOGGER.info("--------upateInstanceThreshold------");
        if (!checkinstanceInfo(instanceInfo)) {
            LOGGER.error("instance info not valid");
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.updatespecialthreshold", "");
            return FAIL;
        }
        String upateInstanceThresholdUrl = "/rest/perfalarmmgmtservice/v1/specialthreshold/updateinstancethreshold";
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(instanceInfo));
        Integer resInt = FAIL;
        String detail = operInstanceThresholdDatail(instanceInfo);
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post(upateInstanceThresholdUrl, restfulParametes);
            resInt = Integer.parseInt(response.getResponseContent());
            writeLog(context, LogResult.SUCCESSFUL,
                "com.misara.ui.sysconfig.nbiManagement.updatespecialthreshold",
                detail);
        } catch (ServiceException e) {
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.updatespecialthreshold",
                detail);
            LOGGER.error(e.getMessage(), e);
        }
        return resInt;
    }

    /**
     * Requires the resource type, template and resource id of every entry to be non-empty, at most
     * 255 characters and free of INVALID_CHARS substrings; the first bad entry fails the whole
     * list, and an empty list passes.
     */
    private boolean checkinstanceInfo(List<InstanceThreshold> instanceInfo) {
        for (InstanceThreshold instance : instanceInfo) {
            String resTypeID = instance.getResTypeId();
            String templateID = instance.getTemplateId();
            String resID = instance.getResId();
            if (StringUtils.isEmpty(resTypeID) || !checkString(resTypeID) || (resTypeID.length() > CHAR_LENGTH) ||
                StringUtils.isEmpty(templateID) || !checkString(templateID) || (templateID.length() > CHAR_LENGTH) ||
                StringUtils.isEmpty(resID) || !checkString(resID) || (resID.length() > CHAR_LENGTH)) {
                LOGGER.error("invalid parm, templateID : {}, resTypeID : {}, resID : {}",
                    templateID, resTypeID, resID);
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the JSON only to validate it and build the log detail: resId is required, while
     * templateId may be empty but must pass checkString and the length limit when present. The
     * request body is the original string, not a re-serialised object. Validation failure returns
     * FAIL without a backend call; otherwise the parsed backend reply is returned, or FAIL on a
     * ServiceException.
     */
    public Integer deleteInstanceThreshold(String instanceInfo, HttpContext context) {
        RestfulResponse response;
        boolean isValid = true;
        LOGGER.error("--------deleteInstanceThreshold------{}", instanceInfo);
        InstanceThresholdObj instance = JsonUtil
                .fromJson(instanceInfo, InstanceThresholdObj.class);
        if (instance == null) {
            LOGGER.error("Parser to object error, para : {}", instanceInfo);
            isValid = false;
        } else {
            // resId templateId都要符合安全字符
            isValid &= (StringUtils.isNotEmpty(instance.getResId()) && checkString(instance.getResId()) && (instance
                .getResId().length() <= CHAR_LENGTH));
            isValid &= (StringUtils.isEmpty(instance.getTemplateId()) || (checkString(instance.getTemplateId()) &&
                (instance.getTemplateId().length() <= CHAR_LENGTH)));
        }
        if (!isValid) {
            LOGGER.error("invalid parm: {}", instanceInfo);
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.deletespecialthreshold", "");
            return FAIL;
        }
        String deleteInstanceThresholdurl = "/rest/perfalarmmgmtservice/v1/specialthreshold/deleteinstancethreshold";
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(instanceInfo);
        Integer resInt = FAIL;
        String detail = deleteInstanceThresholdDatail(instance);
        try {
            response = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post(deleteInstanceThresholdurl, restfulParametes);
            resInt = Integer.parseInt(response.getResponseContent());
            writeLog(context, LogResult.SUCCESSFUL, "com.misara.ui.sysconfig.nbiManagement.deletespecialthreshold",
                    detail);
        } catch (ServiceException e) {
            writeLog(context, LogResult.FAILURE, "com.misara.ui.sysconfig.nbiManagement.deletespecialthreshold",
                    detail);
            LOGGER.error(e.getMessage(), e);
        }
        return resInt;
    }

    /**
     * Formats "<type name> <instance label>: <name>", where the name is resId for type "2050" and
     * resColumn otherwise; null input gives null.
     */
    private String deleteInstanceThresholdDatail(InstanceThresholdObj instanceInfo) {
        String result = null;
        if (instanceInfo != null) {
            Locale loc = SysEnvironment.getLocale();
            String resTypeName = ResourceUtil.getMessage("R" + instanceInfo.getResTypeId(), loc);
            String resName = ResourceUtil.getMessage("com.misara.ui.sysconfig.nbiManagement.instanceName", loc);
            String instanceName = RESFILTERS.equals(instanceInfo.getResTypeId()) ? instanceInfo.getResId()
                    : instanceInfo.getResColumn();
            result = resTypeName + " " + resName + ": " + instanceName;
        }
        return result;
    }

    /**
     * Starts with the first entry's localised type name and appends " label: name, template label:
     * template name;" per entry. The first entry's type also decides for all entries whether resId
     * or resColumn serves as the name.
     */
    private String operInstanceThresholdDatail(List<InstanceThreshold> instanceInfo) {
        Locale loc = SysEnvironment.getLocale();
        String resTypeName = ResourceUtil.getMessage("R" + instanceInfo.get(0).getResTypeId(), loc);
        String resName = ResourceUtil.getMessage("com.misara.ui.sysconfig.nbiManagement.instanceName", loc);
        String templateName = ResourceUtil.getMessage("com.misara.ui.sysconfig.nbiManagement.templateName", loc);
        StringBuilder result = new StringBuilder(resTypeName);
        for (InstanceThreshold instance : instanceInfo) {
            String instanceName = RESFILTERS.equals(instanceInfo.get(0).getResTypeId()) ? instance.getResId()
                    : instance.getResColumn();
            String temp = " " + resName + ": " + instanceName + ", " + templateName + ": " + instance.getTemplateName()
                    + ";";
            result.append(temp);
        }
        return result.toString();
    }

    /**
     * Writes a MINOR operation log under the threshold module and special-threshold sub-module in
     * the system locale; the detail column repeats the operation text, followed by three spaces
     * and the detail.
     */
    private void writeLog(HttpContext httpContext, LogResult ret, String operationI18n, String detail) {
        Locale loc = SysEnvironment.getLocale();
        LOGGER.info("locale is {}", loc.toString());
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
                                         ResourceUtil.getMessage(NBIMANAGEMENT_THRESHOLD, loc),
                                         ResourceUtil.getMessage(NBIMANAGEMENT_SPECIALTHRESHOLD, loc),
                                         ResourceUtil.getMessage(operationI18n, loc),
                                         ResourceUtil.getMessage(operationI18n, loc) + "   " + detail, ret);
    }

    /**
     * Matching is by substring on the lower-cased input, so multi-character entries such as
     * "<script" and "&apos;" also match in any letter case.
     */
    private boolean checkString(String input) {
        if ((input == null) || input.isEmpty()) {
            LOGGER.error("input group name is empty");
            return false;
        }
        // Lower-casing uses the JVM default locale, not SysEnvironment's, and is redone for each
        // entry.
        for (String str : INVALID_CHARS) {
            if (input.toLowerCase(Locale.getDefault()).contains(str)) {
                LOGGER.error("Entered param is a invalid parameter");
                return false;
            }
        }
        return true;
    }

    /**
     * 阈值开关.
     *
     * @param context
     * @param alarmSwitch
     * @return
     */
    @Override
    public Integer updateAlarmSwitchStatus(HttpContext context, Integer alarmSwitch) {
        // Saves the switch as configuration parameter ALARM_SWITCH_STATUS and, only after a 200
        // reply, updates the in-process ThresholdSwitch and reloads threshold rules in the
        // background. Any other status returns 0 with a failure log and leaves the local switch
        // unchanged; a ServiceException also returns 0 and records error code 500 with TrackerExt.
        RestfulResponse response;
        LOGGER.warn("update ThresholdSwitch Status");
        List<SysCfgPara> sysCfgParas = new ArrayList<>(1);
        SysCfgPara para = new SysCfgPara();
        para.setFun("ALARM_SWITCH_STATUS");
        para.setName("ALARM_SWITCH_STATUS");
        para.setValue(String.valueOf(alarmSwitch));
        sysCfgParas.add(para);
        String detail = updateAlarmSwitchDetail(alarmSwitch);
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parametes.setRawData(JsonUtil.toJson(sysCfgParas));
            response = RestfulProxy.post("/rest/misara/svc-sysconfig/v1/paraconfig", parametes);
            if (response.getStatus() == 200) {
                LOGGER.warn("updateThresholdSwitch status success");
                ThresholdSwitch.getInstance().setSwitchStaus(alarmSwitch);
            } else {
                LOGGER.warn("update alarmSwitchStaus failed");
                writeOperationLog(context, LogResult.FAILURE,
                    "com.misara.ui.sysconfig.nbiManagement.updateAlarmSwitchStatus", detail);
                return UPDATE_FAIL;
            }
            try {
                // Unlike the numeric branch in updateThreshold, only doInitTask runs here, not the
                // range task, and the request does not wait for it.
                Executors.newSingleThreadExecutor().execute(new AlarmRunnable());
            } catch (RejectedExecutionException e) {
                LOGGER.error("The Task Can't Be Scheduled For Excution");
            }
            writeOperationLog(context, LogResult.SUCCESSFUL,
                "com.misara.ui.sysconfig.nbiManagement.updateAlarmSwitchStatus", detail);
        } catch (ServiceException e) {
            LOGGER.warn("update alarmSwitchStaus failed");
            writeOperationLog(context, LogResult.FAILURE,
                "com.misara.ui.sysconfig.nbiManagement.updateAlarmSwitchStatus", detail);
            TrackerExt.getInstance()
                    .addErrorInfo2ExtInfo(OpsStatus.ERROR, ERROR_CODE, "updateAlarmSwitchStatus fail");
            return UPDATE_FAIL;
        }
        return UPDATE_SUCEESS;
    }

    /**
     * A value of 0 reads as closed and every other value, e.g. 2, as enabled.
     */
    private String updateAlarmSwitchDetail(Integer alarmSwitch) {
        String detail;
        String message;
        Locale loc = SysEnvironment.getLocale();
        detail = ResourceUtil.getMessage(NBIMANAGEMENT_ALARMSWITCH, loc);
        if (alarmSwitch == 0) {
            message = ResourceUtil.getMessage(CLOSE_ALARMSWITCH, loc);
        } else {
            message = ResourceUtil.getMessage(ENABLE_ALARMSWITCH, loc);
        }
        return detail + ":" + message;
    }

    /**
     * Same as writeLog, but the alarm switch label serves as both module and sub-module.
     */
    private void writeOperationLog(HttpContext httpContext, LogResult ret, String operationI18n, String detail) {
        Locale loc = SysEnvironment.getLocale();
        LOGGER.info("locale is {}", loc.toString());
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
                                         ResourceUtil.getMessage(NBIMANAGEMENT_ALARMSWITCH, loc),
                                         ResourceUtil.getMessage(NBIMANAGEMENT_ALARMSWITCH, loc),
                                         ResourceUtil.getMessage(operationI18n, loc),
                                         ResourceUtil.getMessage(operationI18n, loc) + "   " + detail, ret);
    }

    /**
     * 查询告警阈值开关状态.
     *
     * @param context HttpContext
     * @return int
     */
    @Override
    public Integer queryAlarmSwitchStatus(HttpContext context) {
        // Delegates to queryAlarmSwitch, which answers 1 whenever the stored value cannot be read.
        return queryAlarmSwitch();
    }

    /**
     * Each subclass fixes a generic target type at compile time, so the JSON readers can build
     * typed lists or arrays; Reference is also passed to fastjson through getType().
     */
    private static final class SysCfgParaTypeRef extends TypeReference<List<SysCfgPara>> {
    }

    static class Reference extends TypeReference<List<ResourceForFunction>> {
    }

    private static final class StringArrayTypeRef extends TypeReference<String[]> {
    }

    private static final class ResultReference extends TypeReference<List<SingleThreshold>> {
    }

    private static final class InstanceThresholdTypeRef extends TypeReference<List<InstanceThreshold>> {
    }

    /**
     * Reloads the threshold rule task after the alarm switch changes; updateAlarmSwitchStatus runs
     * it on its own executor.
     */
    static class AlarmRunnable implements Runnable {
        @Override
        public void run() {
            ThresholdRuleTask task = new ThresholdRuleTask();
            task.doInitTask();
        }
    }
}
