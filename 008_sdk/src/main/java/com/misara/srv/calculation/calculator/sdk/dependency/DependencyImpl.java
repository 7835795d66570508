/*
 * Forwards every DependencyIf call to the single DependencySymbols instance, so all DependencyImpl
 * objects share one symbol table and one id counter.
 */
package com.misara.srv.calculation.calculator.sdk.dependency;

import com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

/**
 * Generic implementation of dependency symbols, delegating to the
 * {@link DependencySymbols} singleton.
 */
public class DependencyImpl implements DependencyIf {

	/**
	 * @see com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf#getDependencyToken(String)
	 */
	@Override
	public String getDependencyToken(String symbol) {
		// Gives null for unknown symbols and for keyword symbols, since keyword registration never
		// fills the reverse map.
		return DependencySymbols.getInstance().getOriginalDependency(symbol);

	}

	/**
	 * @see com.misara.srv
	 *      .calculation.calculator.sdk.dependency.inf.DependencyIf#getDepencySymbol(int,
	 *      java.lang.String)
	 */
	@Override
	public String getDepencySymbol(int resourceSpecId, String dependencyToken) {
		// The same token under the same resourceSpecId returns its existing symbol; e.g. V_1, then
		// V_1 again, while another spec gets V_2.
		return DependencySymbols.getInstance().addDependencySymbols(resourceSpecId, dependencyToken);
	}

	/**
	 * @see com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf#reset()
	 */
	@Override
	public void reset() {
		// Clears the tables for every caller and restarts numbering, so the next symbol is V_1.
		DependencySymbols.getInstance().reset();

	}

	/**
	 * @see com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf#getKeywordSymbol(String)
	 */
	@Override
	public Tuple<String, Integer> getKeywordSymbol(String keyword) {
		// Gives null until addKeywordDependencySymbols has registered the keyword.
		return DependencySymbols.getInstance().getKeywordSymbol(keyword);
	}

	/**
	 * @see com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf#addKeywordDependencySymbols(String)
	 */
	@Override
	public void addKeywordDependencySymbols(String keyword) {
		 DependencySymbols.getInstance().addKeywordDependencySymbol(keyword);

	}

	/**
	 * @see com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf#getNextSymbol()
	 */
	@Override
	public String getNextSymbol() {
		 // Uses up an id without recording any mapping, so this symbol cannot be translated back.
		 return DependencySymbols.getInstance().getNextSymbol();
	}

}
