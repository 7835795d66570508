/*
 * Holds the shared literals for history data queries: column names such as insert_time_id,
 * time_id, row_id and the OLAP __time field, SQL fragments and aggregate keywords for building
 * query text, numeric codes that separate INV, DATA and formula indicators and their time
 * variants, query pool sizes and a timeout, and the csv format and comma delimiter for export
 * tasks. DruidWebDumpService falls back to EXPROT_FORMAT when no file type is given. The query
 * total bounds 1 and 3000 match the literals checked in DataQueryUtil.verifyRange, which does not
 * read these constants, so changing them here does not move that check.
 */
package com.misara.srv.historydataquery.util;

/**
 * The class is final and every member is public static final, so it serves only as a namespace and
 * cannot be subclassed.
 */
public final class DataQueryConstants {
	
	
	/**
	 * 左括号
	 */
	public static final String LEFT_PARENTHESIS = "(";

	/**
	 * 右括号
	 */
	public static final String RIGHT_PARENTHESIS = ")";

	/**
	 * 属性插入时间
	 */
	public static final String PROPERTY_NAME_INSERT_TIME_ID = "insert_time_id";

	/**
	 * 属性采集时间
	 */
	public static final String PROPERTY_NAME_TIME_ID = "time_id";

	/**
	 * resinsid属性名称
	 */
	public static final String PROPERTY_NAME_RES_INS_ID = "res_ins_id";

	/**
	 * ROWID
	 */
	public static final String PROPERTY_NAME_ROWID = "row_id";

	/**
	 * OLAP中默认的数据字段
	 */
	public static final String PROPERTY_NAME_TIME = "__time";

	/**
	 * 大于符号
	 */
	public static final String GREATER_THAN_SYMBOL = ">";

	/**
	 * and
	 */
	public static final String SQL_AND_SYMBOL = "and";

	/**
	 * order by asc
	 */
	public static final String SQL_ODERBY_ASC = "ASC";

	/**
	 * OLAP中用到的数字0
	 */
	public static final int OLAP_ZERO = 0;

	/**
	 * OLAP中用到的数字1
	 */
	public static final int OLAP_ONE = 1;

	/**
	 * OLAP中用到的数字100
	 */
	public static final int OLAP_HUNDRED = 100;

	/**
	 * OLAP中用到的数字-1
	 */
	public static final int OLAP_NEGATIVE_ONE = -1;

	/**
	 * 默认查询总数最大值
	 */
	public static final int QUERY_MAXINUM_VALUE = 3000;

	/**
	 * 默认查询总数最小值
	 */
	public static final int QUERY_MININUM_VALUE = 1;

	/**
	 * 平均值标识
	 */
	public static final String SQL_AVG_SYMBOL = "avg";

	/**
	 * 求和标识
	 */
	public static final String SQL_SUM_SYMBOL = "sum";

	/**
	 * 最小值标识
	 */
	public static final String SQL_MIN_SYMBOL = "min";

	/**
	 * 最大值标识
	 */
	public static final String SQL_MAX_SYMBOL = "max";

	/**
	 * 个数标识
	 */
	public static final String SQL_COUNT_SYMBOL = "count";

	/**
	 * 时间类型标识
	 */
	public static final String SQL_TIME_CAST_SYMBOL = "cast";

	/**
	 * 时间类型表达式
	 */
	public static final String SQL_TIME_AS_SYMBOL = "as";

	/**
	 * 时间类型参数标识
	 */
	public static final String SQL_TIME_BIGINT_SYMBOL = "bigint";

	/**
	 * 空格符号
	 */
	public static final String SQL_BLANK_SYMBOL = " ";

	/**
	 * 下划线
	 */
	public static final String UNDERLINE_SYMBOL = "_";

	/**
	 * 无效值
	 */
	public static final double INVALID_VALUE = -1;

	/**
	 * 处理指标类型,分为INV,DATA,formula
	 * INV类型
	 */
	public static final int INV_TYPE = 1;

	/**
	 * 处理指标类型,分为INV,DATA,formula
	 * DATA类型
	 */
	public static final int DATA_TYPE = 2;

	/**
	 * 处理指标类型,分为INV,DATA,formula
	 * formula和其它类型
	 */
	public static final int FORMULA_AND_OTHER_TYPE = 3;

	/**
	 * 处理时间的指标,分为INV,DATA类型
	 * INV类型
	 */
	public static final int INV_TIME_TYPE = 4;

	/**
	 * 处理时间的指标,分为INV,DATA类型
	 * DATA类型
	 */
	public static final int DATA_TIME_TYPE = 5;

	/**
	 * 查询线程池最小值10
	 */
	public static final int MIN_TOTAL_QUERY_THREAD_COUNT = 10;

	/**
	 * 查询线程池最大值20
	 */
	public static final int MAX_TOTAL_QUERY_THREAD_COUNT = 20;

	/**
	 * 查询超时时间20秒
	 */
	public static final int TOTAL_QUERY_THREAD_OVER_TIME = 20;

	/**
	 * ods导出时,临时表名称
	 */
	public static final String TBL_NAME_PREFIX = "tbl_data_res_";

	/**
	 * 导出任务到infodc的格式类型
	 */
	public static final String EXPROT_FORMAT = "csv";
	
	/**
	 * 导出任务到infodc的分隔符
	 */
	public static final String EXPROT_DELIMITER = ",";
	
	/**
	 * 千 (单位：条)
	 */
	public static final Long TOATL = 1000l;
	
    /**
     * The private constructor keeps the holder from being instantiated.
     */
    private DataQueryConstants() {
    }
}
