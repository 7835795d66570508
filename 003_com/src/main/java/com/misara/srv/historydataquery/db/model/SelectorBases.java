/*
 * Keeps the SQL condition, the orders and the data and inventory column lists shared by query
 * selectors. The lists start null and are created on the first add.
 */
package com.misara.srv.historydataquery.db.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectorBases {
  private SQLCondition condition;
  private List<DataOrder> orders;

  private List<String> dataCols;
  private List<String> invtCols;

  /**
   * Unlike the DataOrder overload in SelectorBase, this appends without checking for duplicates.
   */
  public void addOrder(String typeInfo, String name) {
    if (null == orders) {
      orders = new ArrayList<DataOrder>();
    }
    DataOrder order = new DataOrder();
    order.setType(typeInfo);
    order.setName(name);
    orders.add(order);
  }

  /**
   * Returns the live list, so callers may change it, or null when nothing has been set or added.
   */
  public List<String> getInvtCols() {
    if (null == invtCols) {
      return null;
    }
    return invtCols;
  }

  /**
   * Unlike getInvtCols, callers get a read-only view, so additions must go through addDataCol.
   */
  public List<String> getDataCols() {
    if (null == dataCols) {
      return null;
    }
    return Collections.unmodifiableList(dataCols);
  }

  /**
   * Adds one inventory column, skipping names already present.
   */
  public void setInvtCols(String property) {
    if (null == invtCols) {
      invtCols = new ArrayList<String>();
    }
    if (!invtCols.contains(property)) {
      invtCols.add(property);
    }
  }

  public void setInvtCols(List<String> invtCols) {
    this.invtCols = invtCols;
  }

  protected void addDataCol(String name) {
    if (null == dataCols) {
      dataCols = new ArrayList<String>();
    }
    if (!dataCols.contains(name)) {
      dataCols.add(name);
    }
  }

  public List<DataOrder> getOrders() {
    return orders;
  }

  public void setOrders(List<DataOrder> orders) {
    this.orders = orders;
  }

  public SQLCondition getCondition() {
    return condition;
  }

  public void setCondition(SQLCondition condition) {
    this.condition = condition;
  }

  public void setDataCols(List<String> dataCols) {
    this.dataCols = dataCols;
  }
}
