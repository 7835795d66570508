/*
 * Transition table for start and stop requests: each row keys on the previous action, previous
 * status and requested action, and gives the status to record and whether to restart work or
 * answer directly. getReturnStatus and getReturnAction scan the same rows with the same
 * case-sensitive test, and no two of the 14 rows share a key, so for one input both return values
 * come from one row.
 */
package com.misara.srv.otnleasedline.automonitor.setting;

/**
 * 描述：状态表
 */
public enum StateTableEnum {

    /**
     * Across all rows, RESTART appears exactly where the new status is STARTING or STOPPING and
     * differs from the old one; repeating a request that is already settled or in progress keeps
     * the status and returns directly.
     */
    START_SUCCESS_START(ActionEnum.START, StatusEnum.SUCCESS, ActionEnum.START, StatusEnum.SUCCESS,
            ReturnActionEnum.RETURN_DIRECT),

    START_SUCCESS_STOP(ActionEnum.START, StatusEnum.SUCCESS, ActionEnum.STOP, StatusEnum.STOPPING,
            ReturnActionEnum.RESTART),

    START_STARTING_START(ActionEnum.START, StatusEnum.STARTING, ActionEnum.START, StatusEnum.STARTING,
            ReturnActionEnum.RETURN_DIRECT),
    /**
     * A stop request while a start is still in progress keeps STARTING rather than moving to
     * STOPPING.
     */
    START_STARTING_STOP(ActionEnum.START, StatusEnum.STARTING, ActionEnum.STOP, StatusEnum.STARTING,
            ReturnActionEnum.RETURN_DIRECT),

    START_FAILED_START(ActionEnum.START, StatusEnum.FAILED, ActionEnum.START, StatusEnum.STARTING,
            ReturnActionEnum.RESTART),
    START_FAILED_STOP(ActionEnum.START, StatusEnum.FAILED, ActionEnum.STOP, StatusEnum.STOPPING,
            ReturnActionEnum.RESTART),

    STOP_SUCCESS_START(ActionEnum.STOP, StatusEnum.SUCCESS, ActionEnum.START, StatusEnum.STARTING,
            ReturnActionEnum.RESTART),
    STOP_SUCCESS_STOP(ActionEnum.STOP, StatusEnum.SUCCESS, ActionEnum.STOP, StatusEnum.SUCCESS,
            ReturnActionEnum.RETURN_DIRECT),
    STOP_CLOSING_START(ActionEnum.STOP, StatusEnum.STOPPING, ActionEnum.START, StatusEnum.STOPPING,
            ReturnActionEnum.RETURN_DIRECT),
    STOP_CLOSING_STOP(ActionEnum.STOP, StatusEnum.STOPPING, ActionEnum.STOP, StatusEnum.STOPPING,
            ReturnActionEnum.RETURN_DIRECT),
    STOP_FAILED_START(ActionEnum.STOP, StatusEnum.FAILED, ActionEnum.START, StatusEnum.STARTING,
            ReturnActionEnum.RESTART),
    STOP_FAILED_STOP(ActionEnum.STOP, StatusEnum.FAILED, ActionEnum.STOP, StatusEnum.STOPPING,
            ReturnActionEnum.RESTART),

    /**
     * NA rows cover an instance with no previous action or status; stopping it is reported as
     * SUCCESS at once, with no restart.
     */
    NA_START(ActionEnum.NA, StatusEnum.NA, ActionEnum.START, StatusEnum.STARTING, ReturnActionEnum.RESTART),
    NA_STOP(ActionEnum.NA, StatusEnum.NA, ActionEnum.STOP, StatusEnum.SUCCESS, ReturnActionEnum.RETURN_DIRECT);

    /**
     * 以前动作
     */
    private final ActionEnum oldAction;
    /**
     * 以前状态
     */
    private final StatusEnum oldStatus;
    /**
     * 当前动作
     */
    private final ActionEnum action;
    /**
     * 当前状态
     */
    private final StatusEnum returnStatus;
    /**
     * 返回动作
     */
    private final ReturnActionEnum returnAction;

    /**
     * 方法描述：获取当前状态
     *
     * @param oldAction 原动作
     * @param oldStatus 原状态
     * @param action    目标动作动作
     * @return 目标状态
     */
    public static StatusEnum getReturnStatus(String oldAction, String oldStatus, String action) {
        // Names compare with equals, unlike the case-insensitive lookup in ResponseStatusEnum;
        // e.g. previous STOP, FAILED and requested START match STOP_FAILED_START and give
        // STARTING.
        for (StateTableEnum stateTableEnum : values()) {
            if (stateTableEnum.oldAction.getName()
                    .equals(oldAction) && stateTableEnum.oldStatus.getName()
                    .equals(oldStatus) && stateTableEnum.action.getName()
                    .equals(action)) {
                return stateTableEnum.returnStatus;
            }
        }
        // No matching row, including any null argument, yields null, so callers must handle a
        // missing status.
        return null;

    }

    /**
     * 方法描述：获取当前动作
     *
     * @param oldAction 原动作
     * @param oldStatus 原状态
     * @param action    目标动作动作
     * @return 目标动作
     */
    public static ReturnActionEnum getReturnAction(String oldAction, String oldStatus, String action) {
        for (StateTableEnum stateTableEnum : values()) {
            if (stateTableEnum.oldAction.getName()
                    .equals(oldAction) && stateTableEnum.oldStatus.getName()
                    .equals(oldStatus) && stateTableEnum.action.getName()
                    .equals(action)) {
                return stateTableEnum.returnAction;
            }
        }
        // Unlike getReturnStatus, a miss here falls back to RETURN_DIRECT, so an unknown
        // combination gets a null status but no restart.
        return ReturnActionEnum.RETURN_DIRECT;
    }

    StateTableEnum(ActionEnum oldAction, StatusEnum oldStatus, ActionEnum action, StatusEnum returnStatus,
                   ReturnActionEnum returnAction) {
        this.oldAction = oldAction;
        this.oldStatus = oldStatus;
        this.action = action;
        this.returnStatus = returnStatus;
        this.returnAction = returnAction;
    }

    /**
     * Two outcomes of a table row, each exposing its lowercase name through getName.
     */
    public enum ReturnActionEnum {
        RETURN_DIRECT("return_direct"), RESTART("restart");

        private final String name;

        ReturnActionEnum(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
