/*
 * Holds the process-wide registry of named formula functions, built lazily the first time
 * getSupportedFunctions is called. Loading LazyHolder creates the map, points
 * supportedExpressionFunctions at it and runs initialize, which registers NOT, IF, MAX, MIN, ABS,
 * AVG, SUM and ISNULL through addFunction. Each built-in treats NULL_VALUE as a missing operand,
 * either skipping it in aggregates or passing it through as the result. Wrong argument counts are
 * rejected with FormulaException. Entries are keyed by upper-case name, so a later addFunction
 * with the same name replaces the built-in.
 */
package com.misara.srv.calculation.calculator.sdk.expression.function;

import com.misara.srv.calculation.calculator.sdk.expression.inf.Function;
import com.misara.srv.calculation.calculator.sdk.log.FormulaException;
import com.misara.srv.calculation.calculator.sdk.util.Important;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

@Important
public final class FunctionFactory {

	/**
	 * Points at the same map as LazyHolder.INSTANCE once the holder class has loaded; nothing else
	 * in this class reads it.
	 */
	private static volatile ConcurrentHashMap<String, Function> supportedExpressionFunctions;

	private final static int INITIAL_SIZE = 20;

	private final static float LOAD_FACTOR = 0.9f;

	/**
	 * Passed as the concurrency-level hint to the ConcurrentHashMap constructor, together with the
	 * size and load factor above.
	 */
	private final static int NUMBER_OF_CONCURRENT_THREADS = 1;

	// marker value standing for a missing (null) operand or result
	private final static double NULL_VALUE = -1.879048191E09;

	private final static String INVALID_ARGUMENT_COUNT = "Parse error , invalid no. of arguments,";

	private final static String FOR_FUNCTION = " for function '";

	public static ConcurrentHashMap<String, Function> getSupportedFunctions() {
		// Touching LazyHolder triggers its static initializer on first use, and the JVM runs it
		// once, so every caller gets the same filled map.
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		/**
		 * INSTANCE is assigned before the static block runs, so the nested getSupportedFunctions
		 * calls that initialize makes while the class is loading see the map rather than null.
		 */
		static final ConcurrentHashMap<String, Function> INSTANCE = new ConcurrentHashMap<String, Function>(INITIAL_SIZE,
				LOAD_FACTOR, NUMBER_OF_CONCURRENT_THREADS);
		static {
			// Assign the shared field before initialize(), so it refers to the same map that
			// addFunction writes to.
			supportedExpressionFunctions = INSTANCE;
			initialize();
		}
	}

	private FunctionFactory() {

	}

	/**
	 * Keys by the upper-cased name, using Locale.ENGLISH to avoid locale-specific case rules, and
	 * returns the function previously under that name, or null.
	 */
	public static Function addFunction(Function newFunction) {
		return getSupportedFunctions().put(newFunction.getFunction().toUpperCase(Locale.ENGLISH), newFunction);
	}

	/**
	 * Calling this directly after the registry exists registers each built-in again, replacing any
	 * entry with the same name, including a custom one.
	 */
	@Important
	public static void initialize() {

		// FUNCTION
		addNotFunction();
		addIfFunction();
		addMaxFunction();
		addMinFunction();
		addAbsFunction();
		addAvgFunction();
		addSumFunction();
		addIsNullFunction();
	}

	private static void addMaxFunction() {
		// Function MAX
		addFunction(new Function("MAX") {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				// Starts below every finite value, so MAX(null, 3, 7) gives 7; if every argument
				// is NULL_VALUE, nothing replaces this start value and NULL_VALUE is returned
				// instead.
				double maxValue = -Double.MAX_VALUE;
				if (!parameters.isEmpty()) {
					for (double thisParameter : parameters) {
						if ((NULL_VALUE != thisParameter) && (thisParameter > maxValue)) {
							maxValue = thisParameter;
						}
					}
					if (-Double.MAX_VALUE == maxValue) {
						return NULL_VALUE;
					}
				}
				else {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				return maxValue;
			}
		});
	}

