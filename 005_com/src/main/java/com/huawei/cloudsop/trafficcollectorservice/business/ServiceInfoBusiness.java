/*
 * Spring component that passes reads and writes of the ServiceInfo record straight to the injected
 * ServiceInfoDao, adding no logic of its own.
 */
package com.huawei.cloudsop.trafficcollectorservice.business;

import com.huawei.cloudsop.trafficcollectorservice.dao.ServiceInfoDao;
import com.huawei.cloudsop.trafficcollectorservice.model.ServiceInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceInfoBusiness {

    /**
     * Filled by Spring field injection, so these methods only work on a container-managed
     * instance, not one built with new.
     */
    @Autowired
    private ServiceInfoDao serviceInfoDao;

    public ServiceInfo getServiceInfo() {
        return this.serviceInfoDao.getServiceInfo();
    }

    public void saveServiceInfo(ServiceInfo info) {
        this.serviceInfoDao.saveServiceInfo(info);
    }
}
