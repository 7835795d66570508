package com.misara.srv.calculation.calculator.sdk.resolver;

/**
 * 
 * enumeration which represents different methods possible while retriving
 * indiator related properties for threshold interceptors.
 */
public enum ResolverMethod {
	GROUP_TO_MEMBER_DIRECT_RELATION, MEMBER_TO_GROUP_DIRECT_RELATION, MENBER_TO_GROUP_RELATION_WITH_KWAY_TREE;
}
