/*
 * Converts an infix formula into postfix order with a shunting-yard pass. FormulaTraverser yields
 * the tokens. Numbers and dynamic-input names go straight to the output, while function names,
 * other letter tokens and '(' are pushed onto a stack. Operators pop the stack while ValidateUtil
 * allows it, and ')' pops back to its '(' and then a following supported function. At the end
 * every remaining stack entry must be a supported operator, otherwise a FormulaException is
 * thrown.
 */
package com.misara.srv.calculation.calculator.sdk.util;

import com.misara.srv.calculation.calculator.sdk.expression.inf.Function;
import com.misara.srv.calculation.calculator.sdk.expression.inf.Operator;
import com.misara.srv.calculation.calculator.sdk.expression.parser.FormulaTraverser;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.log.FormulaException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class RecursiveDescentUtil {

	private RecursiveDescentUtil() {

	}

	/**
	 * 将表达式转换为逆波兰表达式
	 */
	public static List<String> getReversePolishNotation(
			String expression,
			Map<String, Double> dynamicInputs,
			final Map<String, Function> supportedFunctions,
			final Map<String, Operator> supportedOperators) {

		List<String> outputQueue = new ArrayList<>();
		Stack<String> stack = new Stack<String>();
		FormulaTraverser formulaTraverser = new FormulaTraverser(expression,
				supportedOperators);
		// Kept only so a comma with no enclosing parenthesis can name the function in its error.
		String lastFunction = null;
		String previousToken = null;

		while (formulaTraverser.hasNext()) {
			String token = formulaTraverser.next();
			if (ValidateUtil.isThisaNumber(token)) {
				// token is a number
				outputQueue.add(token);
			} else if (dynamicInputs.containsKey(token)) {
				outputQueue.add(token);

			} else if (supportedFunctions.containsKey(token)
					|| SuppFunctionBeanLoader.getInstance()
							.isSupportedAggregateFunction(token)) {
				// token is a function
				stack.push(token);
				lastFunction = token;

			} else if (Character.isLetter(token.charAt(0))) {
				// token is a variable
				stack.push(token);
			} else if (",".equals(token)) {
				// Operators are flushed back to the nearest '(', which stays on the stack for the
				// closing parenthesis.
				while (!stack.isEmpty() && !"(".equals(stack.peek())) {
					outputQueue.add(stack.pop());
				}
				throwExceptionIfStackEmpty(stack, lastFunction);
			} else if (supportedOperators.containsKey(token)) {
				// do supported operators
				doSupportedOperators(token, outputQueue, stack,
						supportedOperators);
			} else if ("(".equals(token)) {

				handleOpenParenthesis(previousToken, outputQueue, stack,
						formulaTraverser, supportedFunctions);
			} else if (")".equals(token)) {

				outputQueue.addAll(handleCloseParenthesis(stack,
						supportedFunctions));
			}
			previousToken = token;
		}

		outputQueue.addAll(popAllElementsFromStack(stack, supportedOperators));
		return outputQueue;
	}

	private static void handleOpenParenthesis(String previousToken,
			List<String> outputQueue, Stack<String> stack,
			FormulaTraverser formulaTraverser,
			final Map<String, Function> supportedFunctions) {

		// this is either a left parenthesis or a function
		// call
		if (Tokens.notNull(previousToken)) {
			// A number directly before '(' as in "2(3)" is an error. A supported function name
			// instead puts a "(" marker into the output ahead of its arguments.
			if (ValidateUtil.isThisaNumber(previousToken)) {
				throw new FormulaException(
						"Missing operator at character position "
								+ formulaTraverser.getCharacterPosition());
			} else if (supportedFunctions.containsKey(previousToken)) {
				outputQueue.add("(");
			}
		}
		stack.push("(");
	}

	private static void throwExceptionIfStackEmpty(Stack<String> stack,
			String lastFunction) {
		if (stack.isEmpty()) {
			throw new FormulaException("Parse error for function '"
					+ lastFunction + "'");
		}
	}

	private static List<String> handleCloseParenthesis(Stack<String> stack,
			final Map<String, Function> supportedFunctions) {

		// while the token at the top of the stack is not a left
		// parenthesis
		List<String> outputQueue = new ArrayList<>(stack.size());
		// Trace for "sum(1,2)", where sum is a supported function: the output becomes "(", "1",
		// "2", then sum, popped here after its '(' is discarded.
		while (!stack.isEmpty() && !"(".equals(stack.peek())) {
			/*
			 * Then: pop the operator from the operator stack onto the output
			 * queue.
			 */
			outputQueue.add(stack.pop());
		}
		if (stack.isEmpty()) {
			/*
			 * If the stack runs out without finding a left parenthesis, then
			 * there are mismatched parentheses.
			 */
			throw new FormulaException("Mismatched parentheses");
		}

		stack.pop();
		// Only names in supportedFunctions are popped here; names known only to the loader stay on
		// the stack.
		if (!stack.isEmpty() && supportedFunctions.containsKey(stack.peek())) {
			outputQueue.add(stack.pop());
		}

		return outputQueue;

	}

	private static List<String> popAllElementsFromStack(Stack<String> stack,
			final Map<String, Operator> supportedOperators) {

		List<String> outputQueue = new ArrayList<>(stack.size());
		while (!stack.isEmpty()) {
			String element = stack.pop();
			// A leftover parenthesis means an unmatched '(' because ')' handling consumes its
			// pair, and any other non-operator entry is rejected.
			if ("(".equals(element) || ")".equals(element)) {
				throw new FormulaException("Mismatched parentheses");
			}
			if (!supportedOperators.containsKey(element)) {
				throw new FormulaException("Unknown operator or function: "
						+ element);
			}
			outputQueue.add(element);
		}
		return outputQueue;
	}

	/**
	 * Pops the tokens at the top of the stack onto the output queue as long as
	 * ValidateUtil accepts them for the current operator, then pushes the
	 * current operator.
	 */
	private static void doSupportedOperators(String token,
			List<String> outputQueue, Stack<String> stack,
			final Map<String, Operator> supportedOperators) {
		Operator thisOperator = supportedOperators.get(token);
		String stackTop = (stack.isEmpty() ? null : stack.peek());

		// ValidateUtil decides from the current operator and the stack top, which is null once the
		// stack is empty, whether to keep popping. The new operator is pushed only after that.
		while (ValidateUtil.isValidSupportedOperatorToken(thisOperator, stackTop,
				supportedOperators)) {
			outputQueue.add(stack.pop());
			stackTop = (stack.isEmpty() ? null : stack.peek());
		}
		stack.push(token);
	}
}
