/*
 * Spring bean that ties the platform MapperManager to this module's mapper files and data source.
 * Its setters receive the manager, data source name, application name and mapper file directories;
 * start then loads the mapper files under the application name, and getMapper asks the manager for
 * a SubscriberDBMapper bound to the data source. DAOProxyUtil fetches this object as a bean, and
 * SubscriberDBOperator calls getMapper on each database operation.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import com.huawei.bsp.mybatis.session.MapperManager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriberMapperProxy {
    private static final Logger LOG = LoggerFactory.getLogger(SubscriberMapperProxy.class);
    private MapperManager mapperMgr;

    private String dataSource;

    private String appName;

    /**
     * Starts as an empty list, so start loads with no directories unless the setter supplies some.
     */
    private List<String> mapperFileDirs = new ArrayList<>();

    public void start() {
        // Loads only when appName is non-empty and a manager is set; otherwise it just logs.
        if (appName != null && !appName.isEmpty() && mapperMgr != null) {
            mapperMgr.loadMapperFile(appName, mapperFileDirs);
            LOG.info("Mapper appName:{} loaded", appName);
        } else {
            LOG.info("MapperMgr or  appName is empty ");
        }

    }

    public void stop() {
        if (appName != null && !appName.isEmpty() && mapperMgr != null) {
            mapperMgr.loadMapperFile(appName, mapperFileDirs);
            LOG.info("Mapper appName:{} stopped", appName);
        } else {
            LOG.info("Stopping MapperMgr or  appName is empty ");
        }
    }

    /**
     * @return the mapper.
     */
    SubscriberDBMapper getMapper() {
        // The manager's result is cast, so it must implement SubscriberDBMapper; dataSource
        // selects the database it runs against.
        return (SubscriberDBMapper) mapperMgr.getMapper(SubscriberDBMapper.class, dataSource);
    }


    /**
     * @return the mapperMgr
     */
    public MapperManager getMapperMgr() {
        return mapperMgr;
    }


    /**
     * @return the dataSource
     */
    public String getDataSource() {
        return dataSource;
    }


    /**
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }


    /**
     * @return the mapperFileDirs
     */
    public List<String> getMapperFileDirs() {
        return mapperFileDirs;
    }


    /**
     * @param mapperMgr the mapperMgr to set
     */
    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }


    /**
     * @param dataSource the dataSource to set
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }


    /**
     * @param appName the appName to set
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }


    /**
     * @param mapperFileDirs the mapperFileDirs to set
     */
    public void setMapperFileDirs(List<String> mapperFileDirs) {
        this.mapperFileDirs = mapperFileDirs;
    }


}
