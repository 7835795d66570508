/*
 * Turns an NBI ExportTask into a NewExportRequest, then rewrites that request with the names
 * configured in NbiRestConfig. convert2NewReq copies the type, time range, dimensions and metrics.
 * dealNBIFilter builds the metric and dimension filters through dealFilters, which numbers each
 * expression and joins the ids into a criteria string. dealRequest is a separate pass over such a
 * request: it replaces the type with a table name plus period and renames filter expressions,
 * properties and indicators. Each new name is recorded against its old one in the caller's map.
 */
package com.misara.srv.historydataquery.download.modeltrans;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.Condition;
import com.huawei.cloudsop.perfolapservice.model.ExportTask;
import com.huawei.cloudsop.perfolapservice.model.Expression;
import com.huawei.cloudsop.perfolapservice.model.Filter;
import com.huawei.cloudsop.perfolapservice.model.Filters;
import com.huawei.cloudsop.perfolapservice.model.NewExportRequest;
import com.huawei.cloudsop.perfolapservice.model.TaskDetails;
import com.misara.srv.historydataquery.enums.PeriodEnum;
import com.misara.srv.historydataquery.util.EmsFlagProxy;
import com.misara.srv.historydataquery.util.NbiRestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Convert NBI export models to LJ export models.
 *
 */
public class NBIModel2LJModel {
  private static final Logger LOGGER = OssLogFactory.getLogger(NBIModel2LJModel.class);

  private static final String NULL_CHARACTER = "";

  private static final String COMMA = ",";

  private static final String QUOTATION = "'";

  private static final String LEFT_PARENTHES = "(";

  private static final String RIGHT_PARENTHES = ")";
  private static final String OTN = "OTN";

  private static final int BEGIN = 0;

  /**
   * Expression ids by filter position. dealFilters indexes this array directly, so a list of more
   * than five filters throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] ARRAY = {"one", "two", "three", "four", "five"};

  private static NBIModel2LJModel instance = new NBIModel2LJModel();

  /**
   * Singleton method of NBIModel2LJModel
   *
   * @return NBIModel2LJModel
   */
  public static NBIModel2LJModel getInstance() {
    return instance;
  }

  /**
   * Convert NBI the export request to LJ new export request.
   *
   * @param exportTask NBI ExportTask
   * @return NewExportRequest
   * @throws ServiceException ServiceException
   */
  public NewExportRequest convert2NewReq(ExportTask exportTask) throws ServiceException {
    NewExportRequest newExportReq = new NewExportRequest();

    // The enum name of the resource type becomes the request type, which dealRequest later uses to
    // build its configuration key.
    newExportReq.setType(exportTask.getResType().name());
    newExportReq.setStartTime(exportTask.getDateRanges().getStartTime());
    newExportReq.setEndTime(exportTask.getDateRanges().getEndTime());

    // Properties and indicators are set only when non-empty; otherwise the request keeps its own
    // default.
    if (CollectionUtils.isNotEmpty(exportTask.getDimensions())) {
      newExportReq.setProperties(exportTask.getDimensions());
    }

    if (CollectionUtils.isNotEmpty(exportTask.getMetrics())) {
      newExportReq.setIndicators(exportTask.getMetrics());
    }

    //converting NBI filter to LJ filter
    dealNBIFilter(exportTask, newExportReq);

    return newExportReq;
  }

  /**
   * Deal nbi all filter type.
   */
  public void dealNBIFilter(ExportTask exportTask, NewExportRequest newExportReq) {
    // A Filter is always attached, even when the task has neither metric nor dimension filters.
    Filter filter = new Filter();

    // metric filter called data filter.
    dealNBIMetricFilter(exportTask, filter);

    // dimension filter called inventory filter.
    dealNBIDimensionFilter(exportTask, filter);

    // The two sub-filters are joined with "and" only when both are present.
    if ((null != exportTask.getDimensionFilters()) && null != exportTask.getMetricFilters()) {
      filter.setOperator("and");
    }

    newExportReq.setFilter(filter);
  }

  /**
   * Convert the metric filters into the data filter.
   *
   * @param exportTask NBI ExportTask
   * @param filter     Filter
   */
  private void dealNBIMetricFilter(ExportTask exportTask, Filter filter) {
    //data filter
    if (null != exportTask.getMetricFilters()) {
      List<Filters> filters = exportTask.getMetricFilters().getFilters();
      // An absent operator stays null, and dealFilters then joins the ids with "and".
      String operator = null;
      if (null != exportTask.getMetricFilters().getOperator()) {
        operator = exportTask.getMetricFilters().getOperator().name();
      }

      Condition condition = dealFilters(filters, operator, exportTask);

      filter.setDataFilter(condition);
    }
  }

