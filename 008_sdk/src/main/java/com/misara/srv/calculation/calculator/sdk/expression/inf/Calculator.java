package com.misara.srv.calculation.calculator.sdk.expression.inf;

import com.misara.srv.calculation.calculator.sdk.expression.parser.FormulaMethodValue;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Evaluates an expression built from the registered operators and functions, with variable values
 * supplied by the caller.
 */
public interface Calculator {

    /**
     * 
     * 	This method handles the entire parsing, setting of variables, validation etc<br>
     * 
     *  @return the result of complete evaluation<br>
     */
    double evaluate();

    /**
     * 
     * This is a special version of the evaluate() function with values passed directly via parameters.
     * Developers can use this for cases where they use exactly same formulae but would like to provide
     * different values during runtime.
     * 
     * @param expressionStackTokens RPN tokens of the expression
     * @param variableValues variable value
     * @return double
     */
    double evaluate(List<String> expressionStackTokens, List<FormulaMethodValue> variableValues);

    /**
     * Registers an extra operator for this calculator; returns an Operator.
     */
    Operator addAnewOperator(Operator anOperator);

    /**
     * Registers an extra function for this calculator; returns a Function.
     */
    Function addAnewFunction(Function aFunction);

    /**
     * 
     * 	Use this if you wish us to pass the value of the variable
     * 	Note : .using(), and() is applicable only for variables and not for constants used in expressions
     * 
     * @param variableName variable name
     * @param variableValue variable value
     * @return calculator
     */
    Calculator using(String variableName, double variableValue);
    /**
     * 
     * 	Use this if you wish us to pass the value of the variable
     * 	Note : .using(), and() is applicable only for variables and not for constants used in expressions
     * 
     * @param variableName variable name
     * @param variableValue variable value
     * @return calculator
     */
    Calculator and(String variableName, double variableValue);

    /**
     * 
     * 	Use this if you wish us to pass the value of the variable
     * 	Note : .using(), and() is applicable only for variables and not for constants used in expressions
     *
     * @param variableName variable name
     * @param variableValue variable value
     * @return calculator
     */
    Calculator using(String variableName, String variableValue);
    /**
     * 
     * 	Use this if you wish us to pass the value of the variable
     * 	Note : .using(), and() is applicable only for variables and not for constants used in expressions
     * 
     * @param variableName variable name
     * @param variableValue variable value
     * @return calculator
     */
    Calculator and(String variableName, String variableValue);

    /**
     * 
     * 	Pass all the variables required for evaluating the expression using a MAP<BR>
     *  Use this for complex cases where you have several variables that need to be passed<BR>
     *	Note : .varargs(), is applicable only for variables and not for constants used in expressions<BR>
     * 
     * @param values Map values
     * @return calculator
     */
    Calculator varargs(Map<String, Double> values);

    /**
     * 
     * This method solely serves the purpose of allowing auditors and testers to see how we tokenize the expression<br>
     * The set of tokens returned here should match the numbers and arrangement that your have done on paper.<br>
     * You could also create a test case where you issue an equals on the result of this function to your ideal set.<br>
     * <p>
     * 
     * @return an Iterator<String> to do what you like with
     *
     */
     Iterator<String> getExpressionTokenizer();
     
     /**
      * This method solely serves the purpose of allowing auditors and testers to see how we tokenize the expression<br>
      * The set of tokens returned here should match the numbers and arrangement that your have done on paper.<br>
      * You could also create a test case where you issue an equals on the result of this function to your ideal set.<br>
      * <p>
      * 
      * @param resourceSpecId resource spec id of the expression
      * @return an Iterator<String> to do what you like with
      */
     Iterator<String> getExpressionTokenizer(int resourceSpecId);

     /**
      * 
      * This method Returns the complete set of RPN tokens.<br>
      * <p>
      * 
      * @return the complete set of RPN tokens for the expression<br>
      */
     List<String> getAllRPNTokens();

     /**
      * 
      * This is the method you'd use to idenfity auto-calc issues
      * <p>
      * 
      * @param keys variable keys of the expression, such as V_1
      * @return Returns a List<String> representing all the values that get onto the stack during evaluation<br>
      */
     List<String> getExpressionStackTokens(List<String> keys);
    
}
