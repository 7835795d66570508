/*
 * Turns a HistoryDQRequest into selector state for a history data query. constructSelector copies
 * the scalar fields, then builds the range, order, inventory properties, filter condition and
 * indicator columns. Last, it decodes the page token to continue paging. Filters are criteria
 * strings whose expression IDs are swapped one by one for SQL fragments built by FilterConstruct.
 * The inventory, data and extension parts are kept apart in one SQLCondition.
 */
package com.misara.srv.historydataquery.db.model;

import com.huawei.cloudsop.perfolapservice.model.DQColumn;
import com.huawei.cloudsop.perfolapservice.model.DQCondition;
import com.huawei.cloudsop.perfolapservice.model.DQExpression;
import com.huawei.cloudsop.perfolapservice.model.DQFilter;
import com.huawei.cloudsop.perfolapservice.model.DQOrder;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.misara.cbb.common.util.NameUtil;
import com.misara.cbb.dataquery.history.req.Range;
import com.misara.srv.historydataquery.util.FilterConstruct;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class HistoryDQSelector extends HistoryDQSelectorBase {

	public void constructSelector(HistoryDQRequest request) {
		setType(request.getResSpecType());
		setStartTime(request.getStartTime());
		setEndTime(request.getEndTime());
		setPeriod(request.getPeriod());
		setTopN(request.getTopN());
		setSyncData(request.getIsSyncData());
		setPageSize(request.getPageSize());
		constructRange(request);
		constructOrder(request);
		constructProperty(request);
		constructFilterCondition(request.getDqFilter());
		List<String> indLst = request.getIndicators();
		for (String ind : indLst) {
			addIndicator(ind);
		}
		// The offset uses the request's own start time, so it must run before the page token below
		// can overwrite the start time.
		setTimeidOffset(SQLUtil.offsetPeriod(request.getStartTime(), Period.valueOf(request.getPeriod()), ""));
		String strStartItr = request.getPageToken();
		// Any non-empty page token turns sync mode on, overriding the value set from the request
		// above.
		if (null != strStartItr && !StringUtils.isEmpty(strStartItr)) {
			setSyncData(true);
		}
		// Positions 0, 1 and 2 of the page token hold the insert time, collect time and unique ID,
		// read through SQLUtil.getID.
		long insertTime = SQLUtil.getID(strStartItr, 0);
		long collectTimeValue = SQLUtil.getID(strStartItr, 1);
		long uniqueId = SQLUtil.getID(strStartItr, 2);
		setInsertTine(insertTime);
		setCollectTime(collectTimeValue);
		setUniqueid(uniqueId);
		// A positive collect time from the token moves the query start to that collect time. Zero
		// or a negative value keeps the request's start time.
		if (0 < collectTimeValue) {
			setStartTime(collectTimeValue);
		}
	}

	private void constructProperty(HistoryDQRequest request) {
		List<String> attrLst = request.getInvProperties();
		if (SQLUtil.isNotNull(attrLst)) {
			for (String propertyId : attrLst) {
				addProperty(propertyId);
			}
		}
	}

	private void constructOrder(HistoryDQRequest request) {
		if (SQLUtil.isNotNull(request.getOrder())) {
			DQOrder order = request.getOrder();
			List<DQColumn> orderColumn = order.getOrderColumn();
			// One order entry is added per column, and all of them share the order's single sort
			// type.
			for (DQColumn dqColumn : orderColumn) {
				addOrder(order.getOrderType(), dqColumn);
			}
		}
	}

	private void constructRange(HistoryDQRequest request) {
		if (SQLUtil.isNotNull(request.getRange())) {
			// Only a non-null range is copied; its start and end indices pass unchanged into a new
			// Range.
			Range rangeValue = new Range();
			rangeValue.setStart(request.getRange().getStartIndex());
			rangeValue.setEnd(request.getRange().getEndIndex());
			setRange(rangeValue);
		}
	}

	public void addIndicator(String ind) {
		String name = NameUtil.getDataColName(getType(), ind);
		addColumn(name);
		addDataCol(name);
	}

	public void constructFilterCondition(DQFilter dqFilter) {
		if (SQLUtil.isNull(dqFilter)) {
			return;
		}
		SQLCondition cond = new SQLCondition();
		// The inventory, data and extension parts are each stored separately in cond. The operator
		// set here is what SQLCondition.getCondition later uses to join the inventory and data
		// parts.
		this.dealInvFilter(dqFilter, cond);
		cond.setOperator(dqFilter.getOperator());
		this.dealDataFilter(dqFilter, cond);
		this.dealExtFilter(dqFilter, cond);
		setCondition(cond);
	}

	private void dealInvFilter(DQFilter dqFilter, SQLCondition cond) {
		if (SQLUtil.isNotNull(dqFilter.getInvFilter())) {
			DQCondition invtCond = dqFilter.getInvFilter();
			String strInvtFilter = invtCond.getCriteria();
			List<DQExpression> expLst = invtCond.getCondList();
			for (DQExpression exp : expLst) {
				String alias = NameUtil.getInvColName(this.getType(), exp.getName());
				// Only numeric property names or the res_ins_id column become real filters. Any
				// other expression is replaced by 1=1, so it matches every row while the
				// criteria's boolean structure stays intact.
				if (StringUtils.isNumeric(exp.getName()) || "res_ins_id".equals(alias)) {
					String tmpFilter = FilterConstruct.constructFilter(alias, exp.getOperator(), exp.getValue());
					strInvtFilter = replaceId(strInvtFilter, exp.getId(), tmpFilter);
					// Matched property columns are registered as inventory columns; the instance
					// ID column is not.
					if (!"res_ins_id".equals(alias)) {
						this.setInvtCols(alias);
					}
				}
				else {
					strInvtFilter = replaceId(strInvtFilter, exp.getId(), "1=1");
				}
			}
			// An empty criteria string leaves the inventory condition unset, so getCondition falls
			// back to the data part alone.
			if (!strInvtFilter.isEmpty()) {
				cond.setInvtCondition(strInvtFilter);
			}
		}
	}

	private void dealDataFilter(DQFilter dqFilter, SQLCondition cond) {
		if (null != dqFilter.getDataFilter()) {
			DQCondition dataCond = dqFilter.getDataFilter();
			String strDataFilter = dataCond.getCriteria();
			List<DQExpression> expLst = dataCond.getCondList();
			for (DQExpression exp : expLst) {
				// Unlike inventory filters, every data expression is mapped and kept; none is
				// replaced by 1=1.
				String alias = NameUtil.getDataColName(this.getType(), exp.getName());
				String tmpFilter = FilterConstruct.constructFilter(alias, exp.getOperator(), exp.getValue());
				strDataFilter = replaceId(strDataFilter, exp.getId(), tmpFilter);
			}
			cond.setDataCondition(strDataFilter);
		}
	}

	private void dealExtFilter(DQFilter dqFilter, SQLCondition cond) {
		if (SQLUtil.isNotNull(dqFilter.getExtFilter())) {
			DQCondition extCond = dqFilter.getExtFilter();
			String strExtFilter = extCond.getCriteria();
			List<DQExpression> expLst = extCond.getCondList();
			for (DQExpression exp : expLst) {
				String alias;
				// Every extension expression filters on the resource ID column, whatever its own
				// name is.
				alias = Selector.RES_ID;
				String tmpFilter = FilterConstruct.constructFilter(alias, exp.getOperator(), exp.getValue());
				strExtFilter = replaceId(strExtFilter, exp.getId(), tmpFilter);
			}
			cond.setExtCondition(strExtFilter);
		}
	}

	/**
	 * Replaces only whole-token occurrences of id, because the lookarounds reject a word character
	 * on either side. With id c1 and value X, the text "c1 OR c10" becomes "X OR c10".
	 * Pattern.quote makes id literal, and quoteReplacement keeps any $ or \ in value literal.
	 */
	private static String replaceId(String criteria, String id, String value) {
		return criteria.replaceAll("(?<!\\w)" + Pattern.quote(id) + "(?!\\w)", Matcher.quoteReplacement(value));
	}
}
