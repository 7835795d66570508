/*
 * Base class for data-access objects that obtains mapper instances from a MapperManager, injected
 * by Spring under the qualifier "mapperManager" or set through the setter.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Base Dao
 * 
 */
public class AbstractDao  {
    @Autowired
    @Qualifier("mapperManager")
    protected MapperManager mapperMgr;
    
    public MapperManager getMapperMgr()
    {
        return mapperMgr;
    }


    public void setMapperMgr(MapperManager mapperMgr)
    {
        this.mapperMgr = mapperMgr;
    }


    public AbstractDao()
    {
    }
    
    public <T> T getMapper(Class<T> mapper)
    {
        // Each mapper is bound to DBConstant.DB_NAME; mapperMgr must be set before this is called,
        // or a NullPointerException follows.
        return mapperMgr.getMapper(mapper, DBConstant.DB_NAME);
    }
}
