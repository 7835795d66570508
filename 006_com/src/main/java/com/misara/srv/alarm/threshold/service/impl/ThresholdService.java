/*
 * Reads, rewrites and publishes per-indicator alarm thresholds kept in database tables. Rows hold
 * one severity each for an indicator and resource type; convertDbThresholdEntity groups them into
 * IndicatorThreshold objects whose values map is keyed by the severity as a string, and the write
 * paths flatten those groups back into rows, deriving low and high bounds through
 * generateLowAndHighVal and getNextLevelValue. getThresholds chooses a source table from the type
 * argument, setThreshold batch-updates rows and syncs default policy templates, and
 * pushThreshold2ModelService nests thresholds by resource, indicator and compare logic before
 * handing them to NewModelServiceProxy. Write paths stamp cacheChangeTime, which getPerfThreshold
 * compares against the caller's sync time before it pages rows. Mappers come either from the
 * injected MapperManager with the dataSource name or from the DBMapperProxy singleton.
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.clouddragon.perfalarmmgmtservice.model.IndicatorThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.PerfThresholdResp;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceThreshold;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdValue;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.threshold.db.ResourceAlarmMapper;
import com.misara.srv.alarm.threshold.db.ResourceVersionMapper;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.threshold.service.inf.IThresholdService;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleObject;
import com.misara.srv.alarm.threshold.task.model.InstanceModel;
import com.misara.srv.alarm.threshold.task.model.PushCompareListModel;
import com.misara.srv.alarm.threshold.task.model.PushMetricModel;
import com.misara.srv.alarm.threshold.task.model.PushNewServiceModel;
import com.misara.srv.alarm.threshold.task.model.PushResourceModel;
import com.misara.srv.alarm.threshold.task.model.PushThresholdModel;
import com.misara.srv.alarm.threshold.util.NewModelServiceProxy;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 指标阈值设置服务<br/>
 * <br/>
 */
