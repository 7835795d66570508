/*
 * Covers three groups of gRPC operations: listing monitored devices; managing telemetry templates
 * through create, update, delete, query and apply to a device; and reading telemetry details or
 * testing devices. Filters, device IPs and NE ids all arrive as plain strings.
 */
package com.huawei.cloudsop.trafficcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryTelemetryDetailsRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;

import java.util.List;

/**
 * REST operations of the GrpcInfoManager resource, served by GrpcInfoManagerDelegateImpl.
 */
public interface GrpcInfoManagerDelegate {
    /**
     * Both the filter and the attribute list arrive as strings.
     */
    GrpcDeviceListResp queryMonitoredDevices(HttpContext oHttpContext, String filter, String attrList) throws ServiceException;

    ResponseInfo createTemplate(HttpContext oHttpContext, GrpcTemplate templateInfo) throws ServiceException;

    /**
     * Delete and query take the template id as a long, while applyTemplate takes it as a string.
     */
    ResponseInfo deleteTemplate(HttpContext oHttpContext, long templateid) throws ServiceException;

    QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext oHttpContext, String devips) throws ServiceException;

    ResponseInfo updateTemplate(HttpContext oHttpContext, GrpcTemplate templateInfo) throws ServiceException;

    /**
     * Applies one template to one device, named by both its id and its IP.
     */
    ResponseInfo applyTemplate(HttpContext oHttpContext, String templateid, String devid, String devIp) throws ServiceException;

    QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext oHttpContext, long templateid) throws ServiceException;

    /**
     * Shares its parameters and response type with getGrpcInfo.
     */
    QueryTelemetryDetailsRsp getGrpcTelemetryInfo(HttpContext oHttpContext, String queryKey, String queryBy) throws ServiceException;

    QueryTelemetryDetailsRsp getGrpcInfo(HttpContext oHttpContext, String queryKey, String queryBy) throws ServiceException;

    /**
     * The NE ids arrive as a single string.
     */
    TestResponse grpcDeviceTest(HttpContext oHttpContext, String neIdList) throws ServiceException;
}
