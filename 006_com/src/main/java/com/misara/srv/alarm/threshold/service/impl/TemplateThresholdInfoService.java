/*
 * Reads, creates, updates and deletes threshold templates, whose rows hold one raise value and one
 * clear value per indicator, resource type, compare logic and severity, and applies them to the
 * live threshold table. Rows come from mappers obtained from DBMapperProxy and are grouped into
 * TemplateThresholdInfo objects whose values map is keyed by severity. Before a template row is
 * written, generateLowAndHighVal derives its low and high bounds from the neighbouring severities
 * in the same request. Applying a template, or editing one in use, starts a rule refresh on the
 * thread pool that init creates and destroy shuts down. pushThreshold2ModelService regroups live
 * thresholds per resource type, metric and compare logic and sends them to the model service in
 * one batch. The public operations catch DBMapperNullException and log it, then return an empty
 * list, null or nothing, or skip one resource type, instead of rethrowing.
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.TemplateThresholdInfo;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdValue;
import com.huawei.nce.analyzer.threshold.task.NewModelThresholdRule;
import com.misara.app.sysconfig.as.IndicatorTimePeriodHandler;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.uuid.UUIDUtil;
import com.misara.srv.alarm.alarmfilter.db.InstanceThresholdMapper;
import com.misara.srv.alarm.threshold.db.ResourceVersionMapper;
import com.misara.srv.alarm.threshold.db.TemplateThresholdInfoMapper;
import com.misara.srv.alarm.threshold.db.ThresholdMapper;
import com.misara.srv.alarm.threshold.db.ThresholdTemplateMapper;
import com.misara.srv.alarm.threshold.db.model.IndicatorTimePeriod;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;
import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.threshold.db.model.ThresholdTemplateEntity;
import com.misara.srv.alarm.threshold.service.inf.ITemplateThresholdInfoService;
import com.misara.srv.alarm.threshold.task.ThresholdRuleTask;
import com.misara.srv.alarm.threshold.task.model.InstanceModel;
import com.misara.srv.alarm.threshold.task.model.PushCompareListModel;
import com.misara.srv.alarm.threshold.task.model.PushMetricModel;
import com.misara.srv.alarm.threshold.task.model.PushNewServiceModel;
import com.misara.srv.alarm.threshold.task.model.PushResourceModel;
import com.misara.srv.alarm.threshold.task.model.PushThresholdModel;
import com.misara.srv.alarm.threshold.util.NewModelServiceProxy;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Stateless apart from the executor and the proxy, so one bean instance can serve concurrent
 * callers as long as init has run before the first update.
 */
@Component
public class TemplateThresholdInfoService implements ITemplateThresholdInfoService {
  private static final Logger LOGGER = OssLogFactory.getLogger(TemplateThresholdInfoService.class);
  /**
   * Matches a name made only of backslashes, asterisks, question marks, double or single quotes,
   * angle brackets, pipes, slashes and whitespace including CR and LF. isValidTemplateName rejects
   * such a name, so a valid name needs at least one other character: "a/b" passes, while " /"
   * fails.
   */
  private static final String TPL_NAME_REG = "^[\\\\*?\"'<>|\\r\\n\\s/]+$";
  /**
   * Fallback period list, used by addTemplateThresholdInfo when IndicatorTimePeriodHandler returns
   * no periods for the resource type and indicator.
   */
  private static final List<String> DEFAULT_PERIODS = Arrays.asList("60", "300", "900");

  /**
   * Used only at the end of pushThreshold2ModelService, to send the assembled batch.
   */
  private final NewModelServiceProxy newModelServiceProxy = new NewModelServiceProxy();

  /**
   * Stays null until init runs, and updateThresholdRule calls it without a null check, so init
   * must run before any update that refreshes rules.
   */
  private ExecutorService execService;

  /**
   * A cached pool creates threads on demand and reuses idle ones, so several rule refreshes
   * started close together can run in parallel.
   */
  @PostConstruct
  public void init() {
    execService = Executors.newCachedThreadPool();
  }

  /**
   * shutdown lets refreshes already submitted run to the end but refuses new ones, so any update
   * method called after this throws from updateThresholdRule.
   */
  @PreDestroy
  public void destroy() {
    // The null check covers a bean that is destroyed without init ever having run.
    if (execService != null) {
      execService.shutdown();
    }
  }

  /**
   * 查询模板阈值
   */
  @Override
  public List<TemplateThresholdInfo> selectTemplateThresholdInfosbyResTypeIdAndThresholdType(
      Integer thresholdType, String resTypeId, int queryType, String templateId)
      throws ServiceException
  {
    // Both ids lose one pair of surrounding quotes, and an empty string or the literal text "null"
    // becomes null, so a null, empty or "null" template id all take the resource-type path below.
    String templateIdTemp = removeQuote(templateId);
    String resTypeIdTemp = removeQuote(resTypeId);
    List<TemplateThresholdInfo> result = new ArrayList<>();
    LOGGER.warn("[GetAllTempList]params is : thresholdType={}, resTypeId={}, queryType={}, "
        + "templateId={}", thresholdType, resTypeIdTemp, queryType, templateIdTemp);
    try {
      // If the mapper cannot be obtained, the catch below leaves result as the empty list created
      // above, because result is only reassigned at the end of each branch.
      TemplateThresholdInfoMapper sqlMapper = DBMapperProxy.getInstance()
          .getMapper(TemplateThresholdInfoMapper.class);
      // With a template id, thresholdType and queryType are ignored: all rows of that template are
      // grouped by indicator and compare logic, with status and periods filled in per group.
      if (templateIdTemp != null && !templateIdTemp.isEmpty()) {
        result = getResultByTemplateId(sqlMapper.selectTemplateByTemplateId(templateIdTemp));
      } else {
        List<TemplateThresholdInfoEntity> lstTemplateThresholdInfos;
        // 阈值数据库中查询指定资源类型的数据
        if (StringUtils.isEmpty(resTypeIdTemp)) {
          LOGGER.warn("type is null");
          lstTemplateThresholdInfos = sqlMapper.selectAllTemplateThresholdInfos();
        } else {
          lstTemplateThresholdInfos = sqlMapper.selectTemplateThresholdInfoByResTypeId(resTypeIdTemp);
        }
        // Rows are filtered by severity before template names are looked up, so names are fetched
        // only for rows that survive the filter.
        List<TemplateThresholdInfoEntity> thdEntityList = filteByThresholdType(thresholdType,
            lstTemplateThresholdInfos);
        // 阈值模板表中查询对应的模板名称
        ThresholdTemplateMapper sqlMapperTemp = DBMapperProxy.getInstance()
            .getMapper(ThresholdTemplateMapper.class);
        // Holds the first template row found for each surviving threshold row. A template with
        // several rows is looked up and added once per row, and the duplicates do not change the
        // result because the converter stops at the first match.
        List<ThresholdTemplateEntity> lstThresholdTemplates = new ArrayList<>(
            thdEntityList.size());
        List<ThresholdTemplateEntity> lstThresholdTemplatesTemp = null;
        for (TemplateThresholdInfoEntity templateThresholdInfo : thdEntityList) {
          ThresholdTemplateEntity thdTempEntity = new ThresholdTemplateEntity();
          thdTempEntity.setTemplateId(templateThresholdInfo.getTemplateId());
          lstThresholdTemplatesTemp = sqlMapperTemp
              .selectThresholdTemplatesByTempId(thdTempEntity);
          // A threshold row whose template has no entry stays in thdEntityList, so it still
          // appears in the result, without a template name or status.
          if (CollectionUtils.isEmpty(lstThresholdTemplatesTemp)) {
            LOGGER.warn("select thresholdtemplate is none, TemplateId = {}",
                templateThresholdInfo.getTemplateId());
            continue;
          }
          lstThresholdTemplates.add(lstThresholdTemplatesTemp.get(0));
        }

        // queryType decides how rows merge; see getExistIndicator.
        result = convertDbTemplateThresholdInfoAndThresholdTemplateEntity(thdEntityList,
            lstThresholdTemplates, queryType);
      }
    } catch (DBMapperNullException e) {
      LOGGER.error("selectTemplateThresholdInfos error");
    }
    return result;
  }

