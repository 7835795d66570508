/*
 * Holds the shared registry of binary operators keyed by symbol, filled lazily when
 * getSupportedOperators first loads LazyHolder. Loading LazyHolder publishes the map in
 * supportedOperators and then runs initialize, which registers arithmetic, logical and comparison
 * operators. Each operator returns a double, and comparisons and logic yield 1 for true and 0 for
 * false. The AND, OR and = aliases look up their symbolic counterparts in supportedOperators every
 * time they compute. They therefore rely on that field being set, and they follow any later
 * replacement of "&&", "||" or "==".
 */
package com.misara.srv.calculation.calculator.sdk.expression.operators;

import com.misara.srv.calculation.calculator.sdk.expression.inf.Operator;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

@Important
public final class OperatorFactory {

    /**
     * Set in LazyHolder before initialize runs; the alias operators read it each time they
     * compute.
     */
    @Important
    private volatile static ConcurrentHashMap<String, Operator> supportedOperators;

    private final static int INITIAL_SIZE = 20;

    private final static float LOAD_FACTOR = 0.9f;

    /**
     * Concurrency-level hint passed to the ConcurrentHashMap constructor together with the size
     * and load factor.
     */
    private final static int NUMBER_OF_CONCURRENT_THREADS = 1;

    private OperatorFactory() {

    }

    /**
     * 
     * initialize an operator
     */
    @Important
    public static void initialize() {

        //OPERATOR + - * /
        arithmeticOperators();
        // Registration order between these groups does not matter, because each symbol is a
        // distinct key and the aliases resolve their targets only when they compute.
        logicalOperators();
        extendedLogical();

    }

