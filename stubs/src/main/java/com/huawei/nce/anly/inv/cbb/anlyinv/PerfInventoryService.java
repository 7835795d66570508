package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.cbb.data.inventory.InvQueryRequest;

/**
 * Stand-in for the inventory helper's performance inventory query; the same query as the SDK's
 * PerfInventoryService, to which it hands on.
 */
public final class PerfInventoryService {
    private PerfInventoryService() {
    }

    public static InvQueryData qryInventory(InvQueryRequest request) throws ServiceException {
        return com.misara.cbb.sdk.perfinv.PerfInventoryService.qryInventory(request);
    }
}
