package com.misara.srv.alarm.threshold.task.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:资源范围根据阈值
 */
public class RangeThreshold {
	private String resType;
	/**
	 * priority is an int, so it starts at 0 when not set. Both lists start empty, but the setters
	 * can put null in place of them.
	 */
	private int priority;
	private List<PropertyValidator> range = new ArrayList<PropertyValidator>();
	private List<IndicatorThreshold> threshold = new ArrayList<IndicatorThreshold>();

	/**
	 * @return the resType
	 */
	public String getResType() {
		return resType;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @return the range
	 */
	public List<PropertyValidator> getRange() {
		return range;
	}

	/**
	 * @return the threshold
	 */
	public List<IndicatorThreshold> getThreshold() {
		return threshold;
	}

	/**
	 * @param resType
	 *            the resType to set
	 */
	public void setResType(String resType) {
		this.resType = resType;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @param range
	 *            the range to set
	 */
	public void setRange(List<PropertyValidator> range) {
		this.range = range;
	}

	/**
	 * @param threshold
	 *            the threshold to set
	 */
	public void setThreshold(List<IndicatorThreshold> threshold) {
		this.threshold = threshold;
	}

}
