/*
 * Builds alarm threshold rules from the database tables for template, single, global and
 * combination thresholds, and pushes them as files to the ODAE datasets through DatasetConnHelper
 * file connections. A background loop waits 15 seconds per round, refreshes the threshold cache
 * and the alarm switch, then tries each of three publishing jobs. A job runs once its target
 * dataset exists, and its flag is then cleared; the loop ends when all four flags are clear. The
 * rule jobs collect IndicatorThresholdModel entries keyed by resource type and an
 * r<type>_i<indicator> key, merge them per object set, and write one JSON AlarmRuleModel per line.
 * The range job instead builds RangeThreshold records and exports them as CSV. A blacklist map
 * shared across the fill steps lets each global rule carry the objects that already have their own
 * instance or single threshold.
 */
package com.misara.srv.alarm.threshold.task;

import com.alibaba.fastjson.util.IOUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.nce.analyzer.utils.DeepCopy;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.para.SysCfgPara;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.generator.service.alarm.AlarmConfig;
import com.misara.srv.alarm.threshold.ThresholdSwitch;
import com.misara.srv.alarm.threshold.db.CombinationThresholdMapper;
import com.misara.srv.alarm.threshold.db.SingleMapper;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.model.CombinationThresholdEntity;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.db.model.SingleEntity;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.service.inf.IThresholdService;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleGroup;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleModel;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleObject;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleThreshold;
import com.misara.srv.alarm.threshold.task.model.IndicatorThreshold;
import com.misara.srv.alarm.threshold.task.model.IndicatorThresholdModel;
import com.misara.srv.alarm.threshold.task.model.LevelThreshold;
import com.misara.srv.alarm.threshold.task.model.PropertyValidator;
import com.misara.srv.alarm.threshold.task.model.RangeThreshold;
import com.misara.srv.alarm.threshold.task.model.ThresholdInfo4Level;
import com.misara.srv.alarm.threshold.util.CsvUtil;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * run() blocks until every dataset flag has been cleared and sleeps between rounds, so the task
 * needs a thread of its own.
 */
