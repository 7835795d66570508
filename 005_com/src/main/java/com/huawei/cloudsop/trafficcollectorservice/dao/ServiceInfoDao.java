/*
 * Reads and writes the stored service-info record through ServiceInfoMapper. Each call fetches a
 * fresh mapper from the inherited AbstractDao, so the mapper manager must be set first.
 */
package com.huawei.cloudsop.trafficcollectorservice.dao;

import com.huawei.cloudsop.trafficcollectorservice.dao.mapper.ServiceInfoMapper;
import com.huawei.cloudsop.trafficcollectorservice.model.ServiceInfo;

import org.springframework.stereotype.Component;

@Component
public class ServiceInfoDao extends AbstractDao {
    /**
     * get ServiceInfo
     *
     * @return ServiceInfo
     */
    public ServiceInfo getServiceInfo() {
        ServiceInfoMapper serviceInfoMapper = getMapper(ServiceInfoMapper.class);
        return serviceInfoMapper.getServiceInfo();
    }

    /**
     * save ServiceInfo, replacing any existing one
     *
     * @param serviceInfo serviceinfo
     */
    public void saveServiceInfo(ServiceInfo serviceInfo) {
        ServiceInfoMapper serviceInfoMapper = getMapper(ServiceInfoMapper.class);
        // Clear runs before save so the new record replaces what was stored rather than adding to
        // it; swapping the two calls would erase the record just saved.
        serviceInfoMapper.clearServiceInfo();
        serviceInfoMapper.saveServiceInfo(serviceInfo);
    }

}
