/*
 * Declares ten operations with no return value. forward takes a topic and a list of maps, tiggle
 * takes only the context, and the other eight take a timestamp and a time interval.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import java.util.List;
import java.util.Map;

/**
 * Operations of the SelfCollectService resource; the implementation builds the answers.
 */
public interface SelfCollectServiceDelegate {
    /**
     * The entries are string-keyed maps with Object values, so the types put no constraint on what
     * a topic's records contain.
     */
    void forward(HttpContext context, String topic, List<Map<String,Object>> data) throws ServiceException;

    void tiggle(HttpContext context) throws ServiceException;

    /**
     * timestamp and timeInterval are a boxed Long and Integer, so an implementation can receive
     * null and must check before unboxing. The same holds for the seven methods below.
     */
    void computeInterruptTime(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void computeRouteConfig(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void computeOCHTrailSecondLvlSampleConfig(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void computeOTSTrailSecondLvlSampleConfig(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void reportAutoInstance(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void calculateCutovertime(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void sendDelayDataToODAE(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;

    void switchKafkaNbiConfToText(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException;
}
