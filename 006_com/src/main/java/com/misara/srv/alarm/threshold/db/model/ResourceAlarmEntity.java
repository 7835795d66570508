/*
 * Carries one alarm configuration for a resource indicator: which resource and indicator, the
 * period, a row uuid, a display name and a metric key. The resource alarm mapper reads and merges
 * lists of these.
 */
package com.misara.srv.alarm.threshold.db.model;

public class ResourceAlarmEntity {
  /**
   * Mapper queries can look rows up by arrays of these resource ids.
   */
  private String resourceId;

  private String indicatorId;

  /**
   * Boxed Integer, null when the column is empty.
   */
  private Integer period;

  private String uuid;

  private String showName;

  /**
   * Stored only; no logic here derives it from the indicator.
   */
  private String metricKey;

  public String getResourceId() {
    return resourceId;
  }

  public String getIndicatorId() {
    return indicatorId;
  }

  public Integer getPeriod() {
    return period;
  }
  
  public String getUuid(){
    return uuid;
  }
  public String getShowName(){
    return showName;
  }
  public String getMetricKey(){
    return metricKey;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public void setIndicatorId(String indicatorId) {
    this.indicatorId = indicatorId;
  }

  public void setPeriod(Integer period) {
    this.period = period;
  }
  
  public void setUuid(String uuid){
    this.uuid = uuid;
  }
  public void setShowName(String showName){
    this.showName = showName;
  }
  public void setMetricKey(String metricKey){
    this.metricKey = metricKey;
  }
  
  
  
}