  /**
   * Drops the first and last characters only when the string starts with a double quote, whatever
   * its last character is. For example, "\"abc\"" becomes "abc", while "abc" is returned
   * unchanged.
   */
  private String removeQuote(String str) {
    if (StringUtils.isEmpty(str) || "null".equals(str)) {
      return null;
    }

    if ("\"".equals(str.substring(0, 1))) {
      return str.substring(1, str.length() - 1);
    }

    return str;
  }

  /**
   * Groups rows by the key indicatorId + "_" + compareLogic. Rows (cpu, 1, severity 1) and (cpu,
   * 1, severity 2) yield one info whose values map has keys "1" and "2". A repeated severity under
   * the same key overwrites the earlier value. The order of the returned list follows HashMap
   * iteration and is not defined.
   */
  private List<TemplateThresholdInfo> getResultByTemplateId(
      List<TemplateThresholdInfoEntity> tempThresholdInfos) {
    Map<String, TemplateThresholdInfo> templateMap = new HashMap<>();
    for (TemplateThresholdInfoEntity entity : tempThresholdInfos) {
      String key = entity.getIndicatorId() + "_" + entity.getCompareLogic();
      // Later rows for a key only add their values. Template, trigger, window and periods come
      // from the first row seen.
      if (templateMap.containsKey(key)) {
        ThresholdValue value = addThresholdValue(entity);
        templateMap.get(key).getValues().put(entity.getSeverity().toString(), value);
        continue;
      }

      TemplateThresholdInfo temp = addTemplateThresholdInfo(entity);

      templateMap.put(key, temp);
    }
    List<TemplateThresholdInfo> result = new ArrayList<>();
    for (Map.Entry<String, TemplateThresholdInfo> entry : templateMap.entrySet()) {
      result.add(entry.getValue());
    }
    return result;
  }

  /**
   * Copies all four values, low and high included, unlike the two converters, which copy only
   * raise and clear.
   */
  private ThresholdValue addThresholdValue(TemplateThresholdInfoEntity entity) {
    ThresholdValue value = new ThresholdValue();
    value.setRaiseValue(entity.getRaiseValue());
    value.setClearValue(entity.getClearValue());
    value.setLowValue(entity.getLowValue());
    value.setHighValue(entity.getHighValue());

    return value;
  }

  /**
   * Builds the group for the first row of a key. It makes one status query per group, and if that
   * mapper is unavailable it logs the error and returns the info with status left unset.
   */
  private TemplateThresholdInfo addTemplateThresholdInfo(TemplateThresholdInfoEntity entity) {
    TemplateThresholdInfo temp = new TemplateThresholdInfo();
    temp.setTemplateId(entity.getTemplateId());
    temp.setIndicatorId(entity.getIndicatorId());
    temp.setResourceTypeId(entity.getResourceTypeId());
    temp.setCompareLogic(entity.getCompareLogic());
    temp.setTriggerType(entity.getTriggerType());
    temp.setThresholdReachCount(entity.getThresholdReachCount());
    temp.setWindow(entity.getWindow());

    try {
      TemplateThresholdInfoMapper sqlMapper = DBMapperProxy.getInstance()
          .getMapper(TemplateThresholdInfoMapper.class);
      // Status is read per template id, so every group of one template issues the same query
      // again.
      temp.setStatus(sqlMapper.selectStatusByTemplateId(entity.getTemplateId()));
    } catch (DBMapperNullException e) {
      LOGGER.error("get template status error");
    }
    Map<String, ThresholdValue> value = new HashMap<>();
    value.put(entity.getSeverity().toString(), addThresholdValue(entity));
    temp.setValues(value);

    IndicatorTimePeriodHandler timePeriodHandler = IndicatorTimePeriodHandler.getInstance();
    List<IndicatorTimePeriod> periods = timePeriodHandler.get(
        entity.getResourceTypeId(), entity.getIndicatorId());

    // When periods exist, only the first IndicatorTimePeriod entry is used and any further entries
    // are ignored.
    if (CollectionUtils.isEmpty(periods)) {
      temp.setPeriods(DEFAULT_PERIODS);
    } else {
      temp.setPeriods(periods.get(0).getPeriods());
    }

    return temp;
  }

  /**
   * Keeps the rows whose severity fits the threshold type. Any thresholdType other than 1 or 2
   * matches neither test below, so the result is empty.
   */
  private List<TemplateThresholdInfoEntity> filteByThresholdType(Integer thresholdType,
      List<TemplateThresholdInfoEntity> lstTemplateThresholdInfos)
  {
    List<TemplateThresholdInfoEntity> result = new ArrayList<>();
    // 阈值类型2只保留级别7、8、9，阈值类型1保留其余级别
    for (TemplateThresholdInfoEntity thresholdInfoEntity : lstTemplateThresholdInfos) {
      Integer severity = thresholdInfoEntity.getSeverity();
      if (thresholdType.intValue() == 2
          && (severity.intValue() == 7 || severity.intValue() == 8 || severity.intValue() == 9)) {
        result.add(thresholdInfoEntity);
      }
      if (thresholdType.intValue() == 1
          && (severity.intValue() != 7 && severity.intValue() != 8 && severity.intValue() != 9)) {
        result.add(thresholdInfoEntity);
      }
    }
    return result;
  }

