package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class PerfInventoryUtil {
    public static List<Map<String,Object>> queryGPInventory(Object resType, List<String> properties, Map<String,Object> filterMap)
            throws com.huawei.bsp.remoteservice.exception.ServiceException {
        return com.misara.cbb.sdk.perfinv.PerfInventoryUtil.queryGPInventory(String.valueOf(resType), properties, filterMap);
    }
    public static List<Map<String,Object>> queryGPRelation(String srcResType, List<String> srcIds, List<String> dstIds, String dstResType)
            throws com.huawei.bsp.remoteservice.exception.ServiceException {
        return com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service.queryGPRelation(srcResType, srcIds, dstIds, dstResType);
    }
}
