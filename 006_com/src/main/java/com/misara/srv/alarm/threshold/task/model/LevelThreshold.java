package com.misara.srv.alarm.threshold.task.model;

/**
 * @Description: 阈值级别
 */
public class LevelThreshold {
	private String level;
	private String range;
	private String mapFunc;
	/**
	 * tolerate starts at 1 instead of 0, so a model that is never set has a tolerate of 1. It is a
	 * byte, so values above 127 can't be held.
	 */
	private byte tolerate = 1;

	/**
	 * @return the level
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * @return the range
	 */
	public String getRange() {
		return range;
	}

	/**
	 * @return the mapFunc
	 */
	public String getMapFunc() {
		return mapFunc;
	}

	/**
	 * @return the tolerate
	 */
	public byte getTolerate() {
		return tolerate;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * @param range
	 *            the range to set
	 */
	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * @param mapFunc
	 *            the mapFunc to set
	 */
	public void setMapFunc(String mapFunc) {
		this.mapFunc = mapFunc;
	}

	/**
	 * @param tolerate
	 *            the tolerate to set
	 */
	public void setTolerate(byte tolerate) {
		this.tolerate = tolerate;
	}

}
