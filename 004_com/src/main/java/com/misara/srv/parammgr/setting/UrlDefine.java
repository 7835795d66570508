package com.misara.srv.parammgr.setting;

/**
 * 接口路径定义
 */
public interface UrlDefine {
    /**
     * 配置Kafka周期
     */
    String UPDATE_SBI_KAFKA_PERIOD_URL = "/rest/analyzeradapterservice/v1/ressetting/configperiod";
}
