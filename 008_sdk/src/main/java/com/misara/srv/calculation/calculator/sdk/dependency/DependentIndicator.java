package com.misara.srv.calculation.calculator.sdk.dependency;

import com.misara.srv.calculation.calculator.sdk.resolver.IndicatorRelationship;
import com.misara.srv.calculation.calculator.sdk.resolver.IndicatorType;
import com.misara.srv.calculation.calculator.sdk.resolver.ResolverMethod;
import com.misara.srv.calculation.calculator.sdk.resolver.inf.AggregationFunction;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This holds the sequence of translated indicators in the model entity. <br>
 * The symbolPostFix stores the bit of the symbol after the '_' character.
 */
public class DependentIndicator implements Serializable {

	private static final long serialVersionUID = -5623198656544702680L;
	/**
	 * @specElement The resourceSpecificationId and indicatorSpecId of the
	 *              dependency.
	 */
	private Tuple<Integer, Integer> parentResourceSpecIdAndIndicatorId;

	/**
	 * Stays null until an addDependentIndicator call, so the getter can return null.
	 */
	private List<Tuple<Integer, Integer>> resourceSpecIdAndIndicatorIdList;
	/**
	 * @specElement The resourceSpecificationId and propertyId of the
	 *              resolver.
	 */
	private Tuple<Integer, Integer> resolverResourceSpecIdAndPropertyId;
	/**
	 * @specElement The resource symbol token pair.
	 */
	private Tuple<String, String> symbolId;

	private IndicatorType indicatorType;

	private IndicatorRelationship indicatorrelationShip;

	private ResolverMethod resolverMethod;

	private AggregationFunction aggregationFunction;

	private Integer symbolPostFix;

	public DependentIndicator() {
	}

	/**
	 * @return a zip(resource,indicator) list of all dependencies of the form
	 *         res indicator res indicator etc.
	 */
	public List<Tuple<Integer, Integer>> getResourceSpecIdAndIndicatorId() {
		return resourceSpecIdAndIndicatorIdList;
	}

	/**
	 * Adds the dependant indicatorList, pairing each resource spec id with the
	 * indicator id at the same position.
	 * @param symbol
	 * @param originalDependency
	 * @param resourceSpecIdList
	 * @param indicatorIdList
	 */
	public void addDependentIndicator(String symbol, String originalDependency, List<Integer> resourceSpecIdList, List<Integer> indicatorIdList) {
		// Each call overwrites the symbol pair and postfix, while the id list keeps growing across
		// calls.
		symbolId = new Tuple<String, String>(symbol, originalDependency);
		if (null == resourceSpecIdAndIndicatorIdList) {
			// The capacity hint applies only to the first call; later calls append to the existing
			// list.
			resourceSpecIdAndIndicatorIdList = new ArrayList<Tuple<Integer, Integer>>(resourceSpecIdList.size());
		}
		// Pairs entries by position, so indicatorIdList must be at least as long as
		// resourceSpecIdList or get throws IndexOutOfBoundsException; extra indicator ids are
		// ignored.
		for (int i = 0; i < resourceSpecIdList.size(); i++) {
		resourceSpecIdAndIndicatorIdList.add(new Tuple<Integer, Integer>(resourceSpecIdList.get(i), indicatorIdList.get(i)));}
		// Split up the symbol number e.g V_12 = 12
		symbolPostFix = Integer.parseInt(symbol.substring(symbol.indexOf('_') + 1));
	}

	/**
	 * Adds a single dependant indicator
	 * 
	 * @param symbol
	 * @param originalDependency
	 * @param resourceSpecId
	 * @param indicatorId
	 * 
	 */
	public void addDependentIndicator(String symbol, String originalDependency, int resourceSpecId, int indicatorId) {
		symbolId = new Tuple<String, String>(symbol, originalDependency);
		if (null == resourceSpecIdAndIndicatorIdList) {
			resourceSpecIdAndIndicatorIdList = new ArrayList<Tuple<Integer, Integer>>();
		}

		// Appends rather than replaces, so repeated calls accumulate pairs, duplicates included.
		resourceSpecIdAndIndicatorIdList.add(new Tuple<Integer, Integer>(resourceSpecId, indicatorId));
		// Split up the symbol number e.g V_12 = 12
		symbolPostFix = Integer.parseInt(symbol.substring(symbol.indexOf('_') + 1));
	}

	/**
	 * Despite its name this returns the resolver method field.
	 */
	public ResolverMethod getGroupRelationship() {
		return resolverMethod;
	}

	public void setGroupRelationship(ResolverMethod resolverMethod) {
		this.resolverMethod = resolverMethod;
	}

	/**
	 * @return the parent resource specification id and indicator id
	 */
	public Tuple<Integer, Integer> getParentResourceSpecIdAndIndicatorId() {
		return parentResourceSpecIdAndIndicatorId;
	}

	/**
	 * Set the parent resource spec and indicator ids
	 * 
	 * @param parentResourceSpecIdAndIndicatorId
	 */
	public void setParentResourceSpecIdAndIndicatorId(Tuple<Integer, Integer> parentResourceSpecIdAndIndicatorId) {
		this.parentResourceSpecIdAndIndicatorId = parentResourceSpecIdAndIndicatorId;
	}

	/**
	 * Get the pair of the resolver resource spec and property id.
	 * 
	 * @return the resolver resource spec id and property id
	 */
	public Tuple<Integer, Integer> getResolverResourceSpecIdAndPropertyId() {
		return resolverResourceSpecIdAndPropertyId;
	}

	/**
	 * Set the dependent resolver resource spec and property id.
	 * 
	 * @param resolverResourceSpecIdAndPropertyId
	 * 
	 */
	public void setResolverResourceSpecIdAndPropertyId(Tuple<Integer, Integer> resolverResourceSpecIdAndPropertyId) {
		this.resolverResourceSpecIdAndPropertyId = resolverResourceSpecIdAndPropertyId;
	}

	/**
	 * Return the symbol and dependency token pair in a tuple
	 * 
	 * @return the symbol and original dependency
	 */
	public Tuple<String, String> getSymbolId() {
		return symbolId;
	}

	/**
	 * @return the type of indicator this symbol refers to.
	 */
	public IndicatorType getIndicatorType() {
		return indicatorType;
	}

	public void setIndicatorType(IndicatorType indicatorType) {
		this.indicatorType = indicatorType;
	}

	public IndicatorRelationship getIndicatorrelationShip() {
		return indicatorrelationShip;
	}

	public void setIndicatorrelationShip(IndicatorRelationship indicatorrelationShip) {
		this.indicatorrelationShip = indicatorrelationShip;
	}

	public AggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	public void setAggregationFunction(AggregationFunction aggregationFunction) {
		this.aggregationFunction = aggregationFunction;
	}

	/**
	 * This is the postfix it tells when the variable was created in relation to
	 * other variables used: the integer id after the "_" of a symbol, V_12
	 * gives {@code 12}.
	 * 
	 * @return the symbolPostFix member
	 */
	public Integer getSymbolPostFix() {
		return symbolPostFix;
	}

	/**
	 * A setter for symbolPostFix
	 * 
	 * @param symbolPostFix The symbolPostFix to set
	 */
	public void setSymbolPostFix(Integer symbolPostFix) {
		this.symbolPostFix = symbolPostFix;
	}

}
