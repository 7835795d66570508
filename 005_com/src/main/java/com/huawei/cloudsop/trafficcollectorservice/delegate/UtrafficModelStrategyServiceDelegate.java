/*
 * Declares query, delete, create and modify operations on strategies. Every result carries an int
 * result and a message, with a payload that is a Strategy list, a String, or one Strategy.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.Response;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseGetStrategy;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseStrategy;
import com.huawei.cloudsop.trafficcollectorservice.model.Strategy;

import java.util.List;

/**
 * REST operations of the UtrafficModelStrategyService resource, served by MisaraModelStrategyServiceDelegateImpl.
 */
public interface UtrafficModelStrategyServiceDelegate {
    /**
     * Selects strategies by two int codes, strategytype and strategysource, and returns the
     * matches as a list in ResponseGetStrategy.
     */
    ResponseGetStrategy getStrategy(HttpContext context, int strategytype, int strategysource) throws ServiceException;

    /**
     * strategynames is a single String, so the implementation decides how several names are
     * separated.
     */
    Response deleteStrategy(HttpContext context, String strategynames) throws ServiceException;

    ResponseStrategy createStrategy(HttpContext context, Strategy inputStrategy) throws ServiceException;

    /**
     * strategyname picks the strategy to change and is passed separately from the new content in
     * inputStrategy.
     */
    ResponseStrategy modifyStrategy(HttpContext context, String strategyname, Strategy inputStrategy) throws ServiceException;
}
