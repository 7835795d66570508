/*
 * Keeps one mapper manager in a static field, which Spring fills through setMapper, and hands out
 * mappers bound to the fixed database "trafficcollectordb". The instance returned by getInstance
 * is not the Spring bean, but both share the static field, so getInstance().getMapper(...) works
 * only after Spring has injected the manager.
 */
package com.misara.srv.sysconfig.ftp.service.impl;

import com.huawei.baize.base.exception.BaizeRuntimeException;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public final class DaoManager {

    private static final Logger LOGGER = OssLogFactory.getLog(DaoManager.class);

    private static final String DB_NAME = "trafficcollectordb";

    private static DaoManager instance = new DaoManager();

    private static MapperManager mapper;

    private DaoManager(){

    }
    public static DaoManager getInstance(){
        return instance;
    }

    @PostConstruct
    public void init() {
        LOGGER.warn("Dao Manager init...");
    }

    /**
     * Throws BaizeRuntimeException while the static manager is still null, which is the case until
     * setMapper has run.
     */
    public <T> T getMapper(Class<T> t) {
        if (mapper == null) {
            throw new BaizeRuntimeException("[DB ERROR INFO]Mapper Manager null, get connection failed!");
        }
        return mapper.getMapper(t, DB_NAME);
    }

    public MapperManager getMapper() {
        return mapper;
    }

    /**
     * 功能描述： 注入DAO Mapper Manager
     * @param maps 共享的Mapper Manager
     */
    @Autowired
    public void setMapper(MapperManager maps) {
        setDaoMapper(maps);
    }

    /**
     * Writes the static field so that the eagerly created getInstance() object sees the value
     * injected into the Spring bean.
     */
    private static void setDaoMapper(MapperManager map) {
        mapper = map;
    }
}
