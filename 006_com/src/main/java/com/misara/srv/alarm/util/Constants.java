/*
 * Shared constant values for the alarm service: map and record keys, separators, notification
 * codes, severity and type numbers, backup flags and alarm-switch settings. Several names share
 * one value, such as RES_ID and UUID both "uuid" and TYPEID, RESTYPEID and TYPE_ID all "typeid",
 * so a key can be reached under any of these names.
 */
package com.misara.srv.alarm.util;

/**
 * Constants
 * 
 */
public final class Constants {

    public static final String INDICATOR = "indicator";

    // resId
    public static final String RES_ID = "uuid";

    // period
    public static final String PERIOD = "period";

    // typeId
    public static final String TYPEID = "typeid";

    // one
    public static final int ONE = 1;

    // separator
    public static final String KEY_SEPARATOR = "-";

    // zero
    public static final int ZERO = 0;

    // Counter
    public static final Integer COUNTER = 20;

    /**
     * Holds one space rather than an empty string, so isEmpty checks or a comparison with "" do
     * not match it.
     */
    public static final String EMPTY_STRING = " ";

    // redisKeySeparator
    public static final String REDIS_KEY_SEPARATOR = "_";

    // UPDATE TIME
    public static final String UPDATE_TIME = "UpdateTime";

    // NOTIFICATION TYPE
    public static final String NOTIFICATION_TYPE = "NotificationType";

    // TASK DATA
    public static final String TASK_DATA = "TaskData";

    // UUID
    public static final String UUID = "uuid";
    
    public static final String RESTYPEID = "typeid";

    // serverId
    public static final String SERVER_ID = "1";

    public static final String ALARM_SERVER = "alarmServer";

    public static final String ALARM_CLIENT = "alarmClient";

    // raiseNotification
    public static final int RAISE_NOTIFICATION = 1;

    // clearNotification
    public static final int CLEAR_NOTIFICATION = 2;
	
	// alreadySentClearNotification
    // 未入库清除告警的告警已被上报过清除告警
    public static final int ALREADY_SENT_CLEAR_NOTIFICATION = -1;
    
    /**
     * Each typeid=... string is the prefix "typeid=" joined to the matching *_STR_RES_TYPE value
     * below, for example "typeid=8003" with "8003", so a change to one of a pair needs the same
     * change to the other.
     */
    public static final String DOUBLE_LINK_ALARM = "typeid=12000";
    public static final String CRC_8003_ALARM_USERDATA = "typeid=8003";
    public static final String CRC_8018_ALARM_USERDATA = "typeid=8018";
    public static final String CRC_8019_ALARM_USERDATA = "typeid=8019";
    public static final String CRC_11013_ALARM_USERDATA = "typeid=11013";
    public static final String DOUBLE_LINK_ALARM_STR_RES_TYPE = "12000";
    public static final String CRC_ALARM_8003_STR_RES_TYPE = "8003";
    public static final String CRC_ALARM_8018_STR_RES_TYPE = "8018";
    public static final String CRC_ALARM_8019_STR_RES_TYPE = "8019";
    public static final String CRC_ALARM_11013_STR_RES_TYPE = "11013";
    
    public static final String FILTER_EMAIL_USER = "emailUser";
    public static final String FILTER_TRAP_USER = "snmpTrap";

    
    public static final String TYPE_ID = "typeid";
    /**
     * Backup flags are the strings "1" and "0", while the alarm switch states below are ints, so
     * the two sets cannot be compared with each other directly.
     */
    public static final String BACKUP_ENABLE = "1";
    public static final String BACKUP_DISABLE = "0";
    public static final long BACKUPTIME_THRESHOLD = 3600000L;
    /**
     * Severity constants run from one to nine with no constant for six.
     */
    public static final int SEVERITY_IS_ONE = 1;
    public static final int SEVERITY_IS_TWO = 2;
    public static final int SEVERITY_IS_THREE = 3;
    public static final int SEVERITY_IS_FOUR = 4;
    public static final int SEVERITY_IS_FIVE = 5;  
    public static final int SEVERITY_IS_SEVEN = 7;
    public static final int SEVERITY_IS_EIGHT = 8;
    public static final int SEVERITY_IS_NINE = 9;
    public static final int TYPE_IS_ALARM = 1;
	public static final int TYPE_IS_PREALARM = 2;
    public static final int STATUS_IS_ZERO = 0;
    
    //E2E告警开关
    public static final String URL = "/rest/misara/svc-sysconfig/v1/paraconfig";
    public static final int ALARM_SWITCH_ON = 1;
    public static final int ALARM_SWITCH_OFF = 0; 
    public static final String REQ_VALUE = "ALARM_SWITCH_STATUS";
    /**
     * These equal the HTTP status codes 200 (OK) and 400 (Bad Request).
     */
    public static final int RESPONSE_SUCCESS = 200;
    public static final int ERROR_INVALID_PARM = 400;
}
