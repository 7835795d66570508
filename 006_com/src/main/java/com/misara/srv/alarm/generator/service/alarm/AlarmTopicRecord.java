/*
 * Carries one threshold alarm: the indicator, comparison condition, current value and level, the
 * resource and device identity, the timing values occurTime, dealTime, overTime, occurCount and
 * periodSecond, group ids, user data, and the me and mo descriptor strings. AlarmCombIndicator's
 * constructor reads indicator, condition, value, occurTime and overTime from it, so those fields
 * feed combined alarms. Apart from resInsId, which starts as an empty string, every field starts
 * at its Java default.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.Map;

public class AlarmTopicRecord {
	/** 告警级别 */
	int level;
	/** 比较条件 >,<,=,!= */
	String condition;
	/** 资源类型 */
	private String resSpecId;
	/** 设备ID */
	private String uuid;
	/** resInsId */
	private String resInsId = "";
	/** 指标ID */
	private String indicator;
	/** 显示的名称 */
	private String showName;
	/** 周期的秒数 */
	private int periodSecond;

	/**
	 * 当前的指标值
	 */
	private String value;
	/** 异常被上报的时间，UTC 时间戳 */
	private long occurTime;
	/** 异常被上报的次数 */
	private int occurCount;
	/** 告警被处理的时间，UTC 时间戳， 上报数据的时间*/
	private long dealTime;
	/**附加记录指标超过阈值的时长*/
	private long overTime;
	/** 源端口描述 */
	private String srcPortDesc;
	/**告警分组ID*/
	private String alarmGroupId;
	/**资源分组ID***/
	private String resGroupId;

	private String moi;
	//用户自定义数据
	private Map<String,String> userDatas;
	/**
	 * meDn
	 */
	private String meDn;
	/**
	 * nativeMeDn
	 */
	private String nativeMeDn;
	/**
	 * meName
	 */
	private String meName;
	/**
	 * meType
	 */
	private String meType;
	/**
	 * meCategory (level)
	 */
	private String meCategory;
	/**
	 * productName
	 */
	private String productName;

	/**
	 * nativeMoDn
	 */
	private String nativeMoDn;
	/**
	 * moDn
	 */
	private String moDn;
	/**
	 * nativeMoName
	 */
	private String nativeMoName;

	/**
	 * Stored next to alertThresholdCount. No method here compares or updates the two together.
	 */
	private int alertCount;

	//告警次数阈值
	private int alertThresholdCount;

	/**
	 * Labels the output "AlarmRecord" rather than the class name and prints seventeen fields. It
	 * leaves out resInsId, alarmGroupId, resGroupId, moi, userDatas, nativeMeDn, meType,
	 * meCategory, productName, nativeMoDn, alertCount and alertThresholdCount, so logs built from
	 * it do not show them.
	 */
	@Override
	public String toString() {
		return "AlarmRecord [resSpecId=" + resSpecId + ", uuid=" + uuid + ", indicator=" + indicator + ", showName="
				+ showName + ", periodSecond=" + periodSecond + ", level=" + level + ", condition=" + condition + ", value=" + value + ", occurTime="
				+ occurTime + ", occurCount=" + occurCount + ", dealTime=" + dealTime + ", overTime=" + overTime + ", srcPortDesc=" + srcPortDesc +
				", meDn=" + meDn + ", meName=" + meName + ", moDn=" + moDn + ", nativeMoName=" + nativeMoName + "]";
	}

	public int getLevel() {
		return level;
	}

	public String getCondition() {
		return condition;
	}

	public String getResSpecId() {
		return resSpecId;
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * Returns an empty string for a fresh instance, not null, until setResInsId changes it.
	 */
	public String getResInsId() {
		return resInsId;
	}

	public String getIndicator() {
		return indicator;
	}

	public String getShowName() {
		return showName;
	}

	public int getPeriodSecond() {
		return periodSecond;
	}

	public String getValue() {
		return value;
	}

	/**
	 * AlarmCombIndicator's constructor reads this value unchanged as its own occurTime.
	 */
	public long getOccurTime() {
		return occurTime;
	}

	public int getOccurCount() {
		return occurCount;
	}

	public long getDealTime() {
		return dealTime;
	}

	/**
	 * Read by the AlarmCombIndicator constructor, which divides it by 1000 and narrows the result
	 * to int, so a value of 2500 appears there as 2.
	 */
	public long getOverTime() {
		return overTime;
	}

	public String getSrcPortDesc() {
		return srcPortDesc;
	}

	public String getAlarmGroupId() {
		return alarmGroupId;
	}

	public String getResGroupId() {
		return resGroupId;
	}

	public String getMoi() {
		return moi;
	}

	/**
	 * Returns the stored map itself, so changes made through it affect this record. The result is
	 * null until setUserDatas is called.
	 */
	public Map<String, String> getUserDatas() {
		return userDatas;
	}

	public String getMeDn() {
		return meDn;
	}

	public String getNativeMeDn() {
		return nativeMeDn;
	}

	public String getMeName() {
		return meName;
	}

	public String getMeType() {
		return meType;
	}

	public String getMeCategory() {
		return meCategory;
	}

	public String getProductName() {
		return productName;
	}

	public String getNativeMoDn() {
		return nativeMoDn;
	}

	public String getMoDn() {
		return moDn;
	}

	public String getNativeMoName() {
		return nativeMoName;
	}

	public int getAlertCount() {
		return alertCount;
	}

	public int getAlertThresholdCount() {
		return alertThresholdCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setResSpecId(String resSpecId) {
		this.resSpecId = resSpecId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Passing null removes the empty-string default, after which getResInsId returns null.
	 */
	public void setResInsId(String resInsId) {
		this.resInsId = resInsId;
	}

	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setPeriodSecond(int periodSecond) {
		this.periodSecond = periodSecond;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOccurTime(long occurTime) {
		this.occurTime = occurTime;
	}

	public void setOccurCount(int occurCount) {
		this.occurCount = occurCount;
	}

	public void setDealTime(long dealTime) {
		this.dealTime = dealTime;
	}

	/**
	 * A value whose quotient by 1000 exceeds Integer.MAX_VALUE wraps when AlarmCombIndicator casts
	 * that quotient to int.
	 */
	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}

	public void setSrcPortDesc(String srcPortDesc) {
		this.srcPortDesc = srcPortDesc;
	}

	/**
	 * Takes a String, matching the string group id constants in AlarmConstants, so comparisons
	 * with them use equals.
	 */
	public void setAlarmGroupId(String alarmGroupId) {
		this.alarmGroupId = alarmGroupId;
	}

	public void setResGroupId(String resGroupId) {
		this.resGroupId = resGroupId;
	}

	public void setMoi(String moi) {
		this.moi = moi;
	}

	/**
	 * Stores the caller's map by reference, so later changes to that map show through
	 * getUserDatas.
	 */
	public void setUserDatas(Map<String, String> userDatas) {
		this.userDatas = userDatas;
	}

	public void setMeDn(String meDn) {
		this.meDn = meDn;
	}

	public void setNativeMeDn(String nativeMeDn) {
		this.nativeMeDn = nativeMeDn;
	}

	public void setMeName(String meName) {
		this.meName = meName;
	}

	public void setMeType(String meType) {
		this.meType = meType;
	}

	public void setMeCategory(String meCategory) {
		this.meCategory = meCategory;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setNativeMoDn(String nativeMoDn) {
		this.nativeMoDn = nativeMoDn;
	}

	public void setMoDn(String moDn) {
		this.moDn = moDn;
	}

	public void setNativeMoName(String nativeMoName) {
		this.nativeMoName = nativeMoName;
	}

	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	public void setAlertThresholdCount(int alertThresholdCount) {
		this.alertThresholdCount = alertThresholdCount;
	}
}
