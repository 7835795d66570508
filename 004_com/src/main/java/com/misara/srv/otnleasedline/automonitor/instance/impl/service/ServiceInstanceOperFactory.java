/*
 * Builds the service operation for a service type from its configuration and adds one resource
 * operation per configured resource through InstanceResourceOperFactory. Three things are logged
 * and turned into a null return: a missing config, a ServiceException from the resource factory,
 * or a map size that differs from the configured count. Callers must therefore check for null.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.otnleasedline.automonitor.instance.impl.resource.InstanceResourceOperFactory;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IServiceInstanceOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorServiceConfig;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;
import com.misara.srv.otnleasedline.automonitor.util.AutoMonitorConfigUtil;

import java.util.List;

public final class ServiceInstanceOperFactory {
    private ServiceInstanceOperFactory() {
    }

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ServiceInstanceOperFactory.class);

    public static IServiceInstanceOper getServiceInstancesOper(String serviceType) {
        AutoMonitorServiceConfig autoMonitorServiceConfig = AutoMonitorConfigUtil
            .getAutoMonitorServiceConfig(serviceType);
        if (autoMonitorServiceConfig == null) {
            LOGGER.error(" [Error]：get autoMonitorServiceConfig failed. {}.", serviceType);
            return null;
        }
        List<AutoMonitorResourceConfig> resourceConfigList = autoMonitorServiceConfig.getResourceConfigs();

        // new IServiceInstanceOper
        DefaultServiceInstanceOper defaultServiceInstanceOper = null;
        try {
            // The declared count comes from the config list, and both the check below and the
            // later valid() compare the map size against it.
            defaultServiceInstanceOper = new DefaultServiceInstanceOper(resourceConfigList.size(), serviceType);
            for (AutoMonitorResourceConfig config : resourceConfigList) {
                InstanceResource instanceResource = InstanceResource.convert(config.getResTypeName());
                // The key is the converted InstanceResource, so two configs that convert to the
                // same value overwrite each other and leave the map smaller than the list.
                defaultServiceInstanceOper.getOperMap()
                    .put(instanceResource, InstanceResourceOperFactory.getResourceInstancesOper(config));
            }
        } catch (ServiceException e) {
            LOGGER.error("[Error]:Create IResourceInstancesOper failed. {}.", e);
            return null;
        }

        // For example, 3 configs where two convert to OTN_CLIENTPORT give a map of 2, which does
        // not match 3, so the full config is logged as JSON and null is returned.
        if (defaultServiceInstanceOper.getOperMap().size() != defaultServiceInstanceOper.getResourceCount()) {
            LOGGER.error("[Error]:Config can not create resource oper successfully: {}",
                JsonUtil.toJson(autoMonitorServiceConfig));
            return null;
        }
        return defaultServiceInstanceOper;
    }
}
