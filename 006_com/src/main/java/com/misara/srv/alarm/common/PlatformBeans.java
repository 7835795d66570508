package com.misara.srv.alarm.common;

import com.huawei.bsp.mybatis.session.MapperManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The platform objects that the alarm service's beans are given: the MyBatis mapper manager of the
 * services' databases.
 */
@Configuration
public class PlatformBeans {
    @Bean
    public MapperManager mapperManager() {
        return new MapperManager();
    }
}
