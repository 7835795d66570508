package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.GrpcInfoManagerDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcDeviceListResp;
import com.huawei.cloudsop.trafficcollectorservice.model.GrpcTemplate;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcInfoMappingRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryGrpcTemplateRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.QueryTelemetryDetailsRsp;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.TestResponse;
import com.misara.srv.sysconfig.emsconfig.service.impl.GrpcInfoManagerImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * GrpcInfoManagerDelegate接口实现类
 *
 */

@Component
public class GrpcInfoManagerDelegateImpl implements GrpcInfoManagerDelegate {

    /**
     * Every method here forwards to this bean; the HttpContext argument is never passed on, so
     * request headers and session details do not reach the implementation.
     */
    @Autowired
    private GrpcInfoManagerImpl oGrpcInfoManagerImpl;

    /**
     * <查询监控设备信息>
     *
     * @param oHttpContext
     * @param filter
     * @param attrList
     * @return GrpcDeviceListResp
     * @throws ServiceException
     */
    @Override
    public GrpcDeviceListResp queryMonitoredDevices(HttpContext oHttpContext, String filter, String attrList)
            throws ServiceException {
        // filter and attrList are passed through unchanged, so any parsing and null handling
        // happen in the implementation.
        return oGrpcInfoManagerImpl.queryMonitoredDevices(filter, attrList);
    }

    /**
     * <创建遥测模板>
     *
     * @param oHttpContext
     * @param templateInfo
     * @return ResponseInfo
     * @throws ServiceException
     */
    @Override
    public ResponseInfo createTemplate(HttpContext oHttpContext, GrpcTemplate templateInfo)
            throws ServiceException {
        return oGrpcInfoManagerImpl.createTemplate(templateInfo);
    }

    /**
     * <删除模板>
     *
     * @param oHttpContext
     * @param templateid
     * @return ResponseInfo
     * @throws ServiceException
     */
    @Override
    public ResponseInfo deleteTemplate(HttpContext oHttpContext, long templateid) throws ServiceException {
        // The template id reaches the implementation as a primitive long, so the caller's
        // conversion of the path value has already failed for non-numeric input before this line
        // runs.
        return oGrpcInfoManagerImpl.deleteTemplate(templateid);
    }

    /**
     * <查询遥测生效模板>
     *
     * @param oHttpContext
     * @param devips
     * @return QueryGrpcInfoMappingRsp
     * @throws ServiceException
     */
    @Override
    public QueryGrpcInfoMappingRsp queryGrpcTemplateInfo(HttpContext oHttpContext, String devips)
            throws ServiceException {
        // devips is passed as one string; any splitting into individual addresses is left to the
        // implementation.
        return oGrpcInfoManagerImpl.queryGrpcTemplateInfo(devips);
    }

    /**
     * <更新模板>
     *
     * @param oHttpContext
     * @param templateInfo
     * @return ResponseInfo
     * @throws ServiceException
     */
    @Override
    public ResponseInfo updateTemplate(HttpContext oHttpContext, GrpcTemplate templateInfo) throws ServiceException {
        return oGrpcInfoManagerImpl.updateTemplate(templateInfo);
    }

    /**
     * <应用模板>
     *
     * @param oHttpContext
     * @param templateid
     * @param devid
     * @param devIp
     * @return ResponseInfo
     * @throws ServiceException
     */
    @Override
    public ResponseInfo applyTemplate(HttpContext oHttpContext, String templateid, String devid, String devIp)
            throws ServiceException {
        // Argument order matters: template id, then device id, then device IP, all as strings with
        // no checks here.
        return oGrpcInfoManagerImpl.applyTemplate(templateid, devid, devIp);
    }

    /**
     * <查询模板>
     *
     * @param oHttpContext
     * @param templateid
     * @return QueryGrpcTemplateRsp
     * @throws ServiceException
     */
    @Override
    public QueryGrpcTemplateRsp queryGrpcTemplates(HttpContext oHttpContext, long templateid) throws ServiceException {
        // Unlike applyTemplate, this takes the template id as a long, so the two entry points
        // parse ids differently.
        return oGrpcInfoManagerImpl.queryGrpcTemplates(templateid);
    }

    /**
     * <获取LX设备的遥测清单>
     *
     * @param oHttpContext
     * @param queryKey
     * @param queryBy
     * @return QueryTelemetryDetailsRsp
     * @throws ServiceException
     */
    @Override
    public QueryTelemetryDetailsRsp getGrpcTelemetryInfo(HttpContext oHttpContext, String queryKey, String queryBy)
            throws ServiceException {
        // This and getGrpcInfo both call the same implementation method with the same arguments,
        // so they return identical results and must be changed together.
        return oGrpcInfoManagerImpl.getGrpcInfo(queryKey, queryBy);
    }

    /**
     * <获取LX设备的遥测清单>
     *
     * @param oHttpContext
     * @param queryKey
     * @param queryBy
     * @return QueryTelemetryDetailsRsp
     * @throws ServiceException
     */
    @Override
    public QueryTelemetryDetailsRsp getGrpcInfo(HttpContext oHttpContext, String queryKey, String queryBy)
            throws ServiceException {
        return oGrpcInfoManagerImpl.getGrpcInfo(queryKey, queryBy);
    }

    /**
     * <测试gRPC链接测试>
     *
     * @param oHttpContext
     * @param neIdList
     * @return TestResponse
     * @throws ServiceException
     */
    @Override
    public TestResponse grpcDeviceTest(HttpContext oHttpContext, String neIdList)
            throws ServiceException {
        // neIdList is a single string handed over as is; an empty or null value is handled, or
        // not, by the implementation.
        return oGrpcInfoManagerImpl.grpcDeviceTest(neIdList);
    }

}
