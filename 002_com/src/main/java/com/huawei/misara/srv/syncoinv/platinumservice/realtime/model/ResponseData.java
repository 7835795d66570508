/*
 * Holds the outcome of opening a websocket connection as a status, SUCCESSFUL or FAILED, plus an
 * error protocol string.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.realtime.model;

import lombok.Data;

/**
 * webSocket连接建立返回对象
 */
@Data
public class ResponseData {
    // 成功
    public static final int SUCCESSFUL = 0;

    // 失败
    public static final int FAILED = 1;

    // 响应结果：0成功，1失败
    private int status;

    // 错误码
    private String errorProtocol;

    /**
     * Because this constructor is declared, no no-argument constructor exists, so both fields must
     * be supplied.
     */
    public ResponseData(int status, String errorProtocol) {
        this.status = status;
        this.errorProtocol = errorProtocol;
    }
}
