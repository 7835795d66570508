/*
 * MyBatis mapper for traffic strategies and their filter tree, as the parameter types show. A
 * Strategy owns indicator task filters, and each of those owns indicator filters with their
 * conditions and resource filters with their conditions. Each level has insert and update calls,
 * delete and id-list calls keyed by the parent object, and list queries that return the children
 * of one parent. Reading or removing a whole strategy therefore means walking down the levels.
 * PersistenceException is unchecked in MyBatis, so the throws clauses are informative, and methods
 * without one can throw it too.
 */
package com.misara.srv.sysconfig.strategy.modelloader.mybatis;

import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;

import java.util.List;

import org.apache.ibatis.exceptions.PersistenceException;

public interface IUTrafficStrategyMapper {
    public Strategy getStrategyByName(Strategy strategy) throws PersistenceException;

    public void insertStrategy(Strategy strategy) throws PersistenceException;

    public void insertIndicatorTaskFilter(IndicatorTaskFilter indicatorTaskFilter) throws PersistenceException;

    public void insertIndicatorFilter(IndicatorFilter indicatorFilter) throws PersistenceException;

    public void insertIndicatorFilterCondition(IndicatorFilterCondition indicatorFilterCondition) throws PersistenceException;

    public void insertResourceFilter(ResourceFilter resourceFilter) throws PersistenceException;

    public void insertResourceFilterCondition(ResourceFilterCondition resourceFilterCondition) throws PersistenceException;

    /**
     * Returns a primitive int. If the query yields no row, for example on an empty table with no
     * default in the SQL, MyBatis throws a BindingException instead of returning 0.
     */
    public int getMaxIdOfStrategy() throws PersistenceException;

    public void updateStrategy(Strategy strategy) throws PersistenceException;

    public void updateIndicatorTaskFilter(IndicatorTaskFilter indicatorTaskFilter) throws PersistenceException;

    public void updateResourceFilter(ResourceFilter resourceFilter) throws PersistenceException;

    public void updateResourceFilterCondition(ResourceFilterCondition resourceFilterCondition) throws PersistenceException;


    public void updateIndicatorFilterCondition(IndicatorFilterCondition indicatorFilterCondition) throws PersistenceException;


    /**
     * The levels below a strategy have their own delete calls here, each keyed by the parent
     * object. Clearing a strategy's tree is therefore a sequence of calls, from the ids and lists
     * each level returns.
     */
    public void deleteStrategy(Strategy strategy) throws PersistenceException;

    public void deleteIndicatorTaskFilters(Strategy strategy) throws PersistenceException;

    public void deleteIndicatorFilters(IndicatorTaskFilter indicatorTaskFilter) throws PersistenceException;

    /**
     * Returns Integer ids of the children of one parent rather than filter objects, unlike
     * getIndicatorTaskFilterList. A caller can use these ids to reach the next level down before
     * deleting.
     */
    public List<Integer> getIndicatorTaskFilters(Strategy strategy) throws PersistenceException;

    public List<Integer> getIndicatorFilterIDs(IndicatorTaskFilter indicatorTaskFilter) throws PersistenceException;

    public List<Integer> getIndicatorFilterConditionIDs(IndicatorFilter indicatorFilter) throws PersistenceException;

    public List<Integer> getResourceFilterIDs(IndicatorTaskFilter indicatorTaskFilter) throws PersistenceException;

    public List<Integer> getResourceFilterConditionIDs(ResourceFilter resourceFilter) throws PersistenceException;

    public void deleteIndicatorFitlerConditions(IndicatorFilter indicatorFilter) throws PersistenceException;

    public void deleteResourceFilters(IndicatorTaskFilter indicatorTaskFilter) throws PersistenceException;

    public void deleteResourceFilterConditions(ResourceFilter resourceFilter) throws PersistenceException;

    public List<Strategy> getStrategy(Strategy strategy) throws PersistenceException;

    public List<Strategy> getAllStrategy() throws PersistenceException;

    /**
     * Each list query returns the children of the one parent passed in, so loading a full strategy
     * takes one call per parent at each level.
     */
    public List<IndicatorTaskFilter> getIndicatorTaskFilterList(Strategy strategy) throws PersistenceException;

    public List<IndicatorFilter> getIndicatorFilterList(IndicatorTaskFilter indicatorTaskFilterTemp) throws PersistenceException;

    public List<IndicatorFilterCondition> getIndicatorFilterConditionList(IndicatorFilter indicatorFilterTemp) throws PersistenceException;

    public List<ResourceFilter> getResourceFilterList(IndicatorTaskFilter indicatorTaskFilterTemp) throws PersistenceException;

    public List<ResourceFilterCondition> getResourceFilterConditionList(ResourceFilter resoureFilterTemp) throws PersistenceException;

    /**
     * This call and getStrategyIDByName also return primitive ints, so a strategy that matches
     * nothing raises a BindingException rather than giving 0, unless the SQL supplies a value.
     */
    public int getStrategyId(Strategy strategyInfoTemp) throws PersistenceException;

    public int getStrategyIDByName(Strategy strategyTemp) throws PersistenceException;

    /**
     * Takes a bare int id instead of an object, unlike the other delete calls.
     */
    public void deleteIndicatorTaskFilter(int indicatorFilterTmpId);

    /**
     * The getMax calls take no argument and follow the same primitive-int rule described for
     * getMaxIdOfStrategy.
     */
    public int getMaxIndicatorTaskFilter();

    public int getMaxIndicatorFilter();

    public int getMaxIndicatorFilterCondition();

    public int getMaxIndicatorResourceFilter();

    public int getMaxIndicatorResourceFilterCondition();
}
