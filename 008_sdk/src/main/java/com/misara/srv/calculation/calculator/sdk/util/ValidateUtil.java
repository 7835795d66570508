/*
 * Checks formula token lists: validate simulates the depth of the evaluation stack, and two
 * predicates test operator precedence and number characters.
 */
package com.misara.srv.calculation.calculator.sdk.util;

import com.misara.srv.calculation.calculator.sdk.expression.inf.Function;
import com.misara.srv.calculation.calculator.sdk.expression.inf.Operator;
import com.misara.srv.calculation.calculator.sdk.log.FormulaException;

import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public final class ValidateUtil {

	private ValidateUtil() {
	}

	/**
	 * counter counts the values left on a stack. Each token adds one, an operator outside
	 * parentheses first removes two, and a function removes its argument count plus its "("
	 * marker. Trace "(", a, b, MAX with MAX supported: 1, 2, 3, then 3 − 3 + 1 = 1, which passes.
	 */
	public static void validate(List<String> rpn,
			ConcurrentHashMap<String, Function> supportedFunctions,
			ConcurrentHashMap<String, Operator> supportedOperators) {
		int counter = 0;
		Stack<Integer> params = new Stack<>();

		for (String token : rpn) {
			if (Tokens.OPEN_PARENTHESIS_STR.equals(token)) {
				// A nested "(" counts as one argument of the enclosing call.
				if (!params.isEmpty()) {
					params.set(params.size() - 1, params.peek() + 1);
				}
				params.push(0);
			} else if (!params.isEmpty()) {
				if (supportedFunctions.containsKey(token)) {
					counter -= params.pop() + 1;
				} else {
					params.set(params.size() - 1, params.peek() + 1);
				}
			} else if (supportedOperators.containsKey(token)) {
				counter -= 2;
			}
			// This check runs before the increment, so an operator with fewer than two values
			// before it, such as a lone +, fails here.
			if (counter < 0) {
				throw new FormulaException("Too many operators or functions at: "
						+ token);
			}
			counter++;
		}
		if (counter > 1) {
			throw new FormulaException("Too many numbers or variables");
		} else if (counter < 1) {
			throw new FormulaException("Empty expression");
		}
	}

	public static boolean isValidSupportedOperatorToken(Operator thisOperator,
			String token, Map<String, Operator> supportedOperators) {

		// Groups as (left-assoc and p ≤ q) or p < q, so equal precedence, 20 against 20, is true
		// only for a left-associative operator. A null token gives false.
		return ((null != token
				&& supportedOperators.containsKey(token) && (thisOperator
				.isLeftAssoc()
				&& thisOperator.getPrecedence() <= supportedOperators
						.get(token).getPrecedence() || thisOperator
				.getPrecedence() < supportedOperators.get(token).getPrecedence())));
	}

	public static boolean isThisaNumber(String amIaNumber) {
		// Needs a non-empty string. It checks which characters appear, not their order, so any mix
		// of digits, - and . passes, except a lone -.
		if (amIaNumber.charAt(0) == Tokens.MINUS_CHAR
				&& amIaNumber.length() == 1)
			return false;
		for (char ch : amIaNumber.toCharArray())
			if (!Character.isDigit(ch) && ch != Tokens.MINUS_CHAR
					&& ch != Tokens.DECIMAL)
				return false;
		return true;
	}
}
