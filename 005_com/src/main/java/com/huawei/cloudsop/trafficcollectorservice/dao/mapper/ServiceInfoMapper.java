/*
 * Mapper contract, resolved through AbstractDao.getMapper, for reading, inserting and clearing the
 * stored service info.
 */
package com.huawei.cloudsop.trafficcollectorservice.dao.mapper;

import com.huawei.cloudsop.trafficcollectorservice.model.ServiceInfo;

public interface ServiceInfoMapper {
    ServiceInfo getServiceInfo();

    void saveServiceInfo(ServiceInfo serviceInfo);

    void clearServiceInfo();

}
