/*
 * Declares getters and setters for one parsed aggregation function: its name, its type, its
 * numeric arguments and a time-dependence flag. It also covers the pretreatment and multi-in
 * multi-out function names, each held both as a stack and as a map from name to string arguments.
 */
package com.misara.srv.calculation.calculator.sdk.resolver.inf;

import com.misara.srv.calculation.calculator.sdk.resolver.FunctionType;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public interface AggregationFunction {
	
	String getFunctionName();
	/**
	 * The function type is the only property here that has a getter but no matching setter.
	 */
	FunctionType getFunctionType();

	List<Double> getArgumentOfFunction();
	
	Map<String, List<String>> getPreTreatmentFunctionsWithArguments();
	
	Stack<String> getPretreatmentFunctions();
	
	Map<String, List<String>> getMultinmultioutFunctionsWithArguments();	
	Stack<String> getMultinmultioutFunctions();

	void setFunctionName(String functionName);

	void setArgumentOfFunction(List<Double> argumentOfFunction);

	void setPreTreatmentFunctionsWithArguments(Map<String, List<String>> preTreatmentFunctionsWithArguments);

	void setPretreatmentFunctions(Stack<String> pretreatmentFunctions);

	void setMultinmultioutFunctionsWithArguments(Map<String, List<String>> multinmultioutFunctionsWithArguments);

	void setMultinmultioutFunctions(Stack<String> multinmultioutFunctions);

	boolean isTimeDependentFunction();

	void setTimeDependentFunction(boolean timeDependentFunction);

}
