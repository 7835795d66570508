/*
 * Helpers for turning indicator formulas into graph templates. They find a symbol's original
 * dependency, parse numeric IDs out of dependency tokens, and classify tokens and symbols. They
 * also log bad formulas and build template keys. handlePropertyRelationship ties the pieces
 * together: getDependencyValue turns the first two tokens into a resource spec ID and a property
 * ID. That pair is then appended to the Resolver's dependent properties and merged into the
 * caller's map through addDependentProperty. That map is shared, keyed by resource spec ID, and
 * mutated in place.
 */
package com.misara.srv.calculation.calculator.sdk.util;

import com.misara.srv.calculation.calculator.sdk.dependency.DependentProperty;
import com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf;
import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.log.LogFactory;
import com.misara.srv.calculation.calculator.sdk.resolver.GraphTemplate;
import com.misara.srv.calculation.calculator.sdk.resolver.Resolver;
import com.misara.srv.calculation.calculator.sdk.statemachine.OdoMeterReading;
import com.misara.srv.calculation.calculator.sdk.statemachine.inf.StateMachineIf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class GraphTemplateUtil {

	private GraphTemplateUtil() {
	}

	/**
	 * 获取符号的原始依赖，依赖为空时从状态机的读数中获取
	 */
	public static String getOriginalDependency(DependencyIf dependency,
			String currentSymbol, StateMachineIf stateMachine) {
		// The dependency object is asked first. Only when it gives an empty token is the state
		// machine's odometer reading for the same symbol used, taking the original dependency from
		// the tuple's first element.
		String currentOriginalDependency = dependency
				.getDependencyToken(currentSymbol);
		if (Tokens.isEmpty(currentOriginalDependency)) {
			final Tuple<OdoMeterReading, String> odoReading = stateMachine
					.getOdoMeterReading(currentSymbol);
			if (!Tokens.isEmpty(stateMachine.getOdoMeterReading(currentSymbol))) {
				currentOriginalDependency = odoReading.v1
						.getOriginalDependency();
			}
		}
		return currentOriginalDependency;
	}

	public static List<String> sortByAggergatedMethod(
			final Set<String> allSymbols, StateMachineIf stateMachine) {
		List<String> sortedSymbols = new ArrayList<>();
		List<String> aggregatedFunctions = new ArrayList<>();
		List<String> otherFunctions = new ArrayList<>();
		// Symbols are split into aggregated and other groups, each kept in the set's iteration
		// order. The aggregated group is placed first in the returned list.
		for (String thisSymbol : allSymbols) {
			if (stateMachine.isAggregatedIndicator(thisSymbol)) {
				aggregatedFunctions.add(thisSymbol);
			} else {
				otherFunctions.add(thisSymbol);

			}
		}
		sortedSymbols.addAll(aggregatedFunctions);
		sortedSymbols.addAll(otherFunctions);
		return sortedSymbols;
	}

	/**
	 * 判断表达里是否还有"{"符号
	 * 
	 */
	public static boolean indicatorFormulaIsOK(String indicatorFormula) {
		// True only once no '{' is left, e.g. "a+b" gives true and "{x}+b" gives false.
		return (!indicatorFormula.contains(String.valueOf('{')));
	}

	/**
	 * 判断资源属性是否存在依赖关系
	 */
	public static boolean handlePropertyRelationship(Resolver currentResolver,
			final List<String> dependencyTokens,
			final String currentOriginalDependency, final String currentSymbol,
			Map<Integer, Set<Integer>> mapOfDependentProperties) {
		// If the first two tokens don't both yield IDs, this returns false and neither the
		// resolver nor the map is touched. Otherwise the property goes into the resolver's list,
		// which is created on first use, and into the shared map.
		boolean dependencyIsOk = true;
		final Tuple<Integer, Integer> resourceSpecProperty = GraphTemplateUtil
				.getDependencyValue(dependencyTokens);
		if (null == resourceSpecProperty) {
			dependencyIsOk = false;
		} else {
			DependentProperty newProperty = new DependentProperty();
			newProperty.addProperty(currentSymbol, currentOriginalDependency,
					resourceSpecProperty.v1, resourceSpecProperty.v2);
			if (Tokens.isEmpty(currentResolver.getDependentProperties())) {
				currentResolver.setDependentProperties(new ArrayList<>());
			}
			currentResolver.getDependentProperties().add(newProperty);
			GraphTemplateUtil.addDependentProperty(resourceSpecProperty.v1,
					resourceSpecProperty.v2, mapOfDependentProperties);
		}
		return dependencyIsOk;
	}

	/**
	 * 获取资源规格ID与指标或属性ID
	 */
	@Important
	public static Tuple<Integer, Integer> getDependencyValue(
			List<String> allDependencies) {

		Tuple<Integer, Integer> resourceSpecAndIndicatorOrProperty = null;
		// Only tokens 0 and 1 are read, and token 1 is parsed only when token 0 yields an ID. Null
		// comes back if either parse gives -1; e.g. "ab12:x" and "cd34:y" give (12, 34).
		final String resourceSpecToken = allDependencies.get(0);

		final int resourceSpecId = GraphTemplateUtil.getID(resourceSpecToken);
		if (-1 == resourceSpecId) {
		} else {
			final String indicatorOrPropertyToken = allDependencies.get(1);
			final int indicatorOrProperty = GraphTemplateUtil
					.getID(indicatorOrPropertyToken);
			if (-1 == indicatorOrProperty) {
			} else {
				resourceSpecAndIndicatorOrProperty = new Tuple<Integer, Integer>(
						resourceSpecId, indicatorOrProperty);
			}
		}
		return resourceSpecAndIndicatorOrProperty;
	}

	public static String addSymbolsInFormula(String indicatorFormula,
			final String replaceString, final String replaceWith) {
		// String.replace swaps every literal occurrence; the pattern is not treated as a regex.
		final String everyThingInsideBraces = indicatorFormula.replace(
				replaceString, replaceWith);
		return everyThingInsideBraces;
	}

	public static void addDependentProperty(final int resourceSpecificationId,
			final int property,
			Map<Integer, Set<Integer>> mapOfDependentProperties) {
		// Each resource spec ID keeps one set of property IDs, so recording the same pair twice
		// adds nothing.
		if (mapOfDependentProperties.containsKey(resourceSpecificationId)) {
			mapOfDependentProperties.get(resourceSpecificationId).add(property);
		} else {
			Set<Integer> newPropertyList = new HashSet<>();
			newPropertyList.add(property);
			mapOfDependentProperties.put(resourceSpecificationId,
					newPropertyList);
		}
	}

	@Important
	public static boolean thisIsAggregatedFunctionOrSymbolOrConstInput(
			String thisToken) {
		boolean thisIsAggregatedFunction = false;
		// Each check uses the token upper-cased with Locale.ENGLISH, so neither case nor the
		// default locale changes the result. The result is true for a token the loader lists under
		// one of four function kinds, for any token containing "V_" in any case, and for a number.
		if (SuppFunctionBeanLoader.getInstance().isSupportedAggregateFunction(
				thisToken.toUpperCase(Locale.ENGLISH))
				|| SuppFunctionBeanLoader.getInstance()
						.isSupportedMultiInMultiOutFunction(
								thisToken.toUpperCase(Locale.ENGLISH))
				|| SuppFunctionBeanLoader.getInstance()
						.isSupportedPretreatmentFunction(
								thisToken.toUpperCase(Locale.ENGLISH))
				|| SuppFunctionBeanLoader.getInstance()
						.isSupportedHistDataDependFunction(
								thisToken.toUpperCase(Locale.ENGLISH))
				|| thisToken.toUpperCase(Locale.ENGLISH).contains("V_")
				|| Tokens.isNumericOrDecimal(thisToken)) {
			thisIsAggregatedFunction = true;
		}
		return thisIsAggregatedFunction;
	}

	/**
	 * 获取公式入参
	 */
	public static void judgeFunctionArguments(String argumentToken,
			List<Double> allArguments) {
		String arguments = "";
		// Everything after the first comma is split on commas and parsed, so "f,1,2.5" appends 1.0
		// and 2.5. A token with no comma appends nothing. A non-numeric piece makes
		// Double.parseDouble throw NumberFormatException, leaving the earlier values already
		// added.
		int index = argumentToken.indexOf(",");
		if (-1 == index) {
		} else {
			arguments = argumentToken.substring(index + 1);
			String[] argumentsArray = arguments.split(",");
			for (String eachArgument : argumentsArray) {
				allArguments.add(Double.parseDouble(eachArgument));
			}
		}
	}

	/**
	 * 判断指标公式是否仅有一个符号
	 */
	public static boolean isSingleValuedIndicator(Resolver currentResolver) {
		boolean isSingleValuedIndicator = false;
		// Dependent indicators, properties and keywords are counted together. The result is true
		// only when that total is exactly 1 and the expression stack holds exactly one token.
		int totalSymbols = 0;
		if (Tokens.notNull(currentResolver.getDependentIndicators())) {
			totalSymbols = currentResolver.getDependentIndicators().size();
		}
		if (Tokens.notNull(currentResolver.getDependentProperties())) {
			totalSymbols += currentResolver.getDependentProperties().size();
		}
		if (Tokens.notNull(currentResolver.getKeywords())) {
			totalSymbols += currentResolver.getKeywords().size();
		}
		if (Tokens.notNull(currentResolver.getExpressionStackTokens())
				&& (1 == totalSymbols)) {
			if (1 == currentResolver.getExpressionStackTokens().size()) {
				isSingleValuedIndicator = true;
			}
		}
		return isSingleValuedIndicator;
	}

	public static boolean isAllIDs(List<String> dependencyTokens,
			List<List<Integer>> allIDs) {
		boolean allIDsOK = true;
		// Fewer than four tokens fails at once. Otherwise each token must yield at least one ID;
		// on the first that doesn't, the loop stops and false returns with the earlier tokens'
		// lists already added to allIDs.
		if (4 <= dependencyTokens.size()) {
			for (String eachToken : dependencyTokens) {
				List<Integer> tokenValue = getIDList(eachToken);
				if (tokenValue.isEmpty()) {
					allIDsOK = false;
					break;
				} else {
					allIDs.add(tokenValue);
				}
			}
		} else {
			allIDsOK = false;
		}
		return allIDsOK;
	}

	public static List<Integer> getIDList(final String thisToken) {
		List<Integer> returnId = new ArrayList<>();
		// The token is split on '|' and pieces without ':' are skipped. The first piece with ':'
		// drops two leading characters before the colon, and later pieces drop one. Non-numeric
		// results are dropped, e.g. "ab12:x|c34:y" gives [12, 34].
		boolean isFirst = true;
		final String[] allTokens = thisToken.split("\\|");
		for (String token : allTokens) {
			final int index = token.indexOf(":");
			if (-1 == index) {
			} else {
				String requiredToken = "";
				if (isFirst) {
					isFirst = false;
					requiredToken = token.substring(2, index);
				} else {
					requiredToken = token.substring(1, index);
				}
				if (Tokens.isNumeric(requiredToken)) {
					returnId.add(Tokens.toInt(requiredToken));
				}
			}
		}
		return returnId;
	}

	/**
	 * 获取ID
	 */
	public static int getID(final String thisToken) {
		// The text from the third character up to the first ':' is parsed, e.g. "ab12:x" gives 12.
		// No colon, or non-numeric text, gives -1.
		int returnId = -1;
		final int index = thisToken.indexOf(":");
		if (-1 == index) {
		} else {
			final String requiredToken = thisToken.substring(2, index);
			if (Tokens.isNumeric(requiredToken)) {

				returnId = Tokens.toInt(requiredToken);
			}
		}
		return returnId;
	}

	/**
	 * 记录公式错误日志
	 */
	public static void logError(GraphTemplate template) {
		final String logInfo = "resource spec = " + template.getResourceSpecId()
				+ " and indicator spec = " + template.getIndicatorSepcId()
				+ " has wrong formula = " + template.getFormula();

		LogFactory.error(logInfo);

	}

	public static String getCalculationTemplateKey(int resourceSpecId,
			int indicatorSepcId) {
		// The two IDs are joined by an underscore, e.g. 12 and 34 give "12_34".
		// makeCalculationTemplateKey builds the same string, so keys made by either method match.
		return "" + resourceSpecId + "_" + indicatorSepcId;

	}

	public static String makeCalculationTemplateKey(int resourceSpecId,
			int indicatorSepcId) {
		return "" + resourceSpecId + "_" + indicatorSepcId;

	}
}
