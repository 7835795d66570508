package com.misara.srv.nbi.historydata.alarm.model;

import java.util.Locale;

/**
 * The message types of the northbound alarm socket: the name carried in a message body and the
 * type byte of the message header.
 */
public enum MsgTypeModel
{
    /**
     * The numbers are the header type bytes and must stay unique, since getMsgTypeValue returns
     * the first match. A heart beat request travels as 8.
     */
    REAL_TIME_ALARM("realTimeAlarm", 0),
    REQ_LOGIN_ALARM("reqLoginAlarm", 1),
    ACK_LOGIN_ALARM("ackLoginAlarm", 2),
    REQ_SYNC_ALARM_MSG("reqSyncAlarmMsg", 3),
    ACK_SYNC_ALARM_MSG("ackSyncAlarmMsg", 4),
    REQ_SYNC_ALARM_FILE("reqSyncAlarmFile", 5),
    ACK_SYNC_ALARM_FILE("ackSyncAlarmFile", 6),
    ACK_SYNC_ALARM_FILE_RESULT("ackSyncAlarmFileResult", 7),
    REQ_HEART_BEAT("reqHeartBeat", 8),
    ACK_HEART_BEAT("ackHeartBeat", 9),
    CLOSE_CONN_ALARM("closeConnAlarm", 10);

    private final String name;

    private final int value;

    MsgTypeModel(String name, int value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public int getValue()
    {
        return value;
    }

    /** The type with this header byte, or null. */
    public static MsgTypeModel getMsgTypeValue(int value)
    {
        for (MsgTypeModel type : values())
        {
            if (type.value == value)
            {
                return type;
            }
        }
        // An unknown byte gives null, not an exception, so callers must check.
        return null;
    }

    /** The type with this name, in any case, or null. */
    public static MsgTypeModel getMsgTypeName(String name)
    {
        for (MsgTypeModel type : values())
        {
            // Both sides are lowered with Locale.ENGLISH so the match does not depend on the
            // default locale. A null name never equals a lowered name, so it ends in null.
            if (type.name.toLowerCase(Locale.ENGLISH).equals(name == null ? null : name.toLowerCase(Locale.ENGLISH)))
            {
                return type;
            }
        }
        return null;
    }
}
