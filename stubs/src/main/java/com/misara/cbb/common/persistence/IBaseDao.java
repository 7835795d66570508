package com.misara.cbb.common.persistence;

import com.huawei.bsp.mybatis.session.MapperManager;

/**
 * Stand-in for the shared DAO base: hands its subclasses the MyBatis mappers of the program's
 * database.
 *
 * @param <T> the mapper type of the DAO
 */
public abstract class IBaseDao<T> {
    private static final MapperManager MAPPER_MANAGER = new MapperManager();

    protected T getMapper(Class<T> type) {
        return MAPPER_MANAGER.getMapper(type);
    }
}
