/*
 * Scans the infix tokens of a formula and records, for each symbol fed to an aggregate function,
 * an OdoMeterReading plus a replacement key that rebuilds the call. run passes tokens one by one
 * to per-state handlers, which classify each token with event() and move between the State values.
 * The handlers share mutable fields for the current aggregate function, the stack of nested
 * pretreatment or multi-in multi-out functions, the current symbol and pending numeric arguments.
 * resetStateMachineMetaData clears these after each finished or abandoned aggregation, while
 * odoMeter and allSymbols keep growing across calls to run.
 */
package com.misara.srv.calculation.calculator.sdk.statemachine;

import com.misara.srv.calculation.calculator.sdk.dependency.DependencyImpl;
import com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * 
 * Contains the current odometer readings.
 * 
 */

@Important(type = Important.Type.KEYLOGIC)
public class StateMachine {

	/**
	 * Maps each aggregated symbol id, after any renaming in formulaReplacementKey, to its reading
	 * and replacement key; a later aggregation of the same id with the same function chain
	 * overwrites the entry.
	 */
	@Important
	private final Map<String, Tuple<OdoMeterReading, String>> odoMeter;

	@Important
	private String currentAggregateFunction;
	/**
	 * Nested function names in the order seen, so index 0 is the outermost function and the top is
	 * the innermost.
	 */
	@Important
	private final Stack<String> currentPretreatmentOrMultiInMultiOutFunctions;
	/**
	 * Last argument token seen after a function, which can be a number as well as a V_ symbol;
	 * formulaReplacementKey may replace it with a fresh symbol.
	 */
	@Important
	private String currentSymbolId;

	/**
	 * How many stacked functions have had their argument list closed by a ')' in FOUND; reaching
	 * the stack size completes the aggregation.
	 */
	private int currentPretreatmentOrMultiInMultiOutCount;

	/**
	 * Numeric arguments per function name; because the map is keyed by name, a name that appears
	 * twice in one chain holds a single list.
	 */
	private final Map<String, List<String>> functionsWithArguments;
	/**
	 * Numeric tokens collected in FOUND until the next ')' assigns them to a function.
	 */
	private final List<String> allArgumentsOfFunctions;
	private final Set<String> allSymbols;
	/**
	 * Maps a symbol id to its function chain without arguments, e.g. SUM(P(Q, so that one symbol
	 * aggregated by different chains can be detected.
	 */
	private final Map<String, String> allAggregatedSymbols;

	/**
	 * Supplies the original dependency token for a symbol and fresh symbol names when renaming.
	 */
	private final DependencyIf dependency;

	public StateMachine() {
		odoMeter = new HashMap<>();
		currentPretreatmentOrMultiInMultiOutFunctions = new Stack<>();
		currentAggregateFunction = "";
		currentSymbolId = "";
		functionsWithArguments = new HashMap<>();
		allArgumentsOfFunctions = new ArrayList<>();
		allSymbols = new TreeSet<>();
		dependency = new DependencyImpl();
		allAggregatedSymbols = new TreeMap<>();
	}

	/**
	 * get the OdoMeter reading for an aggregated variable.
	 * 
	 * @param currentSymbol
	 * @return the aggregation formula
	 */
	public Tuple<OdoMeterReading, String> getOdoMeterReading(String currentSymbol) {

		return odoMeter.get(currentSymbol);
	}

	/**
	 * 
	 * @param aggregatedIndicator
	 * @return true if the indicator is an aggregated indicator
	 */
	public boolean isExist(String aggregatedIndicator) {
		return odoMeter.containsKey(aggregatedIndicator);
	}

	/**
	 * Each call starts in SEARCH but keeps the results and symbols of earlier calls, and returns
	 * this. Example: the tokens SUM, V_a, ) go from SEARCH to AGGREGATE to VARIABLE and, since the
	 * stack is empty, record V_a with the key SUM(V_a).
	 */
	@Important(type = Important.Type.KEYLOGIC)
	public StateMachine run(List<String> infixTokens) {
		State currentState = State.SEARCH;
		for (String thisToken : infixTokens) {
			switch (currentState) {
			case SEARCH:
				currentState = searchState(thisToken);
				break;

			case AGGREGATE:
				currentState = aggregateState(thisToken);
				break;
			case PRETREATMENT_OR_MULTINMULTIOUT:
				currentState = preTreatmentState(thisToken);
				break;
			case VARIABLE:
				currentState = variableState(thisToken);
				break;
			case FOUND:
				currentState = foundState(thisToken);
				break;
			default:
			}

		}

		// Adds every recorded symbol id, including fresh names from renaming, so callers see them
		// among all symbols.
		allSymbols.addAll(allAggregatedSymbols.keySet());
		return this;
	}

	@Important(type = Important.Type.KEYLOGIC)
	private State searchState(String thisToken) {
		State nextState = State.SEARCH;
		Event thisEvent = event(thisToken);
		switch (thisEvent) {
		case AGGRGEATE_FUNCTION:
			nextState = State.AGGREGATE;
			currentAggregateFunction = thisToken;
			break;
		case PRETREAMENT_OR_MULTINMULTIOUTFUNCTION:
		case FUNCTION_ARGUMENT:
			nextState = State.SEARCH;
			break;
		case END_OF_ARG:
			nextState = State.SEARCH;

			break;
		default:
			break;
		}
		return nextState;
	}