@Component
public class ThresholdService implements IThresholdService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdService.class);

    /**
     * Column keys read from the row maps that queryThresholds returns; formatResult and
     * formatIndicatorList expect the indicator id and severity under these keys as strings.
     */
    private static final String INDICATOR_ID = "IndicatorID";

    private static final String RAISE_VALUE = "RaiseValue";

    private static final String SEVERITY = "Severity";
    /**
     * 最后一次更新缓存的时间:数据库指标阈值表最后一次被更新时对应的时间<br/>
     */
    private long cacheChangeTime = 0;

    /**
     * Injected by Spring or set through setMapper; only getThresholds checks it for null, and the
     * other methods that use it call it directly.
     */
    @Autowired
    private MapperManager mapper;

    /**
     * Name handed to every mapper.getMapper call; it has no effect on mappers obtained from
     * DBMapperProxy.
     */
    private String dataSource = "perfalarmmgmtservicedb";

    /**
     * Resource type names that getThresholds reads from the threshold table; any numeric type, and
     * any name not in this list, is read from the template threshold table instead.
     */
    private static final List<String> BASE_STATION_RES = Arrays.asList("BaseStation","SctpFlow","GtpFlow");

    /**
     * 模型服务代理
     */
    private final NewModelServiceProxy newModelServiceProxy;


    /**
     * Each service instance owns its own proxy, which pushThreshold2ModelService uses to send the
     * assembled payload.
     */
    public ThresholdService() {
        newModelServiceProxy = new NewModelServiceProxy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IndicatorThreshold> getThresholds(String type, int flag) {
        // Returns grouped thresholds for a resource type, or for all types when type is null or
        // "0"; flag 1 with a numeric type also appends thresholds from templates bound to
        // individual instances. An empty list comes back when the mapper manager is absent or no
        // rows are found.
        LOGGER.info("------getThresholds--------");
        LOGGER.warn("getThresholds parms: {}, {}", type, flag);
        List<IndicatorThreshold> result = new LinkedList<IndicatorThreshold>();
        if (null == mapper) {
            LOGGER.error("MapperManager is null, the database does not init, return.");
            return result;
        }
        ThresholdMapper sqlMapper = mapper.getMapper(
            ThresholdMapper.class, dataSource);
        TemplateThresholdInfoMapper templateThresholdInfoMapper = mapper.getMapper(TemplateThresholdInfoMapper.class,dataSource);
        List<ThresholdEntity> lstThresholds;
        // The all-types path does more than read: getAllThresholdEntities rewrites every stored
        // row, and updateDefaultThresholdEntities rewrites the default template rows. The list
        // returned is still the one read before those writes.
        Boolean allType = ((null == type) || ("0".equals(type)));
        if (allType) {
            lstThresholds = getAllThresholdEntities(sqlMapper);
            updateDefaultThresholdEntities();
        } else {
            // Quotes are stripped first. For example "\"BaseStation\"" becomes BaseStation, which
            // is non-numeric and listed, so it goes to selectThresholdsByType, while "101" or
            // "Cell" goes to the template table.
            boolean queryType = (StringUtils.isNumeric(removeQuotes(type)))||(!BASE_STATION_RES.contains(removeQuotes(type)));
            if (queryType){
                lstThresholds = templateThresholdInfoMapper.selectDefaultThresholdByResType(removeQuotes(type));
            }else {
                lstThresholds = sqlMapper.selectThresholdsByType(removeQuotes(type));
            }
        }
        // getAllThresholdEntities returns null on an empty table, so both null and empty end here
        // with an empty result.
        if (CollectionUtils.isEmpty(lstThresholds)) {
            LOGGER.error("getThresholds is null, return.");
            return result;
        }

        // Detection periods are merged only for non-numeric type names; the length test runs on
        // the raw string, so it counts any surrounding quotes.
        if (null != type && 1 < type.length() && !StringUtils.isNumeric(removeQuotes(type))) {
            ResourceAlarmMapper rAMapper = mapper.getMapper(
                ResourceAlarmMapper.class, dataSource);
            List<Map<String, Integer>> periodMap = rAMapper.selectPeriodByResourceId(removeQuotes
                (type));
            addPeriod2NewModelThresholds(lstThresholds, periodMap);
        }

        // Instance thresholds are converted separately below, so they are never merged into a
        // global group, even when the indicator and resource type match.
        result = convertDbThresholdEntity(lstThresholds);
        //如果是需要获取每个网元的定制阈值
        if (1 == flag && StringUtils.isNumeric(removeQuotes(type))) {
            List<ThresholdEntity> instanceThresholds = getInstanceThreshold(type);
            // A null result means there were no instance rows or the query failed; an empty list
            // means instances exist but no template rows do.
            if (null != instanceThresholds) {
                result.addAll(convertDbThresholdEntity(instanceThresholds));
            }
        }
        LOGGER.warn("getThresholds result size： {}", result.size());
        return result;
    }
    /**
     * Builds one ThresholdEntity per template threshold row whose template is bound to at least
     * one instance, copying the template's values and attaching the bound instance ids and the
     * resource column name.
     */
    private List<ThresholdEntity> getInstanceThreshold(String type) {
        InstanceThresholdMapper oInsThd = DBMapperProxy.getInstance().getSilenceMapper(InstanceThresholdMapper.class);
        List<InstanceThresholdObj> instanceThresholdObjs = null;
        try {
            // An SQLException is only logged; the list then stays null and the method returns
            // null.
            instanceThresholdObjs = oInsThd.selectInstancByResId(removeQuotes(type));
        } catch (SQLException e) {
            LOGGER.warn("An SQL execution exception occurs.");
        }
        if(instanceThresholdObjs !=null && !instanceThresholdObjs.isEmpty()){
            TemplateThresholdInfoMapper templateInfoMapper = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
            List<ThresholdEntity> lstThresholds = new LinkedList<ThresholdEntity>();
            List<TemplateThresholdInfoEntity> templateThresholds = templateInfoMapper.selectInstanceTemplateThresholdByResTypeId(removeQuotes(type));
            if(templateThresholds !=null && !templateThresholds.isEmpty()){
                Map<String ,AlarmRuleObject> templateInstanceMap = new HashMap<String, AlarmRuleObject>();
                // Must run before the loop, because the loop keeps only template rows whose id
                // appears as a key in this map.
                fetchResId(instanceThresholdObjs,templateInstanceMap);
                for(TemplateThresholdInfoEntity templateThreshold :templateThresholds){
                    String templdateId =templateThreshold.getTemplateId();
                    // Template rows with no bound instance are dropped silently.
                    if(templateInstanceMap.containsKey(templdateId)){
                        ThresholdEntity entity = new ThresholdEntity();
                        entity.setTempldateId(templdateId);
                        entity.setResName(templateInstanceMap.get(templdateId).getName());
                        entity.setResIds(templateInstanceMap.get(templdateId).getValue());
                        entity.setResourceTypeId(templateThreshold.getResourceTypeId());
                        entity.setIndicatorId(templateThreshold.getIndicatorId());
                        entity.setCompareLogic(templateThreshold.getCompareLogic());
                        entity.setSeverity(templateThreshold.getSeverity());
                        entity.setTriggerType(templateThreshold.getTriggerType());
                        entity.setThresholdReachCount(templateThreshold.getThresholdReachCount());
                        entity.setRaiseValue(templateThreshold.getRaiseValue());
                        entity.setClearValue(templateThreshold.getClearValue());
                        entity.setLowValue(templateThreshold.getLowValue());
                        entity.setHighValue(templateThreshold.getHighValue());
                        lstThresholds.add(entity);
                   }
                }
                return lstThresholds;
            }
             return lstThresholds;
        }
        return null;
    }


    /**
     * Groups instance rows by template id. The first row for a template creates the
     * AlarmRuleObject from its resColumn, and later rows only append their resId, so the first
     * row's column name wins. For example, rows (T1,r1), (T1,r2), (T2,r3) give T1 -> [r1,r2] and
     * T2 -> [r3].
     */
    private void fetchResId(List<InstanceThresholdObj> instanceThresholdObjs,
        Map<String, AlarmRuleObject> templateInstanceMap) {
        for (InstanceThresholdObj instanceThresholdObj : instanceThresholdObjs) {
            String templdateId = instanceThresholdObj.getTemplateId();
            if (templateInstanceMap.containsKey(templdateId)) {
                templateInstanceMap.get(templdateId).getValue().add(instanceThresholdObj.getResId());
            }
            else {
                AlarmRuleObject alarmRuleObject = new AlarmRuleObject(instanceThresholdObj.getResColumn());
                alarmRuleObject.getValue().add(instanceThresholdObj.getResId());
                templateInstanceMap.put(templdateId,alarmRuleObject);
            }
        }

    }
    /**
     * Reads every threshold row, groups the rows, and writes each severity back through
     * updateThreshold with a clear value that defaults to the raise value and freshly derived low
     * and high bounds. Groups with no severity above 6 also get an inserted severity-5 row. The
     * original query result is returned unchanged.
     */
    private List<ThresholdEntity> getAllThresholdEntities(ThresholdMapper sqlMapper) {
        List<ThresholdEntity> lstThresholds = sqlMapper.selectAllThresholds();
        if ((null == lstThresholds) || (lstThresholds.isEmpty())) {
            return null;
        }else {
            List<IndicatorThreshold> results = convertDbThresholdEntity(lstThresholds);
            for (IndicatorThreshold indThd : results) {
                // Runs once per group, so any non-empty table moves cacheChangeTime to now and
                // later getPerfThreshold calls see a change.
                refreshChangeTime();
                boolean isEarlyWarning = false;
                Map<String, ThresholdValue> values = indThd.getValues();
                for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                    // Keys are the severity strings written by convertDbThresholdEntity; parsing
                    // turns them back into the integer severity.
                    Integer key = Integer.parseInt(entry.getKey());
                    ThresholdValue value = entry.getValue();
                    ThresholdEntity thdEntity = new ThresholdEntity();
                    thdEntity.setIndicatorId(String.valueOf(indThd.getIndicatorId()));
                    thdEntity.setResourceTypeId(String.valueOf(indThd.getResourceTypeId()));
                    thdEntity.setSeverity(key);
                    thdEntity.setRaiseValue(value.getRaiseValue());
                    if (null == value.getClearValue()) {
                        thdEntity.setClearValue(value.getRaiseValue());
                    } else {
                        thdEntity.setClearValue(value.getClearValue());
                    }
                    thdEntity.setCompareLogic(indThd.getCompareLogic());
                    // The whole severity map of the group is passed in so that middle severities
                    // can take their other bound from a neighbouring level.
                    generateLowAndHighVal(thdEntity, values);
                    // Severities 7 and above mark the group as having an early-warning level,
                    // which suppresses the insert below.
                    if (key > 6) {
                        isEarlyWarning = true;
                    }
                    sqlMapper.updateThreshold(thdEntity);
                }
                if (!isEarlyWarning){
                    ThresholdEntity thdEntity = new ThresholdEntity();
                    thdEntity.setIndicatorId(String.valueOf(indThd.getIndicatorId()));
                    thdEntity.setResourceTypeId(String.valueOf(indThd.getResourceTypeId()));
                    thdEntity.setSeverity(5);
                    thdEntity.setTriggerType(1);
                    // With a null raise value, generateLowAndHighVal returns at once, so this row
                    // is stored with no low or high bound.
                    thdEntity.setRaiseValue(null);
                    thdEntity.setCompareLogic(indThd.getCompareLogic());
                    generateLowAndHighVal(thdEntity, values);
                    sqlMapper.insertThreshold(thdEntity);
                }
            }
            return lstThresholds;
        }

    }
    /**
     * Applies the same flatten-and-derive pass to the default template rows and writes each
     * severity back with updateTemplateThresholdInfo. It does nothing when no default rows exist.
     */
    public void updateDefaultThresholdEntities(){
        LOGGER.warn("start update default thresholds");
        TemplateThresholdInfoMapper tmplateThrdInfo = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
        List<TemplateThresholdInfoEntity> lstTmpThresholds = tmplateThrdInfo.selectDefaultThresholdInfo();
        if(CollectionUtils.isEmpty(lstTmpThresholds)){
            return ;
        }
        List<ThresholdEntity> lstThresholds = new ArrayList<ThresholdEntity>();
        for (TemplateThresholdInfoEntity lstTmpThreshold : lstTmpThresholds) {
            ThresholdEntity thresholdEntity = new ThresholdEntity(lstTmpThreshold);
            lstThresholds.add(thresholdEntity);
        }
        List<IndicatorThreshold> results = convertDbThresholdEntity(lstThresholds);
        for (IndicatorThreshold indThd : results) {
            Map<String, ThresholdValue> values = indThd.getValues();
            for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                Integer key = Integer.parseInt(entry.getKey());
                ThresholdValue value = entry.getValue();
                ThresholdEntity thdEntity = new ThresholdEntity();
                thdEntity.setIndicatorId(String.valueOf(indThd.getIndicatorId()));
                thdEntity.setResourceTypeId(String.valueOf(indThd.getResourceTypeId()));
                thdEntity.setSeverity(key);
                thdEntity.setRaiseValue(value.getRaiseValue());
                // The trigger type and window used for every severity come from the group, which
                // convertDbThresholdEntity filled from the group's first row.
                thdEntity.setTriggerType(indThd.getTriggerType());
                if (null == value.getClearValue()) {
                    thdEntity.setClearValue(value.getRaiseValue());
                } else {
                    thdEntity.setClearValue(value.getClearValue());
                }
                thdEntity.setCompareLogic(indThd.getCompareLogic());
                generateLowAndHighVal(thdEntity, values);
                TemplateThresholdInfoEntity tmInfo = new TemplateThresholdInfoEntity(thdEntity);
                tmInfo.setTemplateId(indThd.getTemplateId());
                tmInfo.setWindow(indThd.getWindow());
                tmplateThrdInfo.updateTemplateThresholdInfo(tmInfo);
            }
        }
    }

    /**
     * 将阈值列表中timePeriod字段填充
     *
     * @param lstThresholds     阈值列表
     * @param periodMap         后管中切的阈值重定义的检测周期的信息
     */
    private void addPeriod2NewModelThresholds(List<ThresholdEntity> lstThresholds,
                                              List<Map<String, Integer>> periodMap) {
        // Each entity is checked against every period row, and the indicator id string is compared
        // with the textual form of the row's integer id. If several rows match, the last one's
        // period wins; entities with no match keep their existing period.
        for (ThresholdEntity thresholdEntity : lstThresholds) {
            for (Map<String, Integer> map : periodMap) {
                if (null != thresholdEntity.getIndicatorId()
                    && thresholdEntity.getIndicatorId().equals(
                    String.valueOf(map.get("indicatorId")))) {
                    thresholdEntity.setTimePeriod(map.get("period"));
                }
            }

        }
    }

    /**
     * Groups rows by indicator, resource type, compare logic and template, using
     * existSameIndicator. A new group takes its metadata from its first row, and every row adds
     * its severity to the group's values map. For example, rows (1001, 101, logic 1, severity 1,
     * raise 90) and (1001, 101, logic 1, severity 2, raise 80) yield one group with values
     * {"1":90, "2":80}.
     */
    private List<IndicatorThreshold> convertDbThresholdEntity(List<ThresholdEntity> lstDbEntity) {
        List<IndicatorThreshold> result = new LinkedList<>();

        for (ThresholdEntity row : lstDbEntity) {
            IndicatorThreshold indThd = existSameIndicator(row, result);
            if (null == indThd) {
                indThd = new IndicatorThreshold();
                indThd.setTemplateId(row.getTempldateId());
                indThd.setResName(row.getResName());
                if(CollectionUtils.isNotEmpty(row.getResIds())){
                    // Copies the id collection into a new list, so later changes to the entity's
                    // collection do not reach the group.
                    indThd.setResIds(new ArrayList<String>(row.getResIds()));
                }
                indThd.setIndicatorId(row.getIndicatorId());
                indThd.setResourceTypeId(row.getResourceTypeId());
                indThd.setCompareLogic(row.getCompareLogic());
                indThd.setTriggerType(row.getTriggerType());
                indThd.setThresholdReachCount(row.getThresholdReachCount());
                // The single-element period list holds the textual form of the first row's time
                // period.
                indThd.setPeriods(Arrays.asList(String.valueOf(row.getTimePeriod())));
                indThd.setWindow(row.getWindow());
                indThd.setAlarmSwitch(row.getAlarmSwitch());
                Map<String, ThresholdValue> map = new HashMap<>();
                indThd.setValues(map);
                result.add(indThd);
            }
            // A row with a null raise value still registers its severity, but with an empty
            // ThresholdValue; a repeated severity in the same group overwrites the earlier one.
            ThresholdValue v = new ThresholdValue();
            if ((null != row.getRaiseValue())) {
                v.setRaiseValue(row.getRaiseValue());
                v.setClearValue(row.getClearValue());
                v.setLowValue(row.getLowValue());
                v.setHighValue(row.getHighValue());
            }
            indThd.getValues().put(String.valueOf(row.getSeverity()), v);
        }
        return result;
    }

    /**
     * Linear search over the groups built so far, so grouping n rows costs O(n²). The row must
     * have non-null indicator and resource type ids, because equals is called on them.
     */
    private IndicatorThreshold existSameIndicator(ThresholdEntity entity,
                                                  List<IndicatorThreshold> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        for (IndicatorThreshold ind : list) {
            boolean sameIndicatorAndType = entity.getIndicatorId().equals(String.valueOf(ind.getIndicatorId())) &&
                                    entity.getResourceTypeId().equals(String.valueOf(ind.getResourceTypeId()));
            // A row without a template id matches any group's template; a row with one matches
            // only the same id.
            boolean templateMatches =  (null == entity.getTempldateId() || entity.getTempldateId().equals(ind.getTemplateId()));
            // Compare logic is compared through String.valueOf, so two null values also count as
            // equal.
            if (sameIndicatorAndType && String.valueOf(entity.getCompareLogic()).equals(String.valueOf(ind.getCompareLogic()))
                && templateMatches) {
                return ind;
            }
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getResourceTypeList() {
        // Returns all resource type ids from the threshold table, with numeric ids above 10000
        // removed unless they fall in 11010–11018 or are one of 11999, 20006, 13010, 13020 or
        // 13050. For example, 101 and 11015 stay, 12000 is dropped, and non-numeric ids always
        // stay.
        LOGGER.warn("------------getResourceTypeList");
        ThresholdMapper sqlMapper = mapper.getMapper(
            ThresholdMapper.class, dataSource);
        List<String> typeIdList = sqlMapper.selectAllresourceTypeId();
        // The iterator is used so that entries can be removed while the list is being traversed.
        Iterator<String> iter = typeIdList.iterator();
        while(iter.hasNext()) {
            String strType = iter.next();
            if(StringUtils.isNumeric(strType)){
                int iType = Integer.parseInt(strType);
                if(iType > 10000 && (iType < 11010 || iType > 11018) && iType != 11999
                    && iType != 20006 && iType != 13010 && iType != 13020 && iType != 13050) {
                    iter.remove();
                }
            }
        }
        int size = typeIdList.size();
        String[] array = new String[size];
        for (int i = 0; i < typeIdList.size(); i++) {
            array[i] = typeIdList.get(i);
        }
        LOGGER.info("--------getResourceTypeList(): {}", Arrays.toString(array));
        return array;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setThreshold(List<IndicatorThreshold> listThreshold) {
        // Flattens each grouped threshold into one row per severity and saves them with one batch
        // update; rows with numeric resource type ids are also synced to the default policy
        // templates afterwards.
        LOGGER.info("--------setThreshold()");
        ThresholdMapper sqlMapper = mapper.getMapper(
            ThresholdMapper.class, dataSource);

        List<ThresholdEntity> lsit = new LinkedList<>();
        List<TemplateThresholdInfoEntity> tmpList = new ArrayList<>();
        for (IndicatorThreshold indThd : listThreshold) {
            // Stamps the change time so that getPerfThreshold reports changes to callers that
            // synced earlier.
            refreshChangeTime();
            Map<String, ThresholdValue> values = indThd.getValues();
            for (Map.Entry<String, ThresholdValue> entry : values.entrySet()) {
                Integer key = Integer.parseInt(entry.getKey());
                ThresholdValue value = entry.getValue();
                ThresholdEntity thdEntity = new ThresholdEntity();
                thdEntity.setIndicatorId(String.valueOf(indThd.getIndicatorId()));
                thdEntity.setResourceTypeId(String.valueOf(indThd.getResourceTypeId()));
                thdEntity.setSeverity(key);
                thdEntity.setRaiseValue(value.getRaiseValue());
                thdEntity.setThresholdReachCount(indThd.getThresholdReachCount());

                if (null == value.getClearValue()) {
                    thdEntity.setClearValue(value.getRaiseValue());
                } else {
                    thdEntity.setClearValue(value.getClearValue());
                }
                // An unset alarm switch is stored as 1.
                if (indThd.getAlarmSwitch() == null) {
                    thdEntity.setAlarmSwitch(1);
                }
                else {
                    thdEntity.setAlarmSwitch(indThd.getAlarmSwitch());
                }
                thdEntity.setCompareLogic(indThd.getCompareLogic());
                generateLowAndHighVal(thdEntity, values);
                lsit.add(thdEntity);
                // Only numeric resource type ids are queued for the template policy update; named
                // types update only the threshold table.
                if (StringUtils.isNumeric(indThd.getResourceTypeId())){
                    tmpList.add(new TemplateThresholdInfoEntity(thdEntity));
                }
            }
        }
        // The threshold table is written before the template sync. An empty input still issues the
        // batch call with an empty list, while updateDefaultTemplate returns early.
        sqlMapper.batchUpdateThreshold(lsit);
        updateDefaultTemplate(tmpList);
    }

    /**
     * 更新模板策略状态
     * @param tmpList 待更新模板数据
     */
    public static void updateDefaultTemplate(List<TemplateThresholdInfoEntity> tmpList) {
        // Fills in each row's template id from the default policy template for its resource type,
        // using threshold type "2" for severity 7 and above and "1" otherwise, and then updates
        // all rows in one call.
        if(tmpList.isEmpty()){
            return ;
        }
        ThresholdPolicyMapper thresholdPolicyMapper=DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
        Map<String,String> resIndTmp = new HashMap<>();
        for (TemplateThresholdInfoEntity tmp : tmpList) {
            String thresholdType = "1";
            if(tmp.getSeverity()>=7){
                thresholdType="2";
            }
            String resThdType = StrUtil.joinStr(tmp.getResourceTypeId(),thresholdType);
            String templateId =resIndTmp.getOrDefault(resThdType,"");
            if(StringUtils.isEmpty(templateId)){
                templateId=thresholdPolicyMapper.selectDefaultPolicyTemplateId(tmp.getResourceTypeId(),thresholdType);
            }
            // A missing template id is only logged; the row still goes into the final update
            // carrying that empty or null id.
            if (StringUtils.isEmpty(templateId)) {
                LOGGER.error("can't get templateId,restype is {}",tmp.getResourceTypeId());
            }
            tmp.setTemplateId(templateId);
        }
        thresholdPolicyMapper.updateAppointIndicator(tmpList);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public List<Map<String, String>> getResourceTypeName() {
        // Returns the mapper's id-to-name rows as-is, after logging them as JSON.
        ThresholdMapper sqlMapper = mapper.getMapper(
            ThresholdMapper.class, dataSource);
        List<Map<String, String>> typeList = sqlMapper.getAllResTypeName();
        LOGGER.warn(JsonUtil.toJson(typeList));
        return typeList;
    }

    @Override
    public void pushThreshold2ModelService(List<String> resTypeIds) {
        // Builds one payload for all given resource types and sends it through the proxy. Each
        // resource gets a single "global" instance holding one metric per indicator id, and that
        // indicator's rows are grouped into compare lists by compare logic. Only
        // DBMapperNullException is caught and logged; an empty or null input returns without
        // sending.
        LOGGER.info("pushThreshold2ModelService ,resTypeID is {}",JsonUtil.toJson(resTypeIds));
        try {
            if (CollectionUtils.isEmpty(resTypeIds)) {
                return;
            }
            List<PushNewServiceModel> list = new ArrayList<>();
            PushNewServiceModel newService = new PushNewServiceModel();
            List<PushResourceModel> resourceModels = new ArrayList<>();
            // 1.获取服务场景
            ResourceVersionMapper rVMapper = mapper.getMapper(
                    ResourceVersionMapper.class, dataSource);
            // The solution is looked up only for the first resource type and applies to the whole
            // payload.
            newService.setSolution(rVMapper.selectSolutionByResourceId(resTypeIds.get(0)));

            // DBMapperProxy.getMapper is the call whose DBMapperNullException the catch below
            // handles.
            ThresholdMapper thresholdMapper = DBMapperProxy.getInstance().getMapper(ThresholdMapper.class);
            // 2.获取指标阈值
            for (String resTypeId : resTypeIds) {
                List<ThresholdEntity> thresholdList = thresholdMapper.selectThresholdsByType(resTypeId);
                List<String> indicatorIds = thresholdMapper.selectIndicatorIDbyResTypeId(resTypeId);
            PushResourceModel resourceModel = new PushResourceModel();
            resourceModel.setResourceType(resTypeId);
            List<InstanceModel> instances = new ArrayList<>();
            InstanceModel instanceModel = new InstanceModel();
            instanceModel.setType("global");
            List<PushMetricModel> metrics = new ArrayList<>(indicatorIds.size());
            // Every indicator row fetches only that indicator's entries by scanning the full
            // threshold list, so the cost is indicators × rows per resource type.
            for (String indicatorId : indicatorIds) {
                PushMetricModel metricModel = new PushMetricModel();
                metricModel.setMetricId(indicatorId);
                List<PushCompareListModel> comparelists = new LinkedList<>();
                for (ThresholdEntity threshold : thresholdList) {
                    if (!indicatorId.equals(threshold.getIndicatorId())) {
                        continue;
                    }
                    // Each matching row overwrites the switch, so the last matching row's value is
                    // pushed.
                    metricModel.setAlarmSwitch(threshold.getAlarmSwitch());
                    // Grouping example: rows for indicator 1001 with (logic 1, severity 1), (logic
                    // 1, severity 2) and (logic 2, severity 1) give two compare lists, logic 1 ->
                    // [sev1, sev2] and logic 2 -> [sev1].
                    if (CollectionUtils.isEmpty(comparelists)) {
                        PushCompareListModel comparelist = new PushCompareListModel();
                        List<PushThresholdModel> thresholdBaseEntities = new ArrayList<>();
                        comparelist.setCompareLogic(threshold.getCompareLogic());
                        PushThresholdModel thresholdBaseEntity = new PushThresholdModel();
                        thresholdBaseEntity.setSeverity(threshold.getSeverity());
                        thresholdBaseEntity.setTriggerType(threshold.getTriggerType());
                        thresholdBaseEntity.setLowValue(threshold.getLowValue());
                        thresholdBaseEntity.setHighValue(threshold.getHighValue());
                        thresholdBaseEntity.setLowClearValue(threshold.getLowClearValue());
                        thresholdBaseEntity.setHighClearValue(threshold.getHighClearValue());
                        thresholdBaseEntity.setThresholdReachCount(threshold.getThresholdReachCount());
                        thresholdBaseEntities.add(thresholdBaseEntity);
                        comparelist.setThreshold(thresholdBaseEntities);
                        comparelists.add(comparelist);
                    } else {
                        boolean matched = false;
                        for (PushCompareListModel comparelist : comparelists) {
                            // Calls equals on the row's compare logic, so rows reaching this
                            // branch need a non-null compare logic.
                            if (threshold.getCompareLogic().equals(comparelist.getCompareLogic())) {
                                PushThresholdModel thresholdBaseEntity = new PushThresholdModel();
                                thresholdBaseEntity.setSeverity(threshold.getSeverity());
                                thresholdBaseEntity.setTriggerType(threshold.getTriggerType());
                                thresholdBaseEntity.setLowValue(threshold.getLowValue());
                                thresholdBaseEntity.setHighValue(threshold.getHighValue());
                                thresholdBaseEntity.setLowClearValue(threshold.getLowClearValue());
                                thresholdBaseEntity.setHighClearValue(threshold.getHighClearValue());
                                thresholdBaseEntity.setThresholdReachCount(threshold.getThresholdReachCount());
                                comparelist.getThreshold().add(thresholdBaseEntity);
                                matched = true;
                                break;
                            }
                        }
                        // 没有相同比较逻辑的分组时新建一个
                        if (!matched) {
                            PushCompareListModel newComparelist = new PushCompareListModel();
                            List<PushThresholdModel> thresholdBaseEntities = new ArrayList<>();
                            newComparelist.setCompareLogic(threshold.getCompareLogic());
                            PushThresholdModel thresholdBaseEntity = new PushThresholdModel();
                            thresholdBaseEntity.setSeverity(threshold.getSeverity());
                            thresholdBaseEntity.setTriggerType(threshold.getTriggerType());
                            thresholdBaseEntity.setLowValue(threshold.getLowValue());
                            thresholdBaseEntity.setHighValue(threshold.getHighValue());
                            thresholdBaseEntity.setLowClearValue(threshold.getLowClearValue());
                            thresholdBaseEntity.setHighClearValue(threshold.getHighClearValue());
                            thresholdBaseEntity.setThresholdReachCount(threshold.getThresholdReachCount());
                            thresholdBaseEntities.add(thresholdBaseEntity);
                            newComparelist.setThreshold(thresholdBaseEntities);
                            comparelists.add(newComparelist);
                        }
                    }
                }
                // An indicator id with no matching rows is still pushed, with an empty compare
                // list.
                metricModel.setComparelist(comparelists);
                metrics.add(metricModel);
            }
            instanceModel.setMetrics(metrics);
            instances.add(instanceModel);
            resourceModel.setInstances(instances);
            resourceModels.add(resourceModel);
        }
            newService.setResources(resourceModels);
            list.add(newService);
            LOGGER.info("Push thresholds to NewModelService is {}",JsonUtil.toJson(list));
            newModelServiceProxy.pushThresholds2NewModel(list);
        } catch (DBMapperNullException e) {
            LOGGER.error("pushThreshold2ModelService Exception e -- {}", e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PerfThresholdResp getPerfThreshold(String resTypeID, long syncTime, String oAttrlist,
                                              int rowCount, int batchSize) {
        // Returns an empty response when the caller's sync time is later than the last write this
        // instance recorded. cacheChangeTime lives only in memory and starts at 0, so before any
        // write in this process every positive sync time gets an empty response.
        if (syncTime > cacheChangeTime) {
            LOGGER.info("no change since last sync, lastChangeTime :{},lastSyncTime:{}",
                cacheChangeTime, syncTime);
            return new PerfThresholdResp();
        }

        // oAttrlist is a comma-separated list of integer indicator ids, and fromStringArray parses
        // each one. resTypeID must also parse as an int for formatResult below.
        String[] oIndAttrlist = oAttrlist.split(",");
        Map<String, Object> filter = new HashMap<>();
        filter.put("resTypeID", resTypeID);
        filter.put("oAttrList", fromStringArray(oIndAttrlist));
        filter.put("rowCount", rowCount);
        filter.put("batchSize", batchSize);
        ThresholdMapper sqlMapper = mapper.getMapper(
            ThresholdMapper.class, dataSource);
        // rowCount and batchSize in the filter select one page; the count query uses the same
        // filter to report the total.
        List<Map<String, Object>> indList = sqlMapper.queryThresholds(filter);
        int totalSize = sqlMapper.countThresholds(filter);
        return formatResult(indList, totalSize, rowCount, Integer.parseInt(resTypeID));
    }

    /**
     * Wraps one page of rows in a single ResourceThreshold for the resource type. The total is set
     * even when the page is empty, and only non-empty pages get the iterator, end row and sync
     * time.
     */
    private PerfThresholdResp formatResult(List<Map<String, Object>> indList, int totalSize,
                                           int beforeRowCount, Integer resTypeID) {
        PerfThresholdResp res = new PerfThresholdResp();
        res.setTotalRecords(totalSize);
        if (indList == null || indList.isEmpty()) {
            return res;
        }
        List<ResourceThreshold> thresholdRes = new ArrayList<ResourceThreshold>();
        ResourceThreshold thresholdResObj = new ResourceThreshold();
        thresholdResObj.setUniqueid(resTypeID.longValue());
        thresholdResObj.setIndiThresholdValues(formatIndicatorList(indList));
        thresholdRes.add(thresholdResObj);
        res.setThresholdData(thresholdRes);

        // The end marker joins the last row's indicator id and severity with no separator, so
        // "1001" and "3" give "10013". The end row is the previous offset plus the page size, so
        // 100 + 50 gives 150.
        Map<String, Object> lastRecord = indList.get(indList.size() - 1);
        String endStr = lastRecord.get(INDICATOR_ID) + "" + lastRecord.get(SEVERITY);
        res.setEndItr(endStr);
        res.setEndRow(beforeRowCount + indList.size());
        res.setLastSyncTime(System.currentTimeMillis());
        LOGGER.debug("Format result:{}", res);
        return res;
    }

    /**
     *功能描述 结果格式转换
     * @param indList 原始指标阈值数据
     * @return 阈值结构数据
     */
    private Map<String, Map<String, Double>> formatIndicatorList(
            List<Map<String, Object>> indList) {
        // Builds indicator id -> severity -> raise value. Both ids are cast to String, so the
        // mapper must return them as strings, and a repeated severity for the same indicator keeps
        // the later row's value.
        Map<String, Map<String, Double>> result = new HashMap<>();
        for (Map<String, Object> indicMap : indList) {
            String indID = (String) indicMap.get(INDICATOR_ID);
            Map<String, Double> indiValueMap = result.get(indID);
            if (indiValueMap == null) {
                indiValueMap = new HashMap<String, Double>();
                result.put(indID, indiValueMap);
            }
            // The raise value goes through String.valueOf and then Double.valueOf, so numeric
            // objects and numeric strings both work: a decimal 85.5 becomes "85.5" and then 85.5.
            // A missing value stays null.
            Object raiseValue=indicMap.get(RAISE_VALUE);
            String raiseValueStr=String.valueOf(raiseValue);
            Double raiseValueDouble=null;
            if(!("null".equals(raiseValueStr))){
               raiseValueDouble=Double.valueOf(raiseValueStr);
            }
           indiValueMap.put((String) indicMap.get(SEVERITY),
                 indicMap.get(RAISE_VALUE)==null?null:raiseValueDouble);
        }
        return result;
    }

    /**
     * Parses each element with Integer.valueOf, so "1001,1002" gives [1001, 1002], while an
     * element with spaces such as " 1002" throws NumberFormatException.
     */
    private List<Integer> fromStringArray(String[] array) {
        List<Integer> list = new ArrayList<>(array.length);
        for (String arrayStr : array) {
            list.add(Integer.valueOf(arrayStr));
        }
        return list;
    }

    /**
     * Called by the write paths; getPerfThreshold reads this stamp to decide whether anything
     * changed since a caller's sync.
     */
    private void refreshChangeTime() {
        cacheChangeTime = System.currentTimeMillis();
    }

    /**
     * Derives the band of a severity row from its raise value and compare logic, and leaves the
     * row untouched when the raise value is null. Severity and compare logic are unboxed, so both
     * must be non-null. Severities 6 and 10+ fall to the default case and keep their bounds.
     */
    private void generateLowAndHighVal(ThresholdEntity entity,
                                       Map<String, ThresholdValue> indiThresValue) {
        if (null == entity.getRaiseValue()) {
            return;
        }
        Integer level = entity.getSeverity();
        switch (level) {
            case 1:
            // The boundary severities 1 and 7 have a single open-ended bound: logic 1 or 3 puts
            // the raise value in low and leaves high null, logic 2 or 4 puts it in high and leaves
            // low null, and any other logic uses it for both.
            case 7: {
                if (1 == entity.getCompareLogic() || 3 == entity.getCompareLogic()) {
                    entity.setHighValue(null);
                    entity.setLowValue(entity.getRaiseValue());
                } else if (2 == entity.getCompareLogic() || 4 == entity.getCompareLogic()) {
                    entity.setHighValue(entity.getRaiseValue());
                    entity.setLowValue(null);
                } else {
                    entity.setHighValue(entity.getRaiseValue());
                    entity.setLowValue(entity.getRaiseValue());
                }
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            {
                // Middle severities are bounded by the neighbouring level. For example, with logic
                // 1 and values {"1":90, "2":80}, severity 2 gets low 80 and high 90.
                if (1 == entity.getCompareLogic() || 3 == entity.getCompareLogic()) {
                    entity.setHighValue(getNextLevelValue(indiThresValue, level));
                    entity.setLowValue(entity.getRaiseValue());
                } else if (2 == entity.getCompareLogic() || 4 == entity.getCompareLogic()) {
                    entity.setHighValue(entity.getRaiseValue());
                    entity.setLowValue(getNextLevelValue(indiThresValue, level));
                } else {
                    entity.setHighValue(entity.getRaiseValue());
                    entity.setLowValue(entity.getRaiseValue());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finds the raise value that bounds a severity by walking toward lower severity numbers. Level
     * 1 or below returns its own raise value or null. Otherwise it returns the raise value of
     * level-1 when both levels exist and that value is set, and recurses to level-1 in every other
     * case. For example, {"1":90, "3":70} at level 3 recurses through 2 down to 1 and returns 90.
     * Because the level drops on each call, the recursion always ends.
     */
    private Double getNextLevelValue(Map<String, ThresholdValue> indiThresValue, Integer level) {
        ThresholdValue strLevel = indiThresValue.get(String.valueOf(level));
        if (level <= 1) {
            return null == strLevel ? null : strLevel.getRaiseValue();
        } else {
            Integer nextLevel = level - 1;
            ThresholdValue strNextLevel = indiThresValue.get(String.valueOf(nextLevel));
            if (null != strLevel && null != strNextLevel) {
                Double nextValue = strNextLevel.getRaiseValue();
                return null == nextValue ? this.getNextLevelValue(indiThresValue, nextLevel) : nextValue;//纵向递归
            } else {//递归调用nextLevel
                return this.getNextLevelValue(indiThresValue, nextLevel);//横向递归
            }
        }
    }
    
    @Override
    public List<String> getResIdAndIndiId() {
        // Any Throwable from the query is logged and swallowed, so callers get null on failure and
        // must check for it.
        ThresholdMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(ThresholdMapper.class);
        List<String> selectResIdAndIndiId = null;
        try {
            selectResIdAndIndiId =sqlMapper.selectResIdAndIndiId();
        }
        catch (Throwable e) {
            LOGGER.error("getResIdAndIndiId db error");
        }
        return selectResIdAndIndiId;
    }
    /**
     * Strips one pair of surrounding double quotes only when both the first and last characters
     * are quotes: "\"101\"" gives "101", "\"\"" gives an empty string, a lone quote is returned
     * unchanged, and null stays null.
     */
    private String removeQuotes(String str) {
        if (null != str) {
            if (str.length() > 1 && ("\"".equals(str.substring(0, 1)) && ("\"".equals(str.substring(str.length() - 1)))))  {
                return str.substring(1, str.length() - 1);
           }   else {
               return str;
            }
       }    else   {
            return null;
       }
   }
    /**
     * Lets the mapper manager be set outside Spring injection, replacing whatever was injected.
     */
    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }

    /**
     * Changes the data source name for later mapper.getMapper calls only; mappers obtained through
     * DBMapperProxy are not affected.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
