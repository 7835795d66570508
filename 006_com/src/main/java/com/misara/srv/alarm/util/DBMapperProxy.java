/*
 * Holds one shared MapperManager and data source name and hands out mappers bound to that source.
 * setMapper and setDataSource must both run before a mapper is requested. If either is still null,
 * getMapper throws DBMapperNullException, while getSilenceMapper blocks and polls every five
 * seconds until both are set.
 */
package com.misara.srv.alarm.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;

import java.util.concurrent.TimeUnit;

/**
 * This class separate the App from MapperManager
 *
 */
public final class DBMapperProxy {

    /**
     * This is the only instance, since the constructor is private, and getInstance returns this
     * same object.
     */
    public static final DBMapperProxy DBMANAGER = new DBMapperProxy();

    private static final Logger LOGGER = OssLogFactory.getLog(DBMapperProxy.class);

    private MapperManager dbMapper;

    private String dBSource;

    private DBMapperProxy() {
    }

    public static DBMapperProxy getInstance() {
        return DBMANAGER;
    }

    public void setMapper(MapperManager mapper) {
        getInstance().initMapper(mapper);
    }

    private void initMapper(MapperManager mapper) {
        this.dbMapper = mapper;
    }

    public void setDataSource(String dataSource) {
        getInstance().initSource(dataSource);
    }

    private void initSource(String dataSource) {
        this.dBSource = dataSource;
    }

    /**
     * Checks both fields without stopping at the first null, so each missing one gets its own
     * warning.
     */
    private boolean isReady() {
        boolean result = true;
        if (null == dbMapper) {
            result = false;
            LOGGER.warn("mysqlDBMapper is null");
        }
        if (null == dBSource) {
            result = false;
            LOGGER.warn("dBSource is null");
        }
        return result;
    }

    /**
     * With check false, tests readiness once and throws if not ready; with check true, it loops
     * the same way as the no-argument waitReady.
     */
    private void waitReady(boolean check) throws DBMapperNullException {
        if (!check) {
            if (isReady()) {
                return;
            }
            throw new DBMapperNullException("mapper is null");
        }
        while (!isReady()) {
            // An InterruptedException is caught and the loop goes on, so an interrupt does not end
            // the wait.
            try {
                int sleepSec = 5;
                LOGGER.warn("wait mapper and dbSource ready, {}s latter try aging。", sleepSec);
                TimeUnit.SECONDS.sleep(sleepSec);
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }

    private void waitReady() {
        while (!isReady()) {
            try {
                int sleepSec = 5;
                LOGGER.warn("wait mapper and dbSource ready, {}s latter try aging。", sleepSec);
                TimeUnit.SECONDS.sleep(sleepSec);
            } catch (InterruptedException e) {
                // Do nothing
            }
        }
    }

    public <T> T getMapper(Class<T> clazz) throws DBMapperNullException {
        this.waitReady(false);
        return this.dbMapper.getMapper(clazz, this.dBSource);
    }

    public <T> T getSilenceMapper(Class<T> clazz) {
        this.waitReady();
        return this.dbMapper.getMapper(clazz, this.dBSource);
    }
}
