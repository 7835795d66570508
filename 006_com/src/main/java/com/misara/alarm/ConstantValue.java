/*
 * Shared constants for the alarm code: numeric result codes, lowercase operation identifiers, and
 * dotted strings. Some of the dotted strings end in a dot or an underscore so that another value
 * can be appended to them. Every member is public static final and holds a literal, so the class
 * has no state or behavior. Because these are compile-time constants, their values are copied into
 * the classes that read them, so a changed value only reaches those classes once they are rebuilt
 * too.
 */
package com.misara.alarm;

public class ConstantValue
{
    
    /**
     * 0 and 1 are the generic success and failure results. The specific failure codes below start
     * at 10001, which keeps them apart from these two.
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    
    public static final int ERROR_CODE_FAILED = 1;
        
    /**
     * The user, server and client failure codes run consecutively from 10001 to 10006. A new code
     * needs a value not already used here so that each number stays unique.
     */
    public static final int ERROR_CODE_ADD_USER_FAIL = 10001;
    
    public static final int ERROR_CODE_UPDATE_USER_FAIL = 10002;
    
    public static final int ERROR_CODE_DELETE_USER_FAIL = 10003;
    
    public static final int ERROR_CODE_START_SERVER_FAIL = 10004;
    
    public static final int ERROR_CODE_STOP_SERVER_FAIL = 10005;
    
    public static final int ERROR_CODE_UPDATE_CLIENT_FAIL = 10006;
    
    /**
     * The trailing dot lets a code be appended directly: ERROR_CODE_PRE + ERROR_CODE_ADD_USER_FAIL
     * gives app.alarm.receiver.mqmc.errorcode.10001.
     */
    public static final String ERROR_CODE_PRE = "app.alarm.receiver.mqmc.errorcode.";
    
    public static final String ERROR_ACCOUNT_INFO_INVALID = "app.alarm.receiver.account.invalid";
    
    public static final String ERROR_PROVINCE_UNSUPPORT_ACCOUT_CREATE = "app.alarm.receiver.account.unsupportcreateuser";
    
    public static final int ERROR_INVALID_PARM = 400; 
    
    /**
     * Operation identifiers are plain lowercase words without separators, so they join
     * OPERATION_PRE with no extra punctuation. For example, OPERATION_PRE +
     * ADD_MQMC_USER_OPERATION gives app.alarm.receiver.mqmc.operation.addmqmcuser.
     */
    public static final String CONFIRM_MQMC_USER_OPERATION = "confirmmqmcuser";
    
    public static final String ADD_MQMC_USER_OPERATION = "addmqmcuser";
    
    public static final String UPDATE_MQMC_USER_OPERATION = "updatemqmcuser";
    
    public static final String DELETE_MQMC_USER_OPERATION = "deletemqmcuser";
    
    public static final String ENABLE_MQMC_USER_OPERATION = "enablemqmcuser";
    
    public static final String DISABLE_MQMC_USER_OPERATION = "disablemqmcuser";
    
    public static final String START_MQMC_SERVER_OPERATION = "startmqmcserver";
    
    public static final String STOP_MQMC_SERVER_OPERATION = "stopmqmcserver";
    
    public static final String START_SIG_SERVER_OPERATION = "startsigserver";
    
    public static final String STOP_SIG_SERVER_OPERATION = "stopsigserver";

    public static final String UPDATE_MQMC_CLIENT_OPERATION = "updatemqmcclient";
    
    public static final String ADD_MQMC_CLIENT_OPERATION = "addmqmcclient";
    
    public static final String DELETE_MQMC_CLIENT_OPERATION = "deletemqmcclient";    
    
    public static final String UPDATE_SIG_CLIENT_OPERATION = "updatesigclient";
    
    public static final String ADD_ACL_IP_OPERATION = "addaclip";
    
    public static final String DELETE_ACL_IP_OPERATION = "deleteaclip";

    public static final String IMPORT_RMS_DATA = "importrmsdata";
    
    
    
    //告警系统管理员账号权限操作
    public static final String ADD_MONITOR_ACCOUNT_OPERATION = "addaccount";
    
    public static final String DELETE_MONITOR_ACCOUNT_OPERATION = "deleteaccount";
    
    public static final String ALARM_SYSTEM_MAGEGER = "alarmsystemmager";
    
    //导入监控用户账号
    public static final String IMPORT_MONITOR_ACCOUNT_OPERATION = "importaccount";
    
    public static final String DOWNLOAD_ACCOUNT_TEMPLATE_OPERATION = "downloadtemplate";
    
    public static final String TEMP_MONITOR_ACCOUNT_OPERATION = "tempaccount";
    public static final String TEMP_MONITOR_ACCOUNT_DELETE_OPERATION = "tempaccountdelete";
    
    
    public static final String OPERATION_PRE = "app.alarm.receiver.mqmc.operation.";
    
    public static final String UPDATE_THRESHOLD_OPERATION = "updatethreshold";
    
    /**
     * This is a separate prefix for the video map group. Appending UPDATE_THRESHOLD_OPERATION
     * gives app.alarm.receiver.videomap.operation.updatethreshold.
     */
    public static final String OPERATION_VIDEO_MAP_PRE = "app.alarm.receiver.videomap.operation.";
    
    /**
     * The *_TARGET_OBJECT and *_SOURCE values are complete dotted strings with no trailing dot, so
     * they stand on their own rather than serving as prefixes.
     */
    public static final String MQMC_USER_TARGET_OBJECT = "app.alarm.receiver.mqmcuserobj";
    
