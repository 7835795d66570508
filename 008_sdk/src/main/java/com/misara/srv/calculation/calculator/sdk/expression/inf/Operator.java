/*
 * Describes a binary operator by its symbol, precedence and associativity flag. Subclasses supply
 * the numeric evaluation, and OperatorFactory registers one anonymous subclass per symbol.
 */
package com.misara.srv.calculation.calculator.sdk.expression.inf;

public abstract class Operator {

    private final String operatorType;

    private final int precedence;

    private final boolean leftAssoc;

    /**
     * 
     * Operator Constructor
     * 
     * @param operator operator type
     * @param precedence precedence operation
     * @param leftAssoc if need left associated
     */
    public Operator(String operator, int precedence, boolean leftAssoc) {
        this.operatorType = operator;
        this.precedence = precedence;
        this.leftAssoc = leftAssoc;
    }

    public String getOperator() {
        return operatorType;
    }

    public abstract double compute(double firstArgument, double secondArgument);

    /**
     * Returns 0 unless overridden; of the operators shown, only ":=" overrides it, to compare
     * strings.
     */
    public double compute(String firstArg, String secondArg) {
        return 0D;
    }

    public int getPrecedence() {
        return precedence;
    }

    public boolean isLeftAssoc() {
        return leftAssoc;
    }
}
