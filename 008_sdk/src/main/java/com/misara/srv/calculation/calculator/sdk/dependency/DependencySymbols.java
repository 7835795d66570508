package com.misara.srv.calculation.calculator.sdk.dependency;

import com.misara.srv.calculation.calculator.sdk.util.Important;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a singleton dictionary of symbols and their translations.
 * Symbols keep unique references in the indicator namespace for each
 * indicator. A mapping is saved so a symbol can be translated back to the
 * original dependency.
 * <p>
 * Keywords can also be replaced by symbols. For a keyword the symbol id and
 * the unique integer id are stored.
 * </p>
 */
@Important(type = Important.Type.KEYLOGIC)
public class DependencySymbols implements Serializable {

	/**
	 * Serializing the singleton produces a separate copy, and deserializing it does not replace
	 * the instance returned by getInstance.
	 */
	private static final long serialVersionUID = -6317150922896464724L;

	/**
	 * <p>
	 * Per resource spec id, the original dependency/symbol map has a format
	 * {@code e.g AvgUsage->V_1}.
	 * </p>
	 * 
	 */
	private final Map<Integer, Map<String, String>> indicatorSymbols = new HashMap<Integer, Map<String, String>>();
	/**
	 * Reverse lookup for symbol to dependency. Symbols on left in lookup, real
	 * dep on right
	 */
	private final Map<String, String> symbolToDependencyMap = new HashMap<String, String>();

	/**
	 * This is just an incrementing id not the actual symbolId.
	 */
	@Important(type = Important.Type.KEYLOGIC)
	private Integer uniqueSymbolId;

	/**
	 * The symbol prefix.
	 */
	@Important(type = Important.Type.KEYLOGIC)
	private static final String SYMBOL_PREFIX = "V_";

	/**
	 * Replaces keywords with symbols. In this case the tuple is the symbol id
	 * and unique id.
	 */
	private final Map<String, Tuple<String, Integer>> keywordSymbolMap = new HashMap<String, Tuple<String, Integer>>();

	/**
	 * private constructor
	 */
	private DependencySymbols() {
		// Starts at zero so the first symbol handed out is V_1.
		uniqueSymbolId = 0;
	}

	/**
	 * Non concurrent mapping from symbol to original dependency. May be a null
	 * value in the case of keywords.
	 * 
	 * 
	 *@param currentSymbol
	 * @return Dependency name for symbol in the equation
	 */
	public String getOriginalDependency(String currentSymbol) {
		return symbolToDependencyMap.get(currentSymbol);
	}

	/**
	 * Non concurrent resets the singleton DependencySymbols
	 */
	public void reset() {
		symbolToDependencyMap.clear();
		indicatorSymbols.clear();
		keywordSymbolMap.clear();
		// Must be zeroed together with the maps; otherwise new symbols would continue from the old
		// count.
		uniqueSymbolId = 0;
	}

	/**
	 * Static singleton class
	 */
	private static class DependencySymbolSingletonHolder {
		/**
		 * The holder class defers creation until the first getInstance call, and class
		 * initialization makes that creation happen once.
		 */
		public static final DependencySymbols INSTANCE = new DependencySymbols();
	}

	/**
	 * Static since the dependency symbols are stored across all definitions and
	 * are statically not only viewable but updatable.
	 * 
	 * @return the single global instance of this class
	 */
	public static DependencySymbols getInstance() {
		return DependencySymbolSingletonHolder.INSTANCE;
	}

	/**
	 * Registers a new symbol for the keyword if it does not have one yet.
	 * 
	 * @param keyword
	 * 
	 */
@Important(type=Important.Type.KEYLOGIC)
public void addKeywordDependencySymbol(String keyword) {
		// One counter is shared by keywords, dependencies and getNextSymbol, so keyword symbols
		// never collide with dependency symbols, e.g. keyword then dependency gives V_1 then V_2.
		if (!keywordSymbolMap.containsKey(keyword)) {
			++uniqueSymbolId;
			// The tuple holds the same number twice, as text with the prefix and as the integer,
			// e.g. ("V_3", 3).
			Tuple<String, Integer> valueTuple = new Tuple<String, Integer>(SYMBOL_PREFIX + uniqueSymbolId, uniqueSymbolId);
			// dynamic add of keyword
			keywordSymbolMap.put(keyword, valueTuple);
		}
	}

	/**
	 * Checks the value map for a match and returns the value if there is one.
	 * 
	 * @param keyword
	 * @return The symbolId or null if the symbol does not exist in the mapping
	 */
	@Important(type=Important.Type.KEYLOGIC)
	public Tuple<String, Integer> getKeywordSymbol(String keyword) {
		Tuple<String, Integer> symbol = null;
		
		// A missing keyword gives null rather than an exception, so callers must check.
		if (keywordSymbolMap.containsKey(keyword)) {
			symbol = keywordSymbolMap.get(keyword);
			
		}
		return symbol;
		
	}

	/**
	 * Returns the symbol of the dependency within the resource spec, creating
	 * a new one if it has none yet.
	 * 
	 * @param resourceSpecId
	 * @param originalSymbol
	 * @return New symbol mappings
	 */
	@Important(type=Important.Type.KEYLOGIC)
	public String addDependencySymbols(int resourceSpecId, String originalSymbol) {
		String translatedSymbol = "";
		// There are no locks here: concurrent callers can increment the counter or write the
		// HashMaps at the same time and hand out duplicate or lost symbols.
		if (indicatorSymbols.containsKey(resourceSpecId)) {
			if (!(indicatorSymbols.get(resourceSpecId).containsKey(originalSymbol))) {
				// Only a token new to this spec id consumes a number; an existing one is returned
				// unchanged.
				++uniqueSymbolId;
				translatedSymbol = SYMBOL_PREFIX + uniqueSymbolId;
				indicatorSymbols.get(resourceSpecId).put(originalSymbol, translatedSymbol);
				// The reverse map is keyed by symbol alone, which works because every symbol
				// number is used once between resets.
				symbolToDependencyMap.put(translatedSymbol, originalSymbol);
			} else {
				translatedSymbol = indicatorSymbols.get(resourceSpecId).get(originalSymbol);
			}
		} else {
			// The first token of a spec id also creates that spec's inner map.
			++uniqueSymbolId;
			translatedSymbol = SYMBOL_PREFIX + uniqueSymbolId;
			Map<String, String> symbolsMap = new HashMap<String, String>();
			symbolsMap.put(originalSymbol, translatedSymbol);
			symbolToDependencyMap.put(translatedSymbol, originalSymbol);
			indicatorSymbols.put(resourceSpecId, symbolsMap);
		}

		return translatedSymbol;
	}

	/**
	 * Get the next symbol for use in dependent indicators
	 * 
	 * @return the next symbol based on the incremented unique id
	 */
	public String getNextSymbol() {
		// Consumes a number without recording any mapping, so getOriginalDependency returns null
		// for the result.
		++uniqueSymbolId;
		return SYMBOL_PREFIX + uniqueSymbolId;
	}

}
