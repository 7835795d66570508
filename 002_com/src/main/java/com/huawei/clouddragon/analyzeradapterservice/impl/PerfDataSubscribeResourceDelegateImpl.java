/*
 * Takes performance data subscription keys and passes the whole list to the subscribe service bean
 * named commonDataSubscribeService, ignoring the HTTP context.
 */
package com.huawei.clouddragon.analyzeradapterservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.delegate.PerfDataSubscribeResourceDelegate;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import com.misara.srv.datasubscribe.service.inf.PerfdataSubscribeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class PerfDataSubscribeResourceDelegateImpl implements PerfDataSubscribeResourceDelegate {
    /**
     * The qualifier picks the implementation by bean name; if no bean has that name, Spring
     * refuses to start the context.
     */
    @Autowired
    @Qualifier("commonDataSubscribeService")
    private PerfdataSubscribeService perfdataSubscribeService;

    @Override
    public void subscribe(HttpContext context, List<PerfDataSubscribeKey> perfDataSubscribeKeyList)
        throws ServiceException {
        perfdataSubscribeService.subscribe(perfDataSubscribeKeyList);
    }

}
