/*
 * Converts a JAXB-bound report Strategy tree into strategy objects from the sysconfig strategy
 * SDK. adapt walks the reports, fillStrategy sets report-level fields, and
 * fillIndicatorTaskFilters builds one task filter that the indicator and resource helpers fill.
 * Missing input lists become empty output lists, not null. The helpers share no state; the objects
 * being built are passed down as parameters.
 */
package com.misara.app.report.strategy.report;

import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;

import java.util.ArrayList;
import java.util.List;

public class StrategyAdapter {

    /**
     * Source set when nodetype equals "province" in any case.
     */
    private static final int SOURCE_PROVINCE = 1;
    
    /**
     * Source for every other node type.
     */
    private static final int SOURCE_IS_AUTOMATIC = 0;
    
    private static final int SOURCE_TYPE = 0;
    
    /**
     * Returns one SDK strategy per report, in report order; a null strategy or one with no reports
     * gives an empty list, since getReport never returns null. nodetype must be non-null because
     * fillStrategy calls equalsIgnoreCase on it.
     */
    public List<com.misara.cbb.sysconfig.strategy.sdk.Strategy> adapt(com.misara.app.report.strategy.report.Strategy strategy,String nodetype){
        List<com.misara.cbb.sysconfig.strategy.sdk.Strategy> strategiesForService = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.Strategy>(5);
        if(null == strategy){
            return strategiesForService;
        }
        List<com.misara.app.report.strategy.report.Report> reports = strategy.getReport();
        for(com.misara.app.report.strategy.report.Report report:reports){
            com.misara.cbb.sysconfig.strategy.sdk.Strategy strategyForService = new com.misara.cbb.sysconfig.strategy.sdk.Strategy();
            fillStrategy(report,strategyForService,nodetype);
            strategiesForService.add(strategyForService);
        }                
        return strategiesForService;
    }

    private void fillStrategy(com.misara.app.report.strategy.report.Report report,com.misara.cbb.sysconfig.strategy.sdk.Strategy forStrategyService, String nodetype) {
        forStrategyService.setName(report.getName());
        // For example "Province" selects SOURCE_PROVINCE, while "city" or "" selects
        // SOURCE_IS_AUTOMATIC.
        if(nodetype.equalsIgnoreCase("province")){
            forStrategyService.setSource(SOURCE_PROVINCE);
        }else{
            forStrategyService.setSource(SOURCE_IS_AUTOMATIC);
        }
        forStrategyService.setType(SOURCE_TYPE);
        // Report has no description field, so the name is reused.
        forStrategyService.setDescription(report.getName());
        fillIndicatorTaskFilters(report.getResspec(),forStrategyService);
    }

    private void fillIndicatorTaskFilters(ResourceSpecification resspec,com.misara.cbb.sysconfig.strategy.sdk.Strategy forStrategyService) {
        List<IndicatorTaskFilter> indicatorTaskFilters = new ArrayList<IndicatorTaskFilter>(1);
        IndicatorTaskFilter indicatorTaskFilter = new IndicatorTaskFilter();
        indicatorTaskFilter.setName(resspec.getName());
        indicatorTaskFilter.setResourceSpecificationID(resspec.getID());
        indicatorTaskFilters.add(indicatorTaskFilter);
        // Attached before filling; the list holds the same object, so the later fills still reach
        // the strategy.
        forStrategyService.setIndicatorTaskFilters(indicatorTaskFilters);
        // Must follow setName above, because fillIndicatorFilters copies itf.getName() into each
        // indicator filter.
        fillIndicatorFilters(resspec.getIndifilters(),indicatorTaskFilter);
        fillResourceFilters(resspec.getResourcefilters(),indicatorTaskFilter,resspec.getID());
    }



    /**
     * Maps each resource filter to an SDK filter with the same name and formula, in order; a null
     * list yields an empty one.
     */
    private void fillResourceFilters(List<ResourceFilter> resourcefilters,IndicatorTaskFilter itf,int resspecID) {
        if(null == resourcefilters){
            itf.setResourceFilters(new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter>());
            return;
        }
        List<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter> ifltrs = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter>(resourcefilters.size());
        for(ResourceFilter resourcefilter:resourcefilters){
            com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter resfilter = new com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter();
            resfilter.setName(resourcefilter.getName());
            resfilter.setFormula(resourcefilter.getFormula());
            ifltrs.add(resfilter);
            // A missing wrapper and a wrapper with a null list both give an empty condition list,
            // so conditions are always set.
            ResourceFilterCondition rf = resourcefilter.getConditions();
            if(null != rf){
                List<Condition> rfconds = rf.getConditions();
                if(null != rfconds){
                    fillResourceFilterConditions(rfconds,resfilter,resspecID);
                }else{
                    List<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition> emptyConditions = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition>(0);
                    resfilter.setResourceFilterConditions(emptyConditions);
                }
            }else{
                List<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition> emptyConditions = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition>(0);
                resfilter.setResourceFilterConditions(emptyConditions);
            }
        }
        itf.setResourceFilters(ifltrs);
    }

    /**
     * Copies the condition fields except resSpecID; value goes to paramValue.
     */
    private void fillResourceFilterConditions(List<Condition> rfconds, com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter resfilter,int resSpecId) {
        List<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition> rfltrs = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition> (rfconds.size());
        for(Condition rfcond:rfconds){
            com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition rfltr = new com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition();
            rfltr.setName(rfcond.getName());
            rfltr.setOperator(rfcond.getOperator());
            rfltr.setParamValue(rfcond.getValue());
            rfltr.setPropertyID(rfcond.getPropertyID());
            // All conditions of one report share the enclosing specification's id.
            rfltr.setResourceSpecificationID(resSpecId);
            rfltr.setType(rfcond.getType());
            rfltrs.add(rfltr);
        }
        resfilter.setResourceFilterConditions(rfltrs);
    }

    /**
     * Makes one SDK indicator filter per input filter; a null list yields an empty KPI list.
     */
    private void fillIndicatorFilters(List<IndicatorFilter> indifilters,IndicatorTaskFilter itf) {
        if(null == indifilters){
            itf.setKPIFilter(new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter>());
            return;
        }
        List<com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter> ifltrs = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter>(indifilters.size());
        for(IndicatorFilter indifilter:indifilters){
        	com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter indicatorfilter = new com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter();
            // The task filter's name, which is the specification name.
            indicatorfilter.setName(itf.getName());
            ifltrs.add(indicatorfilter);
            fillIndicatorFilterConditions(indifilter.getFilterlist(),indicatorfilter);            
        }
        itf.setKPIFilter(ifltrs);
    }

    /**
     * Keeps only conditions with state 1, in input order; a null list or no enabled entry yields
     * an empty list, never null.
     */
    private void fillIndicatorFilterConditions(List<IndicatorFilterCondition> filterconds,
                                               com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter indicatorfilter) {
        List<com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition> ifltrconds = new ArrayList<com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition>();
        if(null == filterconds){
            indicatorfilter.setIndicatorFilterConditions(ifltrconds);
            return;
        }
        for(IndicatorFilterCondition filtercond:filterconds){
            // For example states 1, 0, 1 give two SDK conditions.
            if(1 == filtercond.getState()){
            	com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition ifltrcond = new com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition();
                // The indicator name is not copied.
                ifltrcond.setPeriodList(filtercond.getCalculatedDataRate());
                ifltrcond.setIndicatorID(filtercond.getID());
                ifltrconds.add(ifltrcond);
            }  
        }
        indicatorfilter.setIndicatorFilterConditions(ifltrconds);
    }
}
