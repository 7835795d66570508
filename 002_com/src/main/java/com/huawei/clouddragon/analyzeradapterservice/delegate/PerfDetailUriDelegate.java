/*
 * Declares one lookup, which takes a UriRequestBody with the HttpContext and returns a
 * UriResponseInfo or throws ServiceException.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.UriRequestBody;
import com.huawei.clouddragon.analyzeradapterservice.model.UriResponseInfo;

/**
 * Operations of the PerfDetailUri resource; the implementation builds the answers.
 */
public interface PerfDetailUriDelegate {
    UriResponseInfo getPerfDetailUri(HttpContext context, UriRequestBody uriRequestBody) throws ServiceException;
}
