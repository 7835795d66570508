package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.functionbean.SuppFunctionBeanLoader;
import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tokens;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Utility class for dependency analysis
 * 
 */

public final class GraphUtils {

	private GraphUtils() {
	}

	/*
	 * returns true if indicator value depends on only one base time series.
	 * Example: IndicatorA=S1.RES1.TimeSeries and returns false for
	 * indicatorB=S1.RES2.TimeSeries + S1.RES3.TimeSeries
	 */

	public static boolean isSingleValuedIndicator(Resolver currentResolver) {
		// Counts indicators, properties and keywords together; null lists count as zero.
		boolean isSingleValuedIndicator = false;

		int totalSymbols = 0;

		if (Tokens.notNull(currentResolver.getDependentIndicators()))
			totalSymbols = currentResolver.getDependentIndicators().size();

		if (Tokens.notNull(currentResolver.getDependentProperties()))
			totalSymbols += currentResolver.getDependentProperties().size();

		if (Tokens.notNull(currentResolver.getKeywords()))
			totalSymbols += currentResolver.getKeywords().size();

		if (Tokens.notNull(currentResolver.getExpressionStackTokens()))
			if (1 == totalSymbols && 1 == currentResolver.getExpressionStackTokens().size()) {
				isSingleValuedIndicator = true;
			}
		return isSingleValuedIndicator;
	}

	public static int getID(String thisToken) {

		int returnId = -1;
		// Only the first colon counts; with no colon the result is -1, and -1 also means a
		// non-numeric id.
		int index = thisToken.indexOf(":");

		if (-1 != index) {

			// Skips the first two characters, so "V_12:7" yields 12; a colon before index 2 throws
			// StringIndexOutOfBoundsException.
			String requiredToken = thisToken.substring(2, index);
			if (Tokens.isNumeric(requiredToken)) {
				returnId = Tokens.toInt(requiredToken);
			}

		}
		return returnId;
	}

	/**
	 * Splits on "|" and reads the id before each colon; tokens without a colon or with non-numeric
	 * ids are left out, so the list may be empty.
	 */
	public static List<Integer> getIDList(String thisToken) {

		List<Integer> returnId = new ArrayList<Integer>();

		boolean isFirst = true;

		String[] allTokens = thisToken.split("\\|");

		for (String token : allTokens) {
			int index = token.indexOf(":");

			if (-1 != index) {

				String requiredToken = "";
				// Only the first segment carries a two-character prefix; later segments skip one,
				// so "V_3:1|x4:2" yields [3, 4].
				if (isFirst) {
					isFirst = false;
					requiredToken = token.substring(2, index);

				} else
					requiredToken = token.substring(1, index);

				if (Tokens.isNumeric(requiredToken)) {
					returnId.add(Tokens.toInt(requiredToken));
				}

			}

		}
		return returnId;
	}

	/**
	 * Fills allIDs in token order and returns false with fewer than four tokens or on the first
	 * token with no id; allIDs keeps whatever was added before the stop.
	 */
	public static boolean isAllIDs(List<String> dependencyTokens, List<List<Integer>> allIDs) {
		boolean allIDsOK = true;

		if (4 <= dependencyTokens.size()) {
			for (String eachToken : dependencyTokens) {

				List<Integer> tokenValue = getIDList(eachToken);

				if (tokenValue.isEmpty()) {
					allIDsOK = false;

					break;
				}
				allIDs.add(tokenValue);

			}
		} else {
			allIDsOK = false;
		}

		return allIDsOK;
	}

	/*
	 * allDependencies contains a list of dependency strings. a valid dependency
	 * string has format [V_ResourceSpecificationId : symbolId]. If resourceSpecId,
	 * indicator and threshold are valid ids(i.e numeric) then return a Tuple
	 * reseresentation of id{1,{1,1}}. else return NULL.
	 * 
	 * This function assumes resource specification id is first, indicator is
	 * second and threshold is third.
	 */
	@Important
	public static Tuple<Integer, Tuple<Integer, Integer>> getDependencyValueForThreshold(
			List<String> allDependencies) {
		Tuple<Integer, Tuple<Integer, Integer>> resourceSpecAndIndicatorOrProperty = null;

		// Needs at least three entries, or get throws IndexOutOfBoundsException; a resourceSpecId
		// of -1 skips reading the others.
		String strTemp = allDependencies.get(0);
		int resourceSpecId = GraphUtils.getID(strTemp);
		if (-1 != resourceSpecId) {
			strTemp = allDependencies.get(1);
			int indicator = GraphUtils.getID(strTemp);
			strTemp = allDependencies.get(2);
			int threshold = GraphUtils.getID(strTemp);
			if (-1 != indicator && -1 != threshold) {
				Tuple<Integer, Integer> indiIdThresholdValue = new Tuple<Integer, Integer>(indicator, threshold);
				resourceSpecAndIndicatorOrProperty = new Tuple<Integer, Tuple<Integer, Integer>>(resourceSpecId,
						indiIdThresholdValue);

			}
		}

		return resourceSpecAndIndicatorOrProperty;
	}

	/*
	 * allDependencies contains a list of dependency strings. a valid dependency
	 * string has format [V_ResourceSpecificationId : symbolId]. If resourceSpecId
	 * and indicator or property are valid ids(i.e numeric) then return a Tuple
	 * reseresentation of id{1,1}. else return NULL.
	 * 
	 * This function assumes resource specification id is first and resource
	 * indicator or propertyId is second.
	 */
	@Important
	public static Tuple<Integer, Integer> getDependencyValue(List<String> allDependencies) {
		Tuple<Integer, Integer> resourceSpecAndIndicatorOrProperty = null;

		// Needs at least two entries, or get throws IndexOutOfBoundsException.
		String strTemp = allDependencies.get(0);
		int resourceSpecId = GraphUtils.getID(strTemp);
		if (-1 != resourceSpecId) {
			strTemp = allDependencies.get(1);
			int indicatorOrProperty = GraphUtils.getID(strTemp);
			if (-1 != indicatorOrProperty) {
				resourceSpecAndIndicatorOrProperty = new Tuple<Integer, Integer>(resourceSpecId, indicatorOrProperty);
			}
		}

		return resourceSpecAndIndicatorOrProperty;
	}

	/**
	 * True for any supported aggregate, multi-in-multi-out, pretreatment or history-dependent
	 * function name, any token containing "V_" in any case, or a numeric or decimal literal.
	 */
	@Important
	public static boolean thisIsAggregatedFunctionOrSymbolOrConstInput(String thisToken) {
		boolean thisIsAggregatedFunction = false;
		// Names are matched in upper case with Locale.ENGLISH, so lookup does not depend on the
		// default locale.
		if (SuppFunctionBeanLoader.getInstance().isSupportedAggregateFunction(thisToken.toUpperCase(Locale.ENGLISH))
				|| SuppFunctionBeanLoader.getInstance()
						.isSupportedMultiInMultiOutFunction(thisToken.toUpperCase(Locale.ENGLISH))
				|| SuppFunctionBeanLoader.getInstance()
						.isSupportedPretreatmentFunction(thisToken.toUpperCase(Locale.ENGLISH))
				|| SuppFunctionBeanLoader.getInstance()
						.isSupportedHistDataDependFunction(thisToken.toUpperCase(Locale.ENGLISH))
				|| thisToken.toUpperCase(Locale.ENGLISH).contains("V_") || Tokens.isNumericOrDecimal(thisToken)) {
			thisIsAggregatedFunction = true;
		}
		return thisIsAggregatedFunction;
	}
}
