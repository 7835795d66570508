package com.misara.srv.calculation.calculator.sdk.statemachine.inf;

import com.misara.srv.calculation.calculator.sdk.statemachine.OdoMeterReading;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.List;
import java.util.Set;

public interface StateMachineIf {
	/**
	 * Returns a state machine so calls can be chained after running over the given infix tokens.
	 */
	public StateMachineIf run(List<String> infixTokens);

	public boolean isAggregatedIndicator(String inputIndicator);

	/**
	 * Returns the reading paired with a string; callers treat a result that Tokens reports as
	 * empty as "no reading for this symbol".
	 */
	public Tuple<OdoMeterReading, String> getOdoMeterReading(
			String inputSymbol);

	/**
	 * 获取所有符号
	 */
	public Set<String> getAllSymbols();
}
