/*
 * Holds what is needed to calculate one indicator on one resource specification. This is the
 * original and replaced formula text, the indicators, properties, thresholds and keywords it
 * depends on, its expression tokens, its aggregation type and its flags. The constructor is
 * package-private, so instances are created only from inside this package.
 * GraphUtils.isSingleValuedIndicator reads the dependency lists, keywords and tokens to decide
 * whether the indicator has exactly one input. Getters hand out the stored collections themselves,
 * not copies.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.dependency.DependentIndicator;
import com.misara.srv.calculation.calculator.sdk.dependency.DependentProperty;
import com.misara.srv.calculation.calculator.sdk.dependency.DependentThreshold;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Bean class for in memory Indicator calculation related details. An object of
 * this class represents an indicator for given resource.
 */
public class Resolver implements Serializable {

	private static final long serialVersionUID = 9146600957533607312L;

	private int indicatorId;

	private int resourceSpecificationId;

	private String replacedFormula;
	private String originalFormula;

	/**
	 * Final and created empty in the constructor, so it is never null and can change only through
	 * the list returned by getDependentIndicators.
	 */
	private final List<DependentIndicator> dependentIndicators;

	/**
	 * Null until setDependentProperties is called, as is the threshold list, so readers must
	 * handle null for both.
	 */
	private List<DependentProperty> dependentProperties;

	private List<DependentThreshold> dependentThreshold;

	private Map<String, Tuple<String, Integer>> keywords;

	private int aggregationType;

	private List<String> expressionStackTokens;

	private boolean singleValueIndicator;

	/**
	 * Flag read by hasKeyword, kept apart from whether the keywords map has entries.
	 */
	private boolean keyword;

	/**
	 * Starts at -2, not the int default of 0, until setOptionOfSubFormula is called.
	 */
	private int optionOfSubFormula = -2;

	Resolver() {
		dependentIndicators = new ArrayList<DependentIndicator>();
		dependentProperties = null;
		dependentThreshold = null;
		// replacedFormula starts empty but originalFormula stays null until it is set.
		replacedFormula = "";
		// The constructor calls final setters, which subclasses cannot override, so construction
		// never runs overridden code.
		setExpressionStackTokens(new ArrayList<String>());
		setAggregationType(0);
		singleValueIndicator = false;
		setKeywords(new HashMap<String, Tuple<String, Integer>>());
		keyword = false;
	}

	public boolean hasKeyword() {
		return keyword;
	}

	public void setHasKeyword(boolean keyword) {
		this.keyword = keyword;
	}

	public List<DependentThreshold> getDependentThresholds() {
		return dependentThreshold;
	}

	public void setDependentThresholds(List<DependentThreshold> dependentThresholds) {
		this.dependentThreshold = dependentThresholds;
	}

	public final void setAggregationType(int aggregationType) {
		this.aggregationType = aggregationType;
	}

	public final void setExpressionStackTokens(List<String> expressionStackTokens) {
		this.expressionStackTokens = expressionStackTokens;
	}

	public final void setKeywords(Map<String, Tuple<String, Integer>> keywords) {
		this.keywords = keywords;
	}

	public int getIndicatorId() {
		return indicatorId;
	}

	public void setIndicatorId(int indicatorId) {
		this.indicatorId = indicatorId;
	}

	public int getResourceSpecificationId() {
		return resourceSpecificationId;
	}

	public void setResourceSpecificationId(int resourceSpecificationId) {
		this.resourceSpecificationId = resourceSpecificationId;
	}

	public String getReplacedFormula() {
		return replacedFormula;
	}

	public void setReplacedFormula(String replacedFormula) {
		this.replacedFormula = replacedFormula;
	}

	public String getOriginalFormula() {
		return originalFormula;
	}

	public void setOriginalFormula(String originalFormula) {
		this.originalFormula = originalFormula;
	}

	public List<DependentIndicator> getDependentIndicators() {
		return dependentIndicators;
	}

	public List<DependentProperty> getDependentProperties() {
		return dependentProperties;
	}

	public void setDependentProperties(List<DependentProperty> dependentProperties) {
		this.dependentProperties = dependentProperties;
	}

	public Map<String, Tuple<String, Integer>> getKeywords() {
		return keywords;
	}

	public int getAggregationType() {
		return aggregationType;
	}

	public List<String> getExpressionStackTokens() {
		return expressionStackTokens;
	}

	public boolean isSingleValueIndicator() {
		return singleValueIndicator;
	}

	public void setSingleValueIndicator(boolean singleValueIndicator) {
		this.singleValueIndicator = singleValueIndicator;
	}

	public int getOptionOfSubFormula() {
		return optionOfSubFormula;
	}

	public void setOptionOfSubFormula(int optionOfSubFormula) {
		this.optionOfSubFormula = optionOfSubFormula;
	}
}
