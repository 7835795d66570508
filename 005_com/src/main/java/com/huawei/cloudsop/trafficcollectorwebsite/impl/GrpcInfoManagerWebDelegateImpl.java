/*
 * Spring component, registered as websiteGrpcInfoManagerDelegateImpl, that serves the website's
 * gRPC delegate interface by passing each call and its HTTP context straight to the injected
 * GrpcInfoManagerService. Most methods return the service result unchanged. The two query methods
 * that return template data first overwrite each template's password with an empty string inside
 * the response object, then hand that same object back. No state is kept apart from the injected
 * service reference.
 */
package com.huawei.cloudsop.trafficcollectorwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorwebsite.delegate.GrpcInfoManagerWebDelegate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ApplyInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcInfoMapping;
import com.huawei.cloudsop.trafficcollectorwebsite.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorwebsite.model.NeIdList;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorwebsite.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorwebsite.model.TestResponse;
import com.misara.app.grpcconfig.inf.GrpcInfoManagerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("websiteGrpcInfoManagerDelegateImpl")
public class GrpcInfoManagerWebDelegateImpl implements GrpcInfoManagerWebDelegate {

    /**
     * Injected by type. It is the only collaborator, and every method below calls it.
     */
    @Autowired
    GrpcInfoManagerService oGrpcInfoManagerServiceImpl;

    @Override
    public GrpcDeviceListResp queryMonitoredDevices(HttpContext ctx, String filter, String attrList)
            throws ServiceException {
        return oGrpcInfoManagerServiceImpl.queryMonitoredNeElements(ctx, filter, attrList);
    }

    @Override
    public TestResponse grpcDeviceTest(HttpContext ctx, NeIdList neIdList) throws ServiceException {
        return oGrpcInfoManagerServiceImpl.grpcDeviceTest(ctx, neIdList);
    }

    @Override
    public QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext ctx, long templateid) throws ServiceException {
        QueryGrpcTemplateRsp queryGrpcTemplateRsp =
            oGrpcInfoManagerServiceImpl.queryGrpcTemplates(ctx, templateid);
        // The list is iterated directly, so the service must return a response with a non-null
        // template list. An empty list leaves the response as it came.
        List<GrpcTemplate> grpcTemplateList = queryGrpcTemplateRsp.getGrpcTemplateList();
        // passwords are never sent back to the web client
        for (GrpcTemplate grpcTemplate : grpcTemplateList) {
            // Mutates the objects inside the service's response, so the returned object carries
            // empty strings instead of the stored passwords.
            grpcTemplate.setPassword("");
        }
        return queryGrpcTemplateRsp;
    }

    @Override
    public ResponseInfo applyTemplate(HttpContext ctx, ApplyInfo applyInfo) throws ServiceException {
        return oGrpcInfoManagerServiceImpl.applyTemplate(ctx, applyInfo);
    }

    @Override
    public ResponseInfo createTemplate(HttpContext ctx, GrpcTemplate templateInfo) throws ServiceException {
        return oGrpcInfoManagerServiceImpl.createTemplate(ctx, templateInfo);
    }

    @Override
    public ResponseInfo deleteTemplate(HttpContext ctx, long templateid) throws ServiceException {
        return oGrpcInfoManagerServiceImpl.deleteTemplate(ctx, templateid);
    }

    @Override
    public QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext ctx, String devips) throws ServiceException {
        QueryGrpcInfoMappingRsp queryGrpcInfoMappingRsp =
            oGrpcInfoManagerServiceImpl.queryGrpcTemplateInfo(ctx, devips);
        // getTemplateInfo() is dereferenced for each mapping, so each mapping must hold a
        // template, or the loop throws a NullPointerException.
        List<GrpcInfoMapping> grpcInfoMappingList = queryGrpcInfoMappingRsp.getGrpcInfoMappingList();
        // passwords are never sent back to the web client
        for (GrpcInfoMapping grpcInfoMapping : grpcInfoMappingList) {
            // Same blanking as in queryGrpcTemplates, applied to the template nested in each
            // device mapping.
            grpcInfoMapping.getTemplateInfo().setPassword("");
        }
        return queryGrpcInfoMappingRsp;
    }

    @Override
    public ResponseInfo updateTemplate(HttpContext ctx, GrpcTemplate templateInfo) throws ServiceException {
        return oGrpcInfoManagerServiceImpl.updateTemplate(ctx, templateInfo);
    }

}
