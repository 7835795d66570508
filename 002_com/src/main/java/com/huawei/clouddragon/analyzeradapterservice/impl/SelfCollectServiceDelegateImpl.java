/*
 * Dispatches self-collection requests. forward pushes rows to a topic through the shared stream
 * producer, and tiggle starts the trigger service. Each compute or report endpoint calls
 * collect(timestamp, timeInterval) on its own SelfCollectService bean, chosen by qualifier. All
 * those beans share one interface, so only the qualifier name decides which work an endpoint
 * starts, and swapping two names swaps the behaviour without any error. The HTTP context is
 * ignored throughout.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.SelfCollectServiceDelegate;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;
import com.misara.srv.selfcollect.service.inf.SelfCollectTriggleService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class SelfCollectServiceDelegateImpl implements SelfCollectServiceDelegate {
    @Autowired
    private SelfCollectTriggleService selfCollectService;
    /**
     * Each qualifier on the fields below must match an existing bean name, or Spring refuses to
     * start the context.
     */
    @Autowired
    @Qualifier("routeConfigComputeService")
    private SelfCollectService routeConfigComputeService;
    @Autowired
    @Qualifier("computeInterruptTimeService")
    private SelfCollectService computeInterruptTimeService;
    @Autowired
    @Qualifier("computeOCHTrailSecondLvlComputeService")
    private SelfCollectService ochTrailSecondLvlSampleComputeService;

    @Autowired
    @Qualifier("computeOTSTrailSecondLvlComputeService")
    private SelfCollectService otsTrailSecondLvlSampleComputeService;

    @Autowired
    @Qualifier("reportAutoInstanceService")
    private SelfCollectService reportAutoInstanceService;

    @Autowired
    @Qualifier("cutovertimeService")
    private SelfCollectService cutovertimeService;

    @Autowired
    @Qualifier("subscribeDelayDataService")
    private SelfCollectService subscribeDelayDataService;

    @Autowired
    @Qualifier("kafkaNbiTextSwitchService")
    private SelfCollectService kafkaNbiTextSwitchService;

    @Override
    public void forward(HttpContext context, String topic, List<Map<String, Object>> data)
        throws ServiceException {
        // The producer comes from a static accessor on each call rather than by injection, and the
        // topic and data are passed through unchanged.
        OdaeProducerProxy.getStreamProducer().send(topic, data);
    }

    /**
     * Starts the trigger service; unlike the other endpoints it takes no timestamp or interval.
     */
    @Override
    public void tiggle(HttpContext context) {
        selfCollectService.triggle();
    }

    /**
     * The timestamp and interval go straight to collect, with no null or range checks in this
     * class.
     */
    @Override
    public void computeInterruptTime(HttpContext context, Long timestamp, Integer timeInterval) {
        computeInterruptTimeService.collect(timestamp, timeInterval);
    }

    @Override
    public void computeRouteConfig(HttpContext context, Long timestamp, Integer timeInterval) {
        routeConfigComputeService.collect(timestamp, timeInterval);
    }

    @Override
    public void computeOCHTrailSecondLvlSampleConfig(HttpContext context, Long timestamp, Integer timeInterval) {
        ochTrailSecondLvlSampleComputeService.collect(timestamp, timeInterval);
    }

    @Override
    public void computeOTSTrailSecondLvlSampleConfig(HttpContext context, Long timestamp, Integer timeInterval) {
        otsTrailSecondLvlSampleComputeService.collect(timestamp, timeInterval);
    }

    @Override
    public void reportAutoInstance(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException {
        reportAutoInstanceService.collect(timestamp, timeInterval);
    }


    @Override
    public void calculateCutovertime(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException {
        cutovertimeService.collect(timestamp, timeInterval);
    }

    @Override
    public void sendDelayDataToODAE(HttpContext context, Long timestamp, Integer timeInterval) throws ServiceException {
        subscribeDelayDataService.collect(timestamp, timeInterval);
    }

    /**
     * Declares no checked exception, like tiggle and the four compute methods, while
     * reportAutoInstance, calculateCutovertime and sendDelayDataToODAE declare ServiceException.
     */
    @Override
    public void switchKafkaNbiConfToText(HttpContext context, Long timestamp, Integer timeInterval) {
        kafkaNbiTextSwitchService.collect(timestamp, timeInterval);
    }
}