  /**
   * Merges rows into infos in first-seen order, with one ThresholdValue per severity. With
   * queryType 2, a group is template, resource type, compare logic and indicator. Otherwise it is
   * only template and resource type, so rows (T1, R1, cpu, severity 1) and (T1, R1, mem, severity
   * 1) become one info carrying indicator cpu, whose value "1" holds mem's numbers.
   */
  private List<TemplateThresholdInfo> convertDbTemplateThresholdInfoAndThresholdTemplateEntity(
      List<TemplateThresholdInfoEntity> lstTemplateThresholdInfos,
      List<ThresholdTemplateEntity> lstThresholdTemplates, int queryType)
  {

    ArrayList<TemplateThresholdInfo> result = new ArrayList<>(lstTemplateThresholdInfos.size());

    for (TemplateThresholdInfoEntity row : lstTemplateThresholdInfos) {
      // A linear scan over the groups built so far, so the work grows with rows times groups.
      TemplateThresholdInfo templateThresholdInfo = getExistIndicator(row, result, queryType);
      if (templateThresholdInfo == null) {
        templateThresholdInfo = new TemplateThresholdInfo();
        templateThresholdInfo.setTemplateId(row.getTemplateId());
        // Template ids are compared ignoring case here, but getExistIndicator compares them
        // exactly.
        for (ThresholdTemplateEntity thresholdTemplate : lstThresholdTemplates) {
          if (row.getTemplateId().equalsIgnoreCase(thresholdTemplate.getTemplateId())) {
            templateThresholdInfo.setTemplateName(thresholdTemplate.getTemplateName());
            templateThresholdInfo.setStatus(thresholdTemplate.getStatus());
            break;
          }
        }
        templateThresholdInfo.setIndicatorId(row.getIndicatorId());
        templateThresholdInfo.setResourceTypeId(row.getResourceTypeId());
        templateThresholdInfo.setCompareLogic(row.getCompareLogic());
        templateThresholdInfo.setTriggerType(row.getTriggerType());
        templateThresholdInfo.setThresholdReachCount(row.getThresholdReachCount());
        Map<String, ThresholdValue> map = new HashMap<>();
        templateThresholdInfo.setValues(map);
        result.add(templateThresholdInfo);
      }
      // Only raise and clear are copied. Low, high and window stay unset on infos built by this
      // path.
      ThresholdValue v = new ThresholdValue();
      v.setRaiseValue(row.getRaiseValue());
      v.setClearValue(row.getClearValue());

      // The severity becomes the map key as a decimal string, matching the keys that
      // updateThresholdInfo and getTemplateThresholdInfoEntity parse back with Integer.parseInt.
      templateThresholdInfo.getValues().put(String.valueOf(row.getSeverity()), v);
    }
    return result;
  }


  @Override
  public List<TemplateThresholdInfo> selectCurrentTemplateThreshold(
      List<TemplateThresholdInfo> listTemplateThresholdInfo) throws ServiceException {
    // Returns the stored rows of each requested template and resource-type pair, grouped per
    // indicator and compare logic, and keeps the window that the other converter drops. A null or
    // empty request, or one that matches no rows, returns an empty list.
    LOGGER.error("getcurtempthd");
    List<TemplateThresholdInfo> result = new ArrayList<>();
    try {
      TemplateThresholdInfoMapper sqlMapper = DBMapperProxy.getInstance()
          .getMapper(TemplateThresholdInfoMapper.class);
      List<TemplateThresholdInfoEntity> lstTemplateThresholdInfos = new ArrayList<>();
      if (null == listTemplateThresholdInfo || 0 == listTemplateThresholdInfo.size()) {
        LOGGER.error("listTemplateThresholdInfo is null");
        return result;
      }
      for (TemplateThresholdInfo templateThresholdInfo : listTemplateThresholdInfo) {
        TemplateThresholdInfoEntity tempThdInfoEntity = new TemplateThresholdInfoEntity();
        tempThdInfoEntity.setTemplateId(templateThresholdInfo.getTemplateId());
        // String.valueOf turns a null resource type into the text "null", which is then used as
        // the query value.
        tempThdInfoEntity
            .setResourceTypeId(String.valueOf(templateThresholdInfo.getResourceTypeId()));
        // Rows for every element in the request are collected and converted together.
        List<TemplateThresholdInfoEntity> rows = sqlMapper.selectCurrentTemplateThreshold(tempThdInfoEntity);
        if (rows != null) {
          lstTemplateThresholdInfos.addAll(rows);
        }
      }
      if (null == lstTemplateThresholdInfos || lstTemplateThresholdInfos.isEmpty()) {
        LOGGER.error("lstTemplateThresholdInfos is null.");
        return result;
      }
      LOGGER.error("getcurtempthd, TemplateThresholdInfo_size: {}",
          lstTemplateThresholdInfos.size());
      // Rows from all request elements are merged in one pass, so two elements naming the same
      // template and resource type contribute duplicate rows, and the later row overwrites each
      // severity.
      result = convertDbTemplateThresholdInfoEntity(lstTemplateThresholdInfos);
    } catch (DBMapperNullException e) {
      LOGGER.error("selectCurrentTemplateThreshold error");
    }
    return result;
  }

  /**
   * Same grouping as the queryType 2 path of the other converter, but it also copies the window
   * and sets no template name or status.
   */
  private List<TemplateThresholdInfo> convertDbTemplateThresholdInfoEntity(
      List<TemplateThresholdInfoEntity> lstDbEntity) {
    ArrayList<TemplateThresholdInfo> result = new ArrayList<>(lstDbEntity.size());
    for (TemplateThresholdInfoEntity row : lstDbEntity) {
      // Matches on template, indicator, resource type and compare logic. For example, rows (T1,
      // cpu, R1, 1, severity 1) and (T1, cpu, R1, 1, severity 2) share one info with keys "1" and
      // "2".
      TemplateThresholdInfo oTemplateThresholdInfo = existSameIndicator(row, result);
      //oTemplateThresholdInfo为空，表示结果列表中尚无该指标
      if (oTemplateThresholdInfo == null) {
        oTemplateThresholdInfo = new TemplateThresholdInfo();
        oTemplateThresholdInfo.setTemplateId(row.getTemplateId());
        oTemplateThresholdInfo.setIndicatorId(row.getIndicatorId());
        oTemplateThresholdInfo.setResourceTypeId(row.getResourceTypeId());
        oTemplateThresholdInfo.setCompareLogic(row.getCompareLogic());

        oTemplateThresholdInfo.setTriggerType(row.getTriggerType());
        //提取窗口大小字段
        oTemplateThresholdInfo.setWindow(row.getWindow());

        Map<String, ThresholdValue> map = new HashMap<>();
        oTemplateThresholdInfo.setValues(map);
        oTemplateThresholdInfo.setThresholdReachCount(row.getThresholdReachCount());
        result.add(oTemplateThresholdInfo);
      }
      ThresholdValue v = new ThresholdValue();
      v.setRaiseValue(row.getRaiseValue());
      v.setClearValue(
          row.getClearValue());
      oTemplateThresholdInfo.getValues().put(String.valueOf(row.getSeverity()), v);
    }

    return result;
  }

