/*
 * Holds the settings of a function whose reported type is MULTI_IN_SINGLE_OUT: its name, numeric
 * arguments, pre-treatment function names with their argument map, and a time-dependence flag. It
 * implements AggregationFunction but rejects the multi-in-multi-out part. Those getters return
 * null and those setters throw FormulaException. A separately stored functionType is exposed only
 * through getAggaregateFunctionType, while getFunctionType returns a constant.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.log.FormulaException;
import com.misara.srv.calculation.calculator.sdk.resolver.inf.AggregationFunction;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

/*
 * An representation of single indicator function.
 * 
 */
public class ReducerFunction implements AggregationFunction, Serializable {

	private static final long serialVersionUID = -3361931636801102791L;

	private String functionName;
	/**
	 * Set only by setFunctionType and read only by getAggaregateFunctionType; it is null until set
	 * and has no effect on getFunctionType.
	 */
	private FunctionType functionType;

	private Stack<String> pretreatmentFunctions; // all pre-treatment functions
	// pre-treatment function name and argument map
	private Map<String, List<String>> preTreatmentFunctionsWithArguments;

	private List<Double> argumentsOfFunction;

	private boolean timeDependentFunction;

	public FunctionType getAggaregateFunctionType() {
		return functionType;
	}

	/**
	 * Writes the same field as setPretreatmentFunctions, so the two setters are interchangeable.
	 */
	public void setPretreatMentFunctions(final Stack<String> pretreatmentFunctionsValue) {
		pretreatmentFunctions = pretreatmentFunctionsValue;
	}

	@Override
	public List<Double> getArgumentOfFunction() {
		return argumentsOfFunction;
	}

	@Override
	public String getFunctionName() {
		// Returns the stored name upper-cased with the English locale, so a stored "sum" comes
		// back as "SUM" whatever the default locale; a null name stays null.
		if (null != functionName)
			return functionName.toUpperCase(Locale.ENGLISH);
		else
			return null;
	}

	/**
	 * Same effect as setArgumentOfFunction.
	 */
	public void setArgumentOffunction(final List<Double> argumentsOfFunctionValue) {
		this.argumentsOfFunction = argumentsOfFunctionValue;
	}

	@Override
	public FunctionType getFunctionType() {
		return FunctionType.MULTI_IN_SINGLE_OUT;
	}

	@Override
	public Map<String, List<String>> getMultinmultioutFunctionsWithArguments() {
		// Always null for this type, so callers must check before using it.
		return null;
	}

	@Override
	public Stack<String> getMultinmultioutFunctions() {
		return null;
	}

	@Override
	public void setArgumentOfFunction(final List<Double> arguments) {
		this.argumentsOfFunction = arguments;
	}

	@Override
	public void setPretreatmentFunctions(final Stack<String> pretreatmentFunctions) {
		this.pretreatmentFunctions = pretreatmentFunctions;
	}

	@Override
	public void setMultinmultioutFunctionsWithArguments(
			final Map<String, List<String>> multinmultioutFunctionsWithArguments) {
		// Throws instead of ignoring the call, so any attempt to give a reducer multi-in-multi-out
		// data fails at once.
		throw new FormulaException("MultiInMultiOut method not supported for reducer function");
	}

	@Override
	public void setMultinmultioutFunctions(final Stack<String> multinmultioutFunctions) {
		throw new FormulaException("MultiInMultiOut method not supported for reducer function");
	}

	@Override
	public boolean isTimeDependentFunction() {
		return timeDependentFunction;
	}

	@Override
	public void setTimeDependentFunction(boolean timeDependentFunction) {
		this.timeDependentFunction = timeDependentFunction;
	}

	@Override
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public void setFunctionType(final FunctionType functionType) {
		this.functionType = functionType;
	}

	@Override
	public Stack<String> getPretreatmentFunctions() {
		return pretreatmentFunctions;
	}

	@Override
	public Map<String, List<String>> getPreTreatmentFunctionsWithArguments() {
		return preTreatmentFunctionsWithArguments;
	}

	@Override
	public void setPreTreatmentFunctionsWithArguments(Map<String, List<String>> preTreatmentFunctionsWithArguments) {
		this.preTreatmentFunctionsWithArguments = preTreatmentFunctionsWithArguments;
	}
}
