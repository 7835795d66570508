/*
 * Pairs an indicator and resource type with the list of periods that apply to it, in seconds as
 * the class comment says.
 */
package com.misara.srv.alarm.threshold.db.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 每种指标对应的周期时间(秒)
 * 
 */

public class IndicatorTimePeriod {

  /**
   * Ids default to "0", not null, so an unset object still yields non-null strings.
   */
  private String indicatorId = "0"; // 指标id

  private String resourceTypeId = "0"; // 资源类型id

  /**
   * Starts as an empty list, and the getter returns this same list, so callers can add periods to
   * it in place.
   */
  private List<String> periods = new ArrayList<>(); // 周期

  public String getIndicatorId() {
    return indicatorId;
  }

  public String getResourceTypeId() {
    return resourceTypeId;
  }

  public List<String> getPeriods() {
    return periods;
  }

  public void setIndicatorId(String indicatorId) {
    this.indicatorId = indicatorId;
  }

  public void setResourceTypeId(String resourceTypeId) {
    this.resourceTypeId = resourceTypeId;
  }

  public void setPeriods(List<String> periods) {
    this.periods = periods;
  }

}
