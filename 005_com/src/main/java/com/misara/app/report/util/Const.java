/*
 * String constants for report code: a province node name, base period defaults such as "15" and
 * "5,15", and function and name keys for base period configuration.
 */
package com.misara.app.report.util;

public class Const {
    public final static String PROVINCE_NODE = "province";

    public final static String BASE_PERIOD_DEF = "15";

    //定义系统默认基础周期
    public static final String DEF_BASEIC_PERIODS = "5,15";

    public  static final String EMPTY_STRING = "";

    public static final String BASE_PERIOD_FUN = "Basic_Period_Configuration";

    public static final String BASE_PERIOD_NAME = "Basic_Period_Value";

    public static final String BASE_PERIODS_DEF_FUN = "DEFAULT_BASIC_PERIOD";

    public static final String BASE_PERIODS_DEF_NAME = "DEFAULT_BASIC_PERIOD";
}