	@Important(type = Important.Type.KEYLOGIC)
	private State aggregateState(String thisToken) {
		State nextState = State.SEARCH;
		Event thisEvent = event(thisToken);
		switch (thisEvent) {
		case AGGRGEATE_FUNCTION:
			nextState = State.AGGREGATE;
			currentAggregateFunction = thisToken;
			break;
		case PRETREAMENT_OR_MULTINMULTIOUTFUNCTION:
			nextState = State.PRETREATMENT_OR_MULTINMULTIOUT;
			currentPretreatmentOrMultiInMultiOutFunctions.add(thisToken);
			break;
		case FUNCTION_ARGUMENT:
			currentSymbolId = thisToken;
			nextState = State.VARIABLE;
			break;
		case END_OF_ARG:
			currentAggregateFunction = "";
			currentPretreatmentOrMultiInMultiOutFunctions.clear();
			break;
		default:
			break;
		}

		return nextState;
	}

	@Important(type = Important.Type.KEYLOGIC)
	private State preTreatmentState(String thisToken) {
		State nextState = State.SEARCH;
		Event thisEvent = event(thisToken);
		switch (thisEvent) {
		case AGGRGEATE_FUNCTION:
			currentAggregateFunction = thisToken;
			currentPretreatmentOrMultiInMultiOutFunctions.clear();
			break;
		case PRETREAMENT_OR_MULTINMULTIOUTFUNCTION:
			nextState = State.PRETREATMENT_OR_MULTINMULTIOUT;
			currentPretreatmentOrMultiInMultiOutFunctions.add(thisToken);
			break;
		case FUNCTION_ARGUMENT:
			currentSymbolId = thisToken;
			nextState = State.VARIABLE;
			break;
		case END_OF_ARG:
			currentPretreatmentOrMultiInMultiOutFunctions.clear();
			currentAggregateFunction = "";
			break;
		default:
			break;

		}

		return nextState;
	}

	@Important(type = Important.Type.KEYLOGIC)
	private State variableState(String thisToken) {
		State nextState = State.SEARCH;
		Event thisEvent = event(thisToken);
		if (thisEvent == Event.END_OF_ARG) {
			if (currentPretreatmentOrMultiInMultiOutFunctions.isEmpty()) {
				makeAggregationFormulaInfo();
				resetStateMachineMetaData();
			} else {
				nextState = State.FOUND;
			}

		}
		return nextState;
	}

	@Important(type = Important.Type.KEYLOGIC)
	private State foundState(String thisToken) {
		State nextState = State.FOUND;
		if (Tokens.isNumericOrDecimal(thisToken)) {
			// numeric tokens are collected as arguments of the current function
			allArgumentsOfFunctions.add(thisToken);
		} else if (thisToken.contains(")")) {
			// the argument list of the innermost open function is closed
			List<String> thisPreTreatmentArguments = new ArrayList<>();
			// Copied so that clearing the pending list below leaves the stored arguments intact.
			thisPreTreatmentArguments.addAll(allArgumentsOfFunctions);

			// Stack.get counts from the bottom and search returns a 1-based distance from the top,
			// so for distinct names the index becomes size - 1 - count: with count 0 of 2, get(0)
			// is P, search gives 2, and the index is 1, which is Q.
			int index = currentPretreatmentOrMultiInMultiOutFunctions
					.search(currentPretreatmentOrMultiInMultiOutFunctions
							.get(currentPretreatmentOrMultiInMultiOutCount));
			index = index - 1;
			functionsWithArguments.put(currentPretreatmentOrMultiInMultiOutFunctions.get(index),
					thisPreTreatmentArguments);
			allArgumentsOfFunctions.clear();

			currentPretreatmentOrMultiInMultiOutCount++;
			if (currentPretreatmentOrMultiInMultiOutFunctions.size() == currentPretreatmentOrMultiInMultiOutCount) {
				makeAggregationFormulaInfo();
				resetStateMachineMetaData();
				nextState = State.SEARCH;
			}
		} else {
			if (thisToken.contains("V_")) {
				allSymbols.add(thisToken);
			}
			resetStateMachineMetaData();
			nextState = State.SEARCH;
		}
		return nextState;
	}

	/**
	 * Clears everything tied to one aggregation but keeps currentSymbolId and all recorded
	 * results.
	 */
	private void resetStateMachineMetaData() {
		currentPretreatmentOrMultiInMultiOutFunctions.clear();
		currentAggregateFunction = "";
		functionsWithArguments.clear();
		allArgumentsOfFunctions.clear();
		currentPretreatmentOrMultiInMultiOutCount = 0;

	}

