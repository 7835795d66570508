/*
 * Collects shared constants for alarm generation: numeric codes for notification types and clear
 * categories, resource group ids kept as decimal strings, a query page size, and relative REST
 * paths for alarm definitions, reasons, alarms, current alarms and events.
 */
package com.misara.srv.alarm.generator.service.alarm;

public class AlarmConstants {
	public final static int  QUALITY_OF_SERVICE_ALARM = 4;
	/**
	 * 表示清除类型为adac清除
	 */
	public final static int  ALARM_CLEAREDTYPE_ADAC = 1;
	/**
	 * These ids are Strings, so they compare with equals against String fields such as
	 * AlarmTopicRecord's alarmGroupId and resGroupId. Matching them against the Integer groupId of
	 * AlmStaticInfo needs a conversion first.
	 */
	public final static String MISARA_ALARMGROOUPID="268382464";
	public final static String BASE_RES_GROOUPID_COMB="268382465";
	public final static String BASE_RES_GROOUPID_COMMON="268382466";
	public final static String BASE_RES_GROOUPID_NEWMODEL="268382467";
	public final static String BASE_RES_GROOUPID_NEWCOMB="268382468";

	public final static int  NOTIFICATIONTYPE_CLEAR=2;
	public final static int  NOTIFICATIONTYPE_ALARM=1;
	public final static int  NOTIFICATIONTYPE_EVENT=3;

	public final static int  CLEARCATEGORY_ADAC = 1;
	/** 告警查询时页面的条数量 */
	public final static int ALARM_QUERY_PAGESIZE=90;
	
	/**
	 * Each path begins with a slash and carries no host or port, so it must be joined to a base
	 * address before a request is sent.
	 */
	public static final String URL_ALARM_DEFINITIONS = "/rest/fault/v1/alarm-definitions";
	public static final String URL_ALARM_REASONS = "/rest/fault/v1/alarm-reasons";
	public static final String URL_ALARMS = "/rest/fault/v1/alarms";
	public static final String URL_CURRENT_ALARM_POST = "/rest/fault/v1/current-alarms/csns";
	public static final String URL_CURRENT_SCROLL_ALARM_POST = "/rest/fault/v1/current-alarms/scroll";

	public static final String URL_CURRENT_SCROLL_EVENT_POST = "/rest/fault/v1/events/scroll";


	public static final String URL_GET_SNLIST = "/rest/fault/v1/current-alarms";

	public final static String ANALYZER = "Analyzer";

	/** Alarm 中的analyzer 资源ID */
	public final static String ANALYZER_RES_INS_ID = "2";
}
