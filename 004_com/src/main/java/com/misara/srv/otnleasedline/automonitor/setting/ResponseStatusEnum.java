/*
 * Turns an action name plus a status name into the lowercase result word given back to callers, by
 * scanning a fixed table of action and status pairs.
 */
package com.misara.srv.otnleasedline.automonitor.setting;

/**
 * 描述：状态返回
 */
public enum ResponseStatusEnum {

    /**
     * 启动中
     */
    STARTING(ActionEnum.START, StatusEnum.STARTING, "starting"),
    /**
     * 启动成功
     */
    STARTED(ActionEnum.START, StatusEnum.SUCCESS, "started"),

    /**
     * 启动失败
     */
    STARTFAILED(ActionEnum.START, StatusEnum.FAILED, "startfailed"),
    /**
     * 停止中1
     */
    STOPPING1(ActionEnum.STOP, StatusEnum.STARTING, "stopping"),
    /**
     * 停止中2
     */
    STOPPING2(ActionEnum.STOP, StatusEnum.STOPPING, "stopping"),
    /**
     * 停止成功
     */
    STOPPED(ActionEnum.STOP, StatusEnum.SUCCESS, "stopped"),

    /**
     * 停止失败
     */
    STOPFAILED(ActionEnum.STOP, StatusEnum.FAILED, "stopfailed"),
    /**
     * 不存在
     */
    UNEXIST(ActionEnum.START, StatusEnum.UNEXIST, "unexist");

    /**
     * 动作
     */
    private final ActionEnum action;
    /**
     * 状态
     */
    private final StatusEnum returnStatus;
    /**
     * 返回结果
     */
    private final String result;

    /**
     * 方法描述：获取状态返回值
     *
     * @param action 动作
     * @param status 状态
     * @return 返回值
     */
    public static String getStatusResult(String action, String status) {
        // Both names compare case-insensitively and the first matching constant in declaration
        // order wins; for example a stop action with status STARTING hits STOPPING1 and yields
        // "stopping", the same word STOPPING2 gives.
        for (ResponseStatusEnum responseStatusEnum : values()) {
            if (responseStatusEnum.action.getName()
                    .equalsIgnoreCase(action) && responseStatusEnum.returnStatus.getName()
                    .equalsIgnoreCase(status)) {
                return responseStatusEnum.result;
            }
        }
        // Returned when no pair matches, including a null action or status, so callers get an
        // empty string instead of null.
        return "";
    }

    ResponseStatusEnum(ActionEnum action, StatusEnum returnStatus, String result) {
        this.action = action;
        this.returnStatus = returnStatus;
        this.result = result;
    }
}
