/*
 * Lists result outcomes, each with a string code, a message template that may hold one %s slot, an
 * int return code and a return message. getFailStatusByCode finds an outcome by its string code,
 * and formatMsg fills the template with a resource name.
 */
package com.misara.srv.otnleasedline.automonitor.setting;

import java.util.Locale;

/**
 * 描述：返回结果信息枚举类
 */
public enum ResultStatusEnum {

    /**
     * String codes run from "10000" to "10021" with no repeats, so lookup by code is unambiguous,
     * while returnCode values repeat, e.g. 50005 for both CALL_CREATE_INSTANCE_FAIL and
     * INSTANCE_CREATE_FAIL, and 0 for many entries.
     */
    OPERATION_SUCCESS("10000", "Successed", 5000, "Successed"),

    CREATE_INVENTORY_FAIL("10001", "create %s inventory fail", 50001, "create  inventory fail"),

    QUERY_INVENTORY_FAIL("10002", "query %s inventory fail", 50002, "query  inventory fail"),

    QUERY_VUNI_INVENTORY_FAIL("10003", "query VUNI inventory fail", 50003, "query VUNI inventory fail"),

    CREATE_INVENTORY_OVERTIME("10004", "create %s inventory overtime", 50004, "create inventory overtime"),

    CALL_CREATE_INSTANCE_FAIL("10005", "call create %s instance interface fail", 50005, "create ETHMEP instance fail"),

    CALL_CREATE_VUNI_INSTANCE_FAIL("10006", "call create VUNI instance interface fail", 50006, "create VUNI instance fail"),

    CALL_DELETE_INSTANCE_FAIL("10007", "call delete %s instance interface fail", 50007, "delete instance fail"),

    CALL_DELETE_VUNI_INSTANCE_FAIL("10008", "call delete VUNI instance interface fail", 50008, "delete VUNI instance fail"),

    TASK_PROCESS_OVERTIME("10009", "task process overtime", 50009, "task process overtime"),

    INSTANCE_CREATE_FAIL("10010", "%s instance created fail", 50005, "create instance fail"),

    VUNI_INSTANCE_CREATE_FAIL("10011", "VUNI instance created fail", 50006, "create VUNI instance fail"),

    ETHMEP_VUNI_INSTANCE_CREATE_FAIL("10012", "ETHMEP and VUNI instance both created fail", 50010, "ETHMEP or VUNI instance partly created fail"),

    QUERY_NE_INVENTORY_FAIL("10013", "query NE inventory fail", 50011, "query NE inventory fail"),

    INSTANCE_REDIS_QUERY_ERROR("10014", "ETHMEP or VUNI redis query error", 0, "NA"),

    INVENTORY_INVALID("10015", "Inventory %s is invalid", 0, "NA"),
    SESSION_OPERATION_UNFINISHED("10016", "", 0, "NA"),
    /**
     * 转换告警对象失败[10017].
     */
    PARAM_CONVERT_FAILED("10017", "Create task failed. details : %s", 0, "NA"),

    /**
     * 数据库中存在信息错误[10018].
     */
    DB_PARAM_INFO_ERROR("10018", "the infomation in db has error.  %s", 0, "NA"),

    /**
     * 状态更新为停止成功[10019].
     */
    UPDATE_STATUS_SUCCESS("10019", "modify status from start to stop.", 0, "modify status from start to stop."),

    /**
     * 更新状态失败[10020].
     */
    UPDATE_STATUS_FAIL("10020", "update status fail, details: %s", 0, "details: %s"),
    
    /**
     * 任务被拒绝[10021].
     */
    TASK_REJECTED("10021", "task is rejected.", 50012, "task is rejected.");

    private final String code;

    private final String msg;

    /**
     * Numeric code paired with returnMsg, separate from the string code used for lookup.
     */
    private final int returnCode;

    private final String returnMsg;

    /**
     * Exact, case-sensitive match on code; an unknown or null code returns null, so callers must
     * check the result before using it.
     */
    public static ResultStatusEnum getFailStatusByCode(String code){
        for(ResultStatusEnum failStatusEnum : values()){
            if(failStatusEnum.code.equals(code)){
                return failStatusEnum;
            }
        }
        return null;
    }

    /**
     * 方法描述：格式化描述信息
     *
     * @param statusEnum 描述信息
     * @param resources  资源信息
     * @return String
     */
    public static String formatMsg(ResultStatusEnum statusEnum, String resources) {
        // Only msg is formatted, never returnMsg; e.g. CREATE_INVENTORY_FAIL with "ETHMEP" gives
        // "create ETHMEP inventory fail". Templates without %s ignore the extra argument, a null
        // resources prints as "null", and Locale.ENGLISH keeps the output independent of the
        // default locale.
        return String.format(Locale.ENGLISH, statusEnum.getMsg(), resources);
    }
    
    ResultStatusEnum(String code, String msg, int returnCode, String returnMsg) {
        this.code = code;
        this.msg = msg;
        this.returnCode = returnCode;
        this.returnMsg = returnMsg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