	private static void addMinFunction() {
		// Function MIN
		addFunction(new Function("MIN") {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				// Mirrors MAX: MIN(7, null, 3) gives 3, and a list holding only NULL_VALUE gives
				// NULL_VALUE.
				double minValue = Double.MAX_VALUE;
				if (!parameters.isEmpty()) {
					for (double thisParameter : parameters) {
						if ((NULL_VALUE != thisParameter) && (thisParameter < minValue)) {
							minValue = thisParameter;
						}
					}
					if (Double.MAX_VALUE == minValue) {
						return NULL_VALUE;
					}
				}
				else {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				return minValue;
			}
		});
	}

	private static void addAbsFunction() {
		// Function ABS
		addFunction(new Function("ABS", 1) {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				if (parameters.size() != 1) {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				if (0 == Double.compare(NULL_VALUE, parameters.get(0))) {
					return NULL_VALUE;
				}
				return Math.abs(parameters.get(0));
			}
		});
	}

	private static void addAvgFunction() {
		// Function  AVG
		addFunction(new Function("AVG") {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				// isAllError stays true only when every argument equals NULL_VALUE; returning
				// early in that case also keeps count from being zero at the division.
				boolean isAllError = true;
				double avgValue = 0;
				int count = 0;
				if (!parameters.isEmpty()) {
					for (double thisParameter : parameters) {
						if (0 != Double.compare(NULL_VALUE, thisParameter)) {
							isAllError = false;
							avgValue += thisParameter;
							count++;
						}
					}
					if (isAllError) {
						return NULL_VALUE;
					}
				}
				else {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				// Divides by the count of non-null values: AVG(4, null, 2) gives 6 / 2 = 3.
				return avgValue / count;
			}
		});
	}

	private static void addSumFunction() {
		addFunction(new Function("SUM") {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				// SUM(2, null, 5) gives 7, while a list holding only NULL_VALUE gives NULL_VALUE
				// rather than 0.
				boolean isAllError = true;
				double sumValue = 0;
				if (!parameters.isEmpty()) {
					for (double thisParameter : parameters) {
						if (0 != Double.compare(NULL_VALUE,thisParameter)) {
							isAllError = false;
							sumValue += thisParameter;
						}
					}
					if (isAllError) {
						return NULL_VALUE;
					}
				}
				else {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				return sumValue;
			}
		});
	}

	private static void addIsNullFunction() {
		// ISNULL function
		addFunction(new Function("ISNULL") {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				// Accepts one or two arguments: ISNULL(x, d) returns x unless x is NULL_VALUE, in
				// which case it returns d. With one argument the fallback is 0, so ISNULL(null)
				// gives 0.
				if (parameters.isEmpty() || (parameters.size() > 2)) {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				double nullValue = 0;
				if (parameters.size() == 2) {
					nullValue = parameters.get(1);
				}
				return (NULL_VALUE != parameters.get(0)) ? parameters.get(0) : nullValue;
			}
		});
	}

	private static void addIfFunction() {
		// IF function
		addFunction(new Function("IF", 3) {

			@Override
			@Important
			public double compute(List<Double> parameters) {
				if (parameters.size() != 3) {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + parameters.size() + FOR_FUNCTION + this.getFunction() + "'");
				}
				final double value = parameters.get(0);
				if (0 == Double.compare(NULL_VALUE, value)) {
					return NULL_VALUE;
				}
				// Only a condition of exactly 1 selects the second argument; 0, 2 or 0.5 all
				// select the third, so IF(2, 10, 20) gives 20.
				if (value == 1) {
					return parameters.get(1);
				}
				else {
					return parameters.get(2);
				}
			}
			
		});
	}

	private static void addNotFunction() {
		// Function NOT
		addFunction(new Function("NOT", 1) {
			@Override
			@Important
			public double compute(List<Double> parameters) {
				if (parameters.size() != 1) {
					throw new FormulaException(INVALID_ARGUMENT_COUNT + (parameters.size() + FOR_FUNCTION + this.getFunction() + "'"));
				}
				if (0 == Double.compare(NULL_VALUE, parameters.get(0))) {
					return NULL_VALUE;
				}
				// Maps 0 to 1, and maps any other non-null value, such as 5 or -1, to 0.
				final boolean notTest = parameters.get(0) == 0;
				return notTest ? 1 : 0;
			}
		});
	}
}
