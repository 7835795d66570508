package com.misara.srv.calculation.calculator.sdk.resolver.inf;

import com.misara.srv.calculation.calculator.sdk.resolver.Resolver;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gives the resolvers and dependency data for an indicator, keyed by integer ids.
 */
public interface ResolverInterface {

	Set<Integer> getDependentProperties(int resourceSpecificationId);

	/**
	 * Builds, or takes from the cache, the resolvers for the given formulas of one indicator of a
	 * resource spec.
	 */
	List<Resolver> getResolver(int resourceSpecificationId, int indicatorSpecId, List<String> formulaList,
			int aggregationType);

	Map<Integer, List<Integer>> getDependentParentResolver(int memberResourceSpec);

	boolean modelHasHistoryDataDependentIndicators();

	Map<Integer, Set<Integer>> getHistoryDataDependentInicators();

	/**
	 * Drops the cached resolvers so the next lookup builds them again.
	 */
	void resetResolvers();

	Map<Integer, Set<Tuple<Integer, Integer>>> getDependentThreshold();

}
