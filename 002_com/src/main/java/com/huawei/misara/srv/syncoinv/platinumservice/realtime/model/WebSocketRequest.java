package com.huawei.misara.srv.syncoinv.platinumservice.realtime.model;

import lombok.Data;

/**
 * @描述: WebSocketRequest请求参数
 * @类名: WebSocketRequest
 */
@Data
public class WebSocketRequest {
    // 系统id
    private String ctrlUuid;
    // 通知类型
    private String classifier;

    /**
     * Filled from the establish-subscription reply; it is an empty string when the subscription
     * call fails.
     */
    private String serverUrl;

    // 系统nativeId
    private String nativeID;

    // 资源对象类型id
    private String typeId;

    // 业务类型
    private String businessId;
}