  /**
   * Returns the first already-built info that the new row should merge into, or null when a new
   * group is needed. An empty list returns null straight away.
   */
  private TemplateThresholdInfo getExistIndicator(TemplateThresholdInfoEntity entity,
      List<TemplateThresholdInfo> list, int queryType) {
    if (list.isEmpty()) {
      LOGGER.warn("list is null");
      return null;
    }
    // Only the value 2 selects the four-field match. Every other queryType uses the coarser
    // template and resource-type match.
    final int searchType = 2;
    for (TemplateThresholdInfo temp : list) {
      if (searchType == queryType) {
        if (entity.getTemplateId().equals(temp.getTemplateId())
            && entity.getResourceTypeId().equals(temp.getResourceTypeId())
            && entity.getCompareLogic().equals(temp.getCompareLogic())
            && entity.getIndicatorId().equals(temp.getIndicatorId())) {
          return temp;
        }
      } else {
        if (entity.getTemplateId().equals(temp.getTemplateId()) && entity.getResourceTypeId()
            .equals(temp.getResourceTypeId())) {
          return temp;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first info with the same template, indicator, resource type and compare logic, or
   * null if there is none. It uses exact equals on all four fields.
   */
  private TemplateThresholdInfo existSameIndicator(TemplateThresholdInfoEntity entity,
      List<TemplateThresholdInfo> list) {
    if (list.isEmpty()) {
      LOGGER.warn("list is null");
      return null;
    }
    for (TemplateThresholdInfo temp : list) {
      if (entity.getTemplateId().equals(temp.getTemplateId())
          && entity.getIndicatorId().equals(temp.getIndicatorId()) && entity.getResourceTypeId()
          .equals(temp.getResourceTypeId()) && entity.getCompareLogic()
          .equals(temp.getCompareLogic())) {
        return temp;
      }
    }
    return null;
  }

  /**
   * 设置默认模板：将模板阈值写入阈值表
   */
  @Override
  public String updateTemplateThresholdStatus(Integer thresholdType,
      List<TemplateThresholdInfo> listTemplateThresholdInfo) throws ServiceException
  {
    // Copies every stored row of one template and resource type into the live threshold table,
    // starts a rule refresh, and returns the template name. It returns null when the request does
    // not hold exactly one element, when the template has no rows, or when a mapper is
    // unavailable.
    LOGGER.error("locktemp");
    try {
      // An empty list and a list of two or more both return null before anything is written.
      if (listTemplateThresholdInfo.size() != 1) {
        LOGGER.error("listTemplateThresholdInfo error, length = {}", listTemplateThresholdInfo
            .size());
        return null;
      }

      LOGGER.info(JsonUtil.toJson(listTemplateThresholdInfo));
      TemplateThresholdInfoMapper sqlMapperInfo = DBMapperProxy.getInstance()
          .getMapper(TemplateThresholdInfoMapper.class);
      String resTypeID = listTemplateThresholdInfo.get(0).getResourceTypeId();
      String templateID = listTemplateThresholdInfo.get(0).getTemplateId();
      TemplateThresholdInfoEntity tempThdInfoEntity = new TemplateThresholdInfoEntity();
      tempThdInfoEntity.setTemplateId(templateID);
      tempThdInfoEntity.setResourceTypeId(resTypeID);
      List<TemplateThresholdInfoEntity> lstTemplateThresholdInfos = sqlMapperInfo
          .selectCurrentTemplateThreshold(tempThdInfoEntity);
      // Nothing is written when the template has no stored rows for this resource type.
      if (CollectionUtils.isEmpty(lstTemplateThresholdInfos)) {
        LOGGER.error("current template threshold empty, templdateId: {},resType: {}", templateID,
            resTypeID );
        return null;
      }

      ThresholdMapper sqlMapper = DBMapperProxy.getInstance().getMapper(ThresholdMapper.class);
      // 阈值数据库中更新指定资源类型的数据
      for (TemplateThresholdInfoEntity lstTemplateThresholdInfo : lstTemplateThresholdInfos) {
        ThresholdEntity thdEntity = new ThresholdEntity();
        thdEntity.setIndicatorId(lstTemplateThresholdInfo.getIndicatorId());
        thdEntity.setResourceTypeId(lstTemplateThresholdInfo.getResourceTypeId());
        thdEntity.setSeverity(lstTemplateThresholdInfo.getSeverity());
        thdEntity.setRaiseValue(lstTemplateThresholdInfo.getRaiseValue());
        // A missing clear value takes the raise value, the same fallback that the template writers
        // apply.
        if(lstTemplateThresholdInfo.getClearValue() == null){
          thdEntity.setClearValue(lstTemplateThresholdInfo.getRaiseValue());
        }
        else{
          thdEntity.setClearValue(lstTemplateThresholdInfo.getClearValue());
        }
        thdEntity.setCompareLogic(lstTemplateThresholdInfo.getCompareLogic());
        thdEntity.setLowValue(lstTemplateThresholdInfo.getLowValue());
        thdEntity.setHighValue(lstTemplateThresholdInfo.getHighValue());
        sqlMapper.updateThreshold(thdEntity);
      }

      // A resource type made only of digits follows the numeric path here and also in
      // updateThresholdRule. Any other id skips this call and refreshes through the other rule
      // task.
      if(StringUtils.isNumeric(resTypeID)) {
        ThresholdService.updateDefaultTemplate(lstTemplateThresholdInfos);
      }
      // The refresh is started only after every row is written, and it runs asynchronously, so the
      // returned name does not wait for it to finish.
      updateThresholdRule(resTypeID);

      return getUpdateTmdName(templateID);
    } catch (DBMapperNullException e) {
      LOGGER.error("updateTemplateThresholdStatus error", e);
      return null;
    }
  }

  /**
   * Returns the name of the first template row stored under the id, or null when there is none.
   */
  private String getUpdateTmdName(String templateId) throws DBMapperNullException {
    ThresholdTemplateMapper sqlMapperTemp = DBMapperProxy.getInstance()
        .getMapper(ThresholdTemplateMapper.class);
    ThresholdTemplateEntity thdTempEntity = new ThresholdTemplateEntity();
    thdTempEntity.setTemplateId(templateId);
    List<ThresholdTemplateEntity> lstThresholdTemplatesTemp = sqlMapperTemp
        .selectThresholdTemplatesByTempId(thdTempEntity);
    if (CollectionUtils.isEmpty(lstThresholdTemplatesTemp)) {
      LOGGER.warn("select thresholdtemplate is none, TemplateId = {}", templateId);
      return null;
    }
    return lstThresholdTemplatesTemp.get(0).getTemplateName();
  }

  /**
   * 异步刷新阈值规则
   */
  void updateThresholdRule(String resourceTypeId){
    // For an all-digit resource type, it runs doInitTask and then doInitRangeTask in that order.
    // For any other id it runs the new-model rule's doInitTask. Anything thrown inside stays on
    // the pool thread and never reaches the caller.
    Runnable runnable = () ->
    {
      if(StringUtils.isNumeric(resourceTypeId)) {
        ThresholdRuleTask task = new ThresholdRuleTask();
        task.doInitTask();
        task.doInitRangeTask();
      } else {
        NewModelThresholdRule newModelThresholdRule = new NewModelThresholdRule();
        newModelThresholdRule.doInitTask();
      }
    };
    execService.execute(runnable);
  }

  /**
   * 更新某个阈值
   */
  @Override
  public List<TemplateThresholdInfo> updateTemplateThresholdInfo(Integer thresholdType,
      List<TemplateThresholdInfo> listTemplateThresholdInfo) throws ServiceException
  {
    // Writes every value of every element, stamps a new time id on the instance thresholds of the
    // first element's template, refreshes rules when needed, then re-reads that template and names
    // each result. The first element supplies the template and resource type for every step after
    // the writes, so the list must not be empty.
    LOGGER.info("update");
    try {
      updateThresholdInfo(listTemplateThresholdInfo);

      //改变templateTime的时间
      InstanceThresholdMapper oInstanceThresholdMapper = DBMapperProxy.getInstance()
          .getMapper(InstanceThresholdMapper.class);
      // The id is the current time in milliseconds since the epoch, written as a decimal string.
      String timeID = String.valueOf(new Date().getTime());
      oInstanceThresholdMapper
          .updateThresholdTimeID(timeID, listTemplateThresholdInfo.get(0).getTemplateId());
      ThresholdTemplateMapper sqlMapperTemp = DBMapperProxy.getInstance()
          .getMapper(ThresholdTemplateMapper.class);

      // 更改某个阈值之后，刷新规则表
      String resTypeId = listTemplateThresholdInfo.get(0).getResourceTypeId();
      if(StringUtils.isNumeric(resTypeId)) {
        InstanceThresholdObj instanceThresholdObj = new InstanceThresholdObj();
        instanceThresholdObj.setResTypeId(resTypeId);
        instanceThresholdObj.setThresholdType(thresholdType);
        // Rules are refreshed only for an all-digit resource type that has at least one instance
        // template of this threshold type. A non-numeric resource type never triggers a refresh on
        // this path.
        if (sqlMapperTemp.selectInstanceTemplateCountByResTypeIdAndThresholdType(instanceThresholdObj)
            > 0) {
          updateThresholdRule(listTemplateThresholdInfo.get(0).getResourceTypeId());
        }
      }

      // 设置阈值名称
      ThresholdTemplateEntity thdTempEntity = new ThresholdTemplateEntity();
      thdTempEntity.setTemplateId(listTemplateThresholdInfo.get(0).getTemplateId());
      List<ThresholdTemplateEntity> lstThresholdTemplatesTemp = sqlMapperTemp
          .selectThresholdTemplatesByTempId(thdTempEntity);
      // If the template entry is missing, the method returns null, and the row updates and the
      // time stamp above are not undone here.
      if (CollectionUtils.isEmpty(lstThresholdTemplatesTemp)) {
        LOGGER.warn("select thresholdtemplate is none, TemplateId = {}", listTemplateThresholdInfo
            .get(0).getTemplateId());
        return null;
      }

      List<TemplateThresholdInfo> listTemplateThresholdInfoTmp = new ArrayList<>(1);
      listTemplateThresholdInfoTmp.add(listTemplateThresholdInfo.get(0));
      // Only the first element is re-read, so the returned list shows that template and resource
      // type alone, even when the request held more elements.
      List<TemplateThresholdInfo> listTemplateThresholdInfoRet = selectCurrentTemplateThreshold(
          listTemplateThresholdInfoTmp);

      for (TemplateThresholdInfo templateThresholdInfoRet : listTemplateThresholdInfoRet) {
        templateThresholdInfoRet.setTemplateName(lstThresholdTemplatesTemp.get(0).getTemplateName());
      }
      return listTemplateThresholdInfoRet;
    } catch (DBMapperNullException | ServiceException e) {
      LOGGER.error("updateTemplateThresholdInfo error", e);
      return null;
    }
  }

  private void updateThresholdInfo(List<TemplateThresholdInfo> listTemplateThresholdInfo)
      throws DBMapperNullException
  {
    // Each (element, severity) pair becomes one row update. Elements without a template id are
    // skipped, and the remaining ones are written in list order.
    TemplateThresholdInfoMapper sqlMapper = DBMapperProxy.getInstance()
        .getMapper(TemplateThresholdInfoMapper.class);
    LOGGER.info(JsonUtil.toJson(listTemplateThresholdInfo));
    for (TemplateThresholdInfo tempThresholdInfo : listTemplateThresholdInfo) {
      if (null == tempThresholdInfo.getTemplateId()) {
        LOGGER.warn("TemplateId is null");
        continue;
      }

      Iterator<Map.Entry<String, ThresholdValue>> iterator = tempThresholdInfo.getValues()
          .entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, ThresholdValue> entry = iterator.next();
        TemplateThresholdInfoEntity tempThdInfoEntity = new TemplateThresholdInfoEntity();
        // The map key must be an integer string. Any other key makes Integer.parseInt throw
        // NumberFormatException, which is not caught anywhere in this call chain.
        tempThdInfoEntity.setSeverity(Integer.parseInt(entry.getKey()));
        tempThdInfoEntity.setRaiseValue(entry.getValue().getRaiseValue());
        if (null == entry.getValue().getClearValue()) {
          tempThdInfoEntity.setClearValue(entry.getValue().getRaiseValue());
        } else {
          tempThdInfoEntity.setClearValue(entry.getValue().getClearValue());
        }
        tempThdInfoEntity.setTemplateId(tempThresholdInfo.getTemplateId());
        tempThdInfoEntity.setIndicatorId(String.valueOf(tempThresholdInfo.getIndicatorId()));
        tempThdInfoEntity.setResourceTypeId(String.valueOf(tempThresholdInfo.getResourceTypeId()));
        tempThdInfoEntity.setCompareLogic(tempThresholdInfo.getCompareLogic());
        tempThdInfoEntity.setTriggerType(tempThresholdInfo.getTriggerType());
        tempThdInfoEntity.setWindow(tempThresholdInfo.getWindow());
        tempThdInfoEntity.setThresholdReachCount(tempThresholdInfo.getThresholdReachCount());
        // Runs after severity, raise value and compare logic are set, because the bound
        // calculation reads all three. It also reads the other severities of the same element to
        // find the next lower raise value.
        generateLowAndHighVal(tempThdInfoEntity, tempThresholdInfo.getValues());
        sqlMapper.updateTemplateThresholdInfo(tempThdInfoEntity);
      }
    }
  }

  /**
   * 插入多条阈值
   */
  @Override
  public void insertTemplateThresholdInfo(Integer thresholdType,
      List<TemplateThresholdInfo> listTemplateThresholdInfo)
      throws ServiceException {
    // Creates one template under a fresh GUID from all elements' values, after checking that the
    // name is valid and not yet used. An invalid or repeated name fails with a ServiceException
    // carrying HTTP code 400 before anything is written. An empty request returns without writing.
    LOGGER.error("insert");
    if (CollectionUtils.isEmpty(listTemplateThresholdInfo)) {
      LOGGER.error("listTemplateThresholdInfo is null");
      return;
    }
    try {
      LOGGER.info(JsonUtil.toJson(listTemplateThresholdInfo));

      // 校验模板名称
      String newTemplateName = getTemplateName(listTemplateThresholdInfo);
      // The id is generated here, so any template id the caller sends is ignored.
      String newTemplateId = UUIDUtil.generateGUID();

      ThresholdTemplateEntity thdTempEntity = new ThresholdTemplateEntity();
      thdTempEntity.setTemplateId(newTemplateId);
      thdTempEntity.setTemplateName(newTemplateName);
      // A new template starts with status 0.
      thdTempEntity.setStatus(0);
      thdTempEntity.setThresholdType(thresholdType);
      // The template entry takes its resource type from the first element only.
      thdTempEntity.setResTypeId(listTemplateThresholdInfo.get(0).getResourceTypeId());

      ThresholdTemplateMapper sqlMapperTmp = DBMapperProxy.getInstance()
          .getMapper(ThresholdTemplateMapper.class);
      // The repeat count is queried with the entity built above. A count above 0 rejects the
      // insert before any row is written.
      Integer result = sqlMapperTmp.getTplRepeatCount(thdTempEntity);
      if (result > 0) {
        LOGGER.error("threshold template name is repeat, name: {}", newTemplateName);
        ServiceException exp = new ServiceException("parameter illegal.");
        exp.setHttpCode(400);
        throw exp;
      }

      TemplateThresholdInfoMapper sqlMapper = DBMapperProxy.getInstance()
          .getMapper(TemplateThresholdInfoMapper.class);
      // Each severity entry of each element becomes one inserted row.
      for (TemplateThresholdInfo templateThresholdInfo : listTemplateThresholdInfo) {
        Iterator<Map.Entry<String, ThresholdValue>> iter = templateThresholdInfo.getValues()
            .entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry<String, ThresholdValue> entry = iter.next();
          TemplateThresholdInfoEntity tempThdInfoEntity = getTemplateThresholdInfoEntity(
              newTemplateId, templateThresholdInfo, entry);
          sqlMapper.insertTemplateThresholdInfo(tempThdInfoEntity);
        }
      }

      // The template entry is inserted only after all its rows, so an exception while inserting
      // rows leaves rows without a template entry.
      sqlMapperTmp.insertThresholdTemplate(thdTempEntity);
    } catch (DBMapperNullException e) {
      LOGGER.error("insertTemplateThresholdInfo error", e);
    }
  }

  /**
   * Builds a row exactly as updateThresholdInfo does, except that the template id is always the
   * newly generated one.
   */
  private TemplateThresholdInfoEntity getTemplateThresholdInfoEntity(String newTemplateId,
      TemplateThresholdInfo templateThresholdInfo, Map.Entry<String, ThresholdValue> entry) {
    TemplateThresholdInfoEntity tempThdInfoEntity = new TemplateThresholdInfoEntity();
    tempThdInfoEntity.setSeverity(Integer.parseInt(entry.getKey()));
    tempThdInfoEntity.setRaiseValue(entry.getValue().getRaiseValue());
    if (null == entry.getValue().getClearValue()) {
      tempThdInfoEntity.setClearValue(entry.getValue().getRaiseValue());
    } else {
      tempThdInfoEntity.setClearValue(entry.getValue().getClearValue());
    }
    tempThdInfoEntity.setTemplateId(newTemplateId);
    tempThdInfoEntity.setIndicatorId(String.valueOf(templateThresholdInfo.getIndicatorId()));
    tempThdInfoEntity.setResourceTypeId(String.valueOf(templateThresholdInfo.getResourceTypeId()));
    tempThdInfoEntity.setCompareLogic(templateThresholdInfo.getCompareLogic());
    tempThdInfoEntity.setTriggerType(templateThresholdInfo.getTriggerType());
    tempThdInfoEntity.setWindow(templateThresholdInfo.getWindow());
    tempThdInfoEntity.setThresholdReachCount(templateThresholdInfo.getThresholdReachCount());
    generateLowAndHighVal(tempThdInfoEntity, templateThresholdInfo.getValues());
    return tempThdInfoEntity;
  }

  /**
   * Every element must carry the same non-null name. Each element's name is checked by
   * isValidTemplateName before it is taken, and it must equal the name taken before it.
   */
  private String getTemplateName(List<TemplateThresholdInfo> listTemplateThresholdInfo)
      throws ServiceException
  {
    // Example: names "A", "A" return "A". Names "A", "B" fail on the second element because "A"
    // was already taken and differs. A null name fails at once.
    String newTemplateName = "";
    for (TemplateThresholdInfo templateThresholdInfo : listTemplateThresholdInfo) {
      boolean isValidTplName = true;
      String tplName = templateThresholdInfo.getTemplateName();
      if (tplName == null || !(newTemplateName.isEmpty() || newTemplateName.equals(tplName))) {
        isValidTplName = false;
      } else {
        if (isValidTemplateName(tplName)) {
          newTemplateName = tplName;
        } else {
          isValidTplName = false;
        }
      }

      if (!isValidTplName) {
        LOGGER.error("threshold template name is illegal, name: {}, newName: {}",
            newTemplateName, tplName);
        ServiceException exp = new ServiceException("parameter illegal.");
        exp.setHttpCode(400);
        throw exp;
      }
    }
    return newTemplateName;
  }

  private boolean isValidTemplateName(String tempName) {
    final int maxLength = 255;
    if (StringUtils.isEmpty(tempName) || tempName.length() > maxLength) {
      return false;
    }
    // A name passes when it is 1 to 255 characters long and contains at least one character
    // outside the set matched by TPL_NAME_REG.
    return !tempName.matches(TPL_NAME_REG);
  }

  /**
   * 删除阈值
   */
  @Override
  public String deleteTemplateThresholdInfo(List<TemplateThresholdInfo> listTemplateThresholdInfo)
      throws ServiceException {
    // For each element with a template id, it deletes that template's rows for the element's
    // resource type, then the template entry, then the instance thresholds that use it. The return
    // value is the name read before deletion for the last element processed, or null.
    LOGGER.info("delete");
    List<ThresholdTemplateEntity> lstThresholdTemplatesTemp = null;
    try {
      TemplateThresholdInfoMapper sqlMapper = DBMapperProxy.getInstance()
          .getMapper(TemplateThresholdInfoMapper.class);
      ThresholdTemplateMapper sqlMapperTemp = DBMapperProxy.getInstance()
          .getMapper(ThresholdTemplateMapper.class);
      InstanceThresholdMapper sqlMapperInstance = DBMapperProxy.getInstance()
          .getMapper(InstanceThresholdMapper.class);
      // 删除阈值数据表中的数据
      LOGGER.info(JsonUtil.toJson(listTemplateThresholdInfo));
      // Elements without a template id are skipped and leave the last looked-up name unchanged.
      for (TemplateThresholdInfo templateThresholdInfo : listTemplateThresholdInfo) {
        if (null == templateThresholdInfo.getTemplateId()) {
          LOGGER.warn("TemplateId is null");
          continue;
        }
        TemplateThresholdInfoEntity tempThdInfoEntity = new TemplateThresholdInfoEntity();
        tempThdInfoEntity.setTemplateId(templateThresholdInfo.getTemplateId());
        tempThdInfoEntity
            .setResourceTypeId(String.valueOf(templateThresholdInfo.getResourceTypeId()));
        sqlMapper.deleteTemplateThresholdInfo(tempThdInfoEntity);

        // 删除阈值模板中的数据
        ThresholdTemplateEntity thdTempEntity = new ThresholdTemplateEntity();
        thdTempEntity.setTemplateId(templateThresholdInfo.getTemplateId());
        // The template is read before it is deleted so that its name can still be returned.
        lstThresholdTemplatesTemp = sqlMapperTemp.selectThresholdTemplatesByTempId(thdTempEntity);
        sqlMapperTemp.deleteThresholdTemplate(thdTempEntity);

        //删除实例阈值表中的数据
        InstanceThresholdObj ithThreshold = new InstanceThresholdObj();
        ithThreshold.setTemplateId(templateThresholdInfo.getTemplateId());
        // An SQLException here is logged and swallowed, so the remaining elements are still
        // deleted.
        try {
          sqlMapperInstance.deleteInstanceThreshold(ithThreshold);
        } catch (SQLException e) {
          LOGGER.warn("An SQL execution exception occurs : {}", e.getMessage());
        }
      }

      // The variable holds only the lookup for the last element processed. If that template had no
      // entry, the method returns null even when earlier templates had one.
      if (CollectionUtils.isEmpty(lstThresholdTemplatesTemp)) {
        LOGGER.warn("select thresholdtemplate is none.");
        return null;
      }
      return lstThresholdTemplatesTemp.get(0).getTemplateName();
    } catch (DBMapperNullException e) {
      LOGGER.error("deleteTemplateThresholdInfo error");
      return null;
    }
  }

  /**
   * 推送阈值到模型服务
   */
  public void pushThreshold2ModelService(List<String> resTypeIds){
    // Builds one PushNewServiceModel per resource type, each holding one resource with a single
    // "global" instance whose metrics list every indicator and its thresholds grouped by compare
    // logic. All types go out in one call at the end.
    LOGGER.warn("TemplateThresholdInfoService-------pushThreshold2ModelService ,resTypeID is {}", JsonUtil.toJson(resTypeIds));
    List<PushNewServiceModel> list = new ArrayList<>();
    for(String resTypeId: resTypeIds){
      try {
        // A DBMapperNullException is caught per resource type, so a failing type is left out and
        // the others are still sent.
        ThresholdMapper thresholdMapper = DBMapperProxy.getInstance().getMapper(ThresholdMapper.class);
        List<String> indicatorIds = thresholdMapper.selectIndicatorIDbyResTypeId(resTypeId);
        if (CollectionUtils.isEmpty(indicatorIds)) {
          // A resource type with no indicators is skipped; the other types are still pushed.
          continue;
        }

        ResourceVersionMapper rVMapper = DBMapperProxy.getInstance().getMapper(ResourceVersionMapper.class);
        PushNewServiceModel newService = new PushNewServiceModel();
        // The solution is looked up by resource type id through the resource-version mapper.
        newService.setSolution(rVMapper.selectSolutionByResourceId(resTypeId));
        PushResourceModel resourceModel = new PushResourceModel();
        resourceModel.setResourceType(resTypeId);
        InstanceModel instanceModel = new InstanceModel();
        instanceModel.setType("global");
        List<PushMetricModel> metrics = new ArrayList<>(indicatorIds.size());

        // All thresholds of the resource type are read once here, and each indicator then picks
        // out its own rows in constructCompareList.
        List<ThresholdEntity> thresholdList = thresholdMapper.selectThresholdsByType(resTypeId);
        for (String indicatorId : indicatorIds) {
          LOGGER.info("pushThreshold2ModelService ,indicatorId is {}", indicatorId);
          PushMetricModel metricModel = new PushMetricModel();
          metricModel.setMetricId(indicatorId);
          List<PushCompareListModel> comparelists = new ArrayList<>();
          constructCompareList(thresholdList, indicatorId, comparelists);

          metricModel.setComparelist(comparelists);
          metrics.add(metricModel);
        }
        instanceModel.setMetrics(metrics);
        List<InstanceModel> instances = new ArrayList<>();
        instances.add(instanceModel);
        resourceModel.setInstances(instances);
        List<PushResourceModel> resourceModels = new ArrayList<>();
        resourceModels.add(resourceModel);
        newService.setResources(resourceModels);
        list.add(newService);
      } catch (DBMapperNullException e) {
        LOGGER.error("pushThreshold2ModelService Exception", e);
      }
    }

    // The call is made even when list is empty, for example when every resource type had no
    // indicators.
    newModelServiceProxy.pushThresholds2NewModel(list);
  }

  private void constructCompareList(List<ThresholdEntity> thresholdList, String indicatorId,
      List<PushCompareListModel> comparelists)
  {
    // Groups the indicator's thresholds by compare logic in first-seen order. Thresholds (cpu,
    // logic 1, severity 1), (cpu, logic 2, severity 1) and (cpu, logic 1, severity 2) give two
    // lists: logic 1 with severities 1 and 2, and logic 2 with severity 1.
    for(ThresholdEntity threshold: thresholdList){
      if (!indicatorId.equals(threshold.getIndicatorId())){
        continue;
      }

      PushThresholdModel thresholdBaseEntity = new PushThresholdModel();
      thresholdBaseEntity.setSeverity(threshold.getSeverity());

      thresholdBaseEntity.setTriggerType(threshold.getTriggerType());
      thresholdBaseEntity.setLowValue(threshold.getLowValue());
      thresholdBaseEntity.setHighValue(threshold.getHighValue());
      thresholdBaseEntity.setLowClearValue(threshold.getLowClearValue());
      thresholdBaseEntity.setHighClearValue(threshold.getHighClearValue());
      thresholdBaseEntity.setThresholdReachCount(threshold.getThresholdReachCount());
      // The first threshold always opens a new list. Later ones search the existing lists for a
      // matching compare logic.
      if (CollectionUtils.isEmpty(comparelists)) {
        PushCompareListModel comparelist = new PushCompareListModel();
        List<PushThresholdModel> thresholdBaseEntities = new ArrayList<>();
        comparelist.setCompareLogic(threshold.getCompareLogic());
        thresholdBaseEntities.add(thresholdBaseEntity);
        comparelist.setThreshold(thresholdBaseEntities);
        comparelists.add(comparelist);
        continue;
      }

      PushCompareListModel compareListModel = null;
      for(PushCompareListModel comparelist : comparelists) {
        if (threshold.getCompareLogic().equals(comparelist.getCompareLogic())){
          compareListModel = comparelist;
          break;
        }
      }
      if(compareListModel == null){
        compareListModel = new PushCompareListModel();
        compareListModel.setCompareLogic(threshold.getCompareLogic());
        List<PushThresholdModel> thresholdBaseEntities = new ArrayList<>();
        thresholdBaseEntities.add(thresholdBaseEntity);
        compareListModel.setThreshold(thresholdBaseEntities);
        comparelists.add(compareListModel);
      } else {
        compareListModel.getThreshold().add(thresholdBaseEntity);
      }
    }
  }

  public void generateLowAndHighVal(TemplateThresholdInfoEntity entity,
      Map<String, ThresholdValue> indiThresValue) {
    // Without a raise value, low and high are left exactly as the caller set them.
    if (null == entity.getRaiseValue()) {
      return;
    }

    // Severities 1 and 7 start their ranges (1 to 5 and 7 to 9) and take no bound from a lower
    // level. Any other severity, such as 6, falls to default and is left unchanged.
    Integer level = entity.getSeverity();
    switch(level) {
      case 1:
      case 7:
        // Compare logic 1 or 3 puts the raise value in low and leaves high empty. Logic 2 or 4
        // does the opposite.
        if(entity.getCompareLogic().intValue() == 1 || entity.getCompareLogic().intValue() == 3) {
          entity.setHighValue(null);
          entity.setLowValue(entity.getRaiseValue());
          break;
        }
        if(entity.getCompareLogic().intValue() == 2 || entity.getCompareLogic().intValue() == 4) {
          entity.setHighValue(entity.getRaiseValue());
          entity.setLowValue(null);
          break;
        }
        // 其他比较逻辑：上下限都取触发值
        entity.setHighValue(entity.getRaiseValue());
        entity.setLowValue(entity.getRaiseValue());
        break;
      // These levels take their second bound from the nearest lower severity that has a raise
      // value.
      case 2:
      case 3:
      case 4:
      case 5:
      case 8:
      case 9:
        if(entity.getCompareLogic().intValue() == 1 || entity.getCompareLogic().intValue() == 3) {
          entity.setHighValue(getNextLevelValue(indiThresValue, level));
          entity.setLowValue(entity.getRaiseValue());
          break;
        }
        // Example: values {"1": raise 50, "2": raise 70}, severity 2, logic 2 gives high 70 and
        // low 50. With logic 1 the same call gives low 70 and high 50.
        if(entity.getCompareLogic().intValue() == 2 || entity.getCompareLogic().intValue() == 4) {
          entity.setHighValue(entity.getRaiseValue());
          entity.setLowValue(getNextLevelValue(indiThresValue, level));
          break;
        }
        // 其他比较逻辑：上下限都取触发值
        entity.setHighValue(entity.getRaiseValue());
        entity.setLowValue(entity.getRaiseValue());
        break;
      default:
        break;
    }
  }

  /**
   * 获取下一级别（数值更小的级别）的触发阈值
   * @param indiThresValue 阈值列表
   * @param level 告警级别
   * @return 下一级别的触发阈值，逐级向下查找，到级别1为止
   */
  private Double getNextLevelValue(Map<String, ThresholdValue> indiThresValue, Integer level) {
    // Walks down one severity at a time until it finds a level with a raise value, and never goes
    // below 1. Example: values {"1": 10, "3": 30} and level 3: "2" is missing, so it recurses to
    // 2, "2" is missing again, so it recurses to 1 and returns 10.
    String strLevel = String.valueOf(level);
    // 边界值
    if(level <= 1) {
      // At level 1 it returns that level's own raise value, or null if level 1 is missing.
      return indiThresValue.get(strLevel) == null ? null : indiThresValue.get(strLevel).getRaiseValue();
    }
    // The search does not stop at the start of a severity range. From level 8 with no "7" entry it
    // keeps going through 6 and into 5 and lower.
    Integer nextLevel = level - 1;
    String strNextLevel = String.valueOf(nextLevel);
    // A missing entry for the current level also continues the descent, so the result depends only
    // on which lower levels are present.
    if(indiThresValue.get(strLevel) == null || indiThresValue.get(strNextLevel) == null) {
      return getNextLevelValue(indiThresValue, nextLevel);
    } else {
      if(indiThresValue.get(strNextLevel) == null) {
        return getNextLevelValue(indiThresValue, nextLevel);
      } else {
        Double nextValue = indiThresValue.get(strNextLevel).getRaiseValue();
        // An entry whose raise value is null is passed over like a missing one.
        return nextValue == null ? getNextLevelValue(indiThresValue, nextLevel) : nextValue;
      }
    }
  }
}
