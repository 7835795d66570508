/*
 * Turns the string query parameters of a filtered performance-inventory request into a
 * PerfInventoryFilterParams object, passes it to the injected PerfInvDataBusService, and returns
 * that service's result unchanged.
 */
package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.PerfInventoryServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.PerfInventoryFilterParams;
import com.huawei.cloudsop.trafficcollectorservice.model.PerfInventoryFilterResp;
import com.misara.srv.perfinventory.impl.PerfInvDataBusService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 性能资源清单过滤查询的代理实现
 */
@Component
@SuppressWarnings({"PMD.BeanMembersShouldSerialize", "PMD.OnlyOneReturn", "PMD.EmptyMethodInAbstractClassShouldBeAbstract"})
// checkstyle:off
public class PerfInventoryServiceDelegateImpl implements PerfInventoryServiceDelegate {
    // checkstyle:on

    @Autowired
    private PerfInvDataBusService oPerfInvDataBusService;

    // resSpecId, syncTime and size are parsed with Integer.parseInt or Long.parseLong, so null or
    // non-numeric text throws NumberFormatException before the service is called. The iterator,
    // attribute list, filter, inventory ID list and data range are passed through as text without
    // checks.
    public PerfInventoryFilterResp getFilteredPerfInventory(HttpContext oHttpContext, String resSpecId,
            String syncTime, String attrlist, String itr, String size, String filter, String invIDList,
            String dataRange) throws ServiceException {

        PerfInventoryFilterParams perfInventoryFilterParams = new PerfInventoryFilterParams();
        perfInventoryFilterParams.setResSpecID(Integer.parseInt(resSpecId));
        perfInventoryFilterParams.setLastSyncTime(Long.parseLong(syncTime));
        perfInventoryFilterParams.setAttrlist(attrlist);
        perfInventoryFilterParams.setStartItr(itr);
        perfInventoryFilterParams.setSize(Integer.parseInt(size));
        perfInventoryFilterParams.setFilter(filter);
        perfInventoryFilterParams.setInvIDList(invIDList);
        perfInventoryFilterParams.setDataRange(dataRange);
        return oPerfInvDataBusService.getFilteredPerfInventory(perfInventoryFilterParams);
    }

}
