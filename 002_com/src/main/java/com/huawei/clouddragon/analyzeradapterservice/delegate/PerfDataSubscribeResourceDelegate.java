/*
 * Declares one subscribe operation, which takes a list of PerfDataSubscribeKey with the
 * HttpContext, returns nothing and reports failure as ServiceException.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.PerfDataSubscribeKey;
import java.util.List;

/**
 * Operations of the PerfDataSubscribeResource resource; the implementation builds the answers.
 */
public interface PerfDataSubscribeResourceDelegate {
    void subscribe(HttpContext context, List<PerfDataSubscribeKey> perfDataSubscribeKeyList) throws ServiceException;
}
