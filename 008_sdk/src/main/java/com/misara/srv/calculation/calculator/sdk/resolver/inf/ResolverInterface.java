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

	Set<Integer> getDependentProperties(int indicatorId);

	/**
	 * Order and origin select which resolvers are built for the given symbols.
	 */
	List<Resolver> getResolver(int indicatorId, int origin, List<String> symbols, int order);

	Map<Integer, List<Integer>> getDependentParentResolver(int indicatorId);

	boolean modelHasHistoryDataDependentIndicators();

	Map<Integer, Set<Integer>> getHistoryDataDependentInicators();

	/**
	 * Drops the cached resolvers so the next lookup builds them again.
	 */
	void resetResolvers();

	Map<Integer, Set<Tuple<Integer, Integer>>> getDependentThreshold();

}
