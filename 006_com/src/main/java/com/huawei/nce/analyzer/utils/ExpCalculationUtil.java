/*
 * Evaluates a boolean threshold expression such as "(a > 5 && b <= 2)" against indicator values. A
 * single left-to-right pass splits the text into names, numbers, comparison operators and logic
 * operators. It uses an operator stack holding "(" markers and operators, and an operand stack
 * holding the Boolean result of each comparison. A comparison is resolved as soon as its number is
 * read, using the indicator name saved before it and the operator on top of the stack. Logic
 * operators are applied when a ")" or the end of input unwinds back to the matching "(". Names,
 * operators and numbers must be separated by spaces.
 */
package com.huawei.nce.analyzer.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Map;
import java.util.Stack;

/**
 * Calculation util
 */
public final class ExpCalculationUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(ExpCalculationUtil.class);

    private static final double DOUBLE_THRESHOLD = 0.000001f;

    private ExpCalculationUtil()
    {
    }

    /**
     * calculate the expression and return the result
     *
     * @param expression the expression need to calculate
     * @param indicatorMap the indicator value map
     * @return the expression result is true or false
     */
    public static boolean calculateExpression(String expression, Map<String, Double> indicatorMap)
    {
        LOGGER.info("[Expression]start to calculate the expression {}", expression);

        String operand = "";
        Stack<String> operators = new Stack<>();
        // This outer "(" is closed by the final calResult call, which unwinds any operators still
        // left.
        operators.push("(");
        Stack<Boolean> operands = new Stack<>();
        StringBuilder operandBuilder = new StringBuilder();
        StringBuilder operatorBuilder = new StringBuilder();

        for (int i = 0; i < expression.length(); i++)
        {
            char c = expression.charAt(i);
            // A space ends the current token: a pending word becomes either a comparison result or
            // the saved indicator name, and otherwise a pending operator is pushed.
            if (c == ' ')
            {
                if (operandBuilder.length() > 0)
                {
                    operand = getOperand(operandBuilder, indicatorMap, operands, operators, operand);
                }
                else
                {
                    if (operatorBuilder.length() > 0)
                    {
                        operators.push(operatorBuilder.toString());
                        operatorBuilder.setLength(0);
                    }
                }
            }
            else if (isOperator(c))
            {
                // Operator characters accumulate, so two-character operators such as ">=" or "&&"
                // are pushed as one token at the next space.
                operatorBuilder.append(c);
            }
            else if (c == '(')
            {
                operators.push("(");
            }
            else if (c == ')')
            {
                if (operandBuilder.length() > 0)
                {
                    // A number just before ")" has no trailing space, so it is resolved here
                    // before the group is reduced.
                    operand = specialHandling(operandBuilder, operands, indicatorMap, operand, operators);
                }
                calResult(operators, operands);
            }
            else
            {
                operandBuilder.append(c);
            }
        }
        calResult(operators, operands);
        LOGGER.info("[Expression]the expression result is {}", operands.peek());
        // The one value left on the operand stack is the result; an empty expression leaves that
        // stack empty, and peek then throws EmptyStackException.
        return operands.pop();
    }

    private static String getOperand(StringBuilder numSb, Map<String, Double> indicatorMap,
                                     Stack<Boolean> operands, Stack<String> operators, String operand)
    {
        String temp = numSb.toString();
        String result = "";
        // A numeric token, optionally negative with one decimal point such as "-2.5", completes a
        // comparison, and the empty result resets operand; any other token is returned to become
        // the next indicator name.
        if (temp.matches("-?[0-9]+\\.?[0-9]*"))
        {
            operands.push(compareResult(indicatorMap.get(operand),
                    operators.pop(), Double.parseDouble(temp)));
        }
        else
        {
            result = numSb.toString();
        }
        numSb.setLength(0);
        return result;
    }

    private static String specialHandling(StringBuilder operandBuilder, Stack<Boolean> operands,
                                          Map<String, Double> indicatorMap, String operand, Stack<String> operators)
    {
        // Special case: there is a right parenthesis and a number before, and the number is their operand
        String temp = operandBuilder.toString();
        if (temp.matches("-?[0-9]+\\.?[0-9]*"))
        {
            operands.push(compareResult(indicatorMap.get(operand), operators.pop(),
                    Double.parseDouble(temp)));
        }
        operandBuilder.setLength(0);
        // Unlike getOperand, a non-numeric token right before ")" is dropped rather than kept as a
        // name.
        operand = "";
        return operand;
    }

    private static void calResult(Stack<String> operators, Stack<Boolean> operands)
    {
        // Each logic operator takes the two top results, with no precedence between && and ||, so
        // "x && y || z" inside one group reduces from the right as x && (y || z).
        while (!operators.peek().equals("("))
        {
            boolean o1 = operands.pop();
            boolean o2 = operands.pop();
            operands.push(booleanResult(o1, operators.pop(), o2));
        }
        operators.pop();
    }

    private static boolean compareResult(Double operand, String operator, double num)
    {
        // An indicator missing from the map makes its comparison false, whatever the operator.
        if (operand == null)
        {
            return false;
        }
        switch (operator)
        {
            case ">":
                return operand > num;
            case "<":
                return operand < num;
            case ">=":
                return operand >= num;
            case "<=":
                return operand <= num;
            case "=":
                // Equality allows a tolerance of about 1e-6, so comparing 3.0000005 with 3 gives
                // true.
                return Math.abs(operand - num) < DOUBLE_THRESHOLD;
            case "!=":
                // Inequality is exact after unboxing, with no tolerance.
                return operand != num;
            default:
                // An unknown operator, including a logic operator popped where a comparison was
                // expected, gives false.
                return false;
        }
    }

    private static boolean booleanResult(Boolean op1, String operator, Boolean op2)
    {
        switch (operator)
        {
            case "&":
            case "&&":
                return op1 && op2;
            case "|":
            case "||":
                return op1 || op2;
            default:
                // Any other operator reduces the pair to false.
                return false;
        }
    }

    private static boolean isOperator(char opera)
    {
        switch (opera)
        {
            case '>':
            case '<':
            case '=':
            case '!':
            case '|':
            case '&':
                return true;
            default:
                return false;
        }
    }
}
