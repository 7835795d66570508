/*
 * Parser states StateMachine moves through while scanning formula tokens.
 */
package com.misara.srv.calculation.calculator.sdk.statemachine;

public enum State {

  SEARCH,
  AGGREGATE,
  PRETREATMENT_OR_MULTINMULTIOUT,
  VARIABLE,
  FOUND;
}