public class ThresholdRuleTask implements Runnable {

    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdRuleTask.class);
    /**
     * Only these resource types are written to the combination dataset; combination thresholds
     * read for any other type are never emitted.
     */
    private static final int[] COMB_RES_LIST = new int[]{2011, 2012, 4200};
    /**
     * Target of the full rule set, holding every template, single and global threshold, written as
     * JSON lines even though the file name ends in .csv.
     */
    private static final String DATASET_NAME = "csv_threshold_alarm";
    /**
     * Target of the rule set in which only the global thresholds from
     * selectUsedDefaultThresholdInfo are added on top of the template and single ones.
     */
    private static final String USED_DATASET_NAME = "json_threshold_rule";
    /**
     * Target of the range job, whose payload is a CSV exported by CsvUtil rather than JSON lines.
     */
    private static final String RANGE_DATASET_NAME = "json_threshold_res_global";
    private static final String UNDER_LINE = "_";
    private static final String DATASET_SUFFIX = ".csv";
    /**
     * Local directory where the range CSV is written before it is sent; it is resolved from the
     * application root when the class loads.
     */
    private static final String APP_PATH = DefaultEnvUtil.getAppRoot() + "/etc/resource/export/";
    private static final String POLICY_NAME = "default";
    private static final String COMBINE_DATATSET_NAME = "csv_threshold_alarm_comb";
    /**
     * Object type for filters that list the objects a rule applies to; global rules use the
     * literal blackList instead.
     */
    private static final String WHITE_LIST = "whiteList";
    /**
     * 定义多级阈值的优先级
     **/
    private static final int PRIORITY_IS_MAJOR = 2;
    /**
     * Given to per-resource-type range entries built from global defaults, which sit below the
     * template-scoped entries that get PRIORITY_IS_MAJOR.
     */
    private static final int PRIORITY_IS_MINOR = 1;
    /**
     * sendRangeThreshold treats any state other than SEND_SUCCESS as failure; pushThresholdToHdfs
     * returns SEND_FAIL whenever it catches an exception.
     */
    private static final int SEND_FAIL = -1;
    private static final int SEND_SUCCESS = 0;
    private static final int COMBINE_RULE_PERIOD = 300;
    private static final String PERIOD = "period";
    /**
     * Each rule and each group carries exactly one object filter, so these lists are sized for a
     * single element.
     */
    private static final int INITIAL_CAPACITY = 1;
    private static final int NUM_2 = 2;
    private static final int NUM_3 = 3;
    private static final int NUM_4 = 4;
    /**
     * Object name for per-instance filters; when a binding uses this column, fillResTempUUidMap
     * stores the resource id instead of the uuid.
     */
    private static final String RES_INS_ID = "res_ins_id";
    /**
     * Pending flags, one per dataset (csv rules, json rules, combination, range). Each is true
     * until its dataset has been found, and run() keeps looping while any of them is true.
     */
    private boolean sig = true;
    private boolean jsonSig = true;
    private boolean combSig = true;
    private boolean rangeSig = true;
    /**
     * Whether the threshold cache still needs its first successful load; the no-arg constructor
     * clears it because that instance has no service to call.
     */
    private boolean preProcess = true;
    /**
     * Null when the no-arg constructor is used; only flushThreshold reads it, and only while
     * preProcess is true.
     */
    private IThresholdService thresholdService;

    public ThresholdRuleTask(IThresholdService thresholdService) {
        this.thresholdService = thresholdService;
    }

    public ThresholdRuleTask() {
        preProcess = false;
    }

    @Override
    public void run() {

        while (sig || jsonSig || combSig || rangeSig) {
            int sleepSecs = 15;

            try {
                LOGGER.warn("ThresholdRuleTask sleep {}, and try again.", sleepSecs);
                TimeUnit.SECONDS.sleep(sleepSecs);
            } catch (InterruptedException e) {
                LOGGER.warn("ThresholdRuleTask sleep error", e);
            }

            flushThreshold();
            // 更新阈值开关缓存
            flushThresholdSwitch();
            initTask();
            initCombTask();
            initRangeTask();
        }
    }

    private void flushThresholdSwitch() {
        // queryAlarmSwitch falls back to 1 when the query fails, so in that case the cached switch
        // is overwritten with 1 rather than kept.
        Integer status = queryAlarmSwitch();
        ThresholdSwitch.getInstance().setSwitchStaus(status);
    }

    private void flushThreshold() {
        // getThresholds runs only until it succeeds once; on ServiceException preProcess stays
        // true and the call is retried next round.
        if (preProcess) {
            try {
                thresholdService.getThresholds("0", 0);
                preProcess = false;
            } catch (ServiceException e) {
                LOGGER.warn("threshold update error {}", e);
            }
        }
    }

    public void initTask() {
        // Nothing is left to do once both the csv and json rule datasets have been handled.
        if (!sig && !jsonSig) {
            return;
        }

        // A flag is used up only when its dataset exists in this round. Example: round 1 finds
        // only the csv dataset, so sig becomes false and doInitTask sends the csv rules. Round 3
        // then finds the json dataset, so jsonSig becomes false and doInitTask runs again. It
        // checks existence itself, so it resends the csv file as well.
        boolean csvTry = RestconfQuery.isDatasetExist(DATASET_NAME) && sig;
        boolean jsonTry = RestconfQuery.isDatasetExist(USED_DATASET_NAME) && jsonSig;

        if (csvTry) {
            sig = false;
        }

        if (jsonTry) {
            jsonSig = false;
        }

        LOGGER.warn("csv_sig is {}, json_sig is {}, csvTry is {}, jsonTry is {}", sig, jsonSig, csvTry, jsonTry);
        if (csvTry || jsonTry) {
            LOGGER.warn("start initTask...");
            doInitTask();
        }
    }

    public void initCombTask() {
        if (!combSig) {
            return;
        }

        // combSig stays true while the dataset is missing, so the check is repeated every round.
        if (!RestconfQuery.isDatasetExist(COMBINE_DATATSET_NAME)) {
            LOGGER.error("dataSet not exist, return, datasetName:[{}]", COMBINE_DATATSET_NAME);
            return;
        }

        // The flag is cleared before publishing, so this loop does not run the combination job
        // again even if sendRule2ODAE returns false.
        combSig = false;
        doInitCombTask();
    }

    public void initRangeTask() {
        if (!rangeSig) {
            return;
        }

        if (!RestconfQuery.isDatasetExist(RANGE_DATASET_NAME)) {
            LOGGER.error("dataSet not exist : {}", RANGE_DATASET_NAME);
            return;
        }

        rangeSig = false;
        doInitRangeTask();
    }
    /**
     * Checks the dataset itself, so callers that bypass initRangeTask get the same guard. Global
     * defaults go in first, keyed by resource type; template thresholds go in next, keyed by
     * templateId_resTypeId. The two maps are then joined per key into one RangeThreshold each and
     * sent as a CSV.
     */
    public void doInitRangeTask() {
        if(!RestconfQuery.isDatasetExist(RANGE_DATASET_NAME)) {
            LOGGER.error("dataSet not exist : {}", RANGE_DATASET_NAME);
            return;
        }
        LOGGER.warn("Begin to init rangeThreshold to odae alarm plugin, dataSetName : {}", RANGE_DATASET_NAME);
        Map<String, List<IndicatorThreshold>> indicatorMap = new HashMap<>();
        Map<String, RangeThreshold> thresholdMap = new HashMap<>();
        // thresholdMap and indicatorMap always get their entries together, so every key in
        // thresholdMap also has a list in indicatorMap, though that list may be empty.
        fillIndicatorThreshold(thresholdMap, indicatorMap);
        fillRangeThreshold(indicatorMap, thresholdMap);
        List<RangeThreshold> thresholdRuleList = getAllThresholdRule(thresholdMap,indicatorMap);
        sendRangeThreshold(thresholdRuleList);
        LOGGER.warn("End to init rangeThreshold to odae alarm plugin, dataSetName : {}", RANGE_DATASET_NAME);
    }

    /**
     * On failure only an error is logged; CsvUtil.deleteDataSetFile runs only after a successful
     * send.
     */
    private void sendRangeThreshold(List<RangeThreshold> thresholdRuleList) {
        int state = pushThresholdToHdfs(thresholdRuleList);
        if(state != SEND_SUCCESS) {
            LOGGER.error("push thresholdRule to HDFS failed, please check it!");
        } else {
            CsvUtil.deleteDataSetFile();
        }
    }

    /**
     * Exports the rules to a CSV under APP_PATH, then sends that file path with the default
     * policy. The returned state comes straight from sendEvent, and each caught exception maps to
     * SEND_FAIL.
     */
    private int pushThresholdToHdfs(List<RangeThreshold> thresholdRuleList) {
        IFileDatasetConn fileDataSetConn = null;
        FileEvent fileEvent = null;
        String filePath = APP_PATH + RANGE_DATASET_NAME + DATASET_SUFFIX;
        try {
            Map<String, Object> parms = new HashMap<>();
            DatasetConnHelper helper = DatasetConnHelper.getInstance();
            fileDataSetConn = helper.createFileConn(RANGE_DATASET_NAME, parms);
            CsvUtil.exportCsv(filePath, thresholdRuleList);
            fileEvent = new FileEvent(filePath, POLICY_NAME);
            int state = fileDataSetConn.sendEvent(fileEvent, false, true);
            if(state == SEND_SUCCESS) {
                LOGGER.warn("push thresholdRuleToHdfs success.");
            } else {
                LOGGER.warn("push thresholdRuleToHdfs fail.");
            }
            return state;
        } catch (ServerException e) {
            LOGGER.error("push thresholdRuleToHdfs failed.");
            return SEND_FAIL;
        } catch (DatasetNotFoundException e) {
            LOGGER.error("push thresholdRuleToHdfs failed: Dataset Not Found");
            return SEND_FAIL;
        } catch (IOException e) {
            LOGGER.error("push thresholdRuleToHdfs is failed.");
            return SEND_FAIL;
        }finally {
            if(fileEvent != null) {
                IOUtils.close(fileEvent.getIs());
            }
            if(fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }
    }

    /**
     * Attaches each key's indicator list to its RangeThreshold and collects the results. The fill
     * steps create both maps' entries together, so the lookup finds a list for every key.
     */
    private List<RangeThreshold> getAllThresholdRule(Map<String, RangeThreshold> thresholdMap, Map<String, List<IndicatorThreshold>> indicatorMap) {
        List<RangeThreshold> thresholdRuleList = new ArrayList<>(thresholdMap.size());
        for (Entry<String, RangeThreshold> entry : thresholdMap.entrySet()) {
            String key = entry.getKey();
            RangeThreshold value = entry.getValue();
            value.setThreshold(indicatorMap.get(key));
            thresholdRuleList.add(value);
        }
        return thresholdRuleList;
    }
    /**
     * Global default thresholds become one RangeThreshold per numeric resource type, with minor
     * priority and no range set. Rows whose type id is not numeric are skipped before any map
     * entry is made, and a null or empty query result leaves both maps untouched.
     */
    private void fillIndicatorThreshold(Map<String, RangeThreshold> thresholdMap, Map<String, List<IndicatorThreshold>> indicatorMap) {
        LOGGER.warn("Begin to get indicator threshold");
        TemplateThresholdInfoMapper templateThresholdInfoMapper = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
        List<TemplateThresholdInfoEntity> thresholdList = templateThresholdInfoMapper.selectDefaultThresholdInfo();
        if(thresholdList == null || thresholdList.isEmpty()) {
            LOGGER.warn("global indicator is empty");
            return;
        }
        for(TemplateThresholdInfoEntity entity : thresholdList) {
            if(!StringUtils.isNumeric(entity.getResourceTypeId())) {
                continue;
            }
            String resTypeId = entity.getResourceTypeId();
            if(!thresholdMap.containsKey(resTypeId)) {
                RangeThreshold rangeThreshold = new RangeThreshold();
                rangeThreshold.setResType(resTypeId);
                rangeThreshold.setPriority(PRIORITY_IS_MINOR);
                thresholdMap.put(resTypeId,rangeThreshold);
            }
            if(!indicatorMap.containsKey(resTypeId)) {
                indicatorMap.put(resTypeId,new ArrayList<IndicatorThreshold>());
            }
            List<IndicatorThreshold> indicatorThresholdList = indicatorMap.get(resTypeId);
            fillIndicatorThreshForOneRes(entity,indicatorThresholdList);
        }
        LOGGER.warn("End to get indicator threshold");
    }
    /**
     * Converts the row's ranges into LevelThresholds tagged with the row's severity, then merges
     * them under the row's r<type>_i<indicator> key. A row with no ranges adds nothing.
     */
    private void fillIndicatorThreshForOneRes(TemplateThresholdInfoEntity entity,
                                              List<IndicatorThreshold> indicatorThresholdList) {
        ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(entity);
        List<LevelThreshold> levelThresholds = getLevelThresholdForOneLevel(thresholdModel.getRange(), entity.getSeverity());
        if(levelThresholds.isEmpty()) {
            return;
        }
        String indicatorStr = getIndicatorStr(entity.getResourceTypeId(),entity.getIndicatorId());
        getIndicatorThresholdList(indicatorThresholdList, indicatorStr, levelThresholds);
    }
    /**
     * Only templates bound to some instance, and so present in propertyMap, become
     * RangeThresholds, keyed templateId_resTypeId with major priority. Their range holds one
     * PropertyValidator per resource column, listing the ids collected for that column. Example:
     * template T7 on type 2011, bound through res_ins_id to resources a and b, gives key T7_2011
     * with the single validator res_ins_id -> {a, b}.
     */
    private void fillRangeThreshold(Map<String, List<IndicatorThreshold>> indicatorMap,Map<String, RangeThreshold> thresholdMap) {
        InstanceThresholdMapper instanceThresholdMapper = DBMapperProxy.getInstance().getSilenceMapper(InstanceThresholdMapper.class);
        TemplateThresholdInfoMapper templateInfoMapper = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
        List<InstanceThresholdObj> instanceThresholdObjList = instanceThresholdMapper.selectInstanceThreshold();
        Map<String, Map<String, Set<String>>> propertyMap = new HashMap<>();
        // A null or empty instance list leaves propertyMap empty, so every template below is
        // skipped.
        fillResTempUUidMap(instanceThresholdObjList, propertyMap);
        List<TemplateThresholdInfoEntity> templateInfoList = templateInfoMapper.selectInsTemplateThresholdInfos();
        if (templateInfoList == null || templateInfoList.isEmpty()) {
            LOGGER.warn("threshold template is empty");
            return;
        }
        for(TemplateThresholdInfoEntity template : templateInfoList) {
            if(!StringUtils.isNumeric(template.getResourceTypeId())) {
                continue;
            }
            String resTypeId = template.getResourceTypeId();
            String mapKey = template.getTemplateId() + UNDER_LINE + template.getResourceTypeId();
            if(!propertyMap.containsKey(mapKey)) {
                continue;
            }
            // The validator list is built only for the first row of a key; later rows for the same
            // template and type only add indicators.
            if(!thresholdMap.containsKey(mapKey)) {
                RangeThreshold rangeThreshold = new RangeThreshold();
                rangeThreshold.setResType(resTypeId);
                rangeThreshold.setPriority(PRIORITY_IS_MAJOR);
                Map<String, Set<String>> resMap = propertyMap.get(mapKey);
                List<PropertyValidator> propertyList = new ArrayList<>(resMap.size());
                for(Entry<String, Set<String>> setEntry : resMap.entrySet()) {
                    PropertyValidator propertyValidator = new PropertyValidator();
                    propertyValidator.setProperty(setEntry.getKey());
                    propertyValidator.setCondition(setEntry.getValue());
                    propertyList.add(propertyValidator);
                }
                rangeThreshold.setRange(propertyList);
                thresholdMap.put(mapKey,rangeThreshold);
            }
            if(!indicatorMap.containsKey(mapKey)) {
                indicatorMap.put(mapKey,new ArrayList<IndicatorThreshold>());
            }
            List<IndicatorThreshold> indicatorThresholdList = indicatorMap.get(mapKey);
            fillRangeThresholdForOneRes(template,indicatorThresholdList);
        }
    }
    /**
     * Same conversion as fillIndicatorThreshForOneRes, applied to a template row that is bound to
     * instances.
     */
    private void fillRangeThresholdForOneRes(TemplateThresholdInfoEntity template,
                                             List<IndicatorThreshold> indicatorThresholdList) {
        ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(template);
        List<LevelThreshold> levelThresholdList = getLevelThresholdForOneLevel(thresholdModel.getRange(),template.getSeverity());
        if(levelThresholdList.isEmpty()) {
            return;
        }
        String indicatorStr = getIndicatorStr(template.getResourceTypeId(), template.getIndicatorId());
        getIndicatorThresholdList(indicatorThresholdList, indicatorStr, levelThresholdList);
    }

    /**
     * Merges by indicator string. If an entry for indicatorStr already exists, its level list is
     * extended. Otherwise a new entry takes levelThresholdList itself as its list, so later merges
     * append to that same list object. Example: two rows for r2011_i5 with severities 1 and 2 give
     * one entry holding both levels.
     */
    private void getIndicatorThresholdList(List<IndicatorThreshold> indicatorThresholdList, String indicatorStr, List<LevelThreshold> levelThresholdList) {
        if (!indicatorThresholdList.isEmpty()) {
            for (IndicatorThreshold indicatorThreshold : indicatorThresholdList) {
                if (indicatorStr.equals(indicatorThreshold.getIndicator())) {
                    indicatorThreshold.getThreshold().addAll(levelThresholdList);
                    return;
                }
            }
            IndicatorThreshold indicatorThreshold = new IndicatorThreshold();
            indicatorThreshold.setIndicator(indicatorStr);
            indicatorThreshold.setThreshold(levelThresholdList);
            indicatorThresholdList.add(indicatorThreshold);
        } else {
            IndicatorThreshold indicatorThreshold = new IndicatorThreshold();
            indicatorThreshold.setIndicator(indicatorStr);
            indicatorThreshold.setThreshold(levelThresholdList);
            indicatorThresholdList.add(indicatorThreshold);
        }
    }

    /**
     * Builds two rule sets from one pass over the tables. Template and single thresholds go into
     * indicatorAllMap and fill blackListMap with the objects they cover. The map is then
     * deep-copied, so the used set starts with the same entries without sharing their lists.
     * Global defaults are added last: all of them to indicatorAllMap and only the used ones to the
     * copy. Each set is sent only if its dataset exists.
     */
    public void doInitTask() {
        boolean csvFlag = RestconfQuery.isDatasetExist(DATASET_NAME);
        boolean jsonFlag = RestconfQuery.isDatasetExist(USED_DATASET_NAME);
        if (!csvFlag && !jsonFlag) {
            LOGGER.error("dataSet not exist, return, datasetName:[{}, {}]", DATASET_NAME, USED_DATASET_NAME);
            return;
        }

        LOGGER.warn("Begin to init threshold to ODAE alarm plugin");
        Map<String, AlarmRuleObject> blackListMap = new HashMap<>();
        HashMap<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorAllMap = new HashMap<>();
        fillInstanceThreshold(indicatorAllMap, blackListMap);
        fillSingleThreshold(indicatorAllMap, blackListMap);
        HashMap<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorUsedMap = DeepCopy.clone(indicatorAllMap);
        // When DeepCopy.clone returns null, the used set ends up holding only the global
        // thresholds added next.
        if (indicatorUsedMap == null) {
            indicatorUsedMap = new HashMap<>();
        }
        // Must come after the template and single fill steps, because the global models read
        // blackListMap here.
        fillGlobalThreshold(indicatorAllMap, indicatorUsedMap, blackListMap);
        Map<String, Set<String>> periodMap = AlarmGeneratorSrv.getThresholdPeriodCfgMap();
        StringBuilder strRuleBuiler = new StringBuilder();
        StringBuilder strUsedRuleBuiler = new StringBuilder();

        // Each resource type's map is merged by combineThresholds before serialization, and the
        // JSON lines of all types are joined into one payload for one send.
        if (csvFlag) {
            for (Entry<Integer, Map<String, List<IndicatorThresholdModel>>> entry : indicatorAllMap.entrySet()) {
                Map<String, List<IndicatorThresholdModel>> indicatorMap = entry.getValue();
                String ruleList = getAlarmRuleModelList(combineThresholds(indicatorMap), periodMap);
                strRuleBuiler.append(ruleList);
            }
            sendRule2ODAE(strRuleBuiler.toString(), DATASET_NAME, DATASET_NAME + DATASET_SUFFIX);
        }

        if (jsonFlag) {
            for (Entry<Integer, Map<String, List<IndicatorThresholdModel>>> entry : indicatorUsedMap.entrySet()) {
                Map<String, List<IndicatorThresholdModel>> indicatorMap = entry.getValue();
                String ruleList = getAlarmRuleModelList(combineThresholds(indicatorMap), periodMap);
                strUsedRuleBuiler.append(ruleList);
            }
            sendRule2ODAE(strUsedRuleBuiler.toString(), USED_DATASET_NAME, USED_DATASET_NAME + DATASET_SUFFIX);
        }

        LOGGER.warn("End to init threshold to ODAE alarm plugin");
    }

    /**
     * Asks the sysconfig REST service for the ALARM_SWITCH_STATUS parameter and parses the first
     * returned entry's value as an integer. It returns 1 on a non-200 status, on an empty list, or
     * on a ServiceException.
     */
    private Integer queryAlarmSwitch() {
        try {
            RestfulParametes parametes = new RestfulParametes();
            parametes.put("fun", "ALARM_SWITCH_STATUS");
            parametes.put("name", "ALARM_SWITCH_STATUS");
            RestfulResponse response = RestfulProxy.get("/rest/misara/svc-sysconfig/v1/paraconfig", parametes);
            if (response.getStatus() == 200) {
                List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(), new SysCfgParaTypeRef());
                if (!params.isEmpty()) {
                    return Integer.valueOf(params.get(0).getValue());
                }
            }
        } catch (ServiceException e) {
            LOGGER.warn("query alarmSwitchStaus failed");
        }
        return 1;
    }

    /**
     * Groups instance bindings by templateId_resourceType and then by resource column into sets of
     * object ids, so duplicates collapse. The id is the resource id when the column is res_ins_id
     * and the uuid otherwise. Rows whose template id is empty or the text null are skipped.
     * Example: two rows for template T1, type 2011, column res_ins_id, both with resId a, give
     * T1_2011 -> {res_ins_id -> {a}}.
     */
    private void fillResTempUUidMap(List<InstanceThresholdObj> oInstanceThresholdObjList, Map<String, Map<String, Set<String>>> resTempUUidMap) {
        if (oInstanceThresholdObjList == null || oInstanceThresholdObjList.isEmpty()) {
            LOGGER.warn("single threshold template is empty");
            return;
        }
        LOGGER.warn("get instanc templateinfo map begin.");
        for (InstanceThresholdObj instance : oInstanceThresholdObjList) {
            String templateID = instance.getTemplateId();
            if (StringUtils.isNotEmpty(templateID) && !"null".equals(templateID)) {
                String resColumn = instance.getResColumn();
                String tempStr = instance.getTemplateId() + UNDER_LINE + instance.getResourceType();
                if (!resTempUUidMap.containsKey(tempStr)) {
                    resTempUUidMap.put(tempStr, new HashMap<>());
                }
                if (!resTempUUidMap.get(tempStr).containsKey(resColumn)) {
                    resTempUUidMap.get(tempStr).put(resColumn, new HashSet<>());
                }
                String objId = instance.getUuid();
                if (RES_INS_ID.equals(resColumn)) {
                    objId = instance.getResId();
                }
                resTempUUidMap.get(tempStr).get(resColumn).add(objId);
            }
        }
        LOGGER.warn("get instanc templateinfo map end,size is {}.", resTempUUidMap.size());
    }


    /**
     * When the policyswitch config value is 1 (default 0), templates come from
     * selectInsTemplateThresholdInfos, otherwise from selectAllTemplateThresholdInfos. Either way,
     * a template adds thresholds only if fillResTempUUidMap found an instance bound to it.
     */
    private void fillInstanceThreshold(Map<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorAllMap, Map<String, AlarmRuleObject> blackListMap) {
        LOGGER.warn("Begin to get template threshold");
        InstanceThresholdMapper oInstanceThresholdMapper = DBMapperProxy.getInstance().getSilenceMapper(InstanceThresholdMapper.class);
        TemplateThresholdInfoMapper templateInfoMapper = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
        List<InstanceThresholdObj> oInstanceThresholdObjList = oInstanceThresholdMapper.selectInstanceThreshold();
        Map<String, Map<String, Set<String>>> resTempUUidMap = new HashMap<>();
        fillResTempUUidMap(oInstanceThresholdObjList, resTempUUidMap);
        List<TemplateThresholdInfoEntity> templateInfoList;
        if ("1".equals(AlarmConfig.getInstance().getCfgValue("policyswitch", "0"))) {
            templateInfoList = templateInfoMapper.selectInsTemplateThresholdInfos();
        } else {
            templateInfoList = templateInfoMapper.selectAllTemplateThresholdInfos();
        }
        if (null == templateInfoList || templateInfoList.isEmpty()) {
            LOGGER.warn("threshold template is empty");
            return;
        }
        for (TemplateThresholdInfoEntity template : templateInfoList) {
            if(!StringUtils.isNumeric(template.getResourceTypeId())) {
                continue;
            }
            int resTypeID = Integer.parseInt(template.getResourceTypeId());
            // The resource-type entry is created before the binding check, so a type whose
            // templates are all unbound still appears with an empty map; that map later serializes
            // to nothing.
            if (!indicatorAllMap.containsKey(resTypeID)) {
                indicatorAllMap.put(resTypeID, new HashMap<>());
            }
            Map<String, List<IndicatorThresholdModel>> indicatorMap = indicatorAllMap.get(resTypeID);
            if (!resTempUUidMap.containsKey(template.getTemplateId() + UNDER_LINE + template.getResourceTypeId())) {
                continue;
            }
            fillTempThreshold4OneRes(template,indicatorMap,resTempUUidMap,blackListMap);
        }
        LOGGER.warn("End to get template threshold");
    }

    /**
     * Adds one whitelist model per resource column bound to the template; each lists that column's
     * ids, and all share the same threshold list. The same ids go into the blacklist for the
     * indicator. The blacklist's name comes from the first column seen for that indicator key, and
     * ids from later columns or templates join the same set.
     */
    private void fillTempThreshold4OneRes(TemplateThresholdInfoEntity template,
                                          Map<String, List<IndicatorThresholdModel>> indicatorMap,
                                          Map<String, Map<String, Set<String>>> resTempUUidMap,
                                          Map<String, AlarmRuleObject> blackListMap) {
        ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(template);
        List<AlarmRuleThreshold> allThreshold4OneLevelList = getThresholdlist4OneLevel(thresholdModel.getRange(), template.getSeverity());
        if (allThreshold4OneLevelList.isEmpty()) {
            return;
        }
        String indicatorKey = getIndicatorStr(template.getResourceTypeId(), template.getIndicatorId());
        if (!indicatorMap.containsKey(indicatorKey)) {
            indicatorMap.put(indicatorKey, new ArrayList<>());
        }
        Map<String, Set<String>> objs = resTempUUidMap.get(template.getTemplateId() + UNDER_LINE + template.getResourceTypeId());
        for (Entry<String, Set<String>> obj : objs.entrySet()) {
            String objName = obj.getKey();
            Set<String> uuidList = obj.getValue();
            IndicatorThresholdModel indicator = new IndicatorThresholdModel(template.getResourceTypeId(), template.getIndicatorId());
            indicator.setObjName(objName);
            indicator.setObjList(uuidList);
            indicator.setObjType(WHITE_LIST);
            indicator.setAlarmRuleList(allThreshold4OneLevelList);
            indicatorMap.get(indicatorKey).add(indicator);
            if (!blackListMap.containsKey(indicatorKey)) {
                blackListMap.put(indicatorKey, new AlarmRuleObject(objName));
            }
            blackListMap.get(indicatorKey).getValue().addAll(uuidList);
        }
    }

    /**
     * Each single-threshold row is bound to one object through its uuid under the res_ins_id
     * object name; resource types are taken as ints directly, with no numeric check.
     */
    private void fillSingleThreshold(Map<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorAllMap, Map<String, AlarmRuleObject> blackListMap) {
        LOGGER.warn("Begin to get single threshold");
        SingleMapper singleMapper = DBMapperProxy.getInstance().getSilenceMapper(SingleMapper.class);
        List<SingleEntity> singleList = singleMapper.selectAllThresholds();
        if (singleList == null || singleList.isEmpty()) {
            LOGGER.warn("single threshold is empty");
            return;
        }
        for (SingleEntity entity : singleList) {
            int resTypeID = entity.getResourceTypeId();
            if (!indicatorAllMap.containsKey(resTypeID)) {
                indicatorAllMap.put(resTypeID, new HashMap<>());
            }
            Map<String, List<IndicatorThresholdModel>> indicatorMap = indicatorAllMap.get(resTypeID);

            fillSingleThresh4OneRes(entity,indicatorMap,blackListMap);
        }
        LOGGER.warn("End to get single threshold");
    }

    /**
     * The blacklist entry is created with res_ins_id only if the indicator has none yet; otherwise
     * the uuid joins the set under whatever name an earlier template set.
     */
    private void fillSingleThresh4OneRes(SingleEntity entity,
                                         Map<String, List<IndicatorThresholdModel>> indicatorMap,
                                         Map<String, AlarmRuleObject> blackListMap) {
        ThresholdInfo4Level thresholdInfo4Level = new ThresholdInfo4Level(entity);
        List<AlarmRuleThreshold> threshold4OneLevelList = getThresholdlist4OneLevel(thresholdInfo4Level.getRange(), entity.getSeverity());
        if (threshold4OneLevelList.isEmpty()) {
            return;
        }
        String indicatorKey = getIndicatorStr(entity.getResourceTypeId(), entity.getIndicatorId());
        if (!indicatorMap.containsKey(indicatorKey)) {
            indicatorMap.put(indicatorKey, new ArrayList<IndicatorThresholdModel>());
        }
        IndicatorThresholdModel indicator = new IndicatorThresholdModel(entity.getResourceTypeId(), entity.getIndicatorId());
        Set<String> uuidList = new HashSet<>();
        uuidList.add(entity.getUuid());
        indicator.setObjList(uuidList);
        indicator.setObjType(WHITE_LIST);
        indicator.setObjName(RES_INS_ID);
        indicator.getAlarmRuleList().addAll(threshold4OneLevelList);
        List<IndicatorThresholdModel> indiThresholdModelList = indicatorMap.get(indicatorKey);
        indiThresholdModelList.add(indicator);
        if (!blackListMap.containsKey(indicatorKey)) {
            blackListMap.put(indicatorKey, new AlarmRuleObject(RES_INS_ID));
        }
        blackListMap.get(indicatorKey).getValue().addAll(uuidList);
    }

    /**
     * Adds default thresholds in two variants: every default goes to indicatorAllMap, and only the
     * used defaults go to indicatorUsedMap. Both draw on the same blackListMap filled earlier.
     * Nothing is added to either map when the full default list is null or empty.
     */
    private void fillGlobalThreshold(Map<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorAllMap, Map<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorUsedMap,
                                     Map<String, AlarmRuleObject> blackListMap) {
        LOGGER.warn("Begin to get global threshold");
        TemplateThresholdInfoMapper templateThresholdInfoMapper = DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
        List<TemplateThresholdInfoEntity> thresholdList = templateThresholdInfoMapper.selectDefaultThresholdInfo();
        List<TemplateThresholdInfoEntity> openThresholdList = templateThresholdInfoMapper.selectUsedDefaultThresholdInfo();
        if (thresholdList == null || thresholdList.isEmpty()) {
            LOGGER.warn("global threshold is empty");
            return;
        }
        LOGGER.warn("Get all global threshold by resTypeID,size is {}", thresholdList.size());
        LOGGER.warn("Get used global threshold by resTypeID,size is {}", openThresholdList.size());
        handleGlobalData(indicatorAllMap, blackListMap, thresholdList);
        handleGlobalData(indicatorUsedMap, blackListMap, openThresholdList);
        LOGGER.warn("End to get global threshold");
    }

    /**
     * Skips rows with non-numeric type ids and groups the rest by resource type before building
     * each global model.
     */
    private void handleGlobalData(Map<Integer, Map<String, List<IndicatorThresholdModel>>> indicatorDataMap,
                                  Map<String, AlarmRuleObject> blackListMap,
                                  List<TemplateThresholdInfoEntity> thresholdList) {
        for(TemplateThresholdInfoEntity entity : thresholdList) {
            if(!StringUtils.isNumeric(entity.getResourceTypeId())) {
                continue;
            }
            int resTypeID = Integer.parseInt(entity.getResourceTypeId());
            if (!indicatorDataMap.containsKey(resTypeID)) {
                indicatorDataMap.put(resTypeID, new HashMap<>());
            }
            Map<String, List<IndicatorThresholdModel>> indicatorMap = indicatorDataMap.get(resTypeID);
            fillGlobalThresh4OneRes(indicatorMap,entity,blackListMap);
        }
    }

    /**
     * The global model is marked blackList. When other thresholds exist for the same indicator, it
     * takes their object name and ids. Otherwise its object list stays as the model was
     * constructed, and if that list is empty getAlarmGroups emits no object filter for it.
     */
    private void fillGlobalThresh4OneRes(Map<String, List<IndicatorThresholdModel>> indicatorMap,
                                         TemplateThresholdInfoEntity entity,
                                         Map<String, AlarmRuleObject> blackListMap) {
        ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(entity);
        List<AlarmRuleThreshold> allThreshold4OneLevelList = getThresholdlist4OneLevel(thresholdModel.getRange(), entity.getSeverity());
        if (allThreshold4OneLevelList.isEmpty()) {
            return;
        }
        String indicatorKey = getIndicatorStr(entity.getResourceTypeId(), entity.getIndicatorId());
        if (!indicatorMap.containsKey(indicatorKey)) {
            indicatorMap.put(indicatorKey, new ArrayList<>());
        }
        IndicatorThresholdModel indicator = new IndicatorThresholdModel(entity.getResourceTypeId(), entity.getIndicatorId());
        AlarmRuleObject alarmRuleObject = blackListMap.get(indicatorKey);
        if (alarmRuleObject != null) {
            indicator.setObjName(alarmRuleObject.getName());
            indicator.setObjList(alarmRuleObject.getValue());
        }
        indicator.setObjType("blackList");
        indicator.getAlarmRuleList().addAll(allThreshold4OneLevelList);
        List<IndicatorThresholdModel> indicatorThresholdList = indicatorMap.get(indicatorKey);
        indicatorThresholdList.add(indicator);
    }

    /**
     * Emits one AlarmRuleModel JSON line per indicator key; the rule id is the key plus _rule. The
     * rule-level period whitelist comes from periodMap under a key joined from the resource type
     * and indicator numbers parsed back out of the key. When there is no entry, it defaults to 60,
     * 300 and 900. A null map gives an empty string.
     */
    private String getAlarmRuleModelList(Map<String, List<IndicatorThresholdModel>> indicatorMap, Map<String, Set<String>> periodMap) {

        StringBuilder str = new StringBuilder();
        if (indicatorMap == null) {
            return str.toString();
        }
        for (Entry<String, List<IndicatorThresholdModel>> indicator : indicatorMap.entrySet()) {
            String indicatorName = indicator.getKey();
            String ruleId = indicatorName + "_rule";
            AlarmRuleModel alarmRuleModel = new AlarmRuleModel();
            alarmRuleModel.setRuleId(ruleId);
            //添加rule级别上的period属性
            Integer resTypeId = getResTypeIdFromIndicatorName(indicatorName);
            Integer indicatorId = getIndicatorIdFromIndicatorName(indicatorName);
            // Example: key r2011_i5 parses to 2011 and 5, and StrUtil.joinStr combines their text
            // to look up the configured periods.
            String key = StrUtil.joinStr(String.valueOf(resTypeId), String.valueOf(indicatorId));
            Set<String> rulePeriod = periodMap.get(key);
            List<AlarmRuleObject> alarmRuleTargetList = new ArrayList<>(INITIAL_CAPACITY);
            AlarmRuleObject alarmRuleTarget = new AlarmRuleObject(PERIOD);
            alarmRuleTarget.setType(WHITE_LIST);
            if (rulePeriod != null) {
                alarmRuleTarget.setValue(rulePeriod);
                alarmRuleTargetList.add(alarmRuleTarget);
                alarmRuleModel.setObjects(alarmRuleTargetList);
            } else {
                // 提供默认内置周期
                Set<String> periodSet = new HashSet<>(Arrays.asList("60", "300", "900"));
                alarmRuleTarget.setValue(periodSet);
                alarmRuleTargetList.add(alarmRuleTarget);
                alarmRuleModel.setObjects(alarmRuleTargetList);
            }

            List<IndicatorThresholdModel> thresholdRuleList = indicator.getValue();
            getAlarmGroups(str, alarmRuleModel, thresholdRuleList);
        }
        return str.toString();
    }

    /**
     * Variant used for combination thresholds: there is no period lookup, and every rule gets the
     * fixed periods 1, 5, 10, 30 and 60.
     */
    private String getAlarmRuleModelList(Map<String, List<IndicatorThresholdModel>> indicatorMap) {

        StringBuilder str = new StringBuilder();
        if (indicatorMap == null) {
            return str.toString();
        }
        for (Entry<String, List<IndicatorThresholdModel>> indicator : indicatorMap.entrySet()) {
            String indicatorName = indicator.getKey();
            String ruleId = indicatorName + "_rule";
            AlarmRuleModel alarmRuleModel = new AlarmRuleModel();
            alarmRuleModel.setRuleId(ruleId);
            //添加rule级别上的period属性
            List<AlarmRuleObject> alarmRuleTargetList = new ArrayList<>(INITIAL_CAPACITY);
            AlarmRuleObject alarmRuleTarget = new AlarmRuleObject(PERIOD);
            alarmRuleTarget.setType(WHITE_LIST);
            Set<String> periodSet = new HashSet<>(Arrays.asList("1", "5", "10", "30", "60"));
            alarmRuleTarget.setValue(periodSet);
            alarmRuleTargetList.add(alarmRuleTarget);
            alarmRuleModel.setObjects(alarmRuleTargetList);

            List<IndicatorThresholdModel> thresholdRuleList = indicator.getValue();
            getAlarmGroups(str, alarmRuleModel, thresholdRuleList);
        }
        return str.toString();
    }

    /**
     * Turns each model into a group numbered from 1 in list order, then appends the whole rule as
     * one JSON line followed by the platform line separator. A model whose object set is null or
     * empty gets a group without an objects list.
     */
    private void getAlarmGroups(StringBuilder str, AlarmRuleModel alarmRuleModel, List<IndicatorThresholdModel> thresholdRuleList) {

        List<AlarmRuleGroup> groups = new ArrayList<>();

        int groupid = 0;

        for (IndicatorThresholdModel threshold : thresholdRuleList) {
            AlarmRuleGroup group = new AlarmRuleGroup();
            //对象为空时，代表不配置对象，即全局。
            Set<String> uuids = threshold.getObjList();
            if (uuids != null && !uuids.isEmpty()) {
                AlarmRuleObject target = new AlarmRuleObject();
                target.setName(threshold.getObjName());
                target.setValue(threshold.getObjList());
                target.setType(threshold.getObjType());
                List<AlarmRuleObject> targetList = new ArrayList<>(INITIAL_CAPACITY);
                targetList.add(target);
                group.setObjects(targetList);
            }

            groupid++;
            group.setGroupId(String.valueOf(groupid));
            group.setThresholds(threshold.getAlarmRuleList());
            groups.add(group);
        }

        alarmRuleModel.setGroups(groups);
        str.append(JsonUtil.toJson(alarmRuleModel)).append(System.lineSeparator());
    }

    /**
     * Parses the number after the leading letter of the first underscore-separated part, so
     * r2011_i5 gives 2011; this relies on the key shape built by getIndicatorStr.
     */
    private Integer getResTypeIdFromIndicatorName(String indicatorName) {

        String[] indStr = indicatorName.split(UNDER_LINE);

        return Integer.valueOf(indStr[0].substring(1));
    }

    /**
     * Parses the second part the same way, so r2011_i5 gives 5.
     */
    private Integer getIndicatorIdFromIndicatorName(String indicatorName) {

        String[] indStr = indicatorName.split(UNDER_LINE);

        return Integer.valueOf(indStr[1].substring(1));
    }

    /**
     * Merges the models of one indicator that share object type, resource type, indicator, object
     * name and id set. It joins these values into a comma-separated key, concatenates the
     * threshold lists of matching models, then splits the key back; parts from the fifth onward
     * become the id set. Example: two whiteList res_ins_id {a} models for r2011_i5 give key
     * whiteList,2011,5,res_ins_id,a and one model with both threshold lists.
     */
    private Map<String, List<IndicatorThresholdModel>> combineThresholds(Map<String, List<IndicatorThresholdModel>> indicatorMap) {

        Map<String, List<IndicatorThresholdModel>> newIndicatorMap = new HashMap<>();
        for (Entry<String, List<IndicatorThresholdModel>> indicator : indicatorMap.entrySet()) {
            List<IndicatorThresholdModel> thresholdRuleList = indicator.getValue();
            Map<String, List<AlarmRuleThreshold>> map = new HashMap<>();

            List<IndicatorThresholdModel> newThresholdRuleList = new ArrayList<>();
            boolean isGlobalGroupidAdd = false;
            for (IndicatorThresholdModel threshold : thresholdRuleList) {
                String[] names = new String[]{threshold.getObjType(), String.valueOf(threshold.getResTypeId()), String.valueOf(threshold.getIndicatorId()), threshold.getObjName()};
                String mapKey = String.join(",", names);
                Set<String> uuids = threshold.getObjList();
                if (null != uuids && !uuids.isEmpty()) {
                    StringBuilder mapKeyBuilder = new StringBuilder(mapKey);
                    for (String uuid : uuids) {
                        mapKeyBuilder.append(',').append(uuid);
                    }
                    mapKey = mapKeyBuilder.toString();
                    if (!map.containsKey(mapKey)) {
                        // The first model's own list is stored here, so later matches append into
                        // that same list object.
                        map.put(mapKey, threshold.getAlarmRuleList());
                    } else {
                        map.get(mapKey).addAll(threshold.getAlarmRuleList());
                    }

                } else {
                    // 无对象的阀值合并到同一分组
                    if (!isGlobalGroupidAdd) {
                        map.put(mapKey, threshold.getAlarmRuleList());
                        // Marks that the object-less group for this indicator has been registered,
                        // so later object-less models take the merge branch.
                        isGlobalGroupidAdd = true;
                    } else {
                        map.get(mapKey).addAll(threshold.getAlarmRuleList());
                    }

                }
            }

            // An indicator with an empty model list gets no entry in the result and so emits no
            // rule.
            if (map.isEmpty()) {
                continue;
            }

            for (Entry<String, List<AlarmRuleThreshold>> mapEntry : map.entrySet()) {
                String[] strObj = mapEntry.getKey().split(",");
                // An object-less key has exactly four parts, so its id set comes out empty.
                Set<String> setObj = new HashSet<>(Arrays.asList(strObj).subList(4, strObj.length));
                IndicatorThresholdModel newIndicatorThreshold = new IndicatorThresholdModel(Integer.parseInt(strObj[1]), Integer.parseInt(strObj[2]));
                newIndicatorThreshold.setObjType(strObj[0]);
                newIndicatorThreshold.setObjName(strObj[3]);
                newIndicatorThreshold.setObjList(setObj);
                newIndicatorThreshold.setAlarmRuleList(mapEntry.getValue());
                newThresholdRuleList.add(newIndicatorThreshold);
            }
            newIndicatorMap.put(indicator.getKey(), newThresholdRuleList);
        }
        return newIndicatorMap;
    }

    /**
     * Sends the payload as an in-memory UTF-8 stream under fileName. It returns false when any
     * exception or error is thrown. The state from sendEvent is only logged, so a call that
     * returns normally gives true whatever that state is. The connection is closed whenever it was
     * created.
     */
    public boolean sendRule2ODAE(String ruleList, String datasetName, String fileName) {
        boolean result = true;
        LOGGER.warn("send {} rule to ODAE start", datasetName);
        DatasetConnHelper helper = DatasetConnHelper.getInstance();
        IFileDatasetConn fileDataSetConn = null;
        Map<String, Object> parms = new HashMap<>();
        try {
            InputStream inputStream = new ByteArrayInputStream(ruleList.getBytes("UTF-8"));
            fileDataSetConn = helper.createFileConn(datasetName, parms);
            FileEvent fileEvent = new FileEvent(inputStream, fileName, "number");
            int state = fileDataSetConn.sendEvent(fileEvent);
            LOGGER.warn("send {} rule to ODAE end,state is {}", datasetName, state);
        } catch (ServerException | DatasetNotFoundException | IOException e) {
            result = false;
            LOGGER.error("Send alarm threshold failed,dataname is :  {}", datasetName);
        } catch (Throwable e) {
            result = false;
            LOGGER.error("Send alarm threshold failed by unexpected error,dataname is : {},{} ", datasetName, e.getMessage());
        } finally {
            if (fileDataSetConn != null) {
                fileDataSetConn.close();
            }
        }

        return result;
    }

    /**
     * Builds one AlarmRuleThreshold per range, each with the normalised condition and the severity
     * as its level string. No ranges give an empty list, which every caller treats as nothing to
     * add.
     */
    private List<AlarmRuleThreshold> getThresholdlist4OneLevel(List<String> ranges, int severity) {
        List<AlarmRuleThreshold> allLevelList = new ArrayList<>();
        for (String range : ranges) {
            String condition = convert2PlainString(range);
            AlarmRuleThreshold threshold = new AlarmRuleThreshold();
            threshold.setCondition(condition);
            threshold.setLevel(String.valueOf(severity));
            allLevelList.add(threshold);
        }
        return allLevelList;
    }

    /**
     * Range-job counterpart that produces LevelThresholds with the same condition text and level
     * string.
     */
    private List<LevelThreshold> getLevelThresholdForOneLevel(List<String> ranges,Integer severity) {
        List<LevelThreshold> levelThresholds = new ArrayList<>(ranges.size());
        for(String range : ranges) {
            String condition = convert2PlainString(range);
            LevelThreshold threshold = new LevelThreshold();
            threshold.setRange(condition);
            threshold.setLevel(String.valueOf(severity));
            levelThresholds.add(threshold);
        }
        return levelThresholds;
    }

    /**
     * Keeps the first and last characters as delimiters and rewrites the two bounds between them
     * as plain decimals with trailing zeros stripped; an empty bound stays empty. The split stops
     * at the first comma. Example: [80.00,1E+2) becomes [80,100), and (,5.50] becomes (,5.5].
     */
    private String convert2PlainString(String condition) {
        String strLeft = condition.substring(0, 1);
        String strContent = condition.substring(1, condition.length() - 1);
        String strRight = condition.substring(condition.length() - 1, condition.length());
        String[] str = strContent.split(",", NUM_2);
        if (null != str[0] && !"".equals(str[0])) {
            BigDecimal bd1 = new BigDecimal(str[0]).stripTrailingZeros();
            str[0] = bd1.toPlainString();
        }
        if (null != str[1] && !"".equals(str[1])) {
            BigDecimal bd2 = new BigDecimal(str[1]).stripTrailingZeros();
            str[1] = bd2.toPlainString();
        }
        return strLeft + str[0] + "," + str[1] + strRight;
    }

    /**
     * Builds the indicator key shared by both jobs; resource 2011 and indicator 5 give r2011_i5,
     * the shape the two parse helpers expect.
     */
    private String getIndicatorStr(String resTypeID, String indicatorID) {
        return "r" + resTypeID + UNDER_LINE + "i" + indicatorID;
    }

    /**
     * The Integer overload gives the same text, so keys built from string ids and numeric ids
     * match.
     */
    private String getIndicatorStr(Integer resTypeID, Integer indicatorID) {
        return "r" + resTypeID + UNDER_LINE + "i" + indicatorID;
    }

    /**
     * Reads the combination thresholds selected by the current time and groups them by resource
     * type and indicator. Rules are sent only for the types in COMB_RES_LIST. This job does not
     * call combineThresholds, so each entity becomes its own group.
     */
    public void doInitCombTask() {
        LOGGER.warn("begin to init combination threshold.");
        CombinationThresholdMapper combMapper = DBMapperProxy.getInstance().getSilenceMapper(CombinationThresholdMapper.class);
        List<CombinationThresholdEntity> respList = combMapper.selectByWorkingTime(System.currentTimeMillis());
        Map<Integer, Map<String, List<IndicatorThresholdModel>>> resAllMap = new HashMap<>();
        for (CombinationThresholdEntity entity : respList) {
            int resTypeID = entity.getResTypeId();
            if (!resAllMap.containsKey(resTypeID)) {
                resAllMap.put(resTypeID, new HashMap<>());
            }
            Map<String, List<IndicatorThresholdModel>> indicatorMap = resAllMap.get(resTypeID);
            fillCombThreshold4OneRes(entity,indicatorMap);
        }
        StringBuilder strRuleBuiler = new StringBuilder();
        for (int resTypeID : COMB_RES_LIST) {
            // A listed type with no thresholds gives a null map, which getAlarmRuleModelList turns
            // into an empty string.
            Map<String, List<IndicatorThresholdModel>> indicatorMap = resAllMap.get(resTypeID);
            String ruleList = getAlarmRuleModelList(indicatorMap);
            strRuleBuiler.append(ruleList);
        }
        sendRule2ODAE(strRuleBuiler.toString(), COMBINE_DATATSET_NAME, COMBINE_DATATSET_NAME + DATASET_SUFFIX);
        LOGGER.warn("end to init combination threshold.");
    }

    /**
     * Each entity becomes one whitelist model for its single resource instance id; combination
     * rules get no blacklist entries.
     */
    private void fillCombThreshold4OneRes(CombinationThresholdEntity entity, Map<String, List<IndicatorThresholdModel>> indicatorMap){
        ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(entity);
        List<AlarmRuleThreshold> threshold4OneLevelList = getThresholdlist4OneLevel(thresholdModel.getRange(), entity.getSeverity());
        if (threshold4OneLevelList.isEmpty()) {
            return;
        }
        String indicatorKey = getIndicatorStr(entity.getResTypeId(), entity.getIndicatorId());
        if (!indicatorMap.containsKey(indicatorKey)) {
            indicatorMap.put(indicatorKey, new ArrayList<>());
        }
        IndicatorThresholdModel indicator = new IndicatorThresholdModel(entity.getResTypeId(), entity.getIndicatorId());
        indicator.getObjList().add(entity.getResInsId());
        indicator.setObjType(WHITE_LIST);
        indicator.setObjName(RES_INS_ID);
        indicator.getAlarmRuleList().addAll(threshold4OneLevelList);
        List<IndicatorThresholdModel> indiThresholdModelList = indicatorMap.get(indicatorKey);
        indiThresholdModelList.add(indicator);
    }

    /**
     * A named subclass keeps the full generic type List<SysCfgPara> available at runtime, so the
     * JSON response can be deserialized into that list.
     */
    private static final class SysCfgParaTypeRef extends TypeReference<List<SysCfgPara>> {
    }

}
