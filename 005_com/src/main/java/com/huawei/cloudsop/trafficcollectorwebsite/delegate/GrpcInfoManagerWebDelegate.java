/*
 * Declares the Grpc device and template operations a web delegate must implement: querying
 * monitored devices, testing devices by an NeIdList, and querying, creating, updating, applying
 * and deleting templates. Every method receives the caller's HttpContext and may throw
 * ServiceException.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ApplyInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.NeIdList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.TestResponse;

import java.util.List;

/**
 * REST operations of the GrpcInfoManagerWeb resource, served by GrpcInfoManagerWebDelegateImpl.
 */
public interface GrpcInfoManagerWebDelegate {
    /**
     * filter and attrList are plain strings, and the implementation decides their format.
     */
    GrpcDeviceListResp queryMonitoredDevices(HttpContext ctx, String filter, String attrList) throws ServiceException;

    TestResponse grpcDeviceTest(HttpContext ctx, NeIdList neIdList) throws ServiceException;

    /**
     * Templates are keyed by a primitive long ID, the same key deleteTemplate takes.
     */
    QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext ctx, long templateid) throws ServiceException;

    ResponseInfo applyTemplate(HttpContext ctx, ApplyInfo applyInfo) throws ServiceException;

    /**
     * Create and update take the same GrpcTemplate type and both report through ResponseInfo.
     */
    ResponseInfo createTemplate(HttpContext ctx, GrpcTemplate templateInfo) throws ServiceException;

    ResponseInfo deleteTemplate(HttpContext ctx, long templateid) throws ServiceException;

    /**
     * devips is one string, not a list.
     */
    QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext ctx, String devips) throws ServiceException;

    ResponseInfo updateTemplate(HttpContext ctx, GrpcTemplate templateInfo) throws ServiceException;
}
