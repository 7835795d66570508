/*
 * Keys and values for stored parameter configuration: the basic period func with its period_type
 * entry, and the auto-monitor func names.
 */
package com.misara.srv.parammgr.model;

/**
 * 描述： 参数配置常量
 */
public interface ParamConstant {

    String BASIC_PERIOD = "basic_period";

    String PERIOD_TYPE = "period_type";

    /**
     * Period in minutes; PeriodDatasetServiceImpl multiplies the stored value by 60, so 15 becomes
     * 900 seconds.
     */
    String PERIOD_15_MIN = "15";

    String CROSS_DOMAIN_AUTOMONITOR = "crossDomainAutoMonitorParam";

    String ENABLE_AUTOMONITOR = "enableAutoMonitor";

    String OTN_SLA_AUTOMONITOR = "OTNLeasedlineAutoMonitorParam";
}
