/*
 * Declares the storage contract for a strategy and its nested filter tables. A strategy owns
 * indicator task filters, and each of those owns indicator filters and resource filters, which in
 * turn own their conditions. Every delete and list method takes the parent object whose child rows
 * it touches, and the ID getters return the integer keys of those child rows. LocalServiceContext
 * holds the one implementation that is registered with it and hands it out.
 */
package com.misara.srv.sysconfig.strategy.storagemanager.inf;

import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.strategy.util.MisaRaException;

import java.util.List;

/**
 * Persistence operations for strategies and their nested filter tables; insert methods report
 * failures as MisaRaException while reads and deletes declare no checked exception.
 */
public interface IUTrafficStrategyDBOperator {
	
	public void insertStrategy(Strategy strategy) throws MisaRaException;
	public void insertIndicatorTaskFilter(IndicatorTaskFilter indicatorfiltertask)	throws MisaRaException;
	public void insertIndicatorFilter(IndicatorFilter indicatorFilter) throws MisaRaException;
	public void insertIndicatorFilterCondition(IndicatorFilterCondition indicatorfilterCondition) throws MisaRaException;
	public void insertResourceFilter(ResourceFilter resourcefilter) throws MisaRaException;
	public void insertResourceFilterCondition(
			ResourceFilterCondition resourcefilterCondition)	throws MisaRaException;
	
	public int getMaxID();
    
	
	/**
	 * The delete methods declare no checked exception, unlike the inserts, so any failure they
	 * report can only surface as an unchecked exception.
	 */
	public void deleteStrategy(Strategy strategy);
	
	public void deleteIndicatorTaskFilters(Strategy strategy);
	
	public void deleteIndicatorFilters(IndicatorTaskFilter indicatortaskfilter);
	
	/**
	 * Returns the IDs of the task filters of the given strategy, while getIndicatorTaskFilterList
	 * returns the full filter objects for the same parent.
	 */
	public List<Integer> getIndicatorTaskFilters(Strategy strategy);
	
	public List<Integer> getIndicatorFilterIDs(IndicatorTaskFilter indicatortaskfilter);
	
	public List<Integer> getResourceFilterIDs(IndicatorTaskFilter indicatortaskfilter);
	
	public void deleteIndicatorFitlerConditions(IndicatorFilter indicatorFilter);
	
	public void deleteResourceFilters(IndicatorTaskFilter indicatortaskfilter);
	
	public void deleteResourceFilterConditions(ResourceFilter resourceFilter);
	
	/**
	 * Takes a Strategy as the thing to look up and may return several matches, whereas
	 * getStrategyByName returns a single Strategy.
	 */
	public List<Strategy> getStrategy(Strategy strategy);
	public List<Strategy> getAllStrategy();
	
	public List<IndicatorTaskFilter> getIndicatorTaskFilterList(Strategy strategy); 
	
	public List<IndicatorFilter> getIndicatorFilterList(IndicatorTaskFilter taskfilter);
	
	public List<IndicatorFilterCondition> getIndicatorFitlerConditionList(IndicatorFilter indicatorFilter);
	
	public List<ResourceFilter> getResourceFilterList(IndicatorTaskFilter taskfilter);
	
	public List<ResourceFilterCondition> getResourceFilterConditionList(ResourceFilter resourceFilter);
	
	
	/**
	 * Both methods return a plain int, so the value given back when nothing matches is left to the
	 * implementation.
	 */
	public int getStrategyId(Strategy strategy);
	public int getStrategyIDByName(Strategy strategy);
	
	public Strategy getStrategyByName(Strategy strategy);
	
	//获取indicator_task_filter表最大编号
	public int getMaxIndicatorTaskFilter();
	
	//获取indicator_filter表最大编号
	public int getMaxIndicatorFilter();
	
	//获取indicator_filter_condition表最大编号
	public int getMaxIndicatorFilterCondition();
	
	//获取resource_filter表最大编号
	public int getMaxIndicatorResourceFilter();
	
	//获取resource_filter_condition表最大编号
	public int getMaxIndicatorResourceFilterCondition();
	
}
