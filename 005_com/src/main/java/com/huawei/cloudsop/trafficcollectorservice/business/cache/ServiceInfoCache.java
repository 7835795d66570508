/*
 * Static holder that keeps one ServiceInfo under the fixed key "serviceinfo" in a SimpleOper store
 * opened with the names "serviceinfo" and "trafficcollectorrdb". Every method reads, overwrites or
 * clears that single entry.
 */
package com.huawei.cloudsop.trafficcollectorservice.business.cache;

import com.huawei.bsp.redis.oper.SimpleOper;
import com.huawei.cloudsop.trafficcollectorservice.model.ServiceInfo;

public final class ServiceInfoCache {

    private ServiceInfoCache() {
    }

    private static SimpleOper<ServiceInfo> serviceInfoMap = new SimpleOper<>("serviceinfo", "trafficcollectorrdb");
    private static final String SERVICE_INFO = "serviceinfo";

    /**
     * Returns whatever the store holds under the key, read as a ServiceInfo.
     */
    public static ServiceInfo getServiceInfo() {
        ServiceInfo serviceInfo = serviceInfoMap.get(SERVICE_INFO, ServiceInfo.class);
        return serviceInfo;
    }

    public static void setServiceInfo(ServiceInfo serviceInfo) {
        serviceInfoMap.set(SERVICE_INFO, serviceInfo);
    }

    public static void cleanServiceInfo(ServiceInfo serviceInfo) {
        serviceInfoMap.clear(SERVICE_INFO);
    }
}
