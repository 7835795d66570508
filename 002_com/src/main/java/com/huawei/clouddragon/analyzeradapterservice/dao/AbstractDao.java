/*
 * Base for DAO classes: subclasses call getMapper to get a mapper of the requested type from the
 * injected mapper manager, and every mapper is bound to the database source named by
 * DBConstant.DB_NAME.
 */
package com.huawei.clouddragon.analyzeradapterservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AbstractDao {
    @Autowired
    @Qualifier(value = "mapperManager")
    protected MapperManager mapperMgr;
    
    public <T> T getMapper(Class<T> mapperClass) {
        return (T) this.mapperMgr.getMapper(mapperClass, DBConstant.DB_NAME);
    }
    
}
