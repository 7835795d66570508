/*
 * Builds alarm threshold rules and uploads them as one file to a dataset. The run loop waits 60
 * seconds per pass until the dataset exists, then doInitTask runs. That step gathers instance
 * template thresholds and global thresholds into a map keyed by resource type, then by the joined
 * resource-type and indicator key. combineThresholds merges models that target the same objects,
 * and getAlarmRuleModelList turns each indicator into one JSON rule line. The text from
 * BaseStationStateRule is appended and sendRule2ODAE uploads the result. The sig flag is the only
 * state kept between calls.
 */
package com.huawei.nce.analyzer.threshold.task;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.task.RestconfQuery;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleGroup;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleModel;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleObject;
import com.misara.srv.alarm.threshold.task.model.AlarmRuleThreshold;
import com.misara.srv.alarm.threshold.task.model.IndicatorThresholdModel;
import com.misara.srv.alarm.threshold.task.model.ThresholdInfo4Level;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 将实例及全局阈值规则下发到ODAE告警插件
 */
public class NewModelThresholdRule implements Runnable {
  private static final Logger LOGGER = OssLogFactory.getLogger(NewModelThresholdRule.class);
  /**
   * The dataset is both checked for existence and written to; the uploaded file name is this name
   * plus DATASET_SUFFIX.
   */
  private static final String DATASET_NAME = "threshold_rule_anly_mobilecarrier";
  private static final String UNDER_LINE = "_";
  private static final String DATASET_SUFFIX = ".csv";
  private static final String WHITE_LIST = "whiteList";
  private static final String PERIOD = "period";
  /**
   * Capacity for lists that only ever receive a single object.
   */
  private static final int INITIAL_CAPACITY = 1;
  /**
   * NUM_2 to NUM_4 index the comma-separated key built in combineThresholds: 0 object type, 1
   * resource type, 2 indicator, 3 object name, 4 onward uuids.
   */
  private static final int NUM_2 = 2;
  private static final int NUM_3 = 3;
  private static final int NUM_4 = 4;
  /**
   * Keeps run looping; initTask clears it once the dataset is found, so run stops after the first
   * pass that finds the dataset.
   */
  private boolean sig = true;

  @Override
  public void run() {
    // The sleep comes before every attempt, including the first, so the earliest upload happens 60
    // seconds after start.
    while (sig) {
      int sleepSecs = 60;
      try {
        LOGGER.warn("NewModelThresholdRule sleep {}, and try again.", 60);
        TimeUnit.SECONDS.sleep(60);
      } catch (InterruptedException e) {
        // An interrupt is only logged; the loop still calls initTask and keeps going while sig is
        // true.
        LOGGER.warn("ThresholdRuleTask sleep error", e);
      }
      initTask();
    }
  }

  /**
   * 检查dataSet是否存在，不存在等待重试
   */
  public void initTask() {
    // Once sig is false the task has already been started, so later calls do nothing.
    if (!sig) {
      return;
    }
    // A missing dataset leaves sig true, so run tries again on its next pass.
    if (!RestconfQuery.isDatasetExist(DATASET_NAME)) {
      LOGGER.error("dataSet not exist, return, datasetName:[{}]", DATASET_NAME);
      return;
    }
    // sig is cleared before doInitTask, so run does not retry even if the upload fails.
    sig = false;
    doInitTask();
  }