	@Important(type = Important.Type.KEYLOGIC)
	private Event event(String thisToken) {
		Event nextEvent = Event.END_OF_ARG;
		if (SuppFunctionBeanLoader.getInstance().isSupportedAggregateFunction(thisToken)
				|| SuppFunctionBeanLoader.getInstance().isSupportedHistDataDependFunction(thisToken)) {
			nextEvent = Event.AGGRGEATE_FUNCTION;
		}

		else if (SuppFunctionBeanLoader.getInstance().isSupportedPretreatmentFunction(thisToken)
				|| SuppFunctionBeanLoader.getInstance().isSupportedMultiInMultiOutFunction(thisToken)) {
			nextEvent = Event.PRETREAMENT_OR_MULTINMULTIOUTFUNCTION;
		} else {
			if (thisToken.contains("V_")) {
				allSymbols.add(thisToken);
				nextEvent = Event.FUNCTION_ARGUMENT;
			} else if (Tokens.isNumericOrDecimal(thisToken)) {
				nextEvent = Event.FUNCTION_ARGUMENT;
			} else if (thisToken.contains(")")) {
				nextEvent = Event.END_OF_ARG;
			}
		}
		return nextEvent;
	}

	@Important
	private void makeAggregationFormulaInfo() {
		OdoMeterReading aggregationFormula = new OdoMeterReading();
		aggregationFormula.setAggregatedFunction(currentAggregateFunction);
		// go through each of the preProcessor Functions and insert them into the aggreagtor function

		if (!currentPretreatmentOrMultiInMultiOutFunctions.isEmpty()) {
			// Stack iteration goes from bottom to top, so both lists are ordered outermost
			// function first.
			for (String thisPretreatmentOrMultiInMultiOutOperator : currentPretreatmentOrMultiInMultiOutFunctions) {
				Tuple<String, List<String>> funtionWithArgs = new Tuple<>(thisPretreatmentOrMultiInMultiOutOperator,
						functionsWithArguments.get(thisPretreatmentOrMultiInMultiOutOperator));
				// Each name goes to exactly one list: multi-in multi-out if the loader says so,
				// pretreatment otherwise.
				if (SuppFunctionBeanLoader.getInstance()
						.isSupportedMultiInMultiOutFunction(thisPretreatmentOrMultiInMultiOutOperator)) {
					aggregationFormula.getMultiInMultiOutFunctionsWithArgs().add(funtionWithArgs);
					aggregationFormula.getMultiInMultiOutFunction().add(thisPretreatmentOrMultiInMultiOutOperator);
				} else {
					aggregationFormula.getPreTreatMentFunctionsWithArgs().add(funtionWithArgs);

					aggregationFormula.getPreTreatMentFunctions().add(thisPretreatmentOrMultiInMultiOutOperator);
				}

			}
		}

		// Read before formulaReplacementKey, which may rename currentSymbolId, so the dependency
		// reflects the symbol as written in the formula.
		aggregationFormula.setOriginalDependency(dependency.getDependencyToken(currentSymbolId));
		Tuple<OdoMeterReading, String> aggregatedVertex = new Tuple<>(aggregationFormula,
				this.formulaReplacementKey());

		// Set after the key is built, so the reading and the odoMeter entry use the renamed id
		// when a rename happened.
		aggregationFormula.setSymbolId(currentSymbolId);

		odoMeter.put(currentSymbolId, aggregatedVertex);
		currentPretreatmentOrMultiInMultiOutFunctions.clear();

	}

	@Important(type = Important.Type.KEYLOGIC)
	private String formulaReplacementKey() {

		StringBuilder newFormulaKey = new StringBuilder();
		newFormulaKey.append(currentAggregateFunction);
		for (String eachFunction : currentPretreatmentOrMultiInMultiOutFunctions) {
			newFormulaKey.append("(");
			newFormulaKey.append(eachFunction);
		}

		// If one symbol is aggregated by two different function chains, it gets a fresh name so the
		// keys do not clash.
		String functionChain = newFormulaKey.toString();
		// A symbol seen before with the same chain keeps its name, so its odoMeter entry is
		// overwritten.
		if (allAggregatedSymbols.containsKey(currentSymbolId)
				&& !allAggregatedSymbols.get(currentSymbolId).equals(functionChain)) {
			currentSymbolId = dependency.getNextSymbol();
		}

		newFormulaKey.append("(").append(currentSymbolId).append(")");
		int size = currentPretreatmentOrMultiInMultiOutFunctions.size();
		for (int i = 0; i < size; i++) {
			String preTreatmentOperator = currentPretreatmentOrMultiInMultiOutFunctions.pop();
			List<String> allPreTreatmentArguments = functionsWithArguments.get(preTreatmentOperator);
			// Expects an argument list for every stacked name, as stored by foundState.
			for (String thisArgument : allPreTreatmentArguments) {
				newFormulaKey.append(",").append(thisArgument);
			}
			newFormulaKey.append(")");
		}
		// Records the chain under the name actually used, so a renamed copy is matched by its
		// fresh name later and is added to allSymbols by run.
		allAggregatedSymbols.put(currentSymbolId, functionChain);
		return newFormulaKey.toString();
	}

	/**
	 * @return all the symbols in this formula
	 */
	public Set<String> getAllSymbols() {
		// Returns the sorted field itself, holding the V_ tokens and recorded symbol ids, so
		// changes made by callers affect the machine.
		return allSymbols;
	}

}
