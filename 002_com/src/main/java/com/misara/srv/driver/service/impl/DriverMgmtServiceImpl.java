/*
 * Registers this adapter as a driver instance with a router endpoint at startup and answers the
 * driver queries with fixed data. Spring calls initDriverConfig once after construction, which
 * runs registerDriver; registration happens only in the NCE_T deploy scene and builds its JSON
 * body from Constants plus one environment variable. getProductInfo, checkConnection and
 * checkStatus contact nothing and return responses built from constants, the same for every
 * nativeId.
 */
package com.misara.srv.driver.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.ConnectionStatusResponse;
import com.huawei.clouddragon.analyzeradapterservice.model.ConnectionStatusResponseData;
import com.huawei.clouddragon.analyzeradapterservice.model.ProductInfo;
import com.huawei.clouddragon.analyzeradapterservice.model.ProductInfoResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.srv.driver.common.Constants;
import com.misara.srv.driver.common.model.DriverParam;
import com.misara.srv.driver.service.inf.DriverMgmtService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/***********************
 * DriverMgmtServiceImpl
 **********************/
@Service("DriverMgmtService")
public class DriverMgmtServiceImpl implements DriverMgmtService {

    private static final Logger LOGGER =
        LoggerFactory.getLogger(DriverMgmtServiceImpl.class);

    /**
     * DRIVER配置信息初始化
     */
    @PostConstruct
    public void initDriverConfig() {
        // Runs during bean initialization; a ServiceException from the registration post is logged
        // rather than thrown, so startup continues even when that post fails.
        registerDriver();
    }
    
    /**
     * 仅在NCE_T场景下注册驱动实例
     */
    public void registerDriver() {
        String conUrl = "/rest/system-access/v1/router/drivers/instance";
        // Outside that scene the method returns without building or sending anything.
        if ((SceneUtil.DeployScene.NCE_T.isContained()))
        {
            // parameters carries the header and the raw body; param is the DriverParam that is
            // serialized into that body.
            RestfulParametes parameters = new RestfulParametes();
            DriverParam param = new DriverParam();
            param.setName(Constants.ADAPTOR_NAME);
            param.setTypeId(Constants.ADAPTOR_TYPE_ID);
            param.setType(Constants.ADAPTOR_TYPE);
            param.setVendor(Constants.ADAPTOR_VENDOR);
            param.setVersion(Constants.ADAPTOR_VERSION);
            param.setProduct(Constants.ADAPTOR_PRODUCT);
            param.setDescription(Constants.ADAPTOR_DESCRIPTION);
            param.setUrlPrefix(Constants.ADAPTOR_URLPREFIX);
            param.setDeployType(Constants.ADAPTOR_DEPLOY_TYPE);
            param.setDependencyConnectorTypeId(Constants.ADAPTOR_CONN_TYPE_ID);
            param.setConnectorProtocol(Constants.ADAPTOR_CONN_PROTOCOL);
            param.setProtocol(Constants.ADAPTOR_PROTOCOL);
            param.setInstancePort(Constants.ADAPTOR_INSTANCE_PORT);
            param.setRegionId(Constants.ADAPTOR_REGION_IP);
            param.setRegionName(Constants.ADAPTOR_REGION_NAME);
            param.setServiceUrl(Constants.adaptorServiceUrl());            
            // REPO_SERVER_ADDRESS may list several entries separated by commas; only the first
            // becomes the instance IP, e.g. "hostA,hostB" gives "hostA". When the variable is
            // unset or empty the instance IP stays unset and the request is still sent.
            String address = System.getenv("REPO_SERVER_ADDRESS");
            if (StringUtils.isEmpty(address)) {
                LOGGER.warn("REPO_SERVER_ADDRESS is empty.");
            } else {
                String[] addressArr = address.split(",");
                param.setInstanceIp(addressArr[0]);
                LOGGER.warn("addressArr[0] {}.", addressArr[0]);
            }
            // The payload is serialized twice, once for this log line and once as the body below;
            // both come from the same unchanged param object.
            LOGGER.warn(" parameters info : {}", JsonUtil.toJson(param));
            parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            parameters.setRawData(JsonUtil.toJson(param));

            try {
                // A ServiceException is logged and swallowed, so the caller never learns that
                // registration failed and no retry follows here.
                RestfulResponse resp = SecurityRestfulProxy.post(conUrl,parameters);
                LOGGER.warn("resp is {}", resp.getResponseContent());
            } catch (ServiceException e) {
                LOGGER.error("initParam Exception",e);
            }
        }
    }
    
    /**
     * The result is one ProductInfo built only from the PRODUCT_* constants, so it is identical
     * for every nativeId; nativeId appears only in the log line.
     */
    @Override
    public ProductInfoResponse getProductInfo(HttpContext context,
            String nativeId) {
        LOGGER.warn("getProductInfo start nativeId is  {}",nativeId);
        ProductInfoResponse productInfoResponse = new ProductInfoResponse();
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductName(Constants.PRODUCT_NAME); 
        productInfo.setManufacture(Constants.PRODUCT_MANUFECTURE); 
        productInfo.setVersion(Constants.PRODUCT_VERSION); 
        productInfo.setDefaultVersion(Constants.PRODUCT_DEFAULT_VERSION); 
        productInfo.setDriverTypeId(Constants.PRODUCT_DRIVER_TYPE_ID); 
        List<ProductInfo> productInfoList = new ArrayList<>(1);
        productInfoList.add(productInfo);
        productInfoResponse.setData(productInfoList);
        LOGGER.warn("getProductInfo start productInfoList is  {}",JsonUtil.toJson(productInfoList));
        LOGGER.warn("getProductInfo start productInfoResponse is  {}",productInfoResponse);
        return productInfoResponse;
    }

    /**
     * Reports status 0 without any connection attempt; checkStatus builds an identical response.
     */
    @Override
    public ConnectionStatusResponse checkConnection(HttpContext context,
            String nativeId) {
        LOGGER.warn("checkConnection start  ");
        ConnectionStatusResponse connectionStatusResponse = new ConnectionStatusResponse();
        ConnectionStatusResponseData connectionStatusResponseData = new ConnectionStatusResponseData();
        connectionStatusResponseData.setStatus(0);
        connectionStatusResponse.setData(connectionStatusResponseData);
        LOGGER.warn("connectionStatusResponseData is {}", JsonUtil.toJson(connectionStatusResponse.getData()));
        return connectionStatusResponse;
    }

    /**
     * Same fixed status 0 as checkConnection; a change to one of the two does not carry over to
     * the other.
     */
    @Override
    public ConnectionStatusResponse checkStatus(HttpContext context, String nativeId) {
        LOGGER.warn("checkStatus start  ");
        ConnectionStatusResponse connectionStatusResponse = new ConnectionStatusResponse();
        ConnectionStatusResponseData connectionStatusResponseData = new ConnectionStatusResponseData();
        connectionStatusResponseData.setStatus(0);
        connectionStatusResponse.setData(connectionStatusResponseData);
        LOGGER.warn("connectionStatusResponseData is {}", JsonUtil.toJson(connectionStatusResponse.getData()));
        return connectionStatusResponse;
    }

}
