package com.huawei.cloudsop.analyzerleasedlineservice.dao;

/**
 * <p>
 * DEFAULT DB NAME
 * </p>
 * 
 * 
 */
public interface DBConstant
{
    /**
     * REDIS database name
     */
    String REDIS_NAME = "analyzerleasedlineservicerdb";
    /**
     * default database name
     */
    String DB_NAME = "analyzerleasedlineservicedb";
}