  public void doInitTask() {
    // The dataset is checked again here since this public method does not depend on the check in
    // initTask.
    if (!RestconfQuery.isDatasetExist(DATASET_NAME)) {
      LOGGER.error("dataSet not exist, return, datasetName:[{}]", DATASET_NAME);
      return;
    }
    LOGGER.warn("Begin to init threshold to ODAE alarm plugin");
    Map<String, AlarmRuleObject> blackListMap = new HashMap<>();
    // Outer key is the resource type id, inner key the joined resource-type and indicator id;
    // instance rules are filled first and global rules after, into the same maps.
    HashMap<String, Map<String, List<IndicatorThresholdModel>>> indicatorAllMap = new HashMap<>();
    // 把单实例模板阈值加到map中
    fillInstanceThreshold(indicatorAllMap, blackListMap);
    // 把全局模板阈值到map中
    NewModelGlobalRule.fillGlobalThreshold(indicatorAllMap, blackListMap);
    // 查询period配置
    Map<String, Set<String>> periodMap = AlarmGeneratorSrv.getThresholdPeriodCfgMap();
    // Each resource type contributes one JSON line per indicator; combineThresholds runs before
    // serialising so models with the same target become one group.
    StringBuilder strRuleBuiler = new StringBuilder();
    for (Map.Entry<String, Map<String, List<IndicatorThresholdModel>>> entry : indicatorAllMap
        .entrySet()) {
      Map<String, List<IndicatorThresholdModel>> indicatorMap = entry.getValue();
      String ruleList = getAlarmRuleModelList(combineThresholds(indicatorMap), periodMap);
      strRuleBuiler.append(ruleList);
    }
    // 磐石全局基站状态规则
    strRuleBuiler.append(BaseStationStateRule.getBaseStationStateRule());
    // The boolean result of the upload is not checked here.
    sendRule2ODAE(strRuleBuiler.toString(), DATASET_NAME, DATASET_NAME + DATASET_SUFFIX);
    LOGGER.warn("End to init threshold to ODAE alarm plugin");
  }

