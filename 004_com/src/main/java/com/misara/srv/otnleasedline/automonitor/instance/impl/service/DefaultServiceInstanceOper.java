/*
 * Concrete service operation built by ServiceInstanceOperFactory. Its preparation step handles the
 * resources one at a time: it creates the inventory for a resource, then waits for it, then moves
 * on to the next resource.
 */
package com.misara.srv.otnleasedline.automonitor.instance.impl.service;

import com.misara.srv.otnleasedline.automonitor.constant.AutoMonitorConst;
import com.misara.srv.otnleasedline.automonitor.instance.inf.IResourceInstancesOper;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.OperResult;
import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;

public final class DefaultServiceInstanceOper extends AbstraceServiceInstanceOper {

    /**
     * The constructor is protected on a final class, so only code in this package, such as the
     * factory, can build one.
     */
    protected DefaultServiceInstanceOper(int resourceCount, String serviceType) {
        super(resourceCount, serviceType);
    }

    /**
     * 为每个资源创建inventory并等待其就绪，任一资源失败或超时即返回对应的失败结果。
     * @return Valid Inventory or Invalid Inventory
     */
    @Override
    public OperResult doPrepareOper(LeasedLine leasdeline) {
        for (IResourceInstancesOper oper : getOperMap().values()) {
            String resourceName = oper.getResourceConfig().getResTypeName();
            if (!oper.createInventory(leasdeline)) {
                return new OperResult(ResultStatusEnum.CREATE_INVENTORY_FAIL, resourceName);
            }
            // The wait is reached only after creation succeeded. Resources handled earlier in the
            // loop keep their inventory when a later one fails.
            if (!oper.waitInventory(leasdeline)) {
                return new OperResult(ResultStatusEnum.CREATE_INVENTORY_OVERTIME, resourceName);
            }
        }
        return AutoMonitorConst.OPER_SUCCESS;
    }

}
