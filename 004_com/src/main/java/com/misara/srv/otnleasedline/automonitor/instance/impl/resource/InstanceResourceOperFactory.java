/*
 * Maps one resource configuration to the object that runs that resource's instance operations, so
 * callers work only through IResourceInstancesOper. The config's type name is converted to an
 * InstanceResource and switched on. OTN_VUNI gets DefaultResInstancesOper, OTN_CLIENTPORT and
 * OTN_CLIENTTTP share DeleteBeforeAddInstancesOper, and OTN_ETHMEP and OTN_ETHPORTFB each get
 * their own class.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.resource;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.srv.otnleasedline.automonitor.instance.impl.resource.DeleteBeforeAddInstancesOper;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IResourceInstancesOper;
import com.misara.srv.otnleasedline.automonitor.model.AutoMonitorResourceConfig;
import com.misara.srv.otnleasedline.automonitor.setting.InstanceResource;

/**
 * Instance Resource 创建工厂
 */
public final class InstanceResourceOperFactory {
    private InstanceResourceOperFactory() {
    }
    public static IResourceInstancesOper getResourceInstancesOper(
        AutoMonitorResourceConfig resourceConfig)
        throws ServiceException {
        // A null config fails fast with a ServiceException, before getResTypeName would be
        // dereferenced.
        if (resourceConfig == null) {
            throw new ServiceException("Exception occur. resourceConfig is null");
        }

        IResourceInstancesOper iResourceInstancesOper;
        InstanceResource instanceResource = InstanceResource.convert(resourceConfig.getResTypeName());
        // Each case builds a new operation object around the same config, so no operation is
        // shared between calls.
        switch (instanceResource) {
            case OTN_VUNI:
                iResourceInstancesOper = new DefaultResInstancesOper(resourceConfig);
                break;
            case OTN_CLIENTPORT:
            case OTN_CLIENTTTP:
                iResourceInstancesOper = new DeleteBeforeAddInstancesOper(resourceConfig);
                break;
            case OTN_ETHMEP:
                iResourceInstancesOper = new EthmepInstancesOperation(resourceConfig);
                break;
            case OTN_ETHPORTFB:
                iResourceInstancesOper = new EthPortFBInstancesOperation(resourceConfig);
                break;
            // Any other InstanceResource value throws and carries the raw type name, so this
            // method returns an operation or throws, never null.
            default:
                throw new ServiceException("Exception occur. Not support resourceType :{}.",
                        resourceConfig.getResTypeName());
        }
        return iResourceInstancesOper;
    }
}
