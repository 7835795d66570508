/*
 * Lists four kinds of relationship between an indicator and its inputs.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

public enum IndicatorRelationship {
	SELF_INDI, SINGLE_INPUT_TO_AGGEGATED_INDI, AGGREGATED_METHOD_TO_AGGREGATED_INDI,AGGREGATED_METHOD_TO_TIME_AGGREGATED_INDI;
}
