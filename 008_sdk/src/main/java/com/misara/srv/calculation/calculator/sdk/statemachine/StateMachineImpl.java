/*
 * Wraps a StateMachine behind StateMachineIf and builds a fresh machine on each run, so results
 * never carry over between runs; before any run, the queries return false, null or an empty set.
 */
package com.misara.srv.calculation.calculator.sdk.statemachine;

import com.misara.srv.calculation.calculator.sdk.statemachine.inf.StateMachineIf;
import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Contains the current odometer readings.
 * 
 */

public class StateMachineImpl implements StateMachineIf {

  private StateMachine machine;

  @Override
  public boolean isAggregatedIndicator(String indicator) {
    return null == machine? false: machine.isExist(indicator);
  }

  @Override
  public Tuple<OdoMeterReading, String> getOdoMeterReading(String currentSymbol) {
    return null == machine? null: machine.getOdoMeterReading(currentSymbol);
  }

  @Override
  public StateMachineIf run(List<String> infixTokens) {
    // Replaces any earlier machine, discarding its readings.
    this.machine = new StateMachine().run(infixTokens);
    return this;
  }
  
  @Override
  public Set<String> getAllSymbols() {
    return null == machine ? new HashSet<String>(): machine.getAllSymbols();
  }

  
}
