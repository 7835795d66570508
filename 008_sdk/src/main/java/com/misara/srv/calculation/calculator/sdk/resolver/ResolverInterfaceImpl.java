/*
 * Implements ResolverInterface by forwarding each call to the GraphTemplateFactory singleton. The
 * one exception is the member-to-group lookup, which goes to the static
 * MemberToGroupDirectRelation map. It keeps no state of its own, so every instance sees the same
 * shared data.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.resolver.inf.ResolverInterface;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResolverInterfaceImpl implements ResolverInterface {

	public ResolverInterfaceImpl() {
	}

	@Override
	public Set<Integer> getDependentProperties(int resourceSpecificationId) {
		return GraphTemplateFactory.getInstance().getDependentProperties(resourceSpecificationId);
	}

	@Override
	public Map<Integer, Set<Tuple<Integer, Integer>>> getDependentThreshold() {
		return GraphTemplateFactory.getInstance().getDependentThreshold();
	}

	@Override
	public List<Resolver> getResolver(int resourceSpecificationId, int indicatorSpecId, List<String> formulaList,
			int aggregationType) {

		// Passes the arguments to cerateCalculationGraphTemplate in the same order and returns its
		// list unchanged.
		return GraphTemplateFactory.getInstance().cerateCalculationGraphTemplate(resourceSpecificationId,
				indicatorSpecId, formulaList, aggregationType);
	}

	@Override
	public void resetResolvers() {
		// Resets only the factory; the MemberToGroupDirectRelation map is not cleared here.
		GraphTemplateFactory.getInstance().reset();
	}

	@Override
	public Map<Integer, List<Integer>> getDependentParentResolver(int memberResourceSpec) {
		return MemberToGroupDirectRelation.getDependentParentResolver(memberResourceSpec);
	}

	@Override
	public boolean modelHasHistoryDataDependentIndicators() {
		return GraphTemplateFactory.getInstance().isModelHasHistoryDataDependentIndi();
	}

	@Override
	public Map<Integer, Set<Integer>> getHistoryDataDependentInicators() {
		return GraphTemplateFactory.getInstance().getAllHistoryDataDependentIndictaors();
	}
}
