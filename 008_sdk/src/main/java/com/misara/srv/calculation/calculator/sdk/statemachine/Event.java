/*
 * Token kinds that StateMachine's classifier reports to drive its transitions.
 */
package com.misara.srv.calculation.calculator.sdk.statemachine;

public enum Event {
  AGGRGEATE_FUNCTION,
  FUNCTION_ARGUMENT,
  PRETREAMENT_OR_MULTINMULTIOUTFUNCTION,
  END_OF_ARG;
}
