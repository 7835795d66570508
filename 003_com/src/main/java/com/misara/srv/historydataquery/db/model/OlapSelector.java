/*
 * Selector for aggregate queries. For the old model, addDataCol parses a formula for indicator and
 * property tokens and registers them as data columns and aggregated inventory columns. It then
 * adds the formula aliased to the output name. The new model skips parsing and uses names exactly
 * as given. getGroupBys maps the stored group-by properties to column names on every call.
 */
package com.misara.srv.historydataquery.db.model;

import com.misara.cbb.common.util.NameUtil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OlapSelector extends Selector {
	
	/**
	 * Inventory column names registered through addAggProperty, in order of first addition; null
	 * until the first one is added.
	 */
	private List<String> aggInvCols;
	private long timeidOffset;

	@Override
	public List<String> getGroupBys() {
		// Builds a fresh list on each call. A null or empty group-by list gives null, not an empty
		// list.
		if (null != groupBys && !groupBys.isEmpty()) {
			List<String> groupByList = new ArrayList<>(groupBys.size());
			for (String property : groupBys) {
                String name = isNewModel() ? property : NameUtil.getInvColName(getType(), property);
				groupByList.add(name);
			}
            return groupByList;
		}
		return null;
	}

	private List<String> getIndicators(String formula) {
		String calculation = null;
		// NFKC folds compatibility forms, such as full-width letters and digits, to ASCII before
		// matching.
		calculation = Normalizer.normalize(formula, Normalizer.Form.NFKC);
		// Matches tokens written in a single case, such as R3_I12 or r3_i12. The possessive
		// quantifiers never backtrack into the digits.
		Pattern p = Pattern.compile("R[\\d]++_I[\\d]++|r[\\d]++_i[\\d]++");
		Matcher m = p.matcher(calculation);
		List<String> indLst = new ArrayList<String>();
		while (m.find()) {
			String str = m.group();
			String[] ss = NameUtil.parseDataColName(str);
			// Element 1 of each parsed name is kept once per distinct value, in order of first
			// appearance; a null parse result is skipped.
			if (null != ss && !indLst.contains(ss[1])) {
				indLst.add(ss[1]);
			}
		}
		formulaProcessing(calculation, indLst);
		return indLst;
	}

	private List<String> getProperties(String formula) {
		String calculation = null;
		calculation = Normalizer.normalize(formula, Normalizer.Form.NFKC);
		Pattern p = Pattern.compile("R[\\d]++_P[\\d]++|r[\\d]++_p[\\d]++");
		Matcher m = p.matcher(calculation);
		List<String> indLst = new ArrayList<String>();
		while (m.find()) {
			String str = m.group();
			String[] ss = NameUtil.parseInvColName(str);
			if (null != ss && !indLst.contains(ss[1])) {
				indLst.add(ss[1]);
			}
		}

		formulaProcessing(calculation, indLst);
		return indLst;
	}

	/**
	 * Substring checks on the whole formula append res_ins_id and __time, without first checking
	 * whether the list already holds them.
	 */
	private void formulaProcessing(String formula, List<String> indLst) {
		if (formula.contains("res_ins_id")) {
			indLst.add("res_ins_id");
		}
		if (formula.contains("__time")) {
			indLst.add("__time");
		}
	}

	/**
	 * For the old model, the aliased formula is passed to addColumn once per indicator found. So a
	 * formula whose tokens yield two distinct indicators adds that column string twice.
	 */
	public void addDataCol(String name, String formula, boolean isNewModel) {
		String asKeyword = " as ";
		if(!isNewModel){
			List<String> tmpIndLst = getIndicators(formula);
			for (String ind : tmpIndLst) {
				addIndicator(ind);
				super.addColumn(formula + asKeyword + NameUtil.getDataColName(this.getType(), name));
			}
			// A formula containing "select" is aliased as a data column with no property scan.
			// Otherwise each property token is registered for aggregation.
			if (formula.contains("select")) {
				super.addColumn(formula + asKeyword + NameUtil.getDataColName(this.getType(), name));
			} else {
				List<String> tmpProLst = getProperties(formula);
				for (String property : tmpProLst) {
					addAggProperty(property);
					String propertyName = NameUtil.getInvColName(getType(), property);
					// The inventory-aliased formula is added only for properties that are not
					// group-by columns, once for each such property.
					if (getGroupBys() == null || !getGroupBys().contains(propertyName)) {
						super.addColumn(formula + asKeyword + NameUtil.getInvColName(this.getType(), name));
					}
				}
			}
		} else {
			// New-model formulas are aliased to name as given, with no token parsing or column
			// registration.
			super.addColumn(formula + asKeyword + name);
		}
	}

	@Override
	public void addIndicator(String ind) {
		String name = NameUtil.getDataColName(getType(), ind);
		super.addDataCol(name);
	}

	public void addIndicatorUniversal(String ind, boolean isNewModel) {
		String columnName = isNewModel ? ind : NameUtil.getDataColName(getType(), ind);
		super.addColumn(columnName);
		super.addDataCol(columnName);
	}

	/**
	 * Adds the same column as addIndicatorUniversal and also puts it in the group-by list.
	 */
	public void addIndicatorToGroupBy(String ind, boolean isNewModel) {
		String columnName = isNewModel ? ind : NameUtil.getDataColName(getType(), ind);
		super.addColumn(columnName);
		super.addDataCol(columnName);
		super.addGroupBy(columnName);
	}

	public void addAggProperty(String property) {
		String name = NameUtil.getInvColName(getType(), property);
		// A column already among the inventory columns is skipped, so aggInvCols gets no
		// duplicates from this method.
		if (super.getInvtCols() != null && super.getInvtCols().contains(name)) {
			return;
		}
		super.setInvtCols(name);
		if (null == aggInvCols) {
			aggInvCols = new ArrayList<>();
		}
		aggInvCols.add(name);
	}

	public long getTimeidOffset() {
		return timeidOffset;
	}

	public void setTimeidOffset(long timeidOffset) {
		this.timeidOffset = timeidOffset;
	}
}
