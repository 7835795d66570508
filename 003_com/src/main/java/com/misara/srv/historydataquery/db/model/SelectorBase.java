/*
 * Holds the settings of one history data query selector: type, time window, period, selected
 * columns and range, on top of the conditions, orders and column lists kept by SelectorBases.
 * Setting the period from a number fills the period name, its length in milliseconds and its time
 * label together. The time getters fall back to the current time aligned to that length. Columns
 * added through addProperty are recorded both in the inherited inventory list and in the column
 * list.
 */
package com.misara.srv.historydataquery.db.model;

import com.huawei.cloudsop.perfolapservice.model.DQColumn;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.req.ColumnType;
import com.misara.cbb.dataquery.history.req.Range;
import com.misara.cbb.dataquery.history.req.TimeInterval;

import java.util.ArrayList;
import java.util.List;

public class SelectorBase extends SelectorBases {
  private String type;
  private List<TimeInterval> timeIntervals;
  private long startTime;
  private long endTime;
  private String period;
  private long periodInMillis;
  private String periodTimeLabel;
  private List<String> columns = new ArrayList<String>();
  private Range range;

  public void setPeriod(String per) {
    this.period = per;
  }

  /**
   * A start time of zero or less counts as unset. If a period length is known, the current time
   * rounded down to a whole period is returned: with 300000 ms and a clock of 1000123456 this
   * gives 999900000. With no period length the raw value is returned as it is.
   */
  public long getStartTime() {
    int zro = 0;
    if (zro >= startTime) {
      if (0 != periodInMillis) {
        long lTime = System.currentTimeMillis();
        return lTime / periodInMillis * periodInMillis;
      }
    }
    return startTime;
  }

  /**
   * Same fallback as getStartTime, applied to the end time.
   */
  public long getEndTime() {
    int zro = 0;
    if (zro >= endTime && 0 != periodInMillis) {
      long lTime = System.currentTimeMillis();
      return lTime / periodInMillis * periodInMillis;
    }
    return endTime;
  }

  /**
   * Name, length and label come from the Period matching the number, and getValue is multiplied by
   * 1000 to store milliseconds. For -30.0 the length is then set to 30000 ms whatever Period
   * reported.
   */
  public void setPeriod(double period) {
    long thousand = 1000;
    int thirty = 30;
    Period p = Period.valueOf(period);
    this.period = p.getPeriodName();
    this.periodInMillis = p.getValue() * thousand;
    this.periodTimeLabel = p.getTimeLabel();
    if (-30.0 == period) {
      this.periodInMillis = thirty * thousand;
    }
  }

  /**
   * Keeps the column list free of duplicates; the list must not have been set to null through
   * setColumns.
   */
  public void addColumn(String column) {
    if (!columns.contains(column)) {
      columns.add(column);
    }
  }

  public void clearColumns() {
    columns.clear();
  }

  /**
   * The order name is the column name qualified by the selector type, using inventory naming for
   * inventory columns and data naming otherwise. An order the list already contains is not added
   * again. The list is written back because it may have been newly created here.
   */
  public void addOrder(String typeValue, DQColumn column) {
    List<DataOrder> orders = this.getOrders();
    if (orders == null) {
      orders = new ArrayList<DataOrder>();
    }

    DataOrder order = new DataOrder();
    order.setType(typeValue);

    if (ColumnType.INVENTORY.sameAs(column.getType())) {
      order.setName(NameUtil.getInvColName(getType(), column.getName()));
    } else {
      order.setName(NameUtil.getDataColName(getType(), column.getName()));
    }

    if (!orders.contains(order)) {
      orders.add(order);
    }
    this.setOrders(orders);
  }

  /**
   * The qualified inventory name is added to the inherited inventory list and to columns only the
   * first time it is seen.
   */
  public void addProperty(String propertyId) {
    List<String> invtCols = this.getInvtCols();
    if (invtCols == null) {
      invtCols = new ArrayList<String>();
    }
    String name = NameUtil.getInvColName(getType(), propertyId);
    if (!invtCols.contains(name)) {
      invtCols.add(name);
      this.addColumn(name);
    }
    this.setInvtCols(invtCols);

  }

  public void setType(String type) {
    this.type = type;
  }

  public void setTimeIntervals(List<TimeInterval> timeIntervals) {
    this.timeIntervals = timeIntervals;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setPeriodInMillis(long periodInMillis) {
    this.periodInMillis = periodInMillis;
  }

  public void setPeriodTimeLabel(String periodTimeLabel) {
    this.periodTimeLabel = periodTimeLabel;
  }

  public void setColumns(List<String> columns) {
    this.columns = columns;
  }

  public void setRange(Range range) {
    this.range = range;
  }

  public String getType() {
    return this.type;
  }

  public List<TimeInterval> getTimeIntervals() {
    return this.timeIntervals;
  }

  public String getPeriod() {
    return this.period;
  }

  public long getPeriodInMillis() {
    return this.periodInMillis;
  }

  public String getPeriodTimeLabel() {
    return this.periodTimeLabel;
  }

  public List<String> getColumns() {
    return this.columns;
  }

  public Range getRange() {
    return this.range;
  }
}
