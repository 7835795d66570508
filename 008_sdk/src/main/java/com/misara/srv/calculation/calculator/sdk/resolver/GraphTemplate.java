package com.misara.srv.calculation.calculator.sdk.resolver;

import com.misara.srv.calculation.calculator.sdk.dependency.DependencyImpl;
import com.misara.srv.calculation.calculator.sdk.dependency.inf.DependencyIf;
import com.misara.srv.calculation.calculator.sdk.statemachine.inf.StateMachineIf;

/** 
 * This class is intended to provide external access point to all graph
 * template built from indicator formula configured. 
 */
public class GraphTemplate {

    private int resourceSpecId;

    /**
     * Field and accessor names keep the spelling "Sepc".
     */
    private int indicatorSepcId;
    
    private int aggregationType;

    private String indicatorFormula;

    private Resolver currentResolver;

    // keep track of all direct relationship (dependency)
    private DependencyIf dependency;

    // formula will be raw indicator formula at this point
    private String formula;

    /**
     * Stays null until the graph for the template has been built and setStateMachine is called.
     */
    private StateMachineIf stateMachine;

    /**
     * Allocate memory for graph components.
     * 
     * @param resourceSpecId
     *            resource specification id
     * @param indicatorSepcId
     *            indicator specification id
     * @param aggregationType
     *            aggregation type
     */
    public GraphTemplate(int resourceSpecId, int indicatorSepcId, int aggregationType) {
        this.resourceSpecId = resourceSpecId;
        this.indicatorSepcId = indicatorSepcId;
        this.aggregationType = aggregationType;
    }

    /**
     * initialize graph components
     * 
     * @param formula
     *            raw indicator or sub formula extracted from indicator formula
     */
    public void init(String formula) {
        this.formula = formula;

        this.dependency = new DependencyImpl();

        this.currentResolver = new Resolver();
        currentResolver.setResourceSpecificationId(resourceSpecId);
        currentResolver.setIndicatorId(indicatorSepcId);
        currentResolver.setAggregationType(aggregationType);
    }

    /**
     * Resets the dependency tracking of this template, if any.
     */
    public void reset() {
        // dependency is null only before the first init.
        if (this.dependency != null) {
            dependency.reset();
        }
    }

    /**
     * Returns the calculation template Key from resourceSpecId and
     * indicatorSpecId
     *
     * @return String key
     */
    public String getCalculationTemplateKey() {
        // Resource 12 with indicator 34 gives "12_34". The leading "" turns the ints into text
        // instead of adding them.
        return "" + this.resourceSpecId + "_" + this.indicatorSepcId;
    }

    public int getResourceSpecId() {
        return resourceSpecId;
    }

    public int getIndicatorSepcId() {
        return indicatorSepcId;
    }

    public int getAggregationType() {
        return aggregationType;
    }

    public String getIndicatorFormula() {
        return indicatorFormula;
    }


    public Resolver getCurrentResolver() {
        return currentResolver;
    }

    
    public DependencyIf getDependency() {
        return dependency;
    }

    public String getFormula() {
        return formula;
    }

    public StateMachineIf getStateMachine() {
        return stateMachine;
    }

    public void setResourceSpecId(int resourceSpecId) {
        this.resourceSpecId = resourceSpecId;
    }

    public void setIndicatorSepcId(int indicatorSepcId) {
        this.indicatorSepcId = indicatorSepcId;
    }

    public void setAggregationType(int aggregationType) {
        this.aggregationType = aggregationType;
    }

    public void setIndicatorFormula(String indicatorFormula) {
        this.indicatorFormula = indicatorFormula;
    }

    public void setCurrentResolver(Resolver currentResolver) {
        this.currentResolver = currentResolver;
    }

    public void setDependency(DependencyIf dependency) {
        this.dependency = dependency;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public void setStateMachine(StateMachineIf stateMachine) {
        this.stateMachine = stateMachine;
    }

}
