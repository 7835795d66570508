package com.huawei.utraffic.srv.crossdomain.northproxy.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.CreateEthmepRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NodeMepOutput;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ServicePmRsp;

/**
 * 北向接口代理服务接口
 *
 */
public interface NorthProxyService {

    /**
     * 查circuit子视图Mep
     * @param serviceId vpnId
     * @param neId 网元ID
     * @return ServicePmRsp mep信息
     * */
    ServicePmRsp queryExistedMep(String serviceId, String neId) throws ServiceException;

    /**
     * 查节点Mep
     * @param nodeIpInfo 网元502模板信息
     * @param neId 网元ID
     * @return NodeMepOutput mep信息
     * */
    NodeMepOutput queryNodeMep(String nodeIpInfo, String neId) throws ServiceException;


    /**
     * 创建Mep
     * @param createEthmepRequest mep创建的request对象
     * */
    void createMep(CreateEthmepRequest createEthmepRequest) throws ServiceException;

    /**
     * 删除Mep
     * @param serviceId 子视图viewId
     * @param neId 网元ID
     * */
    void deleteMep(String serviceId, String neId) throws ServiceException;

    /**
     * 修改Mep
     * @param serviceId 子视图viewId
     * @param neId 网元ID
     * */
    void modifyMep(String serviceId, String neId) throws ServiceException;
}
