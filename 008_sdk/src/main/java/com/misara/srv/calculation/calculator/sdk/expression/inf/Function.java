package com.misara.srv.calculation.calculator.sdk.expression.inf;

import java.util.List;
import java.util.Locale;

/**
 * Named function for expressions; the name is stored upper-cased with an English locale to match
 * the factory keys.
 */
public abstract class Function {

	private final String functionName;

	/**
	 * A negative value means any number of arguments is accepted.
	 */
	private int maxArguments;

	/**
	 * This constructor will create a function that accepts any no. of parameters
	 * 
	 * @param function
	 */
	public Function(String function) {
		functionName = function.toUpperCase(Locale.ENGLISH);
		setMaxArguments(-1);
	}

	/**
	 * This constructor will create a function with the given max no. of parameters
	 * 
	 * @param function
	 * @param maxArguments
	 */
	public Function(String function, int maxArguments) {
		functionName = function.toUpperCase(Locale.ENGLISH);
		setMaxArguments(maxArguments);
	}

	public String getFunction() {
		return functionName;
	}

	public abstract double compute(List<Double> parameters);

	/**
	 * 
	 * @return boolean value if is isVariableParam
	 */
	public boolean isVariableParam() {
		// True for the one-argument constructor, which stores -1.
		return maxArguments < 0;
	}

	public int getMaxArguments() {
		return maxArguments;
	}

	public void setMaxArguments(int maxArguments) {
		this.maxArguments = maxArguments;
	}
}
