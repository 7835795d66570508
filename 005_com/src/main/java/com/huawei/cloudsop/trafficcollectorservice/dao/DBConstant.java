/*
 * Shared name constants; DB_NAME selects the database that every AbstractDao mapper is bound to.
 */
package com.huawei.cloudsop.trafficcollectorservice.dao;

public class DBConstant {

    public static final String REDIS_NAME = "trafficcollectorrdb";
    public static final String DB_NAME = "trafficcollectordb";

    public static final String SERVICE_INFO = "serviceinfo";
}
