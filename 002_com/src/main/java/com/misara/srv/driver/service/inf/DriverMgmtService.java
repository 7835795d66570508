package com.misara.srv.driver.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.analyzeradapterservice.model.ConnectionStatusResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.ProductInfoResponse;

/***********************
 * DriverMgmtService
 **********************/
public interface DriverMgmtService {
    
    /**
     * @Title: getProductInfo
     * @Description: 得到产品信息
     */
    ProductInfoResponse getProductInfo(HttpContext context, String nativeId) throws ServiceException;
    
    /**
     * @Title: checkConnection
     * @Description: 检查连通性
     */
    ConnectionStatusResponse checkConnection(HttpContext context, String nativeId);
    
    /**
     * @Title: checkStatus
     * @Description: 检查状态
     */
    ConnectionStatusResponse checkStatus(HttpContext context, String nativeId);
}
