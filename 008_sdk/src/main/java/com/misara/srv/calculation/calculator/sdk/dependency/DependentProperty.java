package com.misara.srv.calculation.calculator.sdk.dependency;

import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.io.Serializable;

/**
 * Represents a dependency where the target of the dependency is a property of
 * a resource spec.
 */
public class DependentProperty implements Serializable {

	private static final long serialVersionUID = 7683235340888290858L;
	/**
	 * @specElement The resource symbol token pair.
	 */
	private Tuple<String, String> symbolId;

	private Tuple<Integer, Integer> resourceSpecIdAndPropertyId;
	/**
	 * This is the postfix it tells when the variable was created in relation to
	 * other variables used: the integer id after the "_" of a symbol, V_12
	 * gives {@code 12}.
	 */
	private Integer symbolPostFix;

	public DependentProperty() {
	}

	/**
	 * Add a property dependency to this class.
	 * 
	 * @param symbol
	 * @param originalDependency
	 * @param resourceSpecId
	 * @param propertyId
	 * 
	 */
	public void addProperty(String symbol, String originalDependency, int resourceSpecId, int propertyId) {
		// Replaces any previous property; unlike DependentIndicator this holds only one target.
		symbolId = new Tuple<String, String>(symbol, originalDependency);
		resourceSpecIdAndPropertyId = new Tuple<Integer, Integer>(resourceSpecId, propertyId);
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
	 * Resource spec id, property id
	 * 
	 * @return the resourceSpecIdAndPropertyId
	 */
	public Tuple<Integer, Integer> getResourceSpecIdAndPropertyId() {
		return resourceSpecIdAndPropertyId;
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
	 */
	public void setSymbolPostFix(Integer symbolPostFix) {
		this.symbolPostFix = symbolPostFix;
	}

}
