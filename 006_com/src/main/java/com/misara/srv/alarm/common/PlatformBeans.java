package com.misara.srv.alarm.common;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.misara.srv.alarm.sender.ClearRedisKeys;
import com.misara.srv.alarm.util.DBMapperProxy;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The platform objects that the alarm service's beans are given: the MyBatis mapper manager of the
 * services' databases, and the DBMapperProxy that the tasks share, set to that manager and to the
 * service's data source; and the timer that clears the stale alarm counter keys from Redis, which
 * starts when its instance is made.
 */
@Configuration
public class PlatformBeans {
    /** The data source name of the alarm service's database. */
    static final String DATA_SOURCE = "perfalarmmgmtservicedb";

    @Bean
    public MapperManager mapperManager() {
        return new MapperManager();
    }

    @Bean
    public DBMapperProxy dbMapperProxy(MapperManager mapperManager) {
        // This configures the object that getInstance() hands out rather than a new one, so every
        // holder of that instance sees this mapper and data source.
        DBMapperProxy proxy = DBMapperProxy.getInstance();
        proxy.setMapper(mapperManager);
        proxy.setDataSource(DATA_SOURCE);
        return proxy;
    }

    /**
     * As a bean, getInstance() is called while the context starts, so the instance exists from
     * startup.
     */
    @Bean
    public ClearRedisKeys clearRedisKeys() {
        return ClearRedisKeys.getInstance();
    }
}
