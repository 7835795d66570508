package com.misara.srv.calculation.calculator.sdk.dependency;

import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.io.Serializable;

/**
 * A dependency whose target is a threshold: a resource spec id together with
 * an indicator id and a threshold level.
 */
public class DependentThreshold implements Serializable {

	private static final long serialVersionUID = 8766396301787289022L;
	/**
	 * @specElement The resource symbol token pair.
	 */
	private Tuple<String, String> symbolId;

	private Tuple<Integer, Tuple<Integer, Integer>> resSpecIDIndiIDThresholdLevel;
	/**
	 * This is the postfix it tells when the variable was created in relation to
	 * other variables used: the integer id after the "_" of a symbol, V_12
	 * gives {@code 12}.
	 */
	private Integer symbolPostFix;

	/**
	 * @return a tuple of {@code <resourceSpecId,<indicatorId,thresholdLevel>>}
	 */
	public Tuple<Integer, Tuple<Integer, Integer>> getResourceSpecIdAndPropertyId() {
		// Despite the name this returns the threshold tuple: resource spec id, then indicator id
		// and threshold level.
		return resSpecIDIndiIDThresholdLevel;
	}

	/**
	 * The target is a threshold specification with its resource, its indicator
	 * and its threshold level.
	 * 
	 * @param symbol
	 * @param originalDependency
	 * @param resourceSpecThreshold
	 * 
	 */
	public void addThreshold(String symbol, String originalDependency, Tuple<Integer, Tuple<Integer, Integer>> resourceSpecThreshold) {
		symbolId = new Tuple<String, String>(symbol, originalDependency);

		// Copy the indicator id and threshold level
		Tuple<Integer, Integer> tupIndiIdThresholdLevel = new Tuple<Integer, Integer>(resourceSpecThreshold.v2.v1, resourceSpecThreshold.v2.v2);
		resSpecIDIndiIDThresholdLevel = new Tuple<Integer, Tuple<Integer, Integer>>(resourceSpecThreshold.v1, tupIndiIdThresholdLevel);
		// Split up the symbol number e.g V_12 = 12
		setSymbolPostFix(Integer.parseInt(symbol.substring(symbol.indexOf('_') + 1)));
	}

	/**
	 * Symbol, original dependency
	 * 
	 * @return the symbolId
	 */
	public Tuple<String, String> getSymbolId() {
		return symbolId;
	}

	/**
	 * This is the postfix it tells when the variable was created in relation to
	 * other variables used.
	 * 
	 * @return the symbolPostFix
	 */
	public Integer getSymbolPostFix() {
		return symbolPostFix;
	}

	/**
	 * This is the postfix it tells when the variable was created in relation to
	 * other variables used.
	 * 
	 * @param symbolPostFix
	 *            The symbolPostFix to set
	 * 
	 */
	public void setSymbolPostFix(Integer symbolPostFix) {
		this.symbolPostFix = symbolPostFix;
	}

}
