package com.misara.srv.calculation.calculator.sdk.statemachine;

import com.misara.srv.calculation.calculator.sdk.util.Tuple;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * al the preTreatMent Functions within this aggregation formula. This facilitates to construct the aggregation Formula
 * 
 */
public class OdoMeterReading implements Serializable {
  /**
   * Fields start empty rather than null, so an unused reading still gives empty strings and lists.
   */
  private static final long serialVersionUID = -1752053545971189507L;
  private String            symbolId         = "";
  private String            aggregatedFunction = "";
  /**
   * These two lists are final and filled in place through their getters, while the argument lists
   * below can be replaced by setters.
   */
  private final List<String> multiInMultiOutFunctions = new ArrayList<String>();
  private final List<String> preTreatMentFunctions = new ArrayList<String>();
  
  /**
   * Each tuple pairs a function name with its numeric arguments, in the order the functions were
   * met.
   */
  private List<Tuple<String, List<String>>> preTreatMentFunctionsWithArgs = new ArrayList<Tuple<String, List<String>>>();
  private List<Tuple<String, List<String>>> multiInMultiOutFunctionsWithArgs = new ArrayList<Tuple<String, List<String>>>();
  /**
   * Stays null until set, unlike the other string fields.
   */
  private String            originalDependency;

  public List<Tuple<String, List<String>>> getPreTreatMentFunctionsWithArgs() {
	return preTreatMentFunctionsWithArgs;
}

public void setPreTreatMentFunctionsWithArgs(List<Tuple<String, List<String>>> preTreatMentFunctionsWithArgs) {
	this.preTreatMentFunctionsWithArgs = preTreatMentFunctionsWithArgs;
}

public List<Tuple<String, List<String>>> getMultiInMultiOutFunctionsWithArgs() {
	return multiInMultiOutFunctionsWithArgs;
}

public void setMultiInMultiOutFunctionsWithArgs(List<Tuple<String, List<String>>> multiInMultiOutFunctionsWithArgs) {
	this.multiInMultiOutFunctionsWithArgs = multiInMultiOutFunctionsWithArgs;
}

/**
   * @return the symbolId
   */
  public String getSymbolId() {
    return symbolId;
  }

  /**
   * @param symbolId
   *          the symbolId to set
   */
  public void setSymbolId(String symbolId) {
    this.symbolId = symbolId;
  }

  /**
   * @return the aggregatedFunction
   */
  public String getAggregatedFunction() {
    return aggregatedFunction;
  }

  /**
   * @param aggregatedFunction
   *          the aggregatedFunction to set
   */
  public void setAggregatedFunction(String aggregatedFunction) {
    this.aggregatedFunction = aggregatedFunction;
  }

  /**
   * @return the names of the multi-in multi-out functions
   */
  public List<String> getMultiInMultiOutFunction() {
    return multiInMultiOutFunctions;
  }

  /**
   * @return the preTreatMentFunctions
   */
  public List<String> getPreTreatMentFunctions() {
    return preTreatMentFunctions;
  }

  /**
   * @return the originalDependency
   */
  public String getOriginalDependency() {
    return originalDependency;
  }

  /**
   * @param originalDependency
   *          the originalDependency to set
   */
  public void setOriginalDependency(String originalDependency) {
    this.originalDependency = originalDependency;
  }

}
