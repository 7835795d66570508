/*
 * Evaluates formulas. The upper-cased infix string is turned into Reverse Polish Notation with the
 * shunting-yard algorithm over FormulaTraverser tokens, its operand and operator counts are
 * checked, and the RPN is then run on an object stack. Variable values live in dynamicInputs,
 * filled by using, and, varargs or the "V_"-prefixed keys of the evaluate overloads. These
 * bindings stay across calls and must exist before the RPN is built, or a variable is not treated
 * as an operand. getAllRPNTokens caches the RPN in reversedPolishNotation. evaluate() runs
 * allRPNTokens, which the list-taking overloads set from the caller or evaluate() fills from the
 * cache. A function call's arguments are preceded by a "(" marker in the RPN, and non-numeric
 * operands become Tokens.ERRORVALUE.
 */
package com.misara.srv.calculation.calculator.sdk.expression.parser;

import com.misara.srv.calculation.calculator.sdk.expression.function.FunctionFactory;
import com.misara.srv.calculation.calculator.sdk.expression.inf.Calculator;
import com.misara.srv.calculation.calculator.sdk.expression.inf.Function;
import com.misara.srv.calculation.calculator.sdk.expression.inf.Operator;
import com.misara.srv.calculation.calculator.sdk.expression.operators.OperatorFactory;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.log.FormulaException;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class RecursiveDescentParser implements Calculator {

    /** The formulaExpression to evaluate. */
    private String formulaExpression;
    /** The current reversedPolishNotation. */
    @Important
    private List<String> reversedPolishNotation;

    /**
     * Operator table, taken from OperatorFactory at construction; the tokenizer, the RPN builder
     * and evaluation all look operators up here.
     */
    private final ConcurrentHashMap<String, Operator> supportedOperators;

    private final ConcurrentHashMap<String, Function> supportedFunctions;

    // Dynamic input associated with each formulaExpression.
    private final Map<String, String> dynamicInputs = new HashMap<String, String>();

    /**
     * The tokens that evaluate() runs. It is null until an evaluate overload sets it, and once set
     * it is reused by later evaluate() calls.
     */
    private List<String> allRPNTokens;

    /**
     * Creates a new formulaExpression to evaluate.
     *
     * @param strExpr
     *            The formulaExpression string.
     */
    public RecursiveDescentParser(String strExpr) {
        // Upper-casing makes name lookups match the upper-cased form only, so keys given to
        // using/and must be upper case. It also turns a lower-case 'e' exponent into the 'E' that
        // isScientific looks for.
        formulaExpression = strExpr.toUpperCase(Locale.ENGLISH);
        supportedOperators = OperatorFactory.getSupportedOperators();
        supportedFunctions = FunctionFactory.getSupportedFunctions();
        this.allRPNTokens = null;
    }
    
    /**
     * formulaExpression stays null here, so the RPN tokens must be supplied through an evaluate
     * overload that takes them.
     */
    public RecursiveDescentParser() {
        supportedOperators = OperatorFactory.getSupportedOperators();
        supportedFunctions = FunctionFactory.getSupportedFunctions();
        this.allRPNTokens = null;
    }

    private void processSupportOperator(Stack<Object> stack, String token) {
        // assume only binary operators for now
        if (token.equals(":=")) {
            // The first pop is the right operand, so ":=" receives (right, left) as strings.
            double value = supportedOperators.get(token).compute(String.valueOf(stack.pop()), String.valueOf(stack.pop()));
            stack.push(value);
        } else {
            // Index 0 holds the right operand and index 1 the left. For "2-5" the stack [2, 5]
            // gives {5, 2}, and compute(2, 5) is called.
            double[] allArguments = {getDoubleOrErrVal(stack.pop()), getDoubleOrErrVal(stack.pop())};
            // An error value in either operand makes the result an error value, except for "||".
            if (!token.equals("||") && Tokens.containsErrorValue(allArguments[1], allArguments[0])) {
                // error marker value
                stack.push(Tokens.ERRORVALUE);
            } else {
                double value = supportedOperators.get(token).compute(allArguments[1], allArguments[0]);
                stack.push(value);
            }
        }
    }

    /**
     * Anything that is not a Double, such as a string input or a "(" marker, counts as
     * Tokens.ERRORVALUE.
     */
    private double getDoubleOrErrVal(Object anObject) {
        // error marker value for non-numeric operands
        double value = Tokens.ERRORVALUE;
        if (anObject instanceof Double) {
            value = (Double) anObject;
        }
        return value;
    }

    private void processSupportFunction(Stack<Object> stack, String token) {
        final Function function = supportedFunctions.get(token);
        final List<Double> allValues = new ArrayList<Double>(
                !function.isVariableParam() ? function.getMaxArguments() : 0);
        // Pops the arguments down to the "(" marker, inserting each at the front to restore their
        // order: stack ["(", 1, 2] gives [1, 2].
        while (!stack.isEmpty() && !stack.peek().equals("(")) {
            allValues.add(0, getDoubleOrErrVal(stack.pop()));
        }
        if (stack.peek().equals("(")) {
            stack.pop();
        }
        // Fixed-arity functions need exactly getMaxArguments() values; variable-arity functions
        // take whatever lies above the marker.
        if (!function.isVariableParam() && allValues.size() != function.getMaxArguments()) {
            throw new FormulaException("Function " + token + " expected " + function.getMaxArguments()
                    + " parameters, got " + allValues.size());
        }
        double value = function.compute(allValues);
        stack.push(value);
    }

    /**
     * Numeric text becomes a Double; any other token is pushed as text and later counts as an
     * error value.
     */
    private void processSupportOther(Stack<Object> stack, String token) {
        if (Tokens.isNumericOrDecimal(token)) {
            stack.push(Double.valueOf(token));
        } else {
            stack.push(token);
        }
    }

    /**
     * Implementation of the Shunting-yard algorithm to convert the infix
     * formulaExpression to Reverse Polish Notation (RPN).
     *
     * @param strInfix
     *            The formulaExpression to convert to RPN.
     * @return A queue whose elements are ordered according to RPN.
     */
    private List<String> getReversePolishNotation(String strInfix) {

        final List<String> outputQueue = new ArrayList<String>();
        final Stack<String> stack = new Stack<String>();

        final FormulaTraverser tokens = new FormulaTraverser(strInfix, supportedOperators);

        String lastFunction = null;
        String token = null;
        String previousToken = null;

        while (tokens.hasNext()) {
            token = tokens.next();

            // Numbers, scientific forms such as "1.5E-3", and bound inputs go straight to the
            // output.
            if (isThisaNumber(token)) {
                outputQueue.add(token);
            } else if (dynamicInputs.containsKey(token)) {
                // a dynamic input var (that changes over time).
                outputQueue.add(token);
            } else if (supportedFunctions.containsKey(token) || SuppFunctionBeanLoader.getInstance().isSupportedAggregateFunction(token)) {
                stack.push(token);
                lastFunction = token;
            } else if (Character.isLetter(token.charAt(0)) && !supportedOperators.containsKey(token)) {
                stack.push(token);
            } else if (",".equals(token)) {
                // A comma flushes the stack down to the enclosing "(" and keeps it. An empty stack
                // means the comma is outside any parentheses.
                while (!stack.isEmpty() && !"(".equals(stack.peek())) {
                    outputQueue.add(stack.pop());
                }
                throwExceptionIfStackEmpty(stack, lastFunction);
            } else if (supportedOperators.containsKey(token)) {
                doSupportedOperators(token, outputQueue, stack);
            } else if ("(".equals(token)) {
                handleOpenParenthesis(previousToken, outputQueue, stack, tokens);
            } else if (")".equals(token)) {
                outputQueue.addAll(handleCloseParenthesis(stack));
            }
            previousToken = token;
        }
        outputQueue.addAll(popAllElementsFromStack(stack));
        return outputQueue;
    }

    /**
     * Standard precedence rule: pops stack operators of higher precedence, or of equal precedence
     * when the new operator is left-associative. "2-3-4" becomes 2 3 - 4 -.
     */
    private void doSupportedOperators(String token, List<String> outputQueue, Stack<String> stack) {
        final Operator thisOperator = supportedOperators.get(token);
        String stackTop = stack.isEmpty() ? null : stack.peek();
        while (isValidSupportedOperatorToken(thisOperator, stackTop)) {
            outputQueue.add(stack.pop());
            stackTop = stack.isEmpty() ? null : stack.peek();
        }
        stack.push(token);
    }

    private void handleOpenParenthesis(String previousToken, List<String> outputQueue, Stack<String> stack, FormulaTraverser tokens) {
        if (Tokens.notNull(previousToken)) {
            // A number directly before "(", as in "2(3)", is a missing-operator error.
            if (isThisaNumber(previousToken)) {
                throw new FormulaException("Missing operator at character position "
                        + tokens.getCharacterPosition());
            }
            // Only functions in supportedFunctions get the "(" marker in the output; validate and
            // processSupportFunction use it to find where the arguments start.
            if (supportedFunctions.containsKey(previousToken)) {
                outputQueue.add("(");
            }
        }
        stack.push("(");
    }

    private void throwExceptionIfStackEmpty(Stack<String> stack, String lastFunction) {
        if (stack.isEmpty()) {
            throw new FormulaException("Parse error for function '" + lastFunction + "'");
        }
    }

    /**
     * Moves operators up to the matching "(", drops it, and then emits the function that owns this
     * pair of parentheses, if one does.
     */
    private List<String> handleCloseParenthesis(Stack<String> stack) {
        final List<String> outputQueue = new ArrayList<String>(stack.size());
        while (!stack.isEmpty() && !"(".equals(stack.peek())) {
            outputQueue.add(stack.pop());
        }
        if (stack.isEmpty()) {
            throw new FormulaException("Mismatched parentheses");
        }
        stack.pop();
        if (!stack.isEmpty() && supportedFunctions.containsKey(stack.peek())) {
            outputQueue.add(stack.pop());
        }
        return outputQueue;
    }

    private List<String> popAllElementsFromStack(Stack<String> stack) {
        final List<String> outputQueue = new ArrayList<String>(stack.size());
        while (!stack.isEmpty()) {
            final String element = stack.pop();
            // A "(" still on the stack means a parenthesis was never closed.
            if ("(".equals(element) || ")".equals(element)) {
                throw new FormulaException("Mismatched parentheses");
            }
            if (!supportedOperators.containsKey(element)) {
                throw new FormulaException("Unknown operator or function: " + element);
            }
            outputQueue.add(element);
        }
        return outputQueue;
    }

    private boolean isValidSupportedOperatorToken(final Operator thisOperator, String stackTop) {
        if ((null != stackTop) && supportedOperators.containsKey(stackTop)) {
            final Operator prevOper = supportedOperators.get(stackTop);
            return (thisOperator.isLeftAssoc() && thisOperator.getPrecedence() <= prevOper.getPrecedence())
                    || (thisOperator.getPrecedence() < prevOper.getPrecedence());
        }
        return false;
    }

    /**
     * Accepts an optional leading sign, digits and one dot. A single 'E' after the first character
     * splits the text into a mantissa and an exponent that are checked the same way, so "2E" fails
     * on its empty exponent.
     */
    private boolean isThisaNumber(String amIaNumber) {
        if (isScientific(amIaNumber)) {
            String[] numPart = amIaNumber.split("E", -1);
            return isThisaNumber(numPart[0]) && isThisaNumber(numPart[1]);
        } else if (!preCheckNumber(amIaNumber)) {
            return false;
        }

        for (int i = 0; i < amIaNumber.length(); i++) {
            final char ch = amIaNumber.charAt(i);
            if ((ch != '-') && (ch != '+') && (ch != '.') && !Character.isDigit(ch)) {
                return false;
            }
        }
        return true;
    }

    private boolean isScientific(String amIaNumber) {
        if (amIaNumber.indexOf('E') > 0 && amIaNumber.indexOf('E') == amIaNumber.lastIndexOf('E')) {
            return true;
        }

        return false;
    }

    /**
     * Rejects empty text, a lone sign, a leading or trailing dot, more than one dot, and a sign
     * that is not first; "3." and "1-2" are therefore not numbers.
     */
    private boolean preCheckNumber(String amIaNumber) {
        if (amIaNumber.isEmpty()) {
            return false;
        } else if (amIaNumber.charAt(0) == '-' && amIaNumber.length() == 1) {
            return false;
        } else if (amIaNumber.charAt(0) == '+' && amIaNumber.length() == 1) {
            return false;
        } else if (amIaNumber.charAt(0) == '.' || amIaNumber.charAt(amIaNumber.length() - 1) == '.') {
            return false;
        } else if (amIaNumber.lastIndexOf('.') != amIaNumber.indexOf('.')) {
            return false;
        } else if (amIaNumber.lastIndexOf('-') > 0 || amIaNumber.lastIndexOf('+') > 0 ) {
            return false;
        }

        return true;
    }

    @Important
    private Calculator setDynamicInput(String variable, String value) {
        dynamicInputs.put(variable, value);
        return this;
    }

    /**
     * Simulates the depth of the evaluation stack. Every token adds one, a top-level operator
     * first removes two, and a function removes its counted arguments plus its marker. Inside a
     * call every token, operators included, adds one to the innermost count. "(" 1 2 MAX: 1, 2, 3,
     * then 3-(2+1)+1 = 1.
     */
    private void validate(List<String> rpn) {
        int counter = 0;
        final Stack<Integer> params = new Stack<Integer>();
        for (String token : rpn) {
            if ("(".equals(token)) {
                if (!params.isEmpty()) {
                    // A nested call counts as one argument of the call around it.
                    params.set(params.size() - 1, params.peek() + 1);
                }
                params.push(0);
            } else if (!params.isEmpty()) {
                if (supportedFunctions.containsKey(token)) {
                    counter -= params.pop() + 1;
                } else {
                    // got a variable or number, increase the parameter count
                    params.set(params.size() - 1, params.peek() + 1);
                }
            } else if (supportedOperators.containsKey(token)) {
                counter -= 2;
            }
            if (counter < 0) {
                throw new FormulaException("Too many operators or functions at: " + token);
            }
            // assume all functions have only one return value
            counter++;
        }
        // A valid expression leaves exactly one value.
        if (counter > 1) {
            throw new FormulaException("Too many numbers or variables");
        } else if (counter < 1) {
            throw new FormulaException("Empty expression");
        }
    }

    @Override
    public List<String> getAllRPNTokens() {
        // The RPN is built and validated only while none is stored; later calls return the cached
        // list.
        if (Tokens.isEmpty(this.reversedPolishNotation)) {
            this.reversedPolishNotation = getReversePolishNotation(formulaExpression);
            // Do the symantic checks. Ensure that you have correct number of
            // operator,keys.
            validate(this.reversedPolishNotation);
        }
        return this.reversedPolishNotation;
    }

    /**
     * keys and values are parallel arrays. Each value is bound as "V_"+key, and the bindings stay
     * in the map after the call.
     */
    public double evaluate(List<String> expressionStackTokens, short[] keys, double[] values) {
        this.allRPNTokens = expressionStackTokens;
        for (int locIndex = 0; locIndex < keys.length; ++locIndex) {
            setDynamicInput("V_" + keys[locIndex], String.valueOf(values[locIndex]));
        }
        return evaluate();
    }

    /**
     * evaluate the expression.
     *
     * @return The result of the expression. Trigonometric operations use
     *         radians.
     */
    @Override
    public double evaluate() {
        final Stack<Object> stack = new Stack<Object>();
        /*
        * Direct calls to the formula sdk may not have set the tokens yet,
        * so they are computed here.
        * */
        
        if(null == this.allRPNTokens) {
            this.allRPNTokens = getAllRPNTokens();
        }
        
        for (String token : this.allRPNTokens) {
            if (supportedOperators.containsKey(token)) {
                processSupportOperator(stack, token);
            } else if (dynamicInputs.containsKey(token)) {
                final String value = dynamicInputs.get(token);
                if (isThisaNumber(value)) {
                    stack.push(Double.valueOf(value));
                } else {
                    stack.push(value);
                }
            } else if (Tokens.notNull(token) && supportedFunctions.containsKey(token)) {
                // Process functions
                processSupportFunction(stack, token);
            } else if (token.equals("(")) {
                stack.push("(");
            } else {
                processSupportOther(stack, token);
            }
        }
        // More than one value left means the RPN did not reduce to a single result.
        if (stack.size() > 1) {
            throw new FormulaException(
                    "incorerct reverse polish notation =" + this.allRPNTokens + " , stack is not completely evaluated");
        }
        return Double.parseDouble(stack.pop().toString());
    }

    @Override
    public double evaluate(List<String> expressionStackTokens, List<FormulaMethodValue> keysAndValues) {
        this.allRPNTokens = expressionStackTokens;
        for (final FormulaMethodValue thisVariableAndValue : keysAndValues) {
            setDynamicInput("V_" + thisVariableAndValue.getKey(), thisVariableAndValue.getValue());
        }
        return evaluate();
    }

    /**
     * In the presence of dynamic inputs the clients of FormulaSDK must call
     * this method before every call to evaluate.
     *
     * @return The formulaEval handler. Fluent syntax.
     */
    @Override
    public Calculator using(String key, double value) {
        return setDynamicInput(key, String.valueOf(value));
    }

    @Override
    public Calculator using(String key, String value) {
        return setDynamicInput(key, value);
    }

    /**
     * Clients will use this method as a way to chain the using clauses
     * together.
     *
     * @return The formulaEval handler. Fluent syntax.
     */
    @Override
    public Calculator and(String variable, String value) {
        return setDynamicInput(variable, value);
    }

    @Override
    public Calculator and(String variable, double value) {
        return setDynamicInput(variable, String.valueOf(value));
    }

    @Override
    public Operator addAnewOperator(Operator opr) {
        return OperatorFactory.addOperator(opr);
    }

    @Override
    public Function addAnewFunction(Function fun) {
        return FunctionFactory.addFunction(fun);
    }

    @Override
    @Important
    public Calculator varargs(Map<String, Double> keysAndValues) {
        for (Map.Entry<String, Double> eachArgument : keysAndValues.entrySet()) {
            setDynamicInput(eachArgument.getKey(), String.valueOf(eachArgument.getValue()));
        }
        return this;
    }

    @Override
    public Iterator<String> getExpressionTokenizer(int resourceId) {
        return new FormulaTraverser(formulaExpression, OperatorFactory.getSupportedOperators(), resourceId);
    }
    
    @Override
    public Iterator<String> getExpressionTokenizer() {
        return new FormulaTraverser(formulaExpression, OperatorFactory.getSupportedOperators());
    }

    @Override
    public List<String> getExpressionStackTokens(List<String> keys) {
        final List<FormulaMethodValue> variableValues = new ArrayList<FormulaMethodValue>(keys.size());
        for (String thisKey : keys) {
            setDynamicInput(thisKey, "-1");
            final FormulaMethodValue thisValue = new FormulaMethodValue();
            thisValue.setKey(Short.parseShort(thisKey.substring("V_".length())));
            thisValue.setValue("1");
            variableValues.add(thisValue);
        }
        final List<String> rpnTokens = getAllRPNTokens();
        evaluate(rpnTokens, variableValues);
        return rpnTokens;
    }
}
