/*
 * Keeps one process-wide static map from a (member resource specification, member property) pair
 * to its parent resource specification. add fills the map and reset clears it.
 * getDependentParentResolver turns the entries for one member specification around, grouping the
 * member property ids under each parent id. The map is a plain HashMap with no synchronization,
 * and it is shared by every caller.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *thsi class returns list of resource specifications(group) that are related to one member specification.
 */

public final class MemberToGroupDirectRelation {

	private MemberToGroupDirectRelation() {
	}

	private static Map<Tuple<Integer, Integer>, Integer> memberToGroupRelation = new HashMap<Tuple<Integer, Integer>, Integer>();

	public static void add(int parentResourceSpecId, int memberResourceSpecId, int memberPropertyId) {
		// A later add for the same member and property replaces the earlier parent, so each pair
		// maps to at most one parent.
		memberToGroupRelation.put(new Tuple<Integer, Integer>(memberResourceSpecId, memberPropertyId),
				parentResourceSpecId);
	}

	public static void reset() {
		memberToGroupRelation.clear();
	}

	public static Map<Integer, List<Integer>> getDependentParentResolver(int memberResourceSpec) {
		// Stays null unless some entry matches, so an unknown member yields null rather than an
		// empty map.
		Map<Integer, List<Integer>> parentResolver = null;

		for (Map.Entry<Tuple<Integer, Integer>, Integer> entry : memberToGroupRelation.entrySet()) {
			Tuple<Integer, Integer> thisMemberPropertyTuple = entry.getKey();
			if (thisMemberPropertyTuple.v1.equals(memberResourceSpec)) {

				if (null == parentResolver) {
					parentResolver = new HashMap<Integer, List<Integer>>();
				}
				if (memberToGroupRelation.containsKey(thisMemberPropertyTuple) && null != entry.getValue()) {
					if (parentResolver.containsKey(memberToGroupRelation.get(thisMemberPropertyTuple))) {
						List<Integer> propertyList = parentResolver.get(memberToGroupRelation.get(thisMemberPropertyTuple));
						propertyList.add(thisMemberPropertyTuple.v2);
					} else {
						List<Integer> propertyList = new ArrayList<Integer>();
						propertyList.add(thisMemberPropertyTuple.v2);
						parentResolver.put(memberToGroupRelation.get(thisMemberPropertyTuple), propertyList);
					}
				}
			}
		}

		return parentResolver;
	}
}