  /**
   * Groups instances as templateId_resourceType, then resColumn, then a set of uuids; e.g.
   * instances (T1, R, ne, u1) and (T1, R, ne, u2) give {T1_R: {ne: {u1, u2}}}, and repeated uuids
   * collapse in the set.
   */
  private void fillResTempUUidMap(List<InstanceThresholdObj> oInstanceThresholdObjList,
      Map<String, Map<String, Set<String>>> resTempUUidMap) {
    if (CollectionUtils.isEmpty(oInstanceThresholdObjList)) {
      LOGGER.warn("single threshold template is empty");
      return;
    }
    LOGGER.warn("get instanc templateinfo map begin.");
    for (InstanceThresholdObj instance : oInstanceThresholdObjList) {
      String templateID = instance.getTemplateId();
      // Instances with no template id, including the literal text null, are left out, so no
      // instance rule is built for them.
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
        resTempUUidMap.get(tempStr).get(resColumn).add(objId);
      }
    }
    LOGGER.warn("get instanc templateinfo map end,size is {}.", resTempUUidMap.size());
  }

  /**
   * Only templates whose templateId_resourceTypeId key has bound instances produce models; this
   * key must be built exactly as in fillResTempUUidMap.
   */
  private void fillInstanceThreshold(Map<String, Map<String, List<IndicatorThresholdModel>>> indicatorAllMap, Map<String, AlarmRuleObject> blackListMap) {
    LOGGER.warn("Begin to get template threshold");
    InstanceThresholdMapper oInstanceThresholdMapper =
        DBMapperProxy.getInstance().getSilenceMapper(InstanceThresholdMapper.class);
    TemplateThresholdInfoMapper templateInfoMapper =
        DBMapperProxy.getInstance().getSilenceMapper(TemplateThresholdInfoMapper.class);
    List<InstanceThresholdObj> oInstanceThresholdObjList =
        oInstanceThresholdMapper.selectTinyfInstance();
    Map<String, Map<String, Set<String>>> resTempUUidMap = new HashMap<>();
    fillResTempUUidMap(oInstanceThresholdObjList, resTempUUidMap);
    List<TemplateThresholdInfoEntity> templateInfoList =
        templateInfoMapper.selectInsTemplateThresholdInfos();
    // With no templates nothing is added here, and the caller still fills global rules afterwards.
    if (CollectionUtils.isEmpty(templateInfoList)) {
      LOGGER.warn("threshold template is empty");
      return;
    }
    for (TemplateThresholdInfoEntity template : templateInfoList) {
      String resTypeId = template.getResourceTypeId();
      if (StringUtils.isNumeric(resTypeId)) {
        // 非预置资源不加载
        continue;
      }
      // The resource type entry is created even when no instance matches, leaving an empty inner
      // map that later yields no rule lines.
      if (!indicatorAllMap.containsKey(resTypeId)) {
        indicatorAllMap.put(resTypeId, new HashMap<>());
      }
      Map<String, List<IndicatorThresholdModel>> indicatorMap = indicatorAllMap.get(resTypeId);
      if (resTempUUidMap
          .containsKey(template.getTemplateId() + UNDER_LINE + template.getResourceTypeId())) {
        fillTempThreshold4OneRes(template, indicatorMap, resTempUUidMap, blackListMap);
      }
    }
    LOGGER.warn("End to get template threshold");
  }

  private void fillTempThreshold4OneRes(TemplateThresholdInfoEntity template, Map<String, List<IndicatorThresholdModel>> indicatorMap, Map<String, Map<String, Set<String>>> resTempUUidMap, Map<String, AlarmRuleObject> blackListMap) {
    // Each resColumn of the template's instances becomes its own whitelist model carrying that
    // column's uuids and the template's thresholds for its severity.
    ThresholdInfo4Level thresholdModel = new ThresholdInfo4Level(template);
    // 根据range、severity获取该告警等级的阈值列表
    List<AlarmRuleThreshold> allThreshold4OneLevelList =
        NewModelGlobalRule.getThresholdlist4OneLevel(thresholdModel.getRange(), template.getSeverity());
    // No thresholds for this severity means no indicator key is created for this template.
    if (allThreshold4OneLevelList.isEmpty()) {
      return;
    }
    String indicatorKey = StrUtil.joinStr(template.getResourceTypeId(), template.getIndicatorId());
    if (!indicatorMap.containsKey(indicatorKey)) {
      indicatorMap.put(indicatorKey, new ArrayList<>());
    }
    // Not null, because the caller only calls this after containsKey on the same key.
    Map<String, Set<String>> objs = resTempUUidMap
        .get(template.getTemplateId() + UNDER_LINE + template.getResourceTypeId());
    for (Map.Entry<String, Set<String>> obj : objs.entrySet()) {
      String objName = obj.getKey();
      Set<String> uuidList = obj.getValue();
      IndicatorThresholdModel indicator =
          new IndicatorThresholdModel(template.getResourceTypeId(), template.getIndicatorId());
      indicator.setObjName(objName);
      indicator.setObjList(uuidList);
      indicator.setObjType(WHITE_LIST);
      indicator.setAlarmRuleList(allThreshold4OneLevelList);
      indicatorMap.get(indicatorKey).add(indicator);
      // The black-list entry per indicator is named after the first resColumn seen and gathers
      // uuids from every column and template for that indicator.
      if (!blackListMap.containsKey(indicatorKey)) {
        blackListMap.put(indicatorKey, new AlarmRuleObject(objName));
      }
      blackListMap.get(indicatorKey).getValue().addAll(uuidList);
    }
  }

  /**
   * Each indicator key becomes one rule whose id is a fixed prefix followed by _R_I_rule for
   * resource R and indicator I, plus a period object and the groups from addAlarmGroups.
   */
  private String getAlarmRuleModelList(Map<String, List<IndicatorThresholdModel>> indicatorMap, Map<String, Set<String>> periodMap) {
    StringBuilder str = new StringBuilder();
    if (indicatorMap == null) {
      return str.toString();
    }
    for (Map.Entry<String, List<IndicatorThresholdModel>> indicator : indicatorMap.entrySet()) {
      String resIndicator = indicator.getKey();
      // Keys built in this class come from StrUtil.joinStr with two parts, so index 0 is the
      // resource type and index 1 the indicator id.
      String[] resAndIndicator = StrUtil.split(resIndicator);
      String resTypeId = resAndIndicator[0];
      String indicatorId = resAndIndicator[1];
      // ruleId = MobileCarrier_resType_indicatorId_rule
      String ruleId =
          "MobileCarrier" + UNDER_LINE + resTypeId + UNDER_LINE + indicatorId + "_rule";
      AlarmRuleModel alarmRuleModel = new AlarmRuleModel();
      alarmRuleModel.setRuleId(ruleId);
      // periodMap is looked up with the same joined key; a missing entry falls back to periods 60,
      // 300 and 900.
      Set<String> rulePeriod = periodMap.get(resIndicator);
      List<AlarmRuleObject> alarmRuleTargetList =
          new ArrayList<AlarmRuleObject>(INITIAL_CAPACITY);
      AlarmRuleObject alarmRuleTarget = new AlarmRuleObject(PERIOD);
      alarmRuleTarget.setType(WHITE_LIST);
      if (rulePeriod != null) {
        alarmRuleTarget.setValue(rulePeriod);
        alarmRuleTargetList.add(alarmRuleTarget);
        alarmRuleModel.setObjects(alarmRuleTargetList);
      } else {
        // period默认60、300、900
        Set<String> periodSet = new HashSet<>(Arrays.asList("60", "300", "900"));
        alarmRuleTarget.setValue(periodSet);
        alarmRuleTargetList.add(alarmRuleTarget);
        alarmRuleModel.setObjects(alarmRuleTargetList);
      }
      List<IndicatorThresholdModel> thresholdRuleList = indicator.getValue();
      addAlarmGroups(str, alarmRuleModel, thresholdRuleList);
    }
    return str.toString();
  }

  /*
  add AlarmGroups
   */
  private void addAlarmGroups(StringBuilder str, AlarmRuleModel alarmRuleModel, List<IndicatorThresholdModel> thresholdRuleList) {
    List<AlarmRuleGroup> groups = new ArrayList<>();
    // Groups are numbered from 1 in list order, so the first model becomes group 1.
    int groupid = 0;
    for (IndicatorThresholdModel threshold : thresholdRuleList) {
      AlarmRuleGroup group = new AlarmRuleGroup();
      Set<String> uuids = threshold.getObjList();
      // A model without uuids still gets a group with its thresholds, but with no object list.
      if (uuids != null && !uuids.isEmpty()) {
        AlarmRuleObject target = new AlarmRuleObject();
        target.setName(threshold.getObjName());
        target.setValue(threshold.getObjList());
        target.setType(threshold.getObjType());
        List<AlarmRuleObject> targetList = new ArrayList<>(INITIAL_CAPACITY);
        targetList.add(target);
        group.setObjects(targetList);
      }
      group.setGroupId(String.valueOf(++groupid));
      group.setThresholds(threshold.getAlarmRuleList());
      groups.add(group);
    }
    alarmRuleModel.setGroups(groups);
    // One JSON document per line; doInitTask concatenates these lines into the file body.
    str.append(JsonUtil.toJson(alarmRuleModel)).append(System.lineSeparator());
  }

  /**
   * Merges the models of one indicator that share object type, resource type, indicator name,
   * object name and uuid list into one model whose thresholds are concatenated.
   */
  private Map<String, List<IndicatorThresholdModel>> combineThresholds(Map<String, List<IndicatorThresholdModel>> indicatorMap) {
    Map<String, List<IndicatorThresholdModel>> newIndicatorMap = new HashMap<>();
    for (Map.Entry<String, List<IndicatorThresholdModel>> indicator : indicatorMap.entrySet()) {
      List<IndicatorThresholdModel> thresholdRuleList = indicator.getValue();
      Map<String, List<AlarmRuleThreshold>> map = new HashMap<>();
      List<IndicatorThresholdModel> newThresholdRuleList = new ArrayList<>();
      // All models with no uuids go under the key of the first such model: that model's own
      // threshold list is stored and later ones are appended to it.
      boolean isGlobalGroupidAdd = false;
      for (IndicatorThresholdModel threshold : thresholdRuleList) {
        String[] names = {threshold.getObjType(), threshold.getResourceType(),
            threshold.getIndicatorName(), threshold.getObjName()};
        String mapKey = String.join(",", names);
        Set<String> uuids = threshold.getObjList();
        if (null == uuids || uuids.isEmpty()) {
          if (!isGlobalGroupidAdd) {
            map.put(mapKey, threshold.getAlarmRuleList());
            isGlobalGroupidAdd = true;
          } else {
            map.get(mapKey).addAll(threshold.getAlarmRuleList());
          }
        } else {
          // Uuids are appended in the set's iteration order, e.g. whiteList,R,I,ne,u1,u2; for
          // these models the threshold list is copied, so merging does not change the source
          // model.
          StringBuilder mapKeyBuilder = new StringBuilder(mapKey);
          for (String uuid : uuids) {
            mapKeyBuilder.append(',').append(uuid);
          }
          mapKey = mapKeyBuilder.toString();
          if (!map.containsKey(mapKey)) {
            map.put(mapKey, new ArrayList<>(threshold.getAlarmRuleList()));
          } else {
            map.get(mapKey).addAll(threshold.getAlarmRuleList());
          }
        }
      }
      // An indicator whose list has no models is left out of the result.
      if (map.isEmpty()) {
        continue;
      }
      for (Map.Entry<String, List<AlarmRuleThreshold>> mapEntry : map.entrySet()) {
        // Splitting reverses the key, which requires that no field or uuid contains a comma; for
        // the example key, indices 4 and 5 give uuids {u1, u2}, and a key with no uuids gives an
        // empty set.
        String[] strObj = mapEntry.getKey().split(",");
        Set<String> setObj = new HashSet<>(Arrays.asList(strObj).subList(NUM_4, strObj.length));
        IndicatorThresholdModel newIndicatorThreshold =
            new IndicatorThresholdModel(strObj[1], strObj[NUM_2]);
        newIndicatorThreshold.setObjType(strObj[0]);
        newIndicatorThreshold.setObjName(strObj[NUM_3]);
        newIndicatorThreshold.setObjList(setObj);
        newIndicatorThreshold.setAlarmRuleList(mapEntry.getValue());
        newThresholdRuleList.add(newIndicatorThreshold);
      }
      newIndicatorMap.put(indicator.getKey(), newThresholdRuleList);
    }
    return newIndicatorMap;
  }

  /**
   * 通过文件的形式传递消息
   *
   * @param ruleList 规则内容
   * @param datasetName 数据集名称
   * @param fileName 文件名
   * @return 是否发送成功
   */
  public boolean sendRule2ODAE(String ruleList, String datasetName, String fileName) {
    // Stays true unless an exception is thrown; the state returned by sendEvent is only logged.
    boolean result = true;
    LOGGER.warn("send {} rule to ODAE start", datasetName);
    DatasetConnHelper helper = DatasetConnHelper.getInstance();
    IFileDatasetConn fileDataSetConn = null;
    Map<String, Object> parms = new HashMap<>();

    InputStream inputStream;
    FileEvent fileEvent;
    int state;

    try {
      // The whole rule text is held in memory and sent as UTF-8 bytes with an empty parameter map
      // for the connection.
      inputStream = new ByteArrayInputStream(ruleList.getBytes("UTF-8"));
      fileDataSetConn = helper.createFileConn(datasetName, parms);
      fileEvent = new FileEvent(inputStream, fileName, "number");
      state = fileDataSetConn.sendEvent(fileEvent);
      LOGGER.warn("send {} rule to ODAE end,state is {}", datasetName, state);
    } catch (ServerException | DatasetNotFoundException | IOException e) {
      result = false;
      LOGGER.error("Send alarm threshold failed,dataname is :  {}", datasetName);
    } catch (Throwable e) {
      result = false;
      LOGGER.error("Send alarm threshold failed by unexpected error,dataname is : {},{} ",
          datasetName, e.getMessage());
    } finally {
      // The connection stays null if createFileConn threw, so it is closed only when it was
      // opened.
      if (fileDataSetConn != null) {
        fileDataSetConn.close();
      }
    }
    return result;
  }
}
