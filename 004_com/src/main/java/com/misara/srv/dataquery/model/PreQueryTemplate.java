package com.misara.srv.dataquery.model;

import lombok.Data;

/**
 * 预查询模板
 *
 */
@Data
public class PreQueryTemplate {

    /**
     * OLAP请求模板名
     */
    private String queryName;

    /**
     * 数据查询器名称
     */
    private String dataQueryer;

    /**
     * 查询周期（秒）
     */
    private long periodSeconds;

    /**
     * 缓存保留的周期数
     */
    private int cacheRemainPeriod;
    /**
     * 查询的周期数
     */
	private int queryPeriodNum;
	/**
	 * 查询结果的周期数
	 */
	private int resultPeriodNum;
    /**
     * 历史缓存的时间点是否独立缓存
     */
	private boolean timePointIsolated;

    /**
     * 请求的类型
     */
    private String requestType;
    /**
     * 请求的内容, OLAP查询的请求内容;
     */
    private String requestContent;
}