  /**
   * Convert the dimension filters into the inventory filter.
   *
   * @param exportTask NBI ExportTask
   * @param filter     Filter
   */
  private void dealNBIDimensionFilter(ExportTask exportTask, Filter filter) {
    // inventory filter.
    if (null != exportTask.getDimensionFilters()) {
      List<Filters> filters = exportTask.getDimensionFilters().getFilters();
      String operator = null;
      if (null != exportTask.getDimensionFilters().getOperator()) {
        operator = exportTask.getDimensionFilters().getOperator().name();
      }
      Condition condition = dealFilters(filters, operator, exportTask);
      filter.setInvFilter(condition);
    }
  }

  /**
   * Change list to condition.
   *
   * @param filters  Filters
   * @param operator operator joining the expressions, "and" if null
   * @return Condition
   */
  private Condition dealFilters(List<Filters> filters, String operator, ExportTask exportTask) {
    // The list must hold one to five filters, because an empty list fails on get(0) in the
    // single-filter branch. Three filters with operator "or" get ids one, two and three and the
    // criteria "one or two or three " with a trailing space. A single filter gets the criteria
    // "one".
    Condition condition = new Condition();
    Expression expression;
    List<Expression> condList = new ArrayList<Expression>();
    if (filters.size() > 1) {
      StringBuffer buffer = new StringBuffer();
      for (int index = 0; index < filters.size(); index++) {
        expression = new Expression();
        expression.setId(ARRAY[index]);
        String filterName = filters.get(index).getName();
        expression.setName(filterName);
        expression.setOperator(filters.get(index).getOperator());
        String filterValue = filters.get(index).getValue();
        // getFilterValue may rewrite the value before it is stored.
        expression.setValue(getFilterValue(exportTask, filterName, filterValue));
        condList.add(expression);
        buffer.append(ARRAY[index]);
        buffer.append(' ');
        // The operator goes only between ids, never after the last one.
        if (index < (filters.size() - 1)) {
          if (null == operator) {
            buffer.append("and ");
          } else {
            buffer.append(operator);
            buffer.append(' ');
          }
        }
      }
      condition.setCondList(condList);

      condition.setCriteria(buffer.toString());
    } else {
      expression = new Expression();
      expression.setId(ARRAY[0]);
      String filterName = filters.get(0).getName();
      expression.setName(filterName);
      expression.setOperator(filters.get(0).getOperator());

      String filterValue = filters.get(0).getValue();
      expression.setValue(getFilterValue(exportTask, filterName, filterValue));
      condList.add(expression);
      condition.setCondList(condList);
      condition.setCriteria(expression.getId());
    }

    return condition;
  }

  /**
   * Only OTN port_id filters are rewritten. The parentheses are dropped, the value is split on a
   * quote followed by a comma, and each item is requoted with an EM prefix carrying the ems flag.
   * For ('a','b') with flag X, the pieces 'a and 'b' lose their quotes and the result is
   * ('EM=X,a','EM=X,b'). Other values pass through unchanged.
   */
  private String getFilterValue(ExportTask exportTask, String filterName, String filterValue) {
    if (OTN.equals(exportTask.getDomain().name())
        && "port_id".equals(filterName)
        && filterValue != null) {
      String ems = EmsFlagProxy.INSTANCE.getEmsFlag();
      filterValue = filterValue.replace(LEFT_PARENTHES, NULL_CHARACTER)
          .replace(RIGHT_PARENTHES, NULL_CHARACTER);

      String[] tmpValues = filterValue.split("',");
      StringBuffer stringBuffer = new StringBuffer(LEFT_PARENTHES);
      for (String tmpValue : tmpValues) {
        stringBuffer.append("'EM=");
        stringBuffer.append(ems);
        stringBuffer.append(COMMA);
        stringBuffer.append(tmpValue.replaceAll(QUOTATION, NULL_CHARACTER));
        stringBuffer.append(QUOTATION);
        stringBuffer.append(COMMA);
      }
      // Removes the comma left after the final item. The loop runs at least once, since split
      // returns one element even for an empty value.
      stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(COMMA));
      stringBuffer.append(RIGHT_PARENTHES);
      filterValue = stringBuffer.toString();
    }

