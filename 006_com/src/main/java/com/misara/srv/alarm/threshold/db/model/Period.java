/*
 * Lists the supported collection periods, each pairing the label shown in the UI with the number
 * of seconds stored in the database as a string.
 */
package com.misara.srv.alarm.threshold.db.model;

/**
 * 加入周期类
 *
 */
//周期的枚举类型 可以根据需求变化进行添加
public enum Period {
  /**
   * Example: ONEHOUR stores "3600" = 60 × 60; MONTH is 30 × 86400 = "2592000" and YEAR is 365 ×
   * 86400 = "31536000".
   */
  ONESECOND("1s", "1"), 
  FIVESECOND("5s","5"),
  FIVEMINUTE("5min", "300"),
  FIFTEENMINUTE("15min", "900"),
  ONEHOUR("1h", "3600"),
  DAY("1d", "86400"),
  WEEK("1w", "604800"),
  MONTH("1mon", "2592000"),
  YEAR("1y", "31536000");
  //以上周期的枚举 初始化定义
  private String name; //ui界面上显示周期的文字
  /**
   * A String rather than a number, so callers must parse it before doing arithmetic.
   */
  private String value; //对应在数据库中存放的周期的值

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  Period(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