    public static final String VIDEO_USER_TARGET_OBJECT = "app.alarm.receiver.videouserobj"; 
    
    public static final String VIDEO_MAP_THRESHOLD_TARGET_OBJECT = "app.alarm.receiver.videomap.thresholdobj";
    
    public static final String RMS_USER_TARGET_OBJECT = "app.alarm.receiver.rmsdataobj"; 
    
    public static final String PRIVACY_TARGE_OBJECT = "";
    
    public static final String MQMC_USER_SOURCE = "app.alarm.receiver.source";
    
    public static final String ALARM_USER_SOURCE = "app.alarm.user.source";
    
    public static final String ADD_ALARM_USER_SOURCE = "add.app.alarm.user.source";

    /**
     * Appending save, start or stop to THIRDALARM_PRE gives strings such as
     * app.alarm.start.thirdalarmsys.start.
     */
    public static final String SAVE_THIRDALARM_INFO = "save";
    
    public static final String THIRDALARM_OBJECT = "app.alarm.start.thirdalarmsysobj";
    
    public static final String THIRDALARM_PRE = "app.alarm.start.thirdalarmsys.";
    
    public static final String START_THIRDALARM_CONNECT = "start";
    
    public static final String STOP_THIRDALARM_CONNECT = "stop";
    
    public static final String RMS_USER_SOURCE = "app.alarm.receiver.source.rms";
    
    public static final String VIDEO_MAP_THRESHOLD_SOURCE = "app.alarm.receiver.videomap.threshold.source";
    
    /**
     * OPER_SUCCESS and OPER_FAILED are lowercase dotted strings, while MODIFY_SUCCESS and
     * MODIFY_FAILED further down are uppercase words. The two pairs never compare equal.
     */
    public static final String OPER_SUCCESS = "operation.success";
    
    public static final String OPER_FAILED = "operation.failed";
    
    /**
     * The threshold values follow the pattern videomap.threshold.<scope>.<level>, where scope is
     * user, area, cell or device and level is poor or excellent. Device has only a poor value.
     */
    public static final String UPDATE_THRESHOLD_OF_USER_POOR = "app.alarm.receiver.videomap.threshold.user.poor";
    
    public static final String UPDATE_THRESHOLD_OF_USER_EXCELLENT = "app.alarm.receiver.videomap.threshold.user.excellent";
    
    public static final String UPDATE_THRESHOLD_OF_AREA_POOR = "app.alarm.receiver.videomap.threshold.area.poor";
    
    public static final String UPDATE_THRESHOLD_OF_AREA_PEXCELLENT = "app.alarm.receiver.videomap.threshold.area.excellent";
    
    public static final String UPDATE_THRESHOLD_OF_CELL_POOR = "app.alarm.receiver.videomap.threshold.cell.poor";
    
    public static final String UPDATE_THRESHOLD_OF_CELL_PEXCELLENT = "app.alarm.receiver.videomap.threshold.cell.excellent";
    
    public static final String UPDATE_THRESHOLD_OF_DEVICE_POOR = "app.alarm.receiver.videomap.threshold.device.poor";
    
    public static final String COLON = ":";
    
    public static final String BLANK = " ";
    
    public static final String PERCENT = "%";
    
    /** 指标数据导出 */
    public static final String PERF_DATA_EXPORT = "4k.perf.data.export";
    /**
     * Every export value shares the 4k.perf.data.export stem. PERF_DATA_EXPORT_OPER_NAME holds the
     * same string as PERF_DATA_EXPORT, so the two compare equal.
     */
    public static final String PERF_DATA_EXPORT_SOURCE = "4k.perf.data.export.source";
    public static final String PERF_DATA_EXPORT_TARGET_OBJECT = "4k.perf.data.export.target.object";
    public static final String PERF_DATA_EXPORT_DETAIL = "4k.perf.data.export.detail";
    public static final String PERF_DATA_EXPORT_OPER_NAME = "4k.perf.data.export";
    /**
     * The trailing underscore lets a resource type be appended directly: adding video gives
     * 4k.perf.data.export.res.type_video.
     */
    public static final String PERF_DATA_EXPORT_RESOURCE_TYPE_ = "4k.perf.data.export.res.type_";
    
    /** 4k 视频资源修改 */
    public static final String MODIFY_SIG_CONFIG = "4k.vedioconf.operation";
    public static final String MODIFY_SIG_CONFIG_FAILED = "4k.vedioconf.failed";
    public static final String MODIFY_SIG_CONFIG_SUCCESSED = "4k.vedioconf.successed";

    //4k 老化文件逻辑,删除老化文件
    public static final String MODIFY_FAILED = "FAILED";
    public static final String MODIFY_SUCCESS = "SUCCESS";
    public static final String DELETE_OLD_FILE = "deleteoldfile";
    
    //隐私接口配置
    public static final String PRIVACY_OPERATION_OBJECT = "4k.applicationwebsite.privacy.obj";
    /**
     * The open and close values share the 4k.applicationwebsite.privacy stem with
     * PRIVACY_OPERATION_OBJECT and differ only in the last segment.
     */
    public static final String PRIVACY_OPERATION_OPEN = "4k.applicationwebsite.privacy.open";
    public static final String PRIVACY_OPERATION_CLOSE = "4k.applicationwebsite.privacy.close";
    
}
