/*
 * Answers a notification callback status query for a type, southbound id and business id. The
 * single method logs the three ids at info level and returns a fixed "200" connectivity response
 * without consulting any other state.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.utils;

import com.huawei.misara.srv.syncoinv.platinumservice.realtime.model.ConnectivityResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述 检查通知回调状态的工具类
 */
public final class WebSocketMgrUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketMgrUtil.class);
    
    private WebSocketMgrUtil()
    {
        
    }
    
    /**
     * 检查回调状态，当前仅记录日志并固定返回200
     *
     * @param typeId 类型id
     * @param nativeId 南向id
     * @param businessId 业务id
     * @return json的体
     */
    public static ConnectivityResponse checkNotifyStatus(String typeId, String nativeId, String businessId)
    {
        LOGGER.info("Will check the notify status of typeId {}, nativeId {}, businessId {}",
            typeId,
            nativeId,
            businessId);
        // The status never depends on the arguments, so null or unknown ids still produce "200".
        return new ConnectivityResponse("200");
    }
}
