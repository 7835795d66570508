/*
 * Names the two data sources, one for Redis and one for the database; AbstractDao uses DB_NAME to
 * pick mappers.
 */
package com.huawei.clouddragon.analyzeradapterservice.dao;

public interface DBConstant {
    /**
     * Redis数据源名称
     */
    public static final String REDIS_NAME = "analyzeradapterservicerdb";

    /**
     * 数据库数据源名称
     */
    public static final String DB_NAME = "analyzeradapterservicedb";

}
