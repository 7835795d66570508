package com.huawei.misara.srv.syncoinv.platinumservice.realtime.model;

/**
 * @描述: web长连接相关错误代码
 */
public interface ConnectionErrorCode {
    // Driver处理异常
    String DRIVER_PROCESS_EXCEPTION = "driver.process.exception";

    // 业务系统处理异常
    String PEERSYSTEM_PROCESS_ERROR = "peersystem.process.error";

    // 用户名，密码错误
    String PEERSYSTEM_USER_ERROR = "peersystem.userpwd.error";

    // 与业务系统交互失败
    String CONNECTOR_COMM_FAILED = "connector.comm.failed";

    // 与业务系统交互超时
    String CONNECTOR_COMM_TIMEOUT = "connector.comm.timeout";

    // Connector 处理异常
    String CONNECTOR_PROCESS_EXCEPTION = "connector.process.exception";

    // websocket 链结成功
    String CONNECTOR_WEBSOCKET_CONNECTED = "connector.websocket.channnel_connected";

    // websocket 连接不存在
    String CONNECTOR_WEBSOCKET_NOT_CONNECTED = "connector.websocket.channnel_not_connected";
}
