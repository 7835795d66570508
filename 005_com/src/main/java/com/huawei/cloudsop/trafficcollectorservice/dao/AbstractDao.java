/*
 * Base for DAOs that get mapper proxies from an injected MapperManager, always bound to
 * DBConstant.DB_NAME. setMapperMgr must run before getMapper, or getMapper throws
 * NullPointerException.
 */
package com.huawei.cloudsop.trafficcollectorservice.dao;

import com.huawei.bsp.mybatis.session.MapperManager;

public abstract class AbstractDao {
    /**
     * 获取mapper工具
     */
    private MapperManager mapperMgr;

    /**
     * 获取mapper动态代理接口
     *
     * @param type type
     * @param <T> 泛型
     * @return 接口类型
     */
    public <T> T getMapper(Class<T> type) {
        return mapperMgr.getMapper(type, DBConstant.DB_NAME);
    }

    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }
}