    return filterValue;
  }

  /**
   * Convert NBI the export request to LJ export request.
   *
   * @param exportParam the export request parme
   * @param map         Map
   * @param period      The export period
   * @param domain      the domain value
   * @param taskDetails TaskDetails
   * @return NewExportRequest
   * @throws ServiceException throw it
   */
  public NewExportRequest dealRequest(NewExportRequest exportParam, Map<String, String> map,
      String period, String domain, TaskDetails taskDetails) throws ServiceException {
    // A missing type is reported through taskDetails and the log, and the request is returned
    // unchanged instead of throwing.
    String type = exportParam.getType();
    if (type == null) {
      String message = "The type attribute cannot be empty.";
      taskDetails.setRetInfo("type is null, please check it.");
      LOGGER.error(message);
      return exportParam;
    }
    // The key is built from the original NBI type and domain, even though the request type is
    // replaced below.
    String tempKey = type + "_" + domain;

    NbiRestConfig mapInstance = NbiRestConfig.getInstance();

    //Dealing with types and type mapping configuration files.
    String typeLJ = getType(period, tempKey, mapInstance, taskDetails);
    exportParam.setType(typeLJ);
    // The map goes from the mapped name back to the original. An existing entry is never
    // overwritten, so the first original seen for a name wins.
    if (!map.containsKey(typeLJ)) {
      map.put(typeLJ, type);
    }

    dealFilter(exportParam, map, tempKey, mapInstance, taskDetails);
    return exportParam;
  }

  private void dealFilter(NewExportRequest exportParam, Map<String, String> map, String tempKey,
      NbiRestConfig mapInstance, TaskDetails taskDetails) {
    //Dealing with conditions and body name mapping configuration files.
    Condition dataCond;
    Filter filter = exportParam.getFilter();
    if (null != filter) {
      dataCond = filter.getDataFilter();
      if (dataCond != null) {
        dealCondition(map, mapInstance, dataCond, tempKey, taskDetails);
      }

      Condition invCond = filter.getInvFilter();
      if (invCond != null) {
        dealCondition(map, mapInstance, invCond, tempKey, taskDetails);
      }
    }

    //Dealing with properties and body name mapping configuration files.
    List<String> properties = exportParam.getProperties();
    if (CollectionUtils.isNotEmpty(properties)) {
      dealListAttribute(map, mapInstance, properties, tempKey, taskDetails);
    }

    //Dealing with indicators and body name mapping configuration files.
    List<String> indicators = exportParam.getIndicators();
    if (CollectionUtils.isNotEmpty(indicators)) {
      dealListAttribute(map, mapInstance, indicators, tempKey, taskDetails);
    }
  }

  private String getType(String period, String tempKey, NbiRestConfig mapInstance,
      TaskDetails taskDetails) throws ServiceException {
    // The tbl entry under the key gives the table name, which is joined with an underscore to
    // whatever PeriodEnum.getEnum returns for the period.
    String tbl = mapInstance.convertType(tempKey, "tbl", taskDetails);
    return tbl + "_" + PeriodEnum.getEnum(period);
  }

  private void dealListAttribute(Map<String, String> map, NbiRestConfig mapInstance,
      List<String> properties, String tempKey, TaskDetails taskDetails) {
    // Edits the request's list in place. Collections.replaceAll sets elements without changing the
    // list size, so the running for-each loop is not disturbed.
    for (String propertie : properties) {
      String propertieLj = mapInstance.convertType(tempKey, propertie, taskDetails);
      Collections.replaceAll(properties, propertie, propertieLj);
      if (!map.containsKey(propertieLj)) {
        map.put(propertieLj, propertie);
      }
    }
  }

  private void dealCondition(Map<String, String> map, NbiRestConfig mapInstance,
      Condition dataCond, String tempKey, TaskDetails taskDetails) {
    // Names are changed on the expressions themselves, so the request's own filter conditions end
    // up carrying the mapped names.
    List<Expression> express = dataCond.getCondList();
    if (CollectionUtils.isNotEmpty(express)) {
      for (Expression exp : express) {
        String nameLJ = mapInstance.convertType(tempKey, exp.getName(), taskDetails);
        if (!map.containsKey(nameLJ)) {
          map.put(nameLJ, exp.getName());
        }
        exp.setName(nameLJ);
      }
    }
  }
}