    /**
     * Precedence order used here: * and / 30, + and - 20, comparisons 10, == != := = 7, && AND 4,
     * || OR 2.
     */
    private static void arithmeticOperators() {
        // arithmetic operator +
        addOperator(new Operator("+", 20, true) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                return firstArgument + secondArgument;
            }
        });
        // arithmetic -
        addOperator(new Operator("-", 20, true) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                return firstArgument - secondArgument;
            }
        });
        // arithmetic *
        addOperator(new Operator("*", 30, true) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                return firstArgument * secondArgument;
            }
        });
        // arithmetic /
        addOperator(new Operator("/", 30, true) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // This check also matches -0.0, since 0.0 == -0.0 is true for doubles; any
                // non-zero divisor, however tiny, divides normally.
                if (0.0D == secondArgument) {
                	// division by zero yields the null marker value
                	return Tokens.ERRORVALUE;
                }
                return firstArgument / secondArgument;
            }
        });
    }

    private static void logicalOperators() {
        // Logical &&
        addOperator(new Operator("&&", 4, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // Any non-zero operand counts as true, so 3 && -2 gives 1 and 3 && 0 gives 0. Both
                // operands arrive already evaluated, so there is no short-circuit.
                final boolean value1 = firstArgument != 0.0D;
                final boolean value2 = secondArgument != 0.0D;
                return value1 && value2 ? 1D : 0D;
            }
        });
        // logical AND
        addOperator(new Operator("AND", 4, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // Delegates to the "&&" entry at call time, so AND and && always give the same
                // result.
                return supportedOperators.get("&&").compute(firstArgument, secondArgument);
            }
        });

        // Logical OR ||
        addOperator(new Operator("||", 2, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
            	
            	// Tokens.ERRORVALUE is handled separately from other non-zero values. Two error
            	// operands give the error value. A single error operand is ignored only when the
            	// other operand is true, so error || 5 gives 1 while error || 0 gives
            	// Tokens.ERRORVALUE.
            	boolean isReturnNull = (0 == Double.compare(Tokens.ERRORVALUE, firstArgument))
            		&& (0 == Double.compare(Tokens.ERRORVALUE, secondArgument));
            	if (isReturnNull) {
            		return Tokens.ERRORVALUE;
            	}
            	
            	if (0 == Double.compare(Tokens.ERRORVALUE, firstArgument)) {
            		return (secondArgument != 0.0D) ? 1D : Tokens.ERRORVALUE;
            	} else if (0 == Double.compare(Tokens.ERRORVALUE, secondArgument)) {
            		return (firstArgument != 0.0D) ? 1D : Tokens.ERRORVALUE;
            	}
            			
                // With no error operand this is a plain boolean OR: 0 || 0 gives 0 and 0 || 4
                // gives 1.
                final boolean value1 = firstArgument != 0.0D;
                final boolean value2 = secondArgument != 0.0D;
                return value1 || value2 ? 1D : 0D;
            }
        });
        // logical OR
        addOperator(new Operator("OR", 2, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // Uses the same deferred lookup as AND, so OR inherits the error handling of "||".
                return supportedOperators.get("||").compute(firstArgument, secondArgument);
            }
        });
    }

    private static void extendedLogical() {
        
        
        // logical Extended  >
        addOperator(new Operator(">", 10, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // Comparisons return 1 or 0; any comparison involving NaN is false, so NaN > 1
                // gives 0.
                double finalVal = 0D;
                if (firstArgument > secondArgument) {
                    finalVal = 1D;
                }
                return finalVal;
            }
        });
        // logical Extended  >=
        addOperator(new Operator(">=", 10, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                double finalVal = 0D;
                if (firstArgument >= secondArgument) {
                    finalVal = 1D;
                }
                return finalVal;
            }
        });
        // logical <
        addOperator(new Operator("<", 10, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                double finalVal = 0D;
                if (firstArgument < secondArgument) {
                    finalVal = 1D;
                }
                return finalVal;
            }
        });
        // logical extended <=
        addOperator(new Operator("<=", 10, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                double finalVal = 0D;
                if (firstArgument <= secondArgument) {
                    finalVal = 1D;
                }
                return finalVal;
            }
        });
        // logical ==
        addOperator(new Operator("==", 7, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                double finalVal = 0D;
                // Uses exact double equality, so 0.1 + 0.2 == 0.3 gives 0, because the sum is
                // 0.30000000000000004.
                if (firstArgument == secondArgument) {
                    finalVal = 1D;
                }
                return finalVal;
            }
        });
        // logical Extended :=
        addOperator(new Operator(":=", 7, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // The numeric form yields 0 for all inputs; only the string overload below can
                // give 1.
                return 0D;
            }

            @Override
            @Important
            public double compute(String firstArgument, String secondArgument) {
                double finalVal = 0D;
                // Compares text ignoring case, so "Abc" := "ABC" gives 1; StringUtils also treats
                // two nulls as equal.
                if (StringUtils.equalsIgnoreCase(firstArgument, secondArgument)) {
                    finalVal = 1D;
                }
                return finalVal;
            }
        });
        // logical extended =
        addOperator(new Operator("=", 7, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                // Same result and precedence as "==".
                return supportedOperators.get("==").compute(firstArgument, secondArgument);
            }
        });
        
        
        
        
        // logical Extended,not equal
        addOperator(new Operator("!=", 7, false) {
            @Override
            @Important
            public double compute(double firstArgument, double secondArgument) {
                double finalVal = 0D;
                // Gives the opposite of "==" for every input, so NaN != NaN gives 1.
                if (firstArgument != secondArgument) {
                    finalVal = 1D;
                }
                return finalVal;
            }

        });

    }

    /**
     * 
     * The supportedOperators
     * @return ConcurrentHashMap
     */
    public static ConcurrentHashMap<String, Operator> getSupportedOperators() {
        // The first call loads LazyHolder and runs its static initializer once, so all callers
        // share one filled map.
        return LazyHolder.INSTANCE;
    }

    /**
     * 
     * LazyHolder
     */
    private static class LazyHolder {
        /**
         * The field initializer runs before the static block, so the addOperator calls inside
         * initialize find INSTANCE already created.
         */
        static final ConcurrentHashMap<String, Operator> INSTANCE = new ConcurrentHashMap<String, Operator>(INITIAL_SIZE, LOAD_FACTOR, NUMBER_OF_CONCURRENT_THREADS);
        static {
            // Set before initialize, so supportedOperators is never null once an operator can be
            // obtained from the map.
            supportedOperators = INSTANCE;
            initialize();
        }
    }

    /**
     * Add an operator, keyed by its symbol
     * 
     * @param operator Operator object
     * 
     * @return the operator previously registered for the symbol, or null
     */
    public static Operator addOperator(Operator operator) {
        // Keys by the symbol exactly as given, with no case folding, unlike function names, so
        // "and" would be a separate key from "AND". Returns the operator it replaced, or null.
        return getSupportedOperators().put(operator.getOperator(), operator);
    }
}
