/*
 * Declares four operations keyed by the same nativeId string. Two return a
 * ConnectionStatusResponse, one returns a ProductInfoResponse, and receiveMessage takes a
 * MessageBody and returns nothing; each may throw ServiceException.
 */
package com.huawei.clouddragon.analyzeradapterservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.ConnectionStatusResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.MessageBody;
import com.huawei.clouddragon.analyzeradapterservice.model.ProductInfoResponse;

/**
 * Operations of the DriverRegisterService resource; the implementation builds the answers.
 */
public interface DriverRegisterServiceDelegate {
    ProductInfoResponse getProductInfo(HttpContext context, String nativeId) throws ServiceException;

    /**
     * checkConnection and checkStatus have identical parameters and result type, so a caller
     * chooses between them by name only.
     */
    ConnectionStatusResponse checkConnection(HttpContext context, String nativeId) throws ServiceException;

    ConnectionStatusResponse checkStatus(HttpContext context, String nativeId) throws ServiceException;

    void receiveMessage(HttpContext context, String nativeId, MessageBody messageBody) throws ServiceException;
}
