/*
 * Declares the gRPC configuration operations a service provides: querying monitored NEs with a
 * filter and attribute list; querying, creating, updating, applying and deleting templates;
 * testing devices by NE id list; and reading the template mapping for device IPs. Each method
 * takes the request context and returns a response model, with no checked exception declared.
 */
package com.misara.app.grpcconfig.inf;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ApplyInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.NeIdList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.TestResponse;

/**
 * GrpcInfoManagerService
 */
public interface GrpcInfoManagerService{

    /**
     * filter and attrList are passed as raw strings for the inventory query.
     */
    public GrpcDeviceListResp queryMonitoredNeElements(final HttpContext httpContext,final String filter,final String attrList);
    /**
     * The template id travels as a long.
     */
    public QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext httpContext,long templateID) ; 
    public TestResponse grpcDeviceTest(HttpContext httpContext,NeIdList neIdList);
    public ResponseInfo applyTemplate(HttpContext httpContext,ApplyInfo applyinfo);
    /**
     * GrpcUtilFunction.validateTemplate holds the DSCP, port, name and password rules such a
     * template is checked against.
     */
    public ResponseInfo createTemplate(HttpContext httpContext,GrpcTemplate newTemplate);
    /**
     * Templates are deleted by a numeric id.
     */
    public ResponseInfo deleteTemplate(HttpContext httpContext,long templateID);    
    /**
     * GrpcUtilFunction.ipListFilter can reduce a comma separated devips string to its valid IPv4
     * addresses.
     */
    public QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext httpContext,String devips) ;
    public ResponseInfo updateTemplate(HttpContext httpContext,GrpcTemplate template);
}
