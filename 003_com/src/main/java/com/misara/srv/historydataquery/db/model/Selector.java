/*
 * Abstract query selector that collects group-by columns, sort orders, a having clause with its
 * bound values and a model flag; addOrder reads that flag and the inherited type to choose each
 * order's column name.
 */
package com.misara.srv.historydataquery.db.model;

import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.req.Column;
import com.misara.cbb.dataquery.history.req.ColumnType;

import java.util.ArrayList;
import java.util.List;

public abstract class Selector extends SelectorBase {
	public static final String RES_ID = "res_ins_id";
	public static final String TIME_ID = "time_id";
	public static final String INSERT_TIME_ID = "insert_time_id";
	protected List<String> groupBys;
	private boolean newModel;


	private String having;

	private List<Object> havingValues;

	/**
	 * Creates the list on first use and skips repeats, so adding "time_id" twice leaves a single
	 * entry.
	 */
	public void addGroupBy(String group) {
		if (null == groupBys) {
			groupBys = new ArrayList<String>();
		}
		if (!groupBys.contains(group)) {
			groupBys.add(group);
		}
	}

	public void addOrder(String typeValue, Column column) {
		// A null order list is replaced by a new one, which only reaches the selector through
		// setOrders at the end.
		List<DataOrder> orders = getOrders();
		if (orders == null) {
			orders = new ArrayList<>();
		}
		DataOrder order = new DataOrder();
		order.setType(typeValue);
		// In the new model the column name is kept as given; otherwise inventory and data columns
		// are renamed through separate NameUtil mappings keyed by this selector's type.
		if (ColumnType.INVENTORY.sameAs(column.getType())) {
            String invName = this.isNewModel() ? column.getName() : NameUtil.getInvColName(this.getType(), column.getName());
			order.setName(invName);
		}
		else {
            String dataName = this.isNewModel() ? column.getName() : NameUtil.getDataColName(this.getType(), column.getName());
			order.setName(dataName);
		}
		// Repeats are found through DataOrder's equality.
		if (!orders.contains(order)) {
			orders.add(order);
		}
		setOrders(orders);
	}

	public abstract void addIndicator(String ind);

	public List<String> getGroupBys() {
		return groupBys;
	}

	public boolean isNewModel() {
		return newModel;
	}

	public String getHaving() {
		return having;
	}

	public List<Object> getHavingValues() {
		return havingValues;
	}

	public void setGroupBys(List<String> groupBys) {
		this.groupBys = groupBys;
	}

	public void setNewModel(boolean newModel) {
		this.newModel = newModel;
	}

	public void setHaving(String having) {
		this.having = having;
	}

	public void setHavingValues(List<Object> havingValues) {
		this.havingValues = havingValues;
	}
}
