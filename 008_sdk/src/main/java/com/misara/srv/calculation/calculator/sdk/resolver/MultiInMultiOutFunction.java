/*
 * Holds the settings of a function whose reported type is MULTI_IN_MULTI_OUT. These are its name,
 * its numeric arguments, stacks of pre-treatment and multi-in-multi-out function names with a
 * name-to-arguments map for each, and a time-dependence flag. Every member is a plain accessor
 * required by AggregationFunction. The setters store the caller's references as given, so later
 * changes to a passed stack, map or list show through the getters.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.resolver.inf.AggregationFunction;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MultiInMultiOutFunction implements AggregationFunction, Serializable {
	
	private static final long serialVersionUID = 3002855334485861045L;
	
	// function name
	private String functionName;

	/**
	 * Names of pre-treatment functions, paired with preTreatmentFunctionsWithArguments, which maps
	 * a function name to its arguments.
	 */
	private Stack<String> pretreatmentFunctions;
	// aggregated function name and argument map
	private Map<String, List<String>> preTreatmentFunctionsWithArguments;

	private Stack<String> multiinmultioutFunctions;
	// method name and argument map
	private Map<String, List<String>> multiinmultioutWithArguments;

	// function argument
	private List<Double> argumentsOfFunction;
	
	/**
	 * False until setTimeDependentFunction is called.
	 */
	private boolean timeDependentFunction;

	@Override
	public String getFunctionName() {
		return functionName;
	}

	@Override
	public FunctionType getFunctionType() {
		// Fixed value; no field or setter changes it.
		return FunctionType.MULTI_IN_MULTI_OUT;
	}

	@Override
	public List<Double> getArgumentOfFunction() {
		return argumentsOfFunction;
	}

	@Override
	public Map<String, List<String>> getPreTreatmentFunctionsWithArguments() {
		return preTreatmentFunctionsWithArguments;
	}

	@Override
	public Stack<String> getPretreatmentFunctions() {
		return pretreatmentFunctions;
	}

	@Override
	public Map<String, List<String>> getMultinmultioutFunctionsWithArguments() {
		return multiinmultioutWithArguments;
	}

	@Override
	public Stack<String> getMultinmultioutFunctions() {
		return multiinmultioutFunctions;
	}

	@Override
	public void setFunctionName(final String functionName) {
		this.functionName = functionName;
		
	}

	@Override
	public void setArgumentOfFunction(final List<Double> arguments) {
		// Stores the list reference itself; null is accepted and comes back unchanged from
		// getArgumentOfFunction.
		argumentsOfFunction = arguments;
	}
	
	@Override
	public void setPreTreatmentFunctionsWithArguments(final Map<String, List<String>> preTreatmentFunctionsWithArguments) {
		this.preTreatmentFunctionsWithArguments = preTreatmentFunctionsWithArguments;
	}

	@Override
	public void setPretreatmentFunctions(final Stack<String> pretreatmentFunctions) {
		this.pretreatmentFunctions = pretreatmentFunctions;
	}

	@Override
	public void setMultinmultioutFunctionsWithArguments(
			final Map<String, List<String>> multinmultioutFunctionsWithArguments) {
		multiinmultioutWithArguments = multinmultioutFunctionsWithArguments;
	}

	@Override
	public void setMultinmultioutFunctions(final Stack<String> multinmultioutFunctions) {
		this.multiinmultioutFunctions = multinmultioutFunctions;
	}

	@Override
	public boolean isTimeDependentFunction() {
		return timeDependentFunction;
	}

	@Override
	public void setTimeDependentFunction(boolean timeDependentFunction) {
		this.timeDependentFunction = timeDependentFunction;
	}


}
