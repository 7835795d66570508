/*
 * Carries the inputs for one graph data step. The ID groups and numeric function arguments are
 * fixed at construction, while the time-dependence flag, the current symbol and the original
 * dependency text can be changed later through setters.
 */
package com.misara.srv.calculation.calculator.sdk.resolver;

import java.util.List;

public class GraphDataParam {

    /**
     * The final modifier fixes only the reference. Both lists are stored as passed in, without
     * copying, so changes the caller makes stay visible here.
     */
    private final List<List<Integer>> allIDs;

    private final List<Double> functionArguments;

    private boolean timeDependent;

    private String currentSymbol;

    private String currentOriginalDependency;

    public GraphDataParam(List<List<Integer>> allIDs, List<Double> functionArguments) {
        this.allIDs = allIDs;
        this.functionArguments = functionArguments;
    }

    public List<List<Integer>> getAllIDs() {
        return allIDs;
    }

    public List<Double> getFunctionArguments() {
        return functionArguments;
    }

    public boolean isTimeDependent() {
        return timeDependent;
    }

    public String getCurrentSymbol() {
        return currentSymbol;
    }

    public String getCurrentOriginalDependency() {
        return currentOriginalDependency;
    }

    public void setTimeDependent(boolean timeDependent) {
        this.timeDependent = timeDependent;
    }

    public void setCurrentSymbol(String currentSymbol) {
        this.currentSymbol = currentSymbol;
    }

    public void setCurrentOriginalDependency(String currentOriginalDependency) {
        this.currentOriginalDependency = currentOriginalDependency;
    }

}
