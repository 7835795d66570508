/*
 * Three constants that classify an indicator; no behaviour is attached to them.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

public enum IndicatorType {
	AGGREGATED, NORMAL, PROBALE_NORMAL;
}
