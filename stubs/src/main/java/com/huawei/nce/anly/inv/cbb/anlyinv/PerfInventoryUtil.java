package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.List;
import java.util.Map;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class PerfInventoryUtil {
    public static List<Map<String,Object>> queryGPInventory(Object arg0, List<String> arg1, Map<String,Object> arg2)
            throws com.huawei.bsp.remoteservice.exception.ServiceException {
        return com.misara.cbb.sdk.perfinv.PerfInventoryUtil.queryGPInventory(String.valueOf(arg0), arg1, arg2);
    }
    public static List<Map<String,Object>> queryGPRelation(String arg0, List<String> arg1, List<String> arg2, String arg3)
            throws com.huawei.bsp.remoteservice.exception.ServiceException {
        return com.misara.mbbcbb.qryinv.v1.service.QryInvV1Service.queryGPRelation(arg0, arg1, arg2, arg3);
    }
}
