package com.misara.srv.northbound.constant;

import com.misara.mbbcbb.syncinv.setting.InventorySetting;

/**
 * 北向服务常量，周数据常量包含当前周和后三周
 */
public interface NorthBoundConstant {
    /**
     * 定义周数据索引
     */
    public static final Integer INDEX_1 = 1;

    /**
     * 定义周数据索引
     */
    public static final Integer INDEX_2 = 2;

    /**
     * 定义周数据索引
     */
    public static final Integer INDEX_3 = 3;

    /**
     * 前处理
     */
    public static final String PRE_HANDLE = "Pre-Handle";

    /**
     * 中处理
     */
    public static final String IN_HANDLE = "In-Handle";

    /**
     * 后处理
     */
    public static final String POST_HANDLE = "Post-Handle";

    /**
     * 文件名字前缀，用于文件生成的时候使用
     */
    public static final String INTERFACE = "PM_Interface";

    /**
     * 文件名字前缀，用于文件生成的时候使用
     */
    public static final String LEASEDLINE = "PM_LeasedLine";

    /**
     * 光模块性能文件前缀
     */
    public static final String OPTICALINTERFACE = "PM_OpticalInterface";

    /**
     * 文件名字前缀，用于文件生成的时候使用
     */
    public static final String LEASEDLINEFORECAST = "PM_LeasedLineForecast";

    /**
     * 通用处理
     */
    public static final String COMMONHANDLE = "CommonHandle";

    /**
     * 周期时间
     */
    public static final Integer CYCLETIME = 30000;

    /**
     * 20160101默认的北向时间，1451577600000
     */
    public static final Long TIME_20160101 = 1451577600000L;

    /**
     * 逗号分隔符
     */
    public static final String SEPERATOR_COMMA = ",";

    /**
     * 冒号分隔符
     */
    public static final String SEPERATOR_COLON = ":";

    /**
     * 默认分隔符
     */
    public static final String SEPERATOR_DEFAULT = ";";

    /**
     * 下划线
     */
    public static final String UNDERLINE = "_";

    /**
     * 专线资源类型
     */
    public static final String LEASEDLINE_RES_TYPE = "13020";

    /**
     * 专线绑定TP关系资源类型
     */
    public static final String TP_RES_TYPE = "13050";

    /**
     * 周数据
     */
    public static final String WEEK_DATA = "week";

    /**
     * 月数据
     */
    public static final String MONTH_DATA = "month";

    /**
     * 接口ID
     */
    public static final String INTERFACEID = "interfaceID";

    /**
     * CPE ID
     */
    public static final String CPEID = "cpeId";

    /**
     * 专线ID
     */
    public static final String LEASEDLINEID = "leasedlineId";

    /**
     * 专线名称
     */
    public static final String LEASEDLINENAME = "leasedlineName";

    /**
     * 接口名称
     */
    public static final String INTERFACENAME = "interfaceName";

    /**
     * 当前周发送数据
     */
    public static final String CURRENT_WEEK_OUT_DATA = "weekOutCurrentData";

    /**
     * 定义下一个周数据
     */
    public static final String NEXT_ONE_WEEK_OUT_DATA = "weekOutNextOneData";

    /**
     * 定义下二周数据
     */
    public static final String NEXT_TWO_WEEK_OUT_DATA = "weekOutNextTwoData";

    /**
     * 定义下三周数据
     */
    public static final String NEXT_THREE_WEEK_OUT_DATA = "weekOutNextThreeData";

    /**
     * 当前周接收数据
     */
    public static final String CURRENT_WEEK_IN_DATA = "weekInCurrentData";

    /**
     * 下一个周数据
     */
    public static final String NEXT_ONE_WEEK_IN_DATA = "weekInNextOneData";

    /**
     * 下二周数据
     */
    public static final String NEXT_TWO_WEEK_IN_DATA = "weekInNextTwoData";

    /**
     * 下三周数据
     */
    public static final String NEXT_THREE_WEEK_IN_DATA = "weekInNextThreeData";

    /**
     * 当前月发送数据
     */
    public static final String CURRENT_MONTH_OUT_DATA = "monthOutCurrentData";

    /**
     * 定义下一个月数据
     */
    public static final String NEXT_ONE_MONTH_OUT_DATA = "monthOutNextOneData";

    /**
     * 定义下二月数据
     */
    public static final String NEXT_TWO_MONTH_OUT_DATA = "monthOutNextTwoData";

    /**
     * 定义下三月数据
     */
    public static final String NEXT_THREE_MONTH_OUT_DATA = "monthOutNextThreeData";

    /**
     * 当前月接收数据
     */
    public static final String CURRENT_MONTH_IN_DATA = "monthInCurrentData";

    /**
     * 下一个月数据
     */
    public static final String NEXT_ONE_MONTH_IN_DATA = "monthInNextOneData";

    /**
     * 下二月数据
     */
    public static final String NEXT_TWO_MONTH_IN_DATA = "monthInNextTwoData";

    /**
     * 下三月数据
     */
    public static final String NEXT_THREE_MONTH_IN_DATA = "monthInNextThreeData";

    /**
     * 网管统一标识
     */
    String UUID = InventorySetting.COMMON.UUID.getValue();

    /**
     * 资源名称
     */
    String SHOW_NAME = InventorySetting.COMMON.SHOW_NAME.getValue();

    /**
     * 资源ID名称定义
     */
    String RES_INS_ID = "res_ins_id";

    /**
     * 文件类型为csv类型
     */
    String FILE_CSV = ".csv";
}
