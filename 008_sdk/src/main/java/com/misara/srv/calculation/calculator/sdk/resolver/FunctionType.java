/*
 * Classifies functions by input and output arity: scalar, many-to-one, many-to-many.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

public enum FunctionType {
    SCALAR, MULTI_IN_SINGLE_OUT,
    MULTI_IN_MULTI_OUT
}
